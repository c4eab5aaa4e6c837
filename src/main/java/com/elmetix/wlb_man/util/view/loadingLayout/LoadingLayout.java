package com.elmetix.wlb_man.util.view.loadingLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content (its child in the layout) and shows either that content (status 0) or
 * the loading page set by setLoadingPage (status 4) in its place.
 */
public class LoadingLayout extends FrameLayout {
    public static final int SUCCESS = 0;
    public static final int LOADING = 4;

    private int loadingPage;
    private View loadingView;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingPage(int layoutId) {
        loadingPage = layoutId;
    }

    public void setStatus(int status) {
        if (loadingView != null) {
            removeView(loadingView);
            loadingView = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(status == SUCCESS ? VISIBLE : GONE);
        }
        if (status == LOADING) {
            loadingView = LayoutInflater.from(getContext()).inflate(loadingPage, this, false);
            addView(loadingView);
        }
    }
}
