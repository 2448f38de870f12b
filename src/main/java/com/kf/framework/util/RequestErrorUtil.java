package com.kf.framework.util;

import com.android.volleyplus.Response;
import com.kf.framework.KFApplication;

/**
 * Builds the error listener that runs an error job, with the category every SDK request uses.
 */
public class RequestErrorUtil {
	public static Response.ErrorListener createErrorListener(com.android.volleyplus.a.a job) {
		return new com.android.volleyplus.a.b.a().a(2).a(KFApplication.getApplication()).a(job).a().a();
	}
}
