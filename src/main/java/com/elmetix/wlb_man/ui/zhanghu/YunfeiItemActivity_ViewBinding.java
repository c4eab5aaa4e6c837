/*
 * Binds the title, toolbar and loading layout of a YunfeiItemActivity, and makes taps on the
 * toolbar back view call its onViewClicked. unbind reverses both and throws IllegalStateException
 * if it is called twice. The one-argument constructor searches the window's decor view, so the
 * activity's content must be set first. Every id here is read from the imported picture library R
 * class, so each one must resolve there.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;
import com.elmetix.wlb_man.util.view.loadingLayout.LoadingLayout;

public class YunfeiItemActivity_ViewBinding implements Unbinder {
    private YunfeiItemActivity target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View toolbarBackView;

    public YunfeiItemActivity_ViewBinding(YunfeiItemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public YunfeiItemActivity_ViewBinding(final YunfeiItemActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Each lookup throws if the id is missing or the view has another class, and the quoted
        // field name appears in that error.
        target.loadinglayout = Utils.findRequiredViewAsType(source, R.id.loadinglayout, "field 'loadinglayout'", LoadingLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBackView = view;
        // The debouncing listener ignores repeat clicks until the main thread runs the reset
        // posted by the first one, so a double tap finishes the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        YunfeiItemActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated unbind fails fast.
        this.target = null;

        target.toolbarTitle = null;
        target.toolbar = null;
        target.loadinglayout = null;

        // Releases the listener, which holds the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
