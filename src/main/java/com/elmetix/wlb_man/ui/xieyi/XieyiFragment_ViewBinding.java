/*
 * Binds XieyiFragment's eight view fields from the fragment's inflated view and clears them again
 * in unbind; with no click handlers, unbinding only nulls fields.
 */
package com.elmetix.wlb_man.ui.xieyi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elmetix.wlb_man.R;

public class XieyiFragment_ViewBinding implements Unbinder {
  private XieyiFragment target;

  /**
   * Each lookup throws IllegalStateException naming the field if the id is missing from source or
   * the view has the wrong type, so the fragment layout must provide all eight views.
   */
  public XieyiFragment_ViewBinding(XieyiFragment target, View source) {
    this.target = target;

    target.xieyiFragmentIamg = Utils.findRequiredViewAsType(source, R.id.xieyi_fragment_iamg, "field 'xieyiFragmentIamg'", ImageView.class);
    target.xieyiFragmentName = Utils.findRequiredViewAsType(source, R.id.xieyi_fragment_name, "field 'xieyiFragmentName'", TextView.class);
    target.xieyiFragmentPhone = Utils.findRequiredViewAsType(source, R.id.xieyi_fragment_phone, "field 'xieyiFragmentPhone'", TextView.class);
    target.xieyiFragmentAddress = Utils.findRequiredViewAsType(source, R.id.xieyi_fragment_address, "field 'xieyiFragmentAddress'", TextView.class);
    target.xieyiFragmentTime = Utils.findRequiredViewAsType(source, R.id.xieyi_fragment_time, "field 'xieyiFragmentTime'", TextView.class);
    target.xieyiFragmentTimeText = Utils.findRequiredViewAsType(source, R.id.xieyi_fragment_timetext, "field 'xieyiFragmentTimeText'", TextView.class);
    target.xieyiFragmentNametext = Utils.findRequiredViewAsType(source, R.id.xieyi_fragment_nametext, "field 'xieyiFragmentNametext'", TextView.class);
    target.xieyiFragmentAddtext = Utils.findRequiredViewAsType(source, R.id.xieyi_fragment_addtext, "field 'xieyiFragmentAddtext'", TextView.class);
  }

  @Override
  public void unbind() {
    XieyiFragment target = this.target;
    // Nulling target before clearing makes a second unbind throw instead of running again;
    // XieyiFragment.onDestroyView calls it once for each bound view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xieyiFragmentIamg = null;
    target.xieyiFragmentName = null;
    target.xieyiFragmentPhone = null;
    target.xieyiFragmentAddress = null;
    target.xieyiFragmentTime = null;
    target.xieyiFragmentTimeText = null;
    target.xieyiFragmentNametext = null;
    target.xieyiFragmentAddtext = null;
  }
}
