/*
 * Stand-in for the Baidu Yingyan trace SDK, v2 API (com.baidu.trace): LBSTraceClient.
 * queryHistoryTrack asks the app's server stand-in for the entity's track, over HTTP in an
 * AsyncTask, and hands the reply text unchanged to the listener on the main looper
 * (onQueryHistoryTrackCallback), or a reason to onRequestFailedCallback when the request fails.
 * No query is answered after onDestroy().
 *
 * Request: POST <app.server>/trace/history (system property "app.server", default
 * http://127.0.0.1:18080), Content-Type application/json, body
 *   {"service_id":126930, "entity_name":"<name>", "simple_return":0, "is_processed":1,
 *    "process_option":"need_denoise=1,...", "start_time":<unix s>, "end_time":<unix s>,
 *    "page_size":1000, "page_index":1}
 * Reply (200, application/json):
 *   {"status":0, "message":"成功", "entity_name":"<name>", "total":<all points in range>,
 *    "size":<points in this page>, "distance":<metres along the points of this page>,
 *    "points":[{"latitude":30.27, "longitude":120.15, "loc_time":<unix s>}, ...]}
 *   points are the entity's points with start_time <= loc_time <= end_time, oldest first,
 *   page_size a page, page_index from 1; status other than 0 is a refusal, message says why.
 */
package com.baidu.trace;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {

    private final List<AsyncTask<?, ?, ?>> queries = new ArrayList<>();
    private LocationMode locationMode = LocationMode.High_Accuracy;

    public LBSTraceClient(Context context) {
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void queryHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
                                  String processOption, int startTime, int endTime, int pageSize,
                                  int pageIndex, OnTrackListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("service_id", serviceId);
            body.put("entity_name", entityName);
            body.put("simple_return", simpleReturn);
            body.put("is_processed", isProcessed);
            body.put("process_option", processOption);
            body.put("start_time", startTime);
            body.put("end_time", endTime);
            body.put("page_size", pageSize);
            body.put("page_index", pageIndex);
        } catch (JSONException e) {
            listener.onRequestFailedCallback(e.toString());
            return;
        }
        HistoryQuery query = new HistoryQuery(listener);
        queries.add(query);
        query.execute(body.toString());
    }

    public void onDestroy() {
        for (AsyncTask<?, ?, ?> query : queries) {
            query.cancel(false);
        }
        queries.clear();
    }

    private class HistoryQuery extends AsyncTask<String, Void, String> {

        private final OnTrackListener listener;
        private String failure;

        HistoryQuery(OnTrackListener listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... body) {
            String server = System.getProperty("app.server", "http://127.0.0.1:18080");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/trace/history").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body[0].getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    failure = "HTTP " + code;
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        reply.write(buffer, 0, n);
                    }
                    return new String(reply.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                failure = e.toString();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            queries.remove(this);
            if (reply == null) {
                listener.onRequestFailedCallback(failure);
            } else {
                listener.onQueryHistoryTrackCallback(reply);
            }
        }
    }
}
