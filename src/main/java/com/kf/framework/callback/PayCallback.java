package com.kf.framework.callback;

import java.util.HashMap;

/**
 * Result of a payment; params are the order's params when known.
 */
public abstract class PayCallback {

    public abstract void onSuccess(int code, String msg, HashMap<String, Object> params);

    public abstract void onFail(int code, String msg, HashMap<String, Object> params);

    /**
     * Failure without params: params is null.
     */
    public void onFail(int code, String msg) {
        onFail(code, msg, null);
    }
}
