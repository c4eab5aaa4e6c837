/*
 * Wires the views of an XiafeiInfoActivity into its fields and sends taps on the toolbar back view
 * to the activity's onViewClicked. unbind undoes both. The one-argument constructor searches the
 * activity's window decor view, and the two-argument one searches any root it is given, so the
 * layout must already be set when either runs. The toolbar ids come from the picture library's R
 * class, while the record detail ids come from the app's own R class.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class XiafeiInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null so that a second unbind fails with
     * IllegalStateException instead of clearing twice.
     */
    private XiafeiInfoActivity target;

    /**
     * Kept so unbind can detach the click listener installed here.
     */
    private View toolbarBackView;

    public XiafeiInfoActivity_ViewBinding(XiafeiInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public XiafeiInfoActivity_ViewBinding(final XiafeiInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // class. The quoted text names the field in that error.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.xiaofeiInfoMoney = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaofei_info_money, "field 'xiaofeiInfoMoney'", TextView.class);
        target.xiaofeiInfoFangshi = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaofei_info_fangshi, "field 'xiaofeiInfoFangshi'", TextView.class);
        target.xiaofeiInfoTuikuanType = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaofei_info_type, "field 'xiaofeiInfoTuikuanType'", TextView.class);
        target.xiaofei_type = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaofeiinfo_type, "field 'xiaofei_type'", TextView.class);
        target.xiaofeiinfoPaytext = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaofeiinfo_paytext, "field 'xiaofeiinfoPaytext'", TextView.class);
        target.xiaofeiTuikuanrela = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaofeiinfo_tuikuanrela, "field 'xiaofeiTuikuanrela'", RelativeLayout.class);
        target.xiaofeiinfoPpayrela = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaofeiinfo_payrela, "field 'xiaofeiinfoPpayrela'", RelativeLayout.class);
        target.xiaofeiInfoTime = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaofei_info_time, "field 'xiaofeiInfoTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBackView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs the reset
        // posted by the first one, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        XiafeiInfoActivity target = this.target;
        // The target is read and nulled before any field is touched, so a repeated unbind is
        // caught first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbar = null;
        target.xiaofeiInfoMoney = null;
        target.xiaofeiInfoFangshi = null;
        target.xiaofeiInfoTuikuanType = null;
        target.xiaofei_type = null;
        target.xiaofeiinfoPaytext = null;
        target.xiaofeiTuikuanrela = null;
        target.xiaofeiinfoPpayrela = null;
        target.xiaofeiInfoTime = null;

        // Removing the listener drops the reference it holds to the captured activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
