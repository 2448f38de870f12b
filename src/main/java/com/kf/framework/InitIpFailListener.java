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
	public void a(boolean requestSuccess, int statusCode, VolleyError error) {
		String errorMessage = com.android.volleyplus.a.b.a(statusCode, error);
		// Init failures use code 1; the text from statusCode and error follows the message.
		callback.onFail(1, "初始化获取IP地址失败 " + errorMessage);
	}
}
