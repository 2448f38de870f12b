/*
 * When the init session request fails, the error is not passed on; instead
 * UserWrapper.produceSession is called with the same init callback.
 */
package com.kf.framework;

import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;
import com.kf.framework.callback.InitCallback;

final class InitSessionErrorListener implements Response.ErrorListener {
	final InitCallback callback;

	InitSessionErrorListener(InitCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		UserWrapper.produceSession(callback);
	}
}
