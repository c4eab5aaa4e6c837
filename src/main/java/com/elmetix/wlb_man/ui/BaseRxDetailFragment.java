package com.elmetix.wlb_man.ui;

import me.yokeyword.fragmentation.SupportFragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** Base of the newer version's fragments: their calls run as RxJava subscriptions that end with them. */
public class BaseRxDetailFragment extends SupportFragment {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscribe(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Ends the calls still running; their answers are no longer delivered. */
    public void unSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        unSubscribe();
        super.onDestroy();
    }
}
