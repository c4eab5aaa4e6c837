/*
 * Shows one party of a cargo contract in a fragment: type, passed through the argument bundle,
 * chooses whether setData fills the shared card with the user's fields (type 0) or the shipper's
 * fields (any other value). ButterKnife binds the views in onCreateView, which also reads type, so
 * setData works only between onCreateView and onDestroyView, where the bindings are released.
 */
package com.elmetix.wlb_man.ui.xieyi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.moudle.newmoudle.response.CargoContractResponse;
import com.elmetix.wlb_man.ui.BaseRxDetailFragment;
import com.elmetix.wlb_man.util.GlideImageLoader;
import com.elmetix.wlb_man.util.constants.CargoContractStatusEnum;

public class XieyiFragment extends BaseRxDetailFragment {
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which nulls the bound view
     * fields.
     */
    Unbinder unbinder;
    @BindView(R.id.xieyi_fragment_iamg)
    ImageView xieyiFragmentIamg;
    @BindView(R.id.xieyi_fragment_nametext)
    TextView xieyiFragmentNametext;
    @BindView(R.id.xieyi_fragment_name)
    TextView xieyiFragmentName;
    @BindView(R.id.xieyi_fragment_phone)
    TextView xieyiFragmentPhone;
    @BindView(R.id.xieyi_fragment_addtext)
    TextView xieyiFragmentAddtext;
    @BindView(R.id.xieyi_fragment_address)
    TextView xieyiFragmentAddress;
    @BindView(R.id.xieyi_fragment_timetext)
    TextView xieyiFragmentTimeText;
    @BindView(R.id.xieyi_fragment_time)
    TextView xieyiFragmentTime;
    /**
     * 0 selects the user side and any other value the shipper side; it stays 0 until onCreateView
     * reads the argument.
     */
    private int type = 0;

    /**
     * Stores type in the arguments bundle, which onCreateView reads back, so the value survives
     * the system recreating the fragment.
     */
    public static XieyiFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        XieyiFragment memberFragment = new XieyiFragment();
        memberFragment.setArguments(bundle);
        return memberFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xieyi, container, false);
        unbinder = ButterKnife.bind(this, view);
        type = getArguments().getInt("type");
        return view;
    }

    public void setData(CargoContractResponse cargoOrdersResponse) {
        // The time row depends on who started the contract: on the user side an initiatorType of 0
        // shows the creation time, on the shipper side 1 does; otherwise the row shows the
        // description of the status looked up through CargoContractStatusEnum.byCode.
        if (type == 0) {
            // This branch sets no text on the address label, so it keeps whatever text it already
            // had.
            xieyiFragmentNametext.setText("货主名字");
            GlideImageLoader.displayyuanImage(_mActivity, cargoOrdersResponse.getUserAvatar(), xieyiFragmentIamg, R.mipmap.head_icon);
            xieyiFragmentName.setText(cargoOrdersResponse.getUserName());
            xieyiFragmentPhone.setText(cargoOrdersResponse.getUserPhone());
            xieyiFragmentAddress.setText(cargoOrdersResponse.getUserCompanyAddress());
            if (cargoOrdersResponse.getInitiatorType() == 0) {
                xieyiFragmentTimeText.setText("发起时间");
                xieyiFragmentTime.setText(cargoOrdersResponse.getGmtCreate());
            } else {
                xieyiFragmentTimeText.setText("确认时间");
                xieyiFragmentTime.setText(CargoContractStatusEnum.byCode(cargoOrdersResponse.getStatus()).getDescription());
            }
        } else {
            // TextUtils.isEmpty treats both null and an empty plate number as absent, and the card
            // then shows the shipper company's name and address instead of a driver's name and
            // plate.
            if (!TextUtils.isEmpty(cargoOrdersResponse.getShipperPlateNumber())) {
                xieyiFragmentNametext.setText("司机姓名");
                xieyiFragmentName.setText(cargoOrdersResponse.getShipperName());
                xieyiFragmentAddress.setText(cargoOrdersResponse.getShipperPlateNumber());
                xieyiFragmentAddtext.setText("车牌号　");
            } else {
                xieyiFragmentName.setText(cargoOrdersResponse.getShipperCompanyName());
                xieyiFragmentNametext.setText("公司姓名");
                xieyiFragmentAddress.setText(cargoOrdersResponse.getShipperCompanyAddress());
                xieyiFragmentAddtext.setText("公司地址");
            }
            if (cargoOrdersResponse.getInitiatorType() == 1) {
                xieyiFragmentTimeText.setText("发起时间");
                xieyiFragmentTime.setText(cargoOrdersResponse.getGmtCreate());
            } else {
                xieyiFragmentTimeText.setText("确认时间");
                xieyiFragmentTime.setText(CargoContractStatusEnum.byCode(cargoOrdersResponse.getStatus()).getDescription());
            }
            GlideImageLoader.displayyuanImage(_mActivity, cargoOrdersResponse.getShipperAvatar(), xieyiFragmentIamg, R.mipmap.head_icon);
            xieyiFragmentPhone.setText(cargoOrdersResponse.getShipperPhone());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so setData must not be called after this.
        unbinder.unbind();
    }
}
