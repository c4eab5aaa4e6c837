/*
 * Connects GetJifenActivity's annotated fields to views found under a root view, and sends clicks
 * on the toolbar action, back and rules views to onViewClicked. The constructor looks up each view
 * and stores the three clickable views. unbind then clears the activity fields and those
 * listeners, and it may be called only once.
 */
package com.elmetix.wlb_man.ui.zhanghu.jifen;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

/**
 * Holds the activity and the three clickable views so that unbind can detach them later.
 */
public class GetJifenActivity_ViewBinding implements Unbinder {
  private GetJifenActivity target;

  private View toolbarBianjiView;
  private View backView;
  private View todayGuizeView;

  public GetJifenActivity_ViewBinding(GetJifenActivity target) {
    // With no root view given, the search starts at the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GetJifenActivity_ViewBinding(final GetJifenActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type, and its
    // message uses the given field description.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.toolbar_bianji, "field 'toolbarBianji' and method 'onViewClicked'");
    target.toolbarBianji = Utils.castView(view, com.elmetix.wlb_man.R.id.toolbar_bianji, "field 'toolbarBianji'", TextView.class);
    // Kept so that unbind can remove this listener.
    toolbarBianjiView = view;
    // The debouncing listener ignores a click that arrives right after one it just handled, so a
    // quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.todayJifen = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.today_jifen, "field 'todayJifen'", TextView.class);
    target.xianshiRecycle = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xianshi_recycle, "field 'xianshiRecycle'", RecyclerView.class);
    target.todayRecycle = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.today_recycle, "field 'todayRecycle'", RecyclerView.class);
    target.getjifenScroll = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.getjifen_scroll, "field 'getjifenScroll'", NestedScrollView.class);
    target.getjifenSwipe = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.getjifen_swipe, "field 'getjifenSwipe'", SwipeRefreshLayout.class);
    // The back view gets a click listener but is not stored in any activity field.
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.today_guize, "method 'onViewClicked'");
    todayGuizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GetJifenActivity target = this.target;
    // Nulling target first makes a second unbind call fail here rather than run against cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarBianji = null;
    target.toolbar = null;
    target.todayJifen = null;
    target.xianshiRecycle = null;
    target.todayRecycle = null;
    target.getjifenScroll = null;
    target.getjifenSwipe = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    toolbarBianjiView.setOnClickListener(null);
    toolbarBianjiView = null;
    backView.setOnClickListener(null);
    backView = null;
    todayGuizeView.setOnClickListener(null);
    todayGuizeView = null;
  }
}
