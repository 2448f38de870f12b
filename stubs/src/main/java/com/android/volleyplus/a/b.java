/*
 * Stand-in for the network library com.android.volleyplus: builds the error listener that runs an
 * error job, and turns an error into readable text.
 */
package com.android.volleyplus.a;

import android.content.Context;

import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;

public class b {
    private final int requestLibType;
    private final com.android.volleyplus.a.a job;

    private b(int requestLibType, com.android.volleyplus.a.a job) {
        this.requestLibType = requestLibType;
        this.job = job;
    }

    /** Readable text of an error, e.g. "HTTP 500: ..." or "network error: ...". */
    public static String a(int requestLibType, VolleyError error) {
        if (error == null) {
            return "unknown error";
        }
        String head = error.statusCode > 0 ? "HTTP " + error.statusCode : "network error";
        return head + ": " + error.getMessage();
    }

    /** The error listener that runs the job. */
    public Response.ErrorListener a() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (job != null) {
                    job.a(error.statusCode == 0, requestLibType, error);
                }
            }
        };
    }

    /** Builder: category, context, job. */
    public static class a {
        private int requestLibType;
        private com.android.volleyplus.a.a job;

        public a a(int requestLibType) {
            this.requestLibType = requestLibType;
            return this;
        }

        /** The context is not needed by this stand-in. */
        public a a(Context context) {
            return this;
        }

        public a a(com.android.volleyplus.a.a job) {
            this.job = job;
            return this;
        }

        public b a() {
            return new b(requestLibType, job);
        }
    }
}
