/*
 * Binds the tab host and the frame of an XiaofeiItemActivity to its fields and turns taps on the
 * back view into calls to onViewClicked. unbind undoes both. The one-argument constructor uses the
 * window's decor view as the root, so setContentView must have run first.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.util.view.XTabHost;

public class XiaofeiItemActivity_ViewBinding implements Unbinder {
    private XiaofeiItemActivity target;

    /**
     * Kept so unbind can remove the listener set on the back view.
     */
    private View xiaofeiitemBackView;

    public XiaofeiItemActivity_ViewBinding(XiaofeiItemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public XiaofeiItemActivity_ViewBinding(final XiaofeiItemActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is not an XTabHost. The quoted text names the
        // field in the error.
        target.xiaofeiitemTabhost = Utils.findRequiredViewAsType(source, R.id.xiaofeiitem_tabhost, "field 'xiaofeiitemTabhost'", XTabHost.class);
        target.xiaofeiitemFrame = Utils.findRequiredViewAsType(source, R.id.xiaofeiitem_frame, "field 'xiaofeiitemFrame'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.xiaofeiitem_back, "method 'onViewClicked'");
        xiaofeiitemBackView = view;
        // The debouncing listener ignores repeat clicks until the reset posted by the first click
        // runs, so a double tap finishes the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        XiaofeiItemActivity target = this.target;
        // A second unbind throws here because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xiaofeiitemTabhost = null;
        target.xiaofeiitemFrame = null;

        // Detaching the listener drops the reference it holds to the activity.
        xiaofeiitemBackView.setOnClickListener(null);
        xiaofeiitemBackView = null;
    }
}
