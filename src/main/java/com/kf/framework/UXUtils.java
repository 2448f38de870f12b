package com.kf.framework;

import android.os.SystemClock;

/**
 * Guards user requests against repeats: a request that follows the last accepted one inside the
 * window counts as a repeat.
 */
public class UXUtils {

	private static final long FAST_REQUEST_WINDOW = 1000;

	private static long lastRequestTime;

	/**
	 * True for a repeat inside the window; otherwise the request is accepted and starts a new
	 * window.
	 */
	public static synchronized boolean isFastRequest() {
		long now = SystemClock.elapsedRealtime();
		if (lastRequestTime != 0 && now - lastRequestTime < FAST_REQUEST_WINDOW) {
			return true;
		}
		lastRequestTime = now;
		return false;
	}
}
