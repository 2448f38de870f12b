/*
 * Stand-in for the network library com.android.volleyplus: a failed request, with the HTTP status
 * when the server answered (0 when it did not).
 */
package com.android.volleyplus;

public class VolleyError extends Exception {
    public final int statusCode;

    public VolleyError(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
