/*
 * Each level method maps to one android.util.Log priority, with print going to verbose, and logs
 * the parts joined into one message.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.util.Log;

/**
 * Logs the given parts joined into one line (a Throwable with its stack trace).
 */
public class Logger {

    public static void debug(String tag, Object[] parts) {
        Log.d(tag, join(parts));
    }

    public static void info(String tag, Object[] parts) {
        Log.i(tag, join(parts));
    }

    public static void warn(String tag, Object[] parts) {
        Log.w(tag, join(parts));
    }

    public static void error(String tag, Object[] parts) {
        Log.e(tag, join(parts));
    }

    public static void print(String tag, Object[] parts) {
        Log.v(tag, join(parts));
    }

    /**
     * Parts are appended with no separator, so {"http ", 404} becomes "http 404". A null part
     * prints "null", and a Throwable adds its full stack trace text.
     */
    private static String join(Object[] parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return line.toString();
    }
}
