// Stand-in for OkGo 2.x (com.lzy.okgo): PostRequest, a POST with a JSON, form or multipart body.
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    /** The body becomes this JSON (application/json); params are then not sent. */
    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    /**
     * JSON if upJson was called; else multipart/form-data when a file param is present (each file
     * as a part named by its key, text params as fields); else a url-encoded form (empty if no
     * params).
     */
    @Override
    protected Request generateRequest() {
        RequestBody body;
        boolean hasFile = false;
        for (Object[] p : params) hasFile |= p[1] instanceof File;
        if (json != null) {
            body = RequestBody.create(MediaType.get("application/json;charset=utf-8"), json);
        } else if (hasFile) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] p : params) {
                if (p[1] instanceof File) {
                    File f = (File) p[1];
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    mb.addFormDataPart((String) p[0], f.getName(),
                            RequestBody.create(MediaType.get(type != null ? type : "application/octet-stream"), f));
                } else {
                    mb.addFormDataPart((String) p[0], (String) p[1]);
                }
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Object[] p : params) fb.add((String) p[0], (String) p[1]);
            body = fb.build();
        }
        return new Request.Builder().url(url).headers(headers.build()).post(body).build();
    }
}
