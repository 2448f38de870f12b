package com.qihoo.gamecenter.sdk.common;

/**
 * Receives the answer of a call, as JSON text.
 */
public interface IDispatcherCallback {
    void onFinished(String data);
}
