/*
 * Runnable that starts a payment on the agent with the stored params and Paykuaifa's context,
 * which must be an Activity, routing the result to PayTaskCallback.
 */
package com.kf.framework;

import android.app.Activity;

import java.util.HashMap;

class PayTask implements Runnable {
    final Paykuaifa paykuaifa;
    final HashMap payParams;

    PayTask(Paykuaifa paykuaifa, HashMap payParams) {
        this.paykuaifa = paykuaifa;
        this.payParams = payParams;
    }

    public void run() {
        AgentOfkuaifa.getInstance().pay((Activity) this.paykuaifa.context, this.payParams, new PayTaskCallback(this));
    }
}
