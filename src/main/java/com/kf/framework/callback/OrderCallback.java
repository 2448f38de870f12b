package com.kf.framework.callback;

import java.util.HashMap;

/**
 * Result of an order submit; on success params are the caller's params plus "order_no".
 */
public abstract class OrderCallback {

    public abstract void getOrderSuccess(int code, HashMap<String, Object> params);

    public abstract void getOrderFail(int code, String msg);
}
