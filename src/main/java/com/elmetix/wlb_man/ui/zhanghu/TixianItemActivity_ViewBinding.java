/*
 * Binds the toolbar, title and loading layout of a TixianItemActivity and sends clicks on the back
 * view to its no-argument onViewClicked. unbind() reverses this once.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;
import com.elmetix.wlb_man.util.view.loadingLayout.LoadingLayout;

public class TixianItemActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind(), which uses that to reject a second call.
   */
  private TixianItemActivity target;

  private View backView;

  public TixianItemActivity_ViewBinding(TixianItemActivity target) {
    // Finds views under the decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public TixianItemActivity_ViewBinding(final TixianItemActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The LoadingLayout cast must match the layout's view class, or the lookup throws.
    target.loadinglayout = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.loadinglayout, "field 'loadinglayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored because the handler takes no parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TixianItemActivity target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.loadinglayout = null;

    // Removing the listener releases the captured activity reference.
    backView.setOnClickListener(null);
    backView = null;
  }
}
