package com.elmetix.wlb_man.activity.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elmetix.wlb_man.R;

public class Start_noFirst_fragment extends Fragment {

    private View view;
    private ImageView start;
    private String background;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_start_nofirst, null);
        start = (ImageView) view.findViewById(R.id.start_nofirst);
        if (background != null) {
            ChangeBackground(background);
        }
        return view;
    }

    /**
     * Loads the given image location into the start image with a cross-fade; given before
     * onCreateView, where the ImageView is assigned, it is loaded from there.
     */
    public void ChangeBackground(String background){
        this.background = background;
        if (start == null) {
            return;
        }
        Glide.with(getActivity())
                .load(background)
                .crossFade()
                .into(start);


    }
}
