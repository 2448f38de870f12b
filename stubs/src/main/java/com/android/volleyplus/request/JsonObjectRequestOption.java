/*
 * Stand-in for the network library com.android.volleyplus: a JSON POST built by a builder and
 * created as a Volley request. When the system property kf.sdk.server is set (e.g.
 * http://127.0.0.1:8080), every request goes to that server with its path kept; otherwise to the
 * URL as written.
 */
package com.android.volleyplus.request;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;
import com.android.volleyplus.VolleyLog;

import org.json.JSONObject;

public class JsonObjectRequestOption {
    public static final String SERVER_PROPERTY = "kf.sdk.server";

    private final Builder builder;

    private JsonObjectRequestOption(Builder builder) {
        this.builder = builder;
    }

    static String target(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return server + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
    }

    /** The Volley request, ready for a queue. */
    public Request<JSONObject> create() {
        final String url = target(builder.url);
        com.android.volley.VolleyLog.DEBUG = VolleyLog.DEBUG;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, builder.jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResponse(JSONObject response) {
                        if (builder.responseListener != null) {
                            builder.responseListener.onResponse(response);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        NetworkResponse answer = error.networkResponse;
                        VolleyError e = new VolleyError(url + " " + error, answer == null ? 0 : answer.statusCode, error);
                        if (builder.errorListener != null) {
                            builder.errorListener.onErrorResponse(e);
                        }
                    }
                });
        request.setTag(builder.tag);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        return request;
    }

    public static class Builder {
        private String tag;
        private String url;
        private JSONObject jsonObject;
        private Response.Listener responseListener;
        private Response.ErrorListener errorListener;

        /** The category only matters to the error listener, which is built with its own. */
        public Builder setCategory(int category) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
            return this;
        }

        public Builder setResponseListener(Response.Listener responseListener) {
            this.responseListener = responseListener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public JsonObjectRequestOption build() {
            return new JsonObjectRequestOption(this);
        }
    }
}
