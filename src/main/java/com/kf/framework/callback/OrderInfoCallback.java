package com.kf.framework.callback;

import org.json.JSONObject;

/**
 * Result of an order query; on success response is the whole server answer (data.status,
 * data.desc).
 */
public abstract class OrderInfoCallback {

    public abstract void success(int code, String msg, JSONObject response);

    public abstract void fail(int code, String msg);
}
