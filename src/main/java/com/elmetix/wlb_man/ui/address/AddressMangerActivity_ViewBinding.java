/*
 * Connects AddressMangerActivity's annotated fields and its click handler to views found under a
 * source view, and detaches them again later. The constructor looks up each view by id through
 * Utils, which fails if a view is missing or has the wrong type. Clicks on the toolbar_bianji view
 * and the finish view are routed to onViewClicked through debouncing listeners. unbind reverses
 * all of this once: it nulls the activity's fields and the listeners, and a second call throws.
 */
package com.elmetix.wlb_man.ui.address;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;

public class AddressMangerActivity_ViewBinding implements Unbinder {
  private AddressMangerActivity target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View toolbarBianjiView;

  /**
   * Holds the finish view for the same reason; it has no matching field in the activity.
   */
  private View closeView;

  public AddressMangerActivity_ViewBinding(AddressMangerActivity target) {
    // Searches from the window's decor view, so the layout must already be set; the activity binds
    // right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AddressMangerActivity_ViewBinding(final AddressMangerActivity target, View source) {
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
    target.addressmangerPagersliding = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.addressmanger_pagersliding, "field 'addressmangerPagersliding'", TabLayout.class);
    target.addressmangerViewpager = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.addressmanger_viewpager, "field 'addressmangerViewpager'", ViewPager.class);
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
    AddressMangerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarBianji = null;
    target.toolbar = null;
    target.addressmangerPagersliding = null;
    target.addressmangerViewpager = null;

    // Each listener captures target, so clearing them stops the views from keeping the activity
    // reachable.
    toolbarBianjiView.setOnClickListener(null);
    toolbarBianjiView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
