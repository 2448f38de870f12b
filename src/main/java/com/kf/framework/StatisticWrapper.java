/*
 * Sends statistics records to the server. Each public method names its record and picks an error
 * listener, and send merges UserWrapper.commonParams with the caller's params and queues one POST
 * through KFNetwork.
 */
package com.kf.framework;

import com.android.volleyplus.Response;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.util.RequestErrorUtil;
import com.kf.framework.volley.SDKRequestInstance;

import java.util.HashMap;

/**
 * Static entry that sends each statistics record, its fields plus the common request fields, to
 * the server. Failures are dropped: a record is never retried.
 */
public class StatisticWrapper {

    public static void recordLogin(HashMap<String, Object> params) {
        send("login", params, RequestErrorUtil.createErrorListener(new NoopNetCallback()));
    }

    public static void recordRoleUp(HashMap<String, Object> params) {
        send("roleup", params, RequestErrorUtil.createErrorListener(new NoopNetCallback()));
    }

    public static void recordRoleCreate(HashMap<String, Object> params) {
        send("rolecreate", params, RequestErrorUtil.createErrorListener(new NoopNetCallback()));
    }

    public static void recordBtnClicked(HashMap<String, Object> params) {
        send("btnclicked", params, RequestErrorUtil.createErrorListener(new NoopNetCallback()));
    }

    public static void recordPay(HashMap<String, Object> params) {
        send("pay", params, RequestErrorUtil.createErrorListener(new NoopNetCallback()));
    }

    /**
     * The only record whose error listener is EmptyResponseErrorListener itself, rather than one
     * built by RequestErrorUtil around NoopNetCallback.
     */
    public static void recordServerRoleInfo(HashMap<String, Object> params) {
        send("serverroleinfo", params, new EmptyResponseErrorListener());
    }

    /**
     * The record name is the endpoint's file name, so recordPay posts to statistics/pay.php.
     * Caller params are put after the common ones, so a caller key such as appid or ip replaces
     * the common value.
     */
    private static void send(String record, HashMap<String, Object> params, Response.ErrorListener errorListener) {
        HashMap<String, Object> requestParams = UserWrapper.commonParams();
        requestParams.putAll(params);
        // The success listener is null, so a reply is never read.
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String",
                "https://sdk-api.example/foreign/statistics/" + record + ".php", requestParams, null, errorListener));
    }
}
