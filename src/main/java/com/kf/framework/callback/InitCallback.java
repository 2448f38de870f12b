package com.kf.framework.callback;

/**
 * Result of a channel's init.
 */
public abstract class InitCallback {

    public abstract void onSuccess(int code, String msg);

    public abstract void onFail(int code, String msg);
}
