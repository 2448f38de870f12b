/*
 * Simulated channel agent that stands in for a real login and payment SDK. Login, account switch
 * and payment each show a dialog whose buttons hand this agent and the caller's callback to
 * listener classes that report the chosen outcome. initSDK stores the Activity in the inherited
 * mActivity, which every dialog, the float menu and the user center use, so it must run first; the
 * act arguments of later calls are ignored. The inherited mLogined flag, cleared by exit and
 * logout, decides whether the float menu may be shown. Statistics calls pass straight to
 * StatisticWrapper.
 */
package com.kf.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.floatView.FloatMenu;
import com.kf.widget.dialog.DialogUtil;
import com.kf.widget.dialog.KFAlertDialog;

import java.util.HashMap;
import java.util.Hashtable;

public class FamilyAgent extends ChannelBaseAggent {
    private static FamilyAgent instance = null;
    private FloatMenu floatMenu;

    /**
     * Lazily creates the single shared instance on the first call and returns that same object
     * afterwards.
     */
    public static FamilyAgent getInstance() {
        if (instance == null) {
            instance = new FamilyAgent();
        }
        return instance;
    }

    public void changeAccount(Activity act, UserCallback callback) {
        // Not cancelable, so the dialog closes only through one of its three buttons: switch
        // failure, account one or account two.
        new AlertDialog.Builder(this.mActivity).setTitle("切换账号").setCancelable(false).setPositiveButton("切换失败", new SwitchAccountFailClickListener(this, callback)).setNegativeButton("账号一", new SimulateLoginGuestDialogListener(this, callback)).setNeutralButton("账号二", new SimulateLoginRetryDialogListener(this, callback)).create().show();
    }

    public void releaseFloatMenu() {
        if (this.floatMenu != null) {
            this.floatMenu.release();
        }
    }

    public void exit() {
        // Only clears the login flag, with no dialog or callback, unlike logout.
        this.mLogined = false;
    }

    public void exitDialog(Activity act, UserCallback callback) {
        DialogUtil.showExitDialog(this.mActivity, callback);
    }

    public void initSDK(Context context, Hashtable<String, String> developerInfo, InitCallback callback) {
        // Runs only while mInited is false, and the context must be an Activity or the casts throw
        // ClassCastException. The callback is handed to the version check instead of being called
        // here.
        if (!this.mInited) {
            this.mActivity = (Activity) context;
            SDKPluginWrapper.addDeveloperInfo("channelSdkVersion", "3.0.1");
            SDKPluginWrapper.getDeveloperInfo().put("channel", "family");
            UserWrapper.checkSdkVersionAndNeedUpdate((Activity) context, callback);
            SDKPluginWrapper.setActivityCallback(new FamilyActivityCallback(this));
        }
    }

    public void logout(Activity act, UserCallback callback) {
        this.mLogined = false;
        // Reports success at once with code 4 and no data, without any server call.
        callback.onSuccess(4, "注销成功!", null);
    }

    public void pay(Activity act, HashMap<String, Object> hashmap, PayCallback callback) {
        // The amount entry is shown as text, so a missing amount appears as null; confirm and
        // cancel hand the params and callback to the success and failure listeners.
        new KFAlertDialog(this.mActivity, 1).setTitleText("模拟支付").setCancelable(false).setContentText("支付金额:" + hashmap.get("amount")).showCancelButton(true).setCancelText("支付失败").setConfirmText("支付成功").setConfirmClickListener(new PayConfirmClickListener(this, hashmap, callback)).setCancelClickListener(new PayFailClickListener(this, callback, hashmap)).show();
    }

    public void recordBtnClicked(HashMap<String, Object> hashmap) {
        StatisticWrapper.recordBtnClicked(hashmap);
    }

    public void recordLogin(HashMap<String, Object> hashmap) {
        StatisticWrapper.recordLogin(hashmap);
    }

    public void recordPay(HashMap<String, Object> hashmap) {
        StatisticWrapper.recordPay(hashmap);
    }

    public void recordRoleCreate(HashMap<String, Object> hashmap) {
        StatisticWrapper.recordRoleCreate(hashmap);
    }

    public void recordRoleUp(HashMap<String, Object> hashmap) {
        StatisticWrapper.recordRoleUp(hashmap);
    }

    public void recordServerRoleInfo(HashMap<String, Object> hashmap) {
        StatisticWrapper.recordServerRoleInfo(hashmap);
    }

    public void showFloatMenu() {
        if (this.floatMenu == null) {
            // Built once with the application context and reused by later calls.
            this.floatMenu = new FloatMenu.Builder(this.mActivity.getApplicationContext()).build();
        }
        // Shown only while logged in; otherwise an existing menu is hidden.
        if (ismLogined()) {
            this.floatMenu.show();
        } else {
            hideFloatMenu();
        }
    }

    public void hideFloatMenu() {
        if (this.floatMenu != null) {
            this.floatMenu.hide();
        }
    }

    public void userCenter(Activity act) {
        KFFloatViewDetailActivity.start(this.mActivity);
    }

    public void userLogin(Activity act, UserCallback callback) {
        Dialog dialog = new AlertDialog.Builder(this.mActivity).setTitle("登录").setPositiveButton("登录失败", new LoginCancelClickListener(this, callback)).setNegativeButton("账号一", new SimulateLoginGuestClickListener(this, callback)).setNeutralButton("账号二", new SimulateLoginRetryClickListener(this, callback)).create();
        // Not cancelable, so the back key cannot close it without a result: one of the three
        // button listeners always runs.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
