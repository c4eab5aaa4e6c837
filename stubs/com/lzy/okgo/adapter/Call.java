// Stand-in for OkGo 2.x (com.lzy.okgo): Call, one request plus its converter, run by a CallAdapter.
package com.lzy.okgo.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;

import okhttp3.Request;
import okhttp3.Response;

public class Call<T> {

    private final Request request;
    private final Converter<T> converter;

    public Call(Request request, Converter<T> converter) {
        this.request = request;
        this.converter = converter;
    }

    /** Sends the request on the calling thread and returns the converted response. */
    public T execute() throws Exception {
        Response response = OkGo.getClient().newCall(request).execute();
        try {
            return converter.convertSuccess(response);
        } finally {
            response.close();
        }
    }
}
