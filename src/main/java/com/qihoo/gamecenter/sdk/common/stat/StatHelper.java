/*
 * Builds parameter maps and forwards analytics events to QHStatAgent. initStat configures the stat
 * library for an application. The report methods merge caller data over the shared fields from
 * buildCommonParams before sending. reportEvent and reportEventWithParams first bind the current
 * user id to the agent. reportPushEvent skips that step and sends under a fixed push event id,
 * carrying eventId inside the map.
 */
package com.qihoo.gamecenter.sdk.common.stat;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.SDKVersion;
import com.qihoo.gamecenter.sdk.common.account.AccountInfo;
import com.qihoo.gamecenter.sdk.common.account.AccountStore;
import com.qihoo.gamecenter.sdk.common.tools.AppInfo;
import com.qihoo.gamecenter.sdk.common.tools.DebugLog;
import com.qihoo.gamecenter.sdk.common.tools.SdkConfig;
import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.QHStatAgent;

import java.util.HashMap;
import java.util.Iterator;

public class StatHelper {
    /**
     * Kept as a string so it can go straight into parameter maps and be joined into the version
     * label passed to QHConfig.
     */
    private static String sdkVersionCode = String.valueOf(SDKVersion.SDK_NEW_VERSION_CODE);
    private static String sdkVersionName = SDKVersion.SDK_NEW_VERSION_NAME;

    public static HashMap createReasonMap(String reason) {
        HashMap map = new HashMap();
        map.put("reason", reason);
        return map;
    }

    public static HashMap createPairMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * Pairs keys[i] with values[i] only when both arrays are non-empty and equal in length. For
     * example, keys {"a","b"} with values {"1"} yields an empty map, not a partial one.
     */
    public static HashMap createMapFromArrays(String[] keys, String[] values) {
        HashMap map = new HashMap();
        if (keys.length > 0 && values.length > 0 && keys.length == values.length) {
            for (int i = 0; i < keys.length; i++) {
                map.put(keys[i], values[i]);
            }
        }
        return map;
    }

    /**
     * A null app is ignored. Channel, debug flag and version are applied before QHStatAgent.init
     * runs last. With name "X" and code 5, the version label is "X_5".
     */
    public static void initStat(Application app) {
        if (app != null) {
            Context context = app.getApplicationContext();
            QHConfig.setAppkey(context, "");
            String channel = AppInfo.getChannel(context);
            String version = sdkVersionName + "_" + sdkVersionCode;
            SdkConfig.log("", "QHStat", "channel=" + channel + ", version=" + version);
            QHStatAgent.registerActivity(app);
            QHStatAgent.setChannel(context, channel);
            QHConfig.setDebugMode(context, SdkConfig.isDebug);
            QHConfig.setVersionName(version);
            QHStatAgent.setLoggingEnabled(SdkConfig.isDebug);
            QHStatAgent.onError(context);
            QHStatAgent.init(context);
        }
    }

    protected static void bindUserId(Context context) {
        if (context != null) {
            String userid = AccountInfo.getUserId();
            SdkConfig.log("", "QHStat", "" + userid);
            QHStatAgent.setUserId(context, userid);
        }
    }

    public static void reportEvent(Context context, String eventId) {
        if (context != null && !TextUtils.isEmpty(eventId)) {
            bindUserId(context);
            QHStatAgent.onEvent(context, eventId, buildCommonParams(context));
        }
    }

    /**
     * Common fields are overlaid by extDatas, then eventId and type are written last, so they
     * replace any equal keys from extDatas. A type of 3 is stored as the string "3".
     */
    public static void reportPushEvent(Context context, String eventId, int type, HashMap extDatas) {
        if (context != null && !TextUtils.isEmpty(eventId)) {
            HashMap datas = buildCommonParams(context);
            if (datas != null && extDatas != null) {
                datas.putAll(extDatas);
            }
            datas.put("", eventId);
            datas.put("type", "" + type);
            // Only when debugging: logs every key and value of the outgoing map before it is sent.
            if (SdkConfig.isDebug) {
                Iterator<String> it = datas.keySet().iterator();
                StringBuffer sb = new StringBuffer();
                while (it.hasNext()) {
                    String key = it.next();
                    sb.append("key:" + key).append(",vale:" + (String) datas.get(key) + ",");
                }
                DebugLog.print("onPushEvent", sb.toString());
            }
            QHStatAgent.onEvent(context, "__DC_PUSH__", datas, 1, QHStatAgent.DataUploadLevel.L9, QHStatAgent.SamplingPlan.B);
        }
    }

    /**
     * Caller params are applied after the common fields, so a caller key such as "appid" replaces
     * the computed value. A null params map sends only the common fields.
     */
    public static void reportEventWithParams(Context context, String eventId, HashMap params) {
        if (context != null && !TextUtils.isEmpty(eventId)) {
            bindUserId(context);
            HashMap datas = buildCommonParams(context);
            if (datas != null && params != null) {
                datas.putAll(params);
            }
            QHStatAgent.onEvent(context, eventId, datas);
        }
    }

    /**
     * Counts as logged in only when the access token, the stored token and the user id are all
     * non-empty.
     */
    protected static boolean isLoggedIn() {
        String accessToken = AccountInfo.getAccessToken();
        String privateToken = AccountStore.getStoredToken();
        String userid = AccountInfo.getUserId();
        return !(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(privateToken) || TextUtils.isEmpty(userid));
    }

    /**
     * Returns a new map on each call, so callers may add to it freely. appkey, appid and
     * packagename are added only when non-empty. Version fields, user id and loginStatus are
     * always present.
     */
    protected static HashMap buildCommonParams(Context context) {
        HashMap params = new HashMap();
        String appKey = AppInfo.getAppKey(context);
        if (!TextUtils.isEmpty(appKey)) {
            params.put("appkey", appKey);
        }
        String appId = String.valueOf(AppInfo.getAppId(context));
        if (!TextUtils.isEmpty(appId)) {
            params.put("appid", appId);
        }
        if (context != null) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                params.put("packagename", packageName);
            }
        }
        params.put("sdkVersionName", sdkVersionName);
        params.put("sdkVersionCode", sdkVersionCode);
        params.put("", AccountInfo.getUserId());
        params.put("loginStatus", isLoggedIn() ? "login" : "notlogin");
        return params;
    }
}
