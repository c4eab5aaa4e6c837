// Stand-in for OkGo 2.x (com.lzy.okgo): entry point, a facade on the real OkHttp 3.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A POST to url, exactly as given (the app rewrites hosts itself). */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** The one OkHttp client that every request runs on. */
    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
