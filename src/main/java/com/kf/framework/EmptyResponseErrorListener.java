/*
 * Volley error listener that ignores every error response it receives.
 */
package com.kf.framework;

import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;

/**
 * 空监听
 */
final class EmptyResponseErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		// 空监听，忽略错误响应
	}

}
