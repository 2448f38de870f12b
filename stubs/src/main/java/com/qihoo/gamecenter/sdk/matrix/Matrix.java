/*
 * Stand-in for the channel SDK host (not in this project) the test screen calls. Each call is kept
 * in CALLS and answered at once to the caller's IDispatcherCallback, as the SDK's screens would
 * answer: JSON {"function_code":..,"status":..,"msg":..,"data":{the call's extras..}}. A sign-in
 * (257) answers a new account, its qid and access token, and keeps it in AccountStore as the
 * session; a pay (1025) answers unpaid (status 1) unless a test sets paid. App key, app id,
 * private key and channel are the manifest's meta-data. showLog keeps each text in LOGS.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.account.AccountStore;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Matrix {
    /** Test-only switch: a pay answers paid while it is true. */
    public static boolean paid;
    public static final List<Intent> CALLS = new CopyOnWriteArrayList<>();
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();
    private static int signIns;

    public static void init(Activity activity) {
        showLog("init " + activity.getClass().getName());
    }

    public static String getAppKey(Context context) {
        return meta(context, "sdk_appkey");
    }

    public static String getAppId(Context context) {
        return meta(context, "sdk_appid");
    }

    public static String getPrivateKey(Context context) {
        return meta(context, "sdk_private_key");
    }

    public static String getChannel(Context context) {
        return meta(context, "sdk_channel");
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        callback.onFinished(answer(intent));
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        callback.onFinished(answer(intent));
    }

    public static void showLog(String text) {
        System.out.println("[matrix] " + text);
        LOGS.add(text);
    }

    private static String answer(Intent intent) {
        CALLS.add(intent);
        int code = intent.getIntExtra("function_code", 0);
        try {
            JSONObject data = new JSONObject();
            Bundle extras = intent.getExtras();
            for (String key : extras.keySet()) {
                data.put(key, JSONObject.wrap(extras.get(key)));
            }
            int status = 0;
            String msg = "ok";
            if (code == 257) {
                String qid = String.valueOf(100000000 + ++signIns);
                String token = UUID.randomUUID().toString();
                data.put("qid", qid).put("access_token", token);
                AccountStore.store(qid, token);
            } else if (code == 1025) {
                status = paid ? 0 : 1;
                msg = paid ? "paid" : "unpaid";
            } else if (code != 260 && code != 2052) {
                status = -1;
                msg = "unknown function_code " + code;
            }
            String answer = new JSONObject().put("function_code", code).put("status", status)
                    .put("msg", msg).put("data", data).toString();
            System.out.println("[matrix] answer " + answer);
            return answer;
        } catch (Exception e) {
            return "{\"function_code\":" + code + ",\"status\":-1,\"msg\":\"" + e + "\"}";
        }
    }

    private static String meta(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null || metaData.get(name) == null ? "" : String.valueOf(metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
