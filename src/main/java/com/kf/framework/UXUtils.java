package com.kf.framework;

/**
 * Guards against a request repeated by a double tap.
 */
public class UXUtils {
    private static final long FAST_REQUEST_WINDOW = 1000;
    private static long lastRequestTime;

    /**
     * True when the previous request came less than a second ago; only a request let through
     * starts a new window.
     */
    public static synchronized boolean isFastRequest() {
        long now = System.currentTimeMillis();
        if (now - lastRequestTime < FAST_REQUEST_WINDOW) {
            return true;
        }
        lastRequestTime = now;
        return false;
    }
}
