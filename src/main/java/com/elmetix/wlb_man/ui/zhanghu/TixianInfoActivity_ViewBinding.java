/*
 * Binds the withdrawal-detail views of a TixianInfoActivity to its fields and routes clicks on the
 * back view to its no-argument onViewClicked. unbind() detaches that listener and nulls every
 * bound field.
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

public class TixianInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null is how a repeated unbind() is detected.
   */
  private TixianInfoActivity target;

  /**
   * Kept only so unbind() can remove the click listener from the back view.
   */
  private View backView;

  public TixianInfoActivity_ViewBinding(TixianInfoActivity target) {
    // Searches from the decor view, so it must run after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public TixianInfoActivity_ViewBinding(final TixianInfoActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing or wrongly typed view throws at bind time, naming the
    // field in the message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tixianinfoMoney = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tixianinfo_money, "field 'tixianinfoMoney'", TextView.class);
    target.tixianinfoLiushui = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tixianinfo_liushui, "field 'tixianinfoLiushui'", TextView.class);
    target.tixianinfoType = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tixianinfo_type, "field 'tixianinfoType'", TextView.class);
    target.tixianinfoUser = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tixianinfo_user, "field 'tixianinfoUser'", TextView.class);
    target.tixianinfoDate = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tixianinfo_date, "field 'tixianinfoDate'", TextView.class);
    target.tixianinfoStatus = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tixianinfo_status, "field 'tixianinfoStatus'", TextView.class);
    target.tixianinfoFail = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tixianinfo_fail, "field 'tixianinfoFail'", TextView.class);
    target.tixianinfoFailRela = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tixianinfo_fail_rela, "field 'tixianinfoFailRela'", RelativeLayout.class);
    // Back has no field on the activity, and the clicked view is dropped because the handler takes
    // no arguments.
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TixianInfoActivity target = this.target;
    // Calling unbind() twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tixianinfoMoney = null;
    target.tixianinfoLiushui = null;
    target.tixianinfoType = null;
    target.tixianinfoUser = null;
    target.tixianinfoDate = null;
    target.tixianinfoStatus = null;
    target.tixianinfoFail = null;
    target.tixianinfoFailRela = null;

    // Detaching the listener drops the captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
