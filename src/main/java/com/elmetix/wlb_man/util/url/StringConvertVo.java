package com.elmetix.wlb_man.util.url;

import com.lzy.okgo.convert.Converter;

import okhttp3.Response;

/**
 * Turns a reply into its body text. A reply that is not HTTP 2xx is an error, so it reaches the
 * caller's error path.
 */
public class StringConvertVo implements Converter<String> {

    public static StringConvertVo create() {
        return new StringConvertVo();
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new IllegalStateException("HTTP " + response.code());
        }
        return response.body().string();
    }
}
