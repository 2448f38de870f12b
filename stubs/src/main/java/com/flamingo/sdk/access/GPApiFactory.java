/*
 * Stand-in for a channel sign-in and billing SDK (com.flamingo.sdk.access, not in this project):
 * only the members AgentOfxxzhushou calls. The one API object keeps the SDK's state (inited, the
 * signed-in player, the paid orders, the lifecycle it was told of) and answers from it. What the
 * player does in the SDK's own screens is set by a test's own calls: the init error, a failed
 * login, the account, and whether the player pays (buy answers unpaid until a test sets paid).
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class GPApiFactory {
    /** Test switch: the init error the SDK meets (0: init checks the app id and key). */
    public static int initErrCode;
    /** Test switch: the login error the player meets (0: the account signs in). */
    public static int loginErrCode;
    /** Test switch: the account the player signs in with; it is the uin. */
    public static String account = "player";
    /** Test switch: the player pays in the pay screen. Unpaid unless a test sets it. */
    public static boolean paid;
    /** The last purchase the SDK was asked for. */
    public static GPSDKGamePayment lastPayment;
    /** The activity lifecycle calls the SDK was given, in order. */
    public static final List<String> LIFECYCLE = new ArrayList<String>();

    private static final Api API = new Api();

    public static IGPApi getGPApi() {
        return API;
    }

    /** The runtime permissions need nothing here: the API is handed over at once. */
    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        callback.onCallBack(API);
    }

    /** Back to a fresh install with the switches at their defaults. */
    public static void reset() {
        initErrCode = 0;
        loginErrCode = 0;
        account = "player";
        paid = false;
        lastPayment = null;
        LIFECYCLE.clear();
        API.inited = false;
        API.uin = null;
        API.token = null;
        API.paidOrders.clear();
    }

    private static class Api implements IGPApi {
        boolean logOpen;
        boolean inited;
        Activity activity;
        String uin;
        String token;
        final Set<String> paidOrders = new HashSet<String>();

        private void log(String text) {
            if (logOpen) {
                Log.d("GPApi", text);
            }
        }

        @Override
        public void setLogOpen(boolean open) {
            logOpen = open;
        }

        @Override
        public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
            this.activity = activity;
            GPSDKInitResult result = new GPSDKInitResult();
            result.mInitErrCode = initErrCode != 0 ? initErrCode
                    : TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
            inited = result.mInitErrCode == 0;
            log("init " + appId + " -> " + result.mInitErrCode);
            obsv.onInitFinish(result);
        }

        @Override
        public void login(Activity activity, IGPUserObsv obsv) {
            GPUserResult result = new GPUserResult();
            result.mErrCode = !inited ? 1 : loginErrCode;
            if (result.mErrCode == 0) {
                uin = account;
                token = UUID.randomUUID().toString();
            }
            log("login " + account + " -> " + result.mErrCode);
            obsv.onFinish(result);
        }

        @Override
        public String getLoginToken() {
            return token;
        }

        @Override
        public String getLoginUin() {
            return uin;
        }

        @Override
        public void logout() {
            uin = null;
            token = null;
        }

        /** Asks the player whether to quit: confirm answers 1, cancel 0. */
        @Override
        public void exit(final IGPExitObsv obsv) {
            DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GPExitResult result = new GPExitResult();
                    result.mResultCode = which == DialogInterface.BUTTON_POSITIVE ? 1 : 0;
                    obsv.onExitFinish(result);
                }
            };
            new AlertDialog.Builder(activity).setMessage("Quit the game?")
                    .setPositiveButton("Quit", answer).setNegativeButton("Cancel", answer)
                    .setCancelable(false).show();
        }

        @Override
        public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
            lastPayment = payment;
            GPPayResult result = new GPPayResult();
            if (uin == null) {
                result.mErrCode = -1;
            } else if (payment.mCurrentActivity == null || TextUtils.isEmpty(payment.mSerialNumber)
                    || TextUtils.isEmpty(payment.mItemName) || payment.mItemPrice <= 0
                    || payment.mItemCount <= 0) {
                result.mErrCode = -2;
            } else if (paidOrders.contains(payment.mSerialNumber)) {
                result.mErrCode = 3;
            } else if (paid) {
                paidOrders.add(payment.mSerialNumber);
                result.mErrCode = 0;
            } else {
                result.mErrCode = 4;
            }
            log("buy " + payment.mSerialNumber + " -> " + result.mErrCode);
            obsv.onPayFinish(result);
        }

        @Override
        public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
            GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
            result.mResultCode = uin != null && !TextUtils.isEmpty(info.mPlayerId)
                    && !TextUtils.isEmpty(info.mPlayerNickName) && !TextUtils.isEmpty(info.mGameLevel)
                    && !TextUtils.isEmpty(info.mServerId) && !TextUtils.isEmpty(info.mServerName)
                    && info.mGameVipLevel != null && info.mPartyName != null ? 0 : 1;
            log("player " + info.mPlayerId + " -> " + result.mResultCode);
            obsv.onUploadFinish(result);
        }

        @Override
        public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
            uploadPlayerInfo(info, obsv);
        }

        private void lifecycle(String call, Activity activity) {
            this.activity = activity;
            LIFECYCLE.add(call);
            log(call);
        }

        @Override
        public void onCreate(Activity activity) {
            lifecycle("onCreate", activity);
        }

        @Override
        public void onStart(Activity activity) {
            lifecycle("onStart", activity);
        }

        @Override
        public void onResume(Activity activity) {
            lifecycle("onResume", activity);
        }

        @Override
        public void onRestart(Activity activity) {
            lifecycle("onRestart", activity);
        }

        @Override
        public void onPause(Activity activity) {
            lifecycle("onPause", activity);
        }

        @Override
        public void onStop(Activity activity) {
            lifecycle("onStop", activity);
        }

        @Override
        public void onDestroy(Activity activity) {
            lifecycle("onDestroy", activity);
        }

        @Override
        public void onNewIntent(Activity activity) {
            lifecycle("onNewIntent", activity);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            lifecycle("onActivityResult " + requestCode + " " + resultCode, activity);
        }
    }
}
