/*
 * Base class for channel SDK adapters: subclasses implement login, payment, exit and event
 * recording, and this class keeps the current activity, the login and init flags, and a shared
 * real-name verification flow. getRealnameStatus posts a request, reads the server's status and
 * passes it to returnResult on the UI thread. returnResult either reports that status to the
 * caller's AuthRealnameCallback or, for status "3", opens the verification dialog through
 * syncRealname. authRealname opens the same dialog directly, and the dialog's result always
 * reaches the callback unchanged.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.volley.SDKRequestInstance;
import com.kf.utils.KFLog;
import com.milenor.realname.RealNameAuthDialog;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelBaseAggent {
    protected final static String TAG = "ChannelBaseAggent";
    /**
     * Changed only through setmLogined; the base class never sets it, so subclasses or callers
     * must keep it matching the channel's login state.
     */
    protected boolean mLogined = false;
    protected boolean mInited = false;
    /**
     * Holds the last activity passed to changeContext and stays null until that is first called.
     */
    public Activity mActivity;

    /*
     * 切换上下文
     */
    public void changeContext(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /*
     * 初始化渠道SDK，返回结果callback
     */
    public abstract void initSDK(Context mContext, Hashtable<String, String> channelParams, InitCallback listener);

    /*
     * 用户登陆
     */
    public abstract void userLogin(Activity mContext, UserCallback listener);

    /*
     * 切换账号
     */
    public abstract void changeAccount(Activity mContext, UserCallback listener);

    /*
     * 退出账号
     */
    public abstract void logout(Activity mContext, UserCallback listener);

    /*
     * 用户中心
     */
    public abstract void userCenter(Activity mContext);

    /*
     * 支付
     */
    public abstract void pay(Activity mContext, HashMap<String, Object> params, PayCallback listener);

    /**
     * 打开游戏退出确认框,当渠道没有退出确认框时,需要自己完成退出确认弹框
     */
    public abstract void exitDialog(Activity mContext, UserCallback listener);

    /*
     * 退出游戏
     */
    public abstract void exit();

    /*
     * 服务器与角色等信息
     */
    public abstract void recordServerRoleInfo(HashMap<String, Object> params);

    /*
     * 记录角色登入
     */
    public abstract void recordLogin(HashMap<String, Object> params);

    /*
     * 记录支付
     */
    public abstract void recordPay(HashMap<String, Object> params);

    /*
     * 记录角色创建
     */
    public abstract void recordRoleCreate(HashMap<String, Object> params);

    /*
     * 记录角色升级
     */
    public abstract void recordRoleUp(HashMap<String, Object> params);

    /*
     * 记录按钮
     */
    public abstract void recordBtnClicked(HashMap<String, Object> params);

    /**
     * 获取登录状态
     */
    public boolean ismLogined() {
        return mLogined;
    }

    /**
     * 获取初始化状态
     */
    public boolean isInited() {
        return mInited;
    }

    /**
     * 设置登录状态
     */
    public void setmLogined(boolean logined) {
        this.mLogined = logined;
    }

    /**
     * 设置初始化状态
     */
    public void setmInited(boolean initted) {
        this.mInited = initted;
    }


    /**
     * 实名认证回调
     */
    public interface AuthRealnameCallback {
        /**
         * getRealnameStatus reports every failure as false with an empty tip; otherwise the values
         * come unchanged from the server status or from the dialog.
         */
        void authCallback(boolean status, String tip);
    }

    /**
     * Posts to the UI thread whatever thread the response arrived on. The "3" check reads tip, not
     * status, and failure paths pass an empty tip, so only a successful query can open the dialog.
     * Example: data.status "3" shows the dialog and the caller hears only its later result, while
     * "1" is delivered at once as (true, "1").
     */
    private void returnResult(final Activity activity, final AuthRealnameCallback callback, final boolean status, final String tip) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if ("3".equals(tip)) {
                    // 状态为3时开启综合认证
                    syncRealname(activity, callback);
                } else {
                    callback.authCallback(status, tip);
                }
            }
        });
    }

    /**
     * 打开实名认证弹窗
     */
    public void authRealname(final Activity activity, final AuthRealnameCallback callback) {
        // Switches to the UI thread itself, so any thread may call it; the callback fires when the
        // dialog reports, not when this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RealNameAuthDialog dialog = new RealNameAuthDialog(activity);
                dialog.setCallback(new RealNameAuthDialog.AuthCallback() {
                    @Override
                    public void onResult(boolean status, String tip) {
                        callback.authCallback(status, tip);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 综合实名认证
     */
    public void syncRealname(Activity activity, final AuthRealnameCallback callback) {
        // Does not switch threads: returnResult calls it from inside its UI-thread runnable, so
        // other callers should already be on the UI thread.
        RealNameAuthDialog dialog = new RealNameAuthDialog(activity);
        dialog.setCallback(new RealNameAuthDialog.AuthCallback() {
            @Override
            public void onResult(boolean status, String tip) {
                callback.authCallback(status, tip);
            }
        });
        dialog.show();
    }

    /**
     * 查询实名认证状态
     */
    public void getRealnameStatus(final Activity activity, final AuthRealnameCallback callback) {
        // The request body is built from this empty map.
        HashMap<String, Object> mParam = new HashMap<>();
        Response.ErrorListener errorListener = new com.android.volleyplus.a.b.a().a(2).a(activity.getApplication()).a(new com.android.volleyplus.a.a() {
            @Override
            public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
                KFLog.e("kf_framework", "Init deep link error:" + com.android.volleyplus.a.b.a(requestLibType, error));
                // Reports failure with an empty tip, which can never open the dialog.
                returnResult(activity, callback, false, "");
            }
        }).a().a();
        String url = "https://sdk-api.example/user/getusercertification";
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", url, mParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    returnResult(activity, callback, false, "");
                    return;
                }
                KFLog.d("kf_framework", "Auth Resp:" + response.toString());
                try {
                    // optString turns a numeric 0 into "0", so either form counts as success; a
                    // missing info or data object throws JSONException and ends in the catch as a
                    // failure.
                    if ("0".equals(response.getJSONObject("info").optString("result"))) {
                        JSONObject data = response.getJSONObject("data");
                        returnResult(activity, callback, true, data.optString("status"));
                    } else {
                        returnResult(activity, callback, false, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    returnResult(activity, callback, false, "");
                }
            }

        }, errorListener));
    }
}
