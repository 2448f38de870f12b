package com.kf.framework;

import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;

/**
 * Used where a request's failure needs no handling at all.
 */
final class EmptyErrorListener implements Response.ErrorListener {
	@Override
	public void onErrorResponse(VolleyError error) {
		// 空监听，忽略错误响应
	}
}
