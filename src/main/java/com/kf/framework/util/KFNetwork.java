package com.kf.framework.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's single request queue; init must run (KFApplication.onCreate) before addRequest.
 */
public class KFNetwork {
	private static RequestQueue requestQueue;

	public static void init(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static void addRequest(Request<?> request) {
		requestQueue.add(request);
	}
}
