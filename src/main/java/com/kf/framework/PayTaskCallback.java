/*
 * Handles the result of one payment. When payInfo carries an order_no, it is saved as the
 * Paykuaifa order id, and every path ends in payResult with the original code and message. A
 * success with an order number also sends a pay record to MILENORStatistic.
 */
package com.kf.framework;

import com.kf.framework.callback.PayCallback;
import com.kf.framework.java.MILENORStatistic;
import com.kf.framework.java.MILENORUser;

import java.util.HashMap;

class PayTaskCallback extends PayCallback {
    final PayTask task;

    PayTaskCallback(PayTask task) {
        this.task = task;
    }

    public void onSuccess(int code, String message, HashMap<String, Object> payInfo) {
        if (!(payInfo == null || payInfo.get("order_no") == null)) {
            this.task.paykuaifa.orderId = payInfo.get("order_no").toString();
            HashMap hashMap = new HashMap();
            // usermark joins the user id and the channel with @, so user 123 on channel family
            // gives "123@family".
            hashMap.put("usermark", MILENORUser.getInstance().getUserId() + "@" + MILENORUser.getInstance().getChannel());
            // amount has no fallback, so it must be present whenever order_no is; the later fields
            // default to "1" or "productName" when they are absent.
            hashMap.put("amount", payInfo.get("amount").toString());
            hashMap.put("payname", "默认方式");
            hashMap.put("serverno", payInfo.get("serverid") != null ? payInfo.get("serverid").toString() : "1");
            hashMap.put("username", MILENORUser.getInstance().getUserName());
            hashMap.put("rolemark", "0");
            hashMap.put("ordernumber", payInfo.get("order_no") != null ? payInfo.get("order_no").toString() : "1");
            hashMap.put("grade", payInfo.get("roleLevel") != null ? payInfo.get("roleLevel").toString() : "1");
            hashMap.put("productdesc", payInfo.get("product_name") != null ? payInfo.get("product_name").toString() : "productName");
            MILENORStatistic.getInstance().recordPay(hashMap);
        }
        this.task.paykuaifa.payResult(code, message);
    }

    public void onFail(int code, String message, HashMap<String, Object> payInfo) {
        if (!(payInfo == null || payInfo.get("order_no") == null)) {
            this.task.paykuaifa.orderId = payInfo.get("order_no").toString();
        }
        this.task.paykuaifa.payResult(code, message);
    }
}
