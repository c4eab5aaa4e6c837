package com.elmetix.wlb_man.activity.zhuanxian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.CompanyImage;
import com.elmetix.wlb_man.model.LogCus;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of ZxInfoActivity: the line company's address, phone, introduction and photos.
 * ZxInfoActivity hands them over with setData once the line detail has loaded, which may be before
 * this page's view exists; the view shows them when it is made.
 */
public class ZxinfoFragment extends Fragment {
    private LogCus logCus;
    private List<CompanyImage> images = new ArrayList<CompanyImage>();
    private TextView address, phone, introduce;
    private LinearLayout imagesLinear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zxinfo_fragment, null);
        address = (TextView) view.findViewById(R.id.zxinfo_fragment_address);
        phone = (TextView) view.findViewById(R.id.zxinfo_fragment_phone);
        introduce = (TextView) view.findViewById(R.id.zxinfo_fragment_introduce);
        imagesLinear = (LinearLayout) view.findViewById(R.id.zxinfo_fragment_images);
        show();
        return view;
    }

    public void setData(LogCus logCus, List<CompanyImage> images) {
        this.logCus = logCus;
        this.images = images;
        if (address != null) {
            show();
        }
    }

    private void show() {
        if (logCus == null) {
            return;
        }
        address.setText(logCus.getAddress());
        // the service phone when the company gave one, else its contact phone
        phone.setText(TextUtils.isEmpty(logCus.getSerPhone()) ? logCus.getPhone() : logCus.getSerPhone());
        introduce.setText(TextUtils.isEmpty(logCus.getIntroduce()) ? "暂无简介" : logCus.getIntroduce());
        imagesLinear.removeAllViews();
        for (CompanyImage image : images) {
            ImageView imageView = (ImageView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.zxinfo_fragment_image, imagesLinear, false);
            Glide.with(getActivity()).load("https://image.example/" + image.getImages())
                    .placeholder(R.drawable.header_sign).error(R.drawable.header_sign).into(imageView);
            imagesLinear.addView(imageView);
        }
    }
}
