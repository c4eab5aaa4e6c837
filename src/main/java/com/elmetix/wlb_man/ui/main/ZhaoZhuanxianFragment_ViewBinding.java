/*
 * Binds views from a ZhaoZhuanxianFragment layout to the fragment's fields with ButterKnife and
 * sends clicks on four of those views to the fragment's single onViewClicked method. The
 * constructor looks up each required view in the source view, casts it where a fragment field
 * receives it, and keeps its own reference to every clickable view. Calling unbind afterwards
 * clears the fragment's fields and removes the listeners through those saved references; a second
 * call throws.
 */
package com.elmetix.wlb_man.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.superluo.textbannerlibrary.TextBannerView;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.util.view.XTabHost;

public class ZhaoZhuanxianFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private ZhaoZhuanxianFragment target;

  /**
   * These four references exist only so unbind can detach listeners, since the changyong and
   * toolbar views have no field on the fragment.
   */
  private View rightImgView;
  private View seachlinearView;
  private View changyongView;
  private View toolbarView;

  public ZhaoZhuanxianFragment_ViewBinding(final ZhaoZhuanxianFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view has the wrong
    // type, and the quoted description names the field in that error.
    target.zhaozhuanxianTab = Utils.findRequiredViewAsType(source, R.id.zhaozhuanxian_tab, "field 'zhaozhuanxianTab'", XTabHost.class);
    target.zhaozhuanxianText = Utils.findRequiredViewAsType(source, R.id.zhaozhuanxian_text, "field 'zhaozhuanxianText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zhaozhuanxian_right_img, "field 'zhaozhuanxianRightImg' and method 'onViewClicked'");
    target.zhaozhuanxianRightImg = Utils.castView(view, R.id.zhaozhuanxian_right_img, "field 'zhaozhuanxianRightImg'", ImageView.class);
    rightImgView = view;
    // All four listeners call the same onViewClicked, so that method must tell the views apart by
    // the id of the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhaozhuanxian_seachlinear, "field 'zhaozhuanxianSeachlinear' and method 'onViewClicked'");
    target.zhaozhuanxianSeachlinear = Utils.castView(view, R.id.zhaozhuanxian_seachlinear, "field 'zhaozhuanxianSeachlinear'", LinearLayout.class);
    seachlinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    target.tvBanner = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'tvBanner'", TextBannerView.class);
    view = Utils.findRequiredView(source, R.id.zhaozhuanxian_changyong, "method 'onViewClicked'");
    changyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id comes from the picture library's R class, but the lookup still searches this
    // fragment's source view.
    view = Utils.findRequiredView(source, com.luck.picture.lib.R.id.toolbar, "method 'onViewClicked'");
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZhaoZhuanxianFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zhaozhuanxianTab = null;
    target.zhaozhuanxianText = null;
    target.zhaozhuanxianRightImg = null;
    target.zhaozhuanxianSeachlinear = null;
    target.framelayout = null;
    target.tvBanner = null;

    // The anonymous listeners hold the constructor's target, so until they are removed here a
    // click would still reach the fragment even though this.target is already null.
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    seachlinearView.setOnClickListener(null);
    seachlinearView = null;
    changyongView.setOnClickListener(null);
    changyongView = null;
    toolbarView.setOnClickListener(null);
    toolbarView = null;
  }
}
