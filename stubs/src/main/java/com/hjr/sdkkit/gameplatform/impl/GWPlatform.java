/*
 * Stand-in for the kuaifa channel's sign-in and billing SDK (not in this project). It shows no
 * screens: init answers success, login signs in a user of its own ("<uid>@gw", the same user until
 * logout), logout answers "注销完成", the user centre only counts its openings. Recharge answers
 * UNPAID unless a test's own call setPaid(true); a test's call may also fail the next init, cancel
 * the next login, or log out from the SDK's side (told through the login listener).
 */
package com.hjr.sdkkit.gameplatform.impl;

import android.app.Activity;

import com.hjr.sdkkit.gameplatform.data.bean.CallBackResult;
import com.hjr.sdkkit.gameplatform.data.bean.LoginResult;
import com.hjr.sdkkit.gameplatform.data.bean.RechargeResult;

public class GWPlatform {
    public static final String LOGOUT_DONE = "注销完成";
    private static final GWPlatform INSTANCE = new GWPlatform();
    private static boolean failNextInit;
    private static boolean cancelNextLogin;
    private static boolean paid;

    private boolean inited;
    private int nextUid = 10001;
    private String userId;
    private IOnLoginListener loginListener;
    public int userCenterOpened;
    public String lastRechargeOrder;

    public static GWPlatform getInstance() {
        return INSTANCE;
    }

    /** Test only: the next init answers failure. */
    public static void failNextInit() {
        failNextInit = true;
    }

    /** Test only: the next login is cancelled by the player. */
    public static void cancelNextLogin() {
        cancelNextLogin = true;
    }

    /** Test only: whether recharges are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void init(Activity activity, ICallBackListener listener) {
        inited = !failNextInit;
        failNextInit = false;
        listener.onBack(new CallBackResult(inited, inited ? "初始化成功" : "初始化失败"));
    }

    public void login(Activity activity, boolean autoLogin, IOnLoginListener listener) {
        loginListener = listener;
        if (!inited || cancelNextLogin) {
            cancelNextLogin = false;
            listener.onLogin(new LoginResult(false, null, ""));
            return;
        }
        if (userId == null) {
            userId = (nextUid++) + "@gw";
        }
        listener.onLogin(new LoginResult(true, userId, "登录成功"));
    }

    public void logout(Activity activity, ICallBackListener listener) {
        userId = null;
        listener.onBack(new CallBackResult(true, LOGOUT_DONE));
    }

    /** Test only: the player logs out inside the SDK's own screens; told through the login listener. */
    public void logoutFromSdk() {
        userId = null;
        if (loginListener != null) {
            loginListener.onLogin(new LoginResult(false, null, LOGOUT_DONE));
        }
    }

    public void openUserCenter(Activity activity) {
        userCenterOpened++;
    }

    public void recharge(Activity activity, String uid, String orderId, String productName,
            String serverName, boolean option, int amount, IOnRechargeListener listener) {
        lastRechargeOrder = orderId;
        boolean done = paid && userId != null && amount > 0;
        listener.onRecharge(new RechargeResult(done));
    }
}
