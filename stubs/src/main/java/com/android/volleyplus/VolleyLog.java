/*
 * Stand-in for the network library com.android.volleyplus: its debug-log switch, handed on to
 * Volley's own when a request is created.
 */
package com.android.volleyplus;

public class VolleyLog {
    public static boolean DEBUG = false;
}
