/*
 * One page of the first-run guide; it only shows a fixed layout and has no logic of its own.
 */
package com.elmetix.wlb_man.activity.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetix.wlb_man.R;

/**
 * A page of the first-run guide shown by StartActivity.
 */
public class Start_Fragment_One extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.start_fragment_one, container, false);
    }
}
