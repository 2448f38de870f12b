/*
 * Runnable that requests order information with the stored params and passes the reply to
 * OrderInfoTaskCallback, which updates the owning Paykuaifa.
 */
package com.kf.framework;

import java.util.HashMap;

class OrderInfoTask implements Runnable {
    final Paykuaifa paykuaifa;
    final HashMap params;

    OrderInfoTask(Paykuaifa paykuaifa, HashMap params) {
        this.paykuaifa = paykuaifa;
        this.params = params;
    }

    public void run() {
        PayWrapper.getOrderInfo(this.params, new OrderInfoTaskCallback(this));
    }
}
