/*
 * Stand-in for the network library com.android.volleyplus: the job run when a request fails.
 */
package com.android.volleyplus.a;

import com.android.volleyplus.VolleyError;

public interface a {
    /**
     * @param isNetworkError true when no HTTP answer came back
     * @param requestLibType the category the error listener was built with
     */
    void a(boolean isNetworkError, int requestLibType, VolleyError error);
}
