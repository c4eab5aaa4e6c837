// Stand-in for FlowLayout (com.zhy.view.flowlayout): TagFlowLayout, adapter tags that a tap checks or unchecks.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the tags with the adapter's views, each wrapped in a TagView that takes the view's
     * layout params. A tap toggles the tag; a tag that becomes checked is reported to onSelected.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(final TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(this, i, adapter.getItem(i));
            view.setDuplicateParentStateEnabled(true);
            final TagView tag = new TagView(getContext());
            if (view.getLayoutParams() != null) {
                tag.setLayoutParams(generateLayoutParams(view.getLayoutParams()));
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            tag.addView(view);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.toggle();
                    if (tag.isChecked()) adapter.onSelected(position, view);
                }
            });
            addView(tag);
        }
    }
}
