// Stand-in for OkGo 2.x (com.lzy.okgo): BaseRequest, url + headers + params, and getCall.
package com.lzy.okgo.request;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    /** Text params and file params, each as {name, value} in the order given. */
    protected final List<Object[]> params = new ArrayList<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.add(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.add(new Object[]{key, value});
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.add(new Object[]{key, file});
        return (R) this;
    }

    /** The OkHttp request this one stands for. */
    protected abstract Request generateRequest();

    /**
     * Hands a Call (this request plus the converter) to the adapter and returns what it makes;
     * with OkRx's RxAdapter, an Observable that sends the request when subscribed.
     */
    public <T, E> E getCall(Converter<T> converter, CallAdapter<T, E> adapter) {
        return adapter.adapt(new Call<>(generateRequest(), converter));
    }
}
