// Stand-in for Fragmentation (me.yokeyword.fragmentation): SupportFragment, lazy init and child fragments.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {

    /** The activity this fragment is attached to (set in onAttach). */
    protected FragmentActivity _mActivity;
    private Bundle savedState;
    private boolean lazyInitDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInitIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) lazyInitIfVisible();
    }

    /** Once, the first time the fragment is resumed and not hidden (its view exists by then). */
    private void lazyInitIfVisible() {
        if (!lazyInitDone && !isHidden()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    /** Called once, when the fragment is first visible. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return Transactions.find(getChildFragmentManager(), fragmentClass);
    }
}
