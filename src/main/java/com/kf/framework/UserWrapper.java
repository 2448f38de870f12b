/*
 * Runs the SDK's server calls as a chain of callbacks. The update check always continues into
 * init; init fetches the ip, requestSession gets a session or produceSession makes one, and only
 * enterGame reports init success. The static ip and session are shared state that commonParams
 * adds to each later request, so a request sent before init finishes lacks them. simulateLogin
 * leads into getAccessToken, while verifyUser hands a verified login to the caller's
 * VerifyUserCallback. Play time needs onResume before onPause; onPause folds it into the saved
 * "time" log, which onStop reports.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.callback.VerifyUserCallback;
import com.kf.framework.java.MILENORUser;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.util.RequestErrorUtil;
import com.kf.framework.volley.SDKRequestInstance;
import com.kf.utils.KFLog;
import com.kf.utils.LogText;
import com.milenor.account.TransferManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Static entry for the user side of every channel: SDK update check, init (IP, session, enter
 * game), simulated login, login verification, access token, play-time report, and fanning user
 * results out to Java and native listeners.
 */
public class UserWrapper {

    private static final String TAG = ":Volley:Tag:String";

    /**
     * Set by init; every later request carries them.
     */
    static String ip;
    /**
     * Either the server's session or, when the server's answer is not ok, a 32-digit hex value
     * from produceSession.
     */
    static String session;

    /**
     * elapsedRealtime of the last onResume, 0 while paused.
     */
    private static long resumeTime;

    /**
     * Each call leads to exactly one init, from either the success or the error listener, so init
     * runs whether the check passes, fails or finds an update.
     */
    public static void checkSdkVersionAndNeedUpdate(final Activity activity, final InitCallback callback) {
        HashMap<String, Object> params = commonParams();
        params.put("sdk_version", SDKPluginWrapper.getDeveloperInfo().get("channelSdkVersion"));
        // A failed check does not stop init; the update is only offered.
        KFNetwork.addRequest(SDKRequestInstance.postReq(TAG,
                "https://sdk-api.example/foreign/init/sdkupdate.php", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject data = isOk(response) ? response.optJSONObject("data") : null;
                        // optInt gives 0 when need_update is missing, so AppUpdater parses the
                        // update only when an ok answer carries a value of 1.
                        if (data != null && data.optInt("need_update") == 1) {
                            AppUpdater.getInstance(activity).parseUpdateInfo(data);
                        }
                        init(activity, callback);
                    }
                }, RequestErrorUtil.createErrorListener(new com.android.volleyplus.a.a() {
                    @Override
                    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
                        KFLog.e("kf_framework", "sdk update check error:" + com.android.volleyplus.a.b.a(requestLibType, error));
                        init(activity, callback);
                    }
                })));
    }

    public static void init(Activity activity, final InitCallback callback) {
        KFNetwork.addRequest(SDKRequestInstance.postReq(TAG,
                "https://sdk-api.example/foreign/init/ip.php", commonParams(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // isOk has already checked that data is an object, so the
                        // optJSONObject("data") calls below do not return null.
                        if (!isOk(response)) {
                            callback.onFail(1, "初始化获取IP地址失败 " + errorInfo(response));
                            return;
                        }
                        // A data object without ip gives an empty string, which commonParams still
                        // sends because it skips only null.
                        ip = response.optJSONObject("data").optString("ip");
                        requestSession(callback);
                    }
                }, RequestErrorUtil.createErrorListener(new InitIpFailListener(callback))));
    }

    private static void requestSession(final InitCallback callback) {
        KFNetwork.addRequest(SDKRequestInstance.postReq(TAG,
                "https://sdk-api.example/foreign/init/session.php", commonParams(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A session answer that is not ok does not fail init; the SDK goes on with
                        // its own session instead.
                        if (!isOk(response)) {
                            produceSession(callback);
                            return;
                        }
                        session = response.optJSONObject("data").optString("session");
                        enterGame(callback);
                    }
                }, new InitSessionErrorListener(callback)));
    }

    /**
     * When the server gives no session, the SDK makes its own and goes on.
     */
    static void produceSession(InitCallback callback) {
        // UUID.toString has 36 characters including four hyphens, and removing them leaves 32 hex
        // digits. For example, 123e4567-e89b-12d3-a456-426614174000 becomes
        // 123e4567e89b12d3a456426614174000.
        session = UUID.randomUUID().toString().replace("-", "");
        enterGame(callback);
    }

    private static void enterGame(final InitCallback callback) {
        KFNetwork.addRequest(SDKRequestInstance.postReq(TAG,
                "https://sdk-api.example/foreign/init/entergame.php", commonParams(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The one place where init succeeds, with code 0; failures here and in
                        // init use code 1.
                        if (isOk(response)) {
                            callback.onSuccess(0, "初始化成功");
                        } else {
                            callback.onFail(1, "进入游戏失败 " + errorInfo(response));
                        }
                    }
                }, RequestErrorUtil.createErrorListener(new EnterGameFailListener(callback))));
    }

    /**
     * Logs in one of the server's simulated accounts (0 or 1), then fetches its access token.
     */
    public static void simulateLogin(int account, final UserCallback callback) {
        HashMap<String, Object> params = commonParams();
        params.put("account", account);
        KFNetwork.addRequest(SDKRequestInstance.postReq(TAG,
                "https://sdk-api.example/user/simulatelogin.php", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Code 3 marks a failed login here, as it does in verifyUser and
                        // getAccessToken; code 2 marks success.
                        if (!isOk(response)) {
                            callback.onFail(3, "模拟登陆失败 " + errorInfo(response));
                            return;
                        }
                        // The simulated account's data goes in as userObj, so all of its fields,
                        // uid included, are sent again with the token request.
                        JSONObject data = response.optJSONObject("data");
                        getAccessToken(data.optString("uid"), data, callback);
                    }
                }, new SimulateLoginErrorListener(callback)));
    }

    /**
     * Has the server check a channel login (userObj); only a verified login reaches
     * verifyUserCallback.
     */
    public static void verifyUser(final JSONObject userObj, final UserCallback callback,
            final VerifyUserCallback verifyUserCallback) {
        HashMap<String, Object> params = commonParams();
        // userObj's keys are copied over the common fields, so a key such as channel in userObj
        // replaces the common value.
        putAll(params, userObj);
        KFNetwork.addRequest(SDKRequestInstance.postReq(TAG,
                "https://sdk-api.example/user/verifyuser.php", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only an ok answer reaches verifyUserCallback, which receives both the
                        // server's answer and the original userObj; any other answer fails
                        // callback with code 3.
                        if (isOk(response)) {
                            verifyUserCallback.onResponse(response, userObj);
                        } else {
                            callback.onFail(3, "登陆失败 " + errorInfo(response));
                        }
                    }
                }, RequestErrorUtil.createErrorListener(new LoginFailListener(callback))));
    }

    /**
     * The SDK account of a channel user: success hands on the answer, whose data holds guid,
     * openid, token and cp.
     */
    public static void getAccessToken(String uid, JSONObject userObj, final UserCallback callback) {
        HashMap<String, Object> params = commonParams();
        putAll(params, userObj);
        // Put last, so this uid wins over any uid already in userObj.
        params.put("uid", uid);
        KFNetwork.addRequest(SDKRequestInstance.postReq(TAG,
                "https://sdk-api.example/user/accesstoken.php", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (isOk(response)) {
                            // Code 2 is the login success that onActionResult also checks before
                            // starting a transfer.
                            callback.onSuccess(2, "登录成功", response);
                        } else {
                            callback.onFail(3, "登陆失败 " + errorInfo(response));
                        }
                    }
                }, RequestErrorUtil.createErrorListener(new LoginNetworkFailListener(callback))));
    }

    public static void onActionResult(IUser adapter, int code, String msg) {
        // The reporting plugin becomes the one MILENORUser reads.
        MILENORUser.getInstance().setUser(adapter);
        // MILENORUser is updated before any listener runs, so a listener that reads it sees this
        // adapter.
        if (MILENORUser.getInstance().getListener() != null) {
            MILENORUser.getInstance().getListener().onCallBack(code, msg);
        }
        // The native side always gets the result, keyed by the adapter's class name in slash form;
        // for example, com.kf.framework.UserKF becomes com/kf/framework/UserKF.
        InvokeNative.nativeUserCallBack(adapter.getClass().getName().replace(".", "/"), code, msg);
        // The transfer activity starts only on a login success (code 2) while the SDK context is
        // an Activity.
        if (code == 2 && SDKPluginWrapper.getContext() instanceof Activity) {
            // A transfer chosen on the splash waits for the player's login.
            TransferManager.getInstance().startTransferActivity((Activity) SDKPluginWrapper.getContext());
        }
    }

    public static void onResume(Activity activity) {
        // elapsedRealtime counts from boot and ignores wall-clock changes. A second onResume
        // without an onPause between them overwrites the start, dropping the earlier span.
        resumeTime = SystemClock.elapsedRealtime();
    }

    /**
     * Adds the seconds played since onResume to the saved "time" log, which stays until the
     * server has it.
     */
    public static void onPause(Activity activity) {
        // With no onResume since the last pause, nothing is added, so a repeated onPause cannot
        // count the same span twice.
        if (resumeTime == 0) {
            return;
        }
        // Whole seconds, truncated: resuming at 10,000 ms and pausing at 75,900 ms gives 65, so a
        // saved total of 120 becomes 185.
        long played = (SystemClock.elapsedRealtime() - resumeTime) / 1000;
        // Cleared before saving, so each span is counted only once.
        resumeTime = 0;
        LogText.saveCustomLog(activity, "time", String.valueOf(savedTime(activity) + played));
    }

    public static void onStop(Activity activity) {
        // The total is read but not cleared here, and it is sent only when it is above 0.
        long played = savedTime(activity);
        if (played <= 0) {
            return;
        }
        HashMap<String, Object> params = commonParams();
        params.put("time", played);
        params.put("uid", MILENORUser.getInstance().getUserId());
        KFNetwork.addRequest(SDKRequestInstance.postReq(TAG,
                "https://sdk-api.example/foreign/user/timereport.php", params,
                new TimeReportListener(), new EmptyResponseErrorListener()));
    }

    /**
     * The fields every request carries.
     */
    static HashMap<String, Object> commonParams() {
        // A new map on each call, so callers can add to it without touching other requests.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appid", SDKPluginWrapper.getDeveloperInfo().get("appId"));
        params.put("channel", SDKPluginWrapper.getDeveloperInfo().get("channel"));
        params.put("device", KFHelper.getDeviceCode());
        if (ip != null) {
            params.put("ip", ip);
        }
        if (session != null) {
            params.put("session", session);
        }
        return params;
    }

    /**
     * obj.keys() is called directly, so obj must not be null. Values keep their JSON types, and a
     * JSON null arrives as JSONObject.NULL.
     */
    private static void putAll(HashMap<String, Object> params, JSONObject obj) {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, obj.opt(key));
        }
    }

    /**
     * optString turns a numeric 0 into "0", so {"info":{"result":0},"data":{}} counts as ok, while
     * an answer without a data object does not.
     */
    private static boolean isOk(JSONObject response) {
        JSONObject info = response == null ? null : response.optJSONObject("info");
        return info != null && "0".equals(info.optString("result")) && response.optJSONObject("data") != null;
    }

    /**
     * Empty when info is absent, which leaves the caller's message with a trailing space, e.g.
     * "登陆失败 ".
     */
    private static String errorInfo(JSONObject response) {
        JSONObject info = response == null ? null : response.optJSONObject("info");
        return info == null ? "" : info.optString("errorinfo");
    }

    private static long savedTime(Context context) {
        try {
            // A number too large for a long also throws and is read as 0.
            return Long.parseLong(LogText.readCustomLog(context, "time").trim());
        } catch (NumberFormatException e) {
            // no saved time, or it was cleared
            return 0;
        }
    }
}
