/*
 * Connects the withdrawal screen's views to a TianxianActivity. It finds each required view under
 * a root view, stores it in the activity's fields, and for seven clickable views adds a debouncing
 * listener that forwards the clicked View to target.onViewClicked. That means the activity tells
 * the buttons apart by the view's id. The clickable views are also kept here, so unbind() can
 * detach their listeners and clear every field it set.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class TianxianActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is non-null from construction until unbind(), which uses null to
   * detect a second call.
   */
  private TianxianActivity target;

  /**
   * Each of the seven *View fields keeps a clickable view only so unbind() can remove its
   * listener; back and tianxianGuize have no matching field on the activity.
   */
  private View tianxianAddView;

  private View tianxianHaveView;

  private View tianxianAllView;

  private View tianxianSubmitView;

  private View tianxianChaView;

  private View backView;

  private View tianxianGuizeView;

  public TianxianActivity_ViewBinding(TianxianActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set with
    // setContentView or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public TianxianActivity_ViewBinding(final TianxianActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted description ends up in that exception's message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up once, then cast separately, so the same View instance becomes both the activity
    // field and the view that gets the click listener.
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.tianxian_add, "field 'tianxianAdd' and method 'onViewClicked'");
    target.tianxianAdd = Utils.castView(view, com.elmetix.wlb_man.R.id.tianxian_add, "field 'tianxianAdd'", LinearLayout.class);
    tianxianAddView = view;
    // The debouncing listener drops a second click that arrives before the first is handled; the
    // view itself is passed on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tianxianBankicon = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tianxian_bankicon, "field 'tianxianBankicon'", ImageView.class);
    target.tianxianBankname = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tianxian_bankname, "field 'tianxianBankname'", TextView.class);
    target.tianxianLimit = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tianxian_limit, "field 'tianxianLimit'", TextView.class);
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.tianxian_have, "field 'tianxianHave' and method 'onViewClicked'");
    target.tianxianHave = Utils.castView(view, com.elmetix.wlb_man.R.id.tianxian_have, "field 'tianxianHave'", LinearLayout.class);
    tianxianHaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tianxianMoney = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tianxian_money, "field 'tianxianMoney'", EditText.class);
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.tianxian_all, "field 'tianxianAll' and method 'onViewClicked'");
    target.tianxianAll = Utils.castView(view, com.elmetix.wlb_man.R.id.tianxian_all, "field 'tianxianAll'", TextView.class);
    tianxianAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tianxianShouxufei = Utils.findRequiredViewAsType(source, com.elmetix.wlb_man.R.id.tianxian_shouxufei, "field 'tianxianShouxufei'", TextView.class);
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.tianxian_submit, "field 'tianxianSubmit' and method 'onViewClicked'");
    target.tianxianSubmit = Utils.castView(view, com.elmetix.wlb_man.R.id.tianxian_submit, "field 'tianxianSubmit'", Button.class);
    tianxianSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.tianxian_cha, "field 'tianxianCha' and method 'onViewClicked'");
    target.tianxianCha = Utils.castView(view, com.elmetix.wlb_man.R.id.tianxian_cha, "field 'tianxianCha'", ImageView.class);
    tianxianChaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click handler needs this view, so no field on the activity is set from it.
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.elmetix.wlb_man.R.id.tianxian_guize, "method 'onViewClicked'");
    tianxianGuizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TianxianActivity target = this.target;
    // A second unbind() fails here instead of silently clearing fields that may belong to a new
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tianxianAdd = null;
    target.tianxianBankicon = null;
    target.tianxianBankname = null;
    target.tianxianLimit = null;
    target.tianxianHave = null;
    target.tianxianMoney = null;
    target.tianxianAll = null;
    target.tianxianShouxufei = null;
    target.tianxianSubmit = null;
    target.tianxianCha = null;

    // Removing the listeners matters because each anonymous listener captures the activity through
    // target; a view that outlived the screen would otherwise keep it alive.
    tianxianAddView.setOnClickListener(null);
    tianxianAddView = null;
    tianxianHaveView.setOnClickListener(null);
    tianxianHaveView = null;
    tianxianAllView.setOnClickListener(null);
    tianxianAllView = null;
    tianxianSubmitView.setOnClickListener(null);
    tianxianSubmitView = null;
    tianxianChaView.setOnClickListener(null);
    tianxianChaView = null;
    backView.setOnClickListener(null);
    backView = null;
    tianxianGuizeView.setOnClickListener(null);
    tianxianGuizeView = null;
  }
}
