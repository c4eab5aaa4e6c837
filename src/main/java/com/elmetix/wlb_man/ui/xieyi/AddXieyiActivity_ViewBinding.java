/*
 * Binds AddXieyiActivity's view fields to views found under a root view, checks each one's type,
 * and attaches click handlers. Nine bound fields and one back view without a field all send clicks
 * to the activity's onViewClicked(View), passing the clicked view. The class keeps its own
 * references to those ten clickable views. That way unbind can detach each listener after it has
 * nulled the activity's fields. unbind works only once, because it clears target first and a later
 * call sees null and throws.
 */
package com.elmetix.wlb_man.ui.xieyi;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.util.view.MyEditText;

public class AddXieyiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on it to spot a repeated call.
   */
  private AddXieyiActivity target;

  /**
   * These ten fields mirror the views given listeners below, and one of them has no activity
   * field. Without them unbind could not reach the back view, and clearing the activity's fields
   * first would lose the others.
   */
  private View addxieyiTihuodateView;
  private View addxieyiXiehuodateView;
  private View addxieyiTihuotimeView;
  private View addxieyiXiehuotimeView;
  private View addxieyiStartaddView;
  private View addxieyiEndaddView;
  private View addxieyiCarView;
  private View addxieyiCarnumberView;
  private View addxieyiSubmitView;
  private View backView;

  /**
   * Searches from the activity's decor view, so setContentView must already have run with a layout
   * that holds every id below.
   */
  public AddXieyiActivity_ViewBinding(AddXieyiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with a message naming the field or method when its id is missing or
   * has the wrong type, so the layout must contain all of them.
   */
  public AddXieyiActivity_ViewBinding(final AddXieyiActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarBackimg = Utils.findRequiredViewAsType(source, R.id.toolbar_backimg, "field 'toolbarBackimg'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.addxieyiDinjing = Utils.findRequiredViewAsType(source, R.id.addxieyi_dinjing, "field 'addxieyiDinjing'", EditText.class);
    target.addxieyiYunfei = Utils.findRequiredViewAsType(source, R.id.addxieyi_yunfei, "field 'addxieyiYunfei'", EditText.class);
    target.addxieyiDay = Utils.findRequiredViewAsType(source, R.id.addxieyi_day, "field 'addxieyiDay'", EditText.class);
    // The field name differs from its id addxieyi_diffday; error messages use the field name in
    // quotes.
    target.addxieyiDiffdayDay = Utils.findRequiredViewAsType(source, R.id.addxieyi_diffday, "field 'addxieyiDiffdayDay'", TextView.class);
    // The clickable fields take two steps: find the view once, then cast that same view for the
    // field. The same View object gets the listener and is kept for unbind. The description names
    // both uses, so an error says which purpose needed the view.
    view = Utils.findRequiredView(source, R.id.addxieyi_tihuodate, "field 'addxieyiTihuodate' and method 'onViewClicked'");
    target.addxieyiTihuodate = Utils.castView(view, R.id.addxieyi_tihuodate, "field 'addxieyiTihuodate'", TextView.class);
    addxieyiTihuodateView = view;
    // Debounced, so a fast double tap does not reach onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so one handler serves all ten clickable views and must
        // tell them apart by the view it gets.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addxieyi_xiehuodate, "field 'addxieyiXiehuodate' and method 'onViewClicked'");
    target.addxieyiXiehuodate = Utils.castView(view, R.id.addxieyi_xiehuodate, "field 'addxieyiXiehuodate'", TextView.class);
    addxieyiXiehuodateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addxieyi_tihuotime, "field 'addxieyiTihuotime' and method 'onViewClicked'");
    target.addxieyiTihuotime = Utils.castView(view, R.id.addxieyi_tihuotime, "field 'addxieyiTihuotime'", TextView.class);
    addxieyiTihuotimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addxieyi_xiehuotime, "field 'addxieyiXiehuotime' and method 'onViewClicked'");
    target.addxieyiXiehuotime = Utils.castView(view, R.id.addxieyi_xiehuotime, "field 'addxieyiXiehuotime'", TextView.class);
    addxieyiXiehuotimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two LinearLayouts are bound without listeners, so they are only reachable as fields.
    target.addxieyiDateLinear = Utils.findRequiredViewAsType(source, R.id.addxieyi_dateLinear, "field 'addxieyiDateLinear'", LinearLayout.class);
    target.addxieyiDingjingLinear = Utils.findRequiredViewAsType(source, R.id.addxieyi_dingjinglinear, "field 'addxieyiDingjingLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addxieyi_startadd, "field 'addxieyiStartadd' and method 'onViewClicked'");
    target.addxieyiStartadd = Utils.castView(view, R.id.addxieyi_startadd, "field 'addxieyiStartadd'", TextView.class);
    addxieyiStartaddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addxieyiStartaddinfo = Utils.findRequiredViewAsType(source, R.id.addxieyi_startaddinfo, "field 'addxieyiStartaddinfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addxieyi_endadd, "field 'addxieyiEndadd' and method 'onViewClicked'");
    target.addxieyiEndadd = Utils.castView(view, R.id.addxieyi_endadd, "field 'addxieyiEndadd'", TextView.class);
    addxieyiEndaddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addxieyiEndaddinfo = Utils.findRequiredViewAsType(source, R.id.addxieyi_endaddinfo, "field 'addxieyiEndaddinfo'", EditText.class);
    target.addxieyiHuoname = Utils.findRequiredViewAsType(source, R.id.addxieyi_huoname, "field 'addxieyiHuoname'", EditText.class);
    // The tonnage and volume inputs are typed as the app's MyEditText; the lookup fails if the
    // layout uses a plain EditText here.
    target.addxieyiDun = Utils.findRequiredViewAsType(source, R.id.addxieyi_dun, "field 'addxieyiDun'", MyEditText.class);
    target.addxieyiFang = Utils.findRequiredViewAsType(source, R.id.addxieyi_fang, "field 'addxieyiFang'", MyEditText.class);
    target.addxieyiNum = Utils.findRequiredViewAsType(source, R.id.addxieyi_num, "field 'addxieyiNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addxieyi_car, "field 'addxieyiCar' and method 'onViewClicked'");
    target.addxieyiCar = Utils.castView(view, R.id.addxieyi_car, "field 'addxieyiCar'", TextView.class);
    addxieyiCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addxieyi_carnumber, "field 'addxieyiCarnumber' and method 'onViewClicked'");
    target.addxieyiCarnumber = Utils.castView(view, R.id.addxieyi_carnumber, "field 'addxieyiCarnumber'", TextView.class);
    addxieyiCarnumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addxieyiXieyinput = Utils.findRequiredViewAsType(source, R.id.addxieyi_xieyinput, "field 'addxieyiXieyinput'", EditText.class);
    target.addxieyiCheckbox = Utils.findRequiredViewAsType(source, R.id.addxieyi_checkbox, "field 'addxieyiCheckbox'", CheckBox.class);
    target.addxieyiXieyitext = Utils.findRequiredViewAsType(source, R.id.addxieyi_xieyitext, "field 'addxieyiXieyitext'", TextView.class);
    // Submit goes through the same shared handler as the pickers, not a handler of its own.
    view = Utils.findRequiredView(source, R.id.addxieyi_submit, "field 'addxieyiSubmit' and method 'onViewClicked'");
    target.addxieyiSubmit = Utils.castView(view, R.id.addxieyi_submit, "field 'addxieyiSubmit'", TextView.class);
    addxieyiSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the method is bound for the back view, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.backview, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddXieyiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity holds no views once unbinding is
    // done.
    target.toolbarBackimg = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.addxieyiDinjing = null;
    target.addxieyiYunfei = null;
    target.addxieyiDay = null;
    target.addxieyiDiffdayDay = null;
    target.addxieyiTihuodate = null;
    target.addxieyiXiehuodate = null;
    target.addxieyiTihuotime = null;
    target.addxieyiXiehuotime = null;
    target.addxieyiDateLinear = null;
    target.addxieyiDingjingLinear = null;
    target.addxieyiStartadd = null;
    target.addxieyiStartaddinfo = null;
    target.addxieyiEndadd = null;
    target.addxieyiEndaddinfo = null;
    target.addxieyiHuoname = null;
    target.addxieyiDun = null;
    target.addxieyiFang = null;
    target.addxieyiNum = null;
    target.addxieyiCar = null;
    target.addxieyiCarnumber = null;
    target.addxieyiXieyinput = null;
    target.addxieyiCheckbox = null;
    target.addxieyiXieyitext = null;
    target.addxieyiSubmit = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // unbound activity. These calls assume the constructor finished, because each field here is
    // non-null only after its lookup succeeded.
    addxieyiTihuodateView.setOnClickListener(null);
    addxieyiTihuodateView = null;
    addxieyiXiehuodateView.setOnClickListener(null);
    addxieyiXiehuodateView = null;
    addxieyiTihuotimeView.setOnClickListener(null);
    addxieyiTihuotimeView = null;
    addxieyiXiehuotimeView.setOnClickListener(null);
    addxieyiXiehuotimeView = null;
    addxieyiStartaddView.setOnClickListener(null);
    addxieyiStartaddView = null;
    addxieyiEndaddView.setOnClickListener(null);
    addxieyiEndaddView = null;
    addxieyiCarView.setOnClickListener(null);
    addxieyiCarView = null;
    addxieyiCarnumberView.setOnClickListener(null);
    addxieyiCarnumberView = null;
    addxieyiSubmitView.setOnClickListener(null);
    addxieyiSubmitView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
