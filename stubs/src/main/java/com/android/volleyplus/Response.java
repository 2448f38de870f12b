/*
 * Stand-in for the network library com.android.volleyplus (not served by any registry): only the
 * members the SDK calls. The HTTP work is handed to Volley (com.mcxiaoke.volley:library).
 */
package com.android.volleyplus;

/** Holder of the two callback types a request reports to. */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
