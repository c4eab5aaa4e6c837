// Stand-in for OkGo 2.x (com.lzy.okgo): Converter, turns an OkHttp response into the result.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    /**
     * Called with every HTTP response the server sends, whatever its status; what it returns is
     * what the Observable emits, what it throws goes to onError. The response is closed afterwards.
     */
    T convertSuccess(Response response) throws Exception;
}
