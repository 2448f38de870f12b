/*
 * Stand-in for the game's native side (the host, not in this project): a Robolectric shadow of
 * InvokeNative that prints each callback the SDK makes and keeps it for whoever reads them.
 */
package com.kf.host;

import com.kf.framework.InvokeNative;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InvokeNative.class)
public class ShadowInvokeNative {
    /** Every callback so far, as "user|pay type status value". */
    public static final List<String> CALLS = new ArrayList<>();

    @Implementation
    public static void nativeUserCallBack(String type, int status, String value) {
        record("user " + type + " " + status + " " + value);
    }

    @Implementation
    public static void nativePayCallBack(String type, int status, String value) {
        record("pay " + type + " " + status + " " + value);
    }

    private static synchronized void record(String call) {
        System.out.println("[native] " + call);
        CALLS.add(call);
    }

    /** The last callback, or null. */
    public static synchronized String last() {
        return CALLS.isEmpty() ? null : CALLS.get(CALLS.size() - 1);
    }
}
