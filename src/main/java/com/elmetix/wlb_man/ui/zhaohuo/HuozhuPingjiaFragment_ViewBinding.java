/*
 * Binds HuozhuPingjiaFragment's list view and review link from a source view and forwards link
 * clicks to the fragment's onViewClicked. ButterKnife.bind in the fragment builds this binding,
 * and unbind undoes each assignment.
 */
package com.elmetix.wlb_man.ui.zhaohuo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.util.view.MyListView;

public class HuozhuPingjiaFragment_ViewBinding implements Unbinder {
  private HuozhuPingjiaFragment target;

  private View zhaocarinfoPinglunView;

  public HuozhuPingjiaFragment_ViewBinding(final HuozhuPingjiaFragment target, View source) {
    this.target = target;

    View view;
    target.zhaocarinfoListview = Utils.findRequiredViewAsType(source, R.id.zhaocarinfo_listview, "field 'zhaocarinfoListview'", MyListView.class);
    // findRequiredView fails when the id is missing from source, so the layout must contain both
    // ids.
    view = Utils.findRequiredView(source, R.id.zhaocarinfo_pinglun, "field 'zhaocarinfoPinglun' and method 'onViewClicked'");
    target.zhaocarinfoPinglun = Utils.castView(view, R.id.zhaocarinfo_pinglun, "field 'zhaocarinfoPinglun'", TextView.class);
    zhaocarinfoPinglunView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the review screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HuozhuPingjiaFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than touch released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zhaocarinfoListview = null;
    target.zhaocarinfoPinglun = null;

    zhaocarinfoPinglunView.setOnClickListener(null);
    zhaocarinfoPinglunView = null;
  }
}
