/*
 * Hosts three XiaofeiFragment pages in one frame and uses a tab host to switch between them,
 * showing the tapped page and hiding the one shown before. On first creation it builds the pages
 * with types "", "1" and "2" and loads all of them as roots, with the first one shown. After
 * recreation it takes the restored fragments back from the fragment manager and reads the last
 * selected index from the saved state. The back view finishes the activity.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.view.XTabHost;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class XiaofeiItemActivity extends BaseRxDetailActivity {
    @BindView(R.id.xiaofeiitem_tabhost)
    XTabHost xiaofeiitemTabhost;
    @BindView(R.id.xiaofeiitem_frame)
    FrameLayout xiaofeiitemFrame;

    /**
     * Indexed by tab position through First, Second and Threed. onSelect assumes the tab host
     * reports positions 0 to 2.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];
    private static final int First = 0;
    private static final int Second = 1;
    private static final int Threed = 2;
    /**
     * Index of the page now shown. showHideFragment needs it to know which page to hide, and it is
     * saved across recreation.
     */
    private int preindex = 0;
    private static final String KEY_PREINDEX = "preindex";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaofeiitem);
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    public void init(Bundle savedInstanceState) {
        xiaofeiitemTabhost.setOnSelectListener(new XTabHost.OnSelectListener() {
            @Override
            public void onSelect(int position, String name, int resid) {
                // Example: while page 0 is shown, tapping tab 2 shows mFragments[2] and hides
                // mFragments[0], and preindex then becomes 2.
                showHideFragment(mFragments[position], mFragments[preindex]);
                preindex = position;
            }
        });
        if (savedInstanceState == null) {
            mFragments[First] = XiaofeiFragment.newInstance("");
            mFragments[Second] = XiaofeiFragment.newInstance("1");
            mFragments[Threed] = XiaofeiFragment.newInstance("2");
            ISupportFragment[] fragments = new ISupportFragment[3];
            fragments[First] = mFragments[First];
            fragments[Second] = mFragments[Second];
            fragments[Threed] = mFragments[Threed];
            // Adds all three pages under the frame and shows only index First.
            loadMultipleRootFragment(R.id.xiaofeiitem_frame, First, fragments);
        } else {
            // After recreation, the fragments restored by the framework are taken in the order they
            // were added (all three are XiaofeiFragments) instead of being built again.
            mFragments[First] = (SupportFragment) getSupportFragmentManager().getFragments().get(First);
            mFragments[Second] = (SupportFragment) getSupportFragmentManager().getFragments().get(Second);
            mFragments[Threed] = (SupportFragment) getSupportFragmentManager().getFragments().get(Threed);
            // Falls back to First when the key is absent.
            preindex = savedInstanceState.getInt(KEY_PREINDEX, First);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shown page so that after recreation the next tab change hides the right
        // fragment.
        outState.putInt(KEY_PREINDEX, preindex);
    }

    @OnClick(R.id.xiaofeiitem_back)
    public void onViewClicked() {
        finish();
    }
}
