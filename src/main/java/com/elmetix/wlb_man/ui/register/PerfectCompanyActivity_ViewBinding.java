/*
 * Connects PerfectCompanyActivity to its layout. The constructor looks up eleven views by id into
 * the activity's fields. It gives six clickable views a listener that passes each tap, with the
 * tapped view, to the activity's single onViewClicked method. The binding keeps its own references
 * to those six views and to the activity, so that unbind() can later null every field and detach
 * every listener. Construction must come after setContentView, and unbind() may be called once.
 */
package com.elmetix.wlb_man.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.util.view.SwitchView;

/**
 * Finds the views of PerfectCompanyActivity under a source view, assigns its fields and wires its
 * click handler. unbind() undoes all of this. Written by hand like the other bindings.
 */
public class PerfectCompanyActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind() reads it to clear the fields and then sets it to null, which is
   * how a second unbind() is detected.
   */
  private PerfectCompanyActivity target;
  /**
   * These six hold the views that got a click listener, including the two with no activity field,
   * so unbind() can detach the listeners.
   */
  private View perfectcompanyYingyeView;
  private View perfectcompanyZuzhiView;
  private View perfectcompanyShuiwuView;
  private View perfectcompanySubView;
  private View toolbarBackView;
  private View perfectcompanyLocalimgView;

  public PerfectCompanyActivity_ViewBinding(PerfectCompanyActivity target) {
    // The window's decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException when the id is absent under source or the view has
   * another type. The quoted description names the field or method in that message, so a layout
   * change fails here at once rather than later as a null field.
   */
  public PerfectCompanyActivity_ViewBinding(final PerfectCompanyActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.perfectcompanyName = Utils.findRequiredViewAsType(source, R.id.perfectcompany_name, "field 'perfectcompanyName'", EditText.class);
    target.perfectcompanyFuwu = Utils.findRequiredViewAsType(source, R.id.perfectcompany_fuwu, "field 'perfectcompanyFuwu'", EditText.class);
    target.perfectcompanyAddress = Utils.findRequiredViewAsType(source, R.id.perfectcompany_address, "field 'perfectcompanyAddress'", EditText.class);
    target.perfectcompanySwitchview = Utils.findRequiredViewAsType(source, R.id.perfectcompany_switchview, "field 'perfectcompanySwitchview'", SwitchView.class);
    target.perfectcompanyTips = Utils.findRequiredViewAsType(source, R.id.perfectcompany_tips, "field 'perfectcompanyTips'", ImageView.class);
    // Clickable views are found once with findRequiredView and then cast, so the same View object
    // goes into the activity field, the binding's own field and the listener.
    view = Utils.findRequiredView(source, R.id.perfectcompany_yingye, "field 'perfectcompanyYingye' and method 'onViewClicked'");
    target.perfectcompanyYingye = Utils.castView(view, R.id.perfectcompany_yingye, "field 'perfectcompanyYingye'", ImageView.class);
    perfectcompanyYingyeView = view;
    // The debouncing listener ignores a tap that follows another too closely, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.perfectcompany_zuzhi, "field 'perfectcompanyZuzhi' and method 'onViewClicked'");
    target.perfectcompanyZuzhi = Utils.castView(view, R.id.perfectcompany_zuzhi, "field 'perfectcompanyZuzhi'", ImageView.class);
    perfectcompanyZuzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.perfectcompany_shuiwu, "field 'perfectcompanyShuiwu' and method 'onViewClicked'");
    target.perfectcompanyShuiwu = Utils.castView(view, R.id.perfectcompany_shuiwu, "field 'perfectcompanyShuiwu'", ImageView.class);
    perfectcompanyShuiwuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.perfectcompany_sub, "field 'perfectcompanySub' and method 'onViewClicked'");
    target.perfectcompanySub = Utils.castView(view, R.id.perfectcompany_sub, "field 'perfectcompanySub'", Button.class);
    perfectcompanySubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back arrow and perfectcompany_localimg are wired only for clicks; the activity has no
    // field for them, so unbind() clears nothing on the activity for these two.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.perfectcompany_localimg, "method 'onViewClicked'");
    perfectcompanyLocalimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PerfectCompanyActivity target = this.target;
    // unbind() may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() stop at the guard above, before it touches
    // views that are already null.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.perfectcompanyName = null;
    target.perfectcompanyFuwu = null;
    target.perfectcompanyAddress = null;
    target.perfectcompanySwitchview = null;
    target.perfectcompanyTips = null;
    target.perfectcompanyYingye = null;
    target.perfectcompanyZuzhi = null;
    target.perfectcompanyShuiwu = null;
    target.perfectcompanySub = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable. The field is nulled after, because the listener is removed through it.
    perfectcompanyYingyeView.setOnClickListener(null);
    perfectcompanyYingyeView = null;
    perfectcompanyZuzhiView.setOnClickListener(null);
    perfectcompanyZuzhiView = null;
    perfectcompanyShuiwuView.setOnClickListener(null);
    perfectcompanyShuiwuView = null;
    perfectcompanySubView.setOnClickListener(null);
    perfectcompanySubView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    perfectcompanyLocalimgView.setOnClickListener(null);
    perfectcompanyLocalimgView = null;
  }
}
