/*
 * Connects FahuoAddressActivity's annotated fields and its click handler to views found under a
 * source view, and detaches them again later. The constructor looks up the toolbar views, the
 * swipe list, the refresh layout and the loading layout by id through Utils, which fails if a view
 * is missing or has the wrong type. Clicks on the toolbar_bianji view and the finish view go to
 * onViewClicked through debouncing listeners. unbind reverses this once, nulling the fields and
 * listeners; a second call throws.
 */
package com.elmetix.wlb_man.ui.address;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;
import com.elmetix.wlb_man.util.view.loadingLayout.LoadingLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FahuoAddressActivity_ViewBinding implements Unbinder {
  private FahuoAddressActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View toolbarBianjiView;

  /**
   * Holds the finish view for the same reason; the activity has no field for it.
   */
  private View closeView;

  public FahuoAddressActivity_ViewBinding(FahuoAddressActivity target) {
    // Searches from the window's decor view, which works because the activity binds right after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public FahuoAddressActivity_ViewBinding(final FahuoAddressActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.toolbar_bianji, "field 'toolbarBianji' and method 'onViewClicked'");
    target.toolbarBianji = Utils.castView(view, com.elmetix.wlb_man.R.id.toolbar_bianji, "field 'toolbarBianji'", TextView.class);
    toolbarBianjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycle = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.recycle, "field 'recycle'", SwipeMenuRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.guanlihuo_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadinglayout = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.loadinglayout, "field 'loadinglayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.finish, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FahuoAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind reach the exception above.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarBianji = null;
    target.toolbar = null;
    target.recycle = null;
    target.swipeRefreshLayout = null;
    target.loadinglayout = null;

    // Both listeners capture target, so removing them stops the views from keeping the activity
    // reachable.
    toolbarBianjiView.setOnClickListener(null);
    toolbarBianjiView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
