/*
 * Binds the LoadingLayout in a fragment's view to its loadinglayout field, and clears it on
 * unbind, where a second call throws IllegalStateException. There is only the two-argument
 * constructor, so the caller passes the root view, as XiaofeiFragment does with its inflated
 * layout.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.util.view.loadingLayout.LoadingLayout;

public class XiaofeiFragment_ViewBinding implements Unbinder {
    private XiaofeiFragment target;

    public XiaofeiFragment_ViewBinding(XiaofeiFragment target, View source) {
        this.target = target;

        target.loadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'loadinglayout'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        XiaofeiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadinglayout = null;
    }
}
