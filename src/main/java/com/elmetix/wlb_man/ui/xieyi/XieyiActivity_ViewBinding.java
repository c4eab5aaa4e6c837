/*
 * Connects XieyiActivity to its layout: the constructors find each required view by resource id,
 * store it in the matching activity field, and attach debounced click listeners to four views that
 * all forward to the activity's onViewClicked. The binding keeps the target and those four
 * clickable views so that unbind can later clear every assigned field and detach the listeners.
 * Construction needs the layout already in place, and unbind may run only once; a second call
 * throws.
 */
package com.elmetix.wlb_man.ui.xieyi;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.util.view.AutoHeightViewPager;
import com.elmetix.wlb_man.util.view.loadingLayout.LoadingLayout;

public class XieyiActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects that it
   * already ran.
   */
  private XieyiActivity target;

  /**
   * Kept only so unbind can remove its listener; the same holds for the three view fields below.
   */
  private View alignClickView;

  private View noClickView;

  private View uploadClickView;

  private View clickView;

  public XieyiActivity_ViewBinding(XieyiActivity target) {
    // Searches from the window's decor view, so the layout must already be inflated into the
    // window, for example by setContentView, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public XieyiActivity_ViewBinding(final XieyiActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws IllegalStateException, naming the field in its
    // message, when the id is absent or the view is not of the given class, so a layout change
    // that drops or retypes one of these views fails here at bind time.
    target.toolbarBackimg = Utils.findRequiredViewAsType(source, R.id.toolbar_backimg, "field 'toolbarBackimg'", ImageView.class);
    // These two ids come from the com.luck.picture.lib R class rather than the app's own R, so the
    // layout must contain views with those ids.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.xieyi_loading, "field 'loadingLayout'", LoadingLayout.class);
    target.xieyiTablayout = Utils.findRequiredViewAsType(source, R.id.xieyi_tablayout, "field 'xieyiTablayout'", TabLayout.class);
    target.xieyiViewpager = Utils.findRequiredViewAsType(source, R.id.xieyi_viewpager, "field 'xieyiViewpager'", AutoHeightViewPager.class);
    target.xieyiStartcity = Utils.findRequiredViewAsType(source, R.id.xieyi_startcity, "field 'xieyiStartcity'", TextView.class);
    target.addxieyiDiffday = Utils.findRequiredViewAsType(source, R.id.addxieyi_diffday, "field 'addxieyiDiffday'", TextView.class);
    target.xieyiJuli = Utils.findRequiredViewAsType(source, R.id.xieyi_juli, "field 'xieyiJuli'", TextView.class);
    target.xieyiEndcity = Utils.findRequiredViewAsType(source, R.id.xieyi_endcity, "field 'xieyiEndcity'", TextView.class);
    target.xieyiOrderno = Utils.findRequiredViewAsType(source, R.id.xieyi_orderno, "field 'xieyiOrderno'", TextView.class);
    target.xieyiName = Utils.findRequiredViewAsType(source, R.id.xieyi_name, "field 'xieyiName'", TextView.class);
    target.xieyiHuo = Utils.findRequiredViewAsType(source, R.id.xieyi_huo, "field 'xieyiHuo'", TextView.class);
    target.xieyiCar = Utils.findRequiredViewAsType(source, R.id.xieyi_car, "field 'xieyiCar'", TextView.class);
    target.xieyiPayday = Utils.findRequiredViewAsType(source, R.id.xieyi_payday, "field 'xieyiPayday'", TextView.class);
    target.xieyiTihuo = Utils.findRequiredViewAsType(source, R.id.xieyi_tihuo, "field 'xieyiTihuo'", TextView.class);
    target.xieyiXiehuo = Utils.findRequiredViewAsType(source, R.id.xieyi_xiehuo, "field 'xieyiXiehuo'", TextView.class);
    target.xieyiDinjing = Utils.findRequiredViewAsType(source, R.id.xieyi_dinjing, "field 'xieyiDinjing'", TextView.class);
    target.xieyiYunfei = Utils.findRequiredViewAsType(source, R.id.xieyi_yunfei, "field 'xieyiYunfei'", TextView.class);
    target.xieyiStatusimg = Utils.findRequiredViewAsType(source, R.id.xieyi_statusimg, "field 'xieyiStatusimg'", ImageView.class);
    target.xieyiCheckbox = Utils.findRequiredViewAsType(source, R.id.xieyi_checkbox, "field 'xieyiCheckbox'", CheckBox.class);
    target.xieyiCheckboxTips = Utils.findRequiredViewAsType(source, R.id.xieyi_checkbox_tips, "field 'xieyiCheckboxTips'", TextView.class);
    target.xieyiCheckboxLinear = Utils.findRequiredViewAsType(source, R.id.xieyi_checkbox_linear, "field 'xieyiCheckboxLinear'", LinearLayout.class);
    // For a view that is both a field and a click target, it is found once, then cast into the
    // field, remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.xieyi_align, "field 'xieyiAlign' and method 'onViewClicked'");
    target.xieyiAlign = Utils.castView(view, R.id.xieyi_align, "field 'xieyiAlign'", TextView.class);
    alignClickView = view;
    // The debouncing listener ignores a click that arrives before the main thread has processed
    // the previous one, so a fast double tap reaches onViewClicked once; each listener passes the
    // clicked view on, leaving onViewClicked to tell the four apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_no, "field 'xieyiNo' and method 'onViewClicked'");
    target.xieyiNo = Utils.castView(view, R.id.xieyi_no, "field 'xieyiNo'", TextView.class);
    noClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_upload, "field 'xieyiUpload' and method 'onViewClicked'");
    target.xieyiUpload = Utils.castView(view, R.id.xieyi_upload, "field 'xieyiUpload'", TextView.class);
    uploadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.xieyiBottomLinear = Utils.findRequiredViewAsType(source, R.id.xieyi_bottomLinear, "field 'xieyiBottomLinear'", LinearLayout.class);
    // The back layout is bound only for its click and has no activity field, so unbind clears just
    // its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_backlayout, "method 'onViewClicked'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    XieyiActivity target = this.target;
    // Reading the field into a local and nulling it first makes a repeated unbind fail fast
    // instead of writing into a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the view tree once the bindings are
    // released.
    target.toolbarBackimg = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.loadingLayout = null;
    target.xieyiTablayout = null;
    target.xieyiViewpager = null;
    target.xieyiStartcity = null;
    target.addxieyiDiffday = null;
    target.xieyiJuli = null;
    target.xieyiEndcity = null;
    target.xieyiOrderno = null;
    target.xieyiName = null;
    target.xieyiHuo = null;
    target.xieyiCar = null;
    target.xieyiPayday = null;
    target.xieyiTihuo = null;
    target.xieyiXiehuo = null;
    target.xieyiDinjing = null;
    target.xieyiYunfei = null;
    target.xieyiStatusimg = null;
    target.xieyiCheckbox = null;
    target.xieyiCheckboxTips = null;
    target.xieyiCheckboxLinear = null;
    target.xieyiAlign = null;
    target.xieyiNo = null;
    target.xieyiUpload = null;
    target.xieyiBottomLinear = null;

    // Removing the listeners breaks the view-to-activity reference each anonymous listener holds
    // through target.
    alignClickView.setOnClickListener(null);
    alignClickView = null;
    noClickView.setOnClickListener(null);
    noClickView = null;
    uploadClickView.setOnClickListener(null);
    uploadClickView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
