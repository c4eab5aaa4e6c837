// Stand-in for OkRx 0.1.x (com.lzy.okrx): RxAdapter, makes getCall return an RxJava 1 Observable.
package com.lzy.okrx;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;

import java.util.concurrent.Callable;

import rx.Observable;

public class RxAdapter<T> implements CallAdapter<T, Observable<T>> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    /**
     * A cold Observable: each subscription sends the request on the subscribing thread (callers
     * pick threads with subscribeOn/observeOn) and emits the converted response once, or onError.
     */
    @Override
    public Observable<T> adapt(final Call<T> call) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return call.execute();
            }
        });
    }
}
