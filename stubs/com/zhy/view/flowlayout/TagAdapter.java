// Stand-in for FlowLayout (com.zhy.view.flowlayout): TagAdapter, makes the tag views of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(T[] data) {
        this.data = Arrays.asList(data);
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The view of one tag; TagFlowLayout wraps it in a TagView. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called when a tap checks a tag; view is the tag's own view (its parent is the TagView). */
    public void onSelected(int position, View view) {
    }
}
