/*
 * Failure handler for the IP lookup made during initialisation; it ignores the isNetworkError
 * flag, so network errors and other errors take the same path to the init callback.
 */
package com.kf.framework;

import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.a;
import com.kf.framework.callback.InitCallback;

final class InitIpFailListener implements a {
	final InitCallback callback;

	InitIpFailListener(InitCallback callback) {
		this.callback = callback;
	}

	@Override
	public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
		String errorMessage = com.android.volleyplus.a.b.a(requestLibType, error);
		// Init failures use code 1; the error's text follows the message.
		callback.onFail(1, "初始化获取IP地址失败 " + errorMessage);
	}
}
