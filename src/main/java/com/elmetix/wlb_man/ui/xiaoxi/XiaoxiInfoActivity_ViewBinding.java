/*
 * Connects XiaoxiInfoActivity's view fields to views found under a root view, and routes clicks on
 * the back view to onViewClicked. unbind undoes this: it clears the fields, detaches the listener
 * and marks the binding as used, so it can run only once.
 */
package com.elmetix.wlb_man.ui.xiaoxi;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class XiaoxiInfoActivity_ViewBinding implements Unbinder {
  private XiaoxiInfoActivity target;

  /**
   * Kept here because the activity has no field for the back view, and unbind needs it to remove
   * the listener.
   */
  private View backView;

  public XiaoxiInfoActivity_ViewBinding(XiaoxiInfoActivity target) {
    // With no root given, the lookup starts at the window's decor view, so the content view must
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public XiaoxiInfoActivity_ViewBinding(final XiaoxiInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.xiaoxiInfoDate = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaoxi_info_date, "field 'xiaoxiInfoDate'", TextView.class);
    target.xiaoxiInfoContent = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.xiaoxi_info_content, "field 'xiaoxiInfoContent'", TextView.class);
    // A required lookup fails at bind time if the layout lacks this id. The text names the method,
    // because the view serves only as a click source.
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.backview, "method 'onViewClicked'");
    backView = view;
    // Debounced, so a quick double tap does not call finish through onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    XiaoxiInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.xiaoxiInfoDate = null;
    target.xiaoxiInfoContent = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
