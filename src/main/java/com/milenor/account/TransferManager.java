/*
 * Process-wide singleton that drives account transfer. fetchTransferSetting loads the display
 * setting, startTransferActivity uses it to open AccountTransferActivity, and fetchTransferCode
 * and bindTransferCode send requests whose listeners report back to the calling activity. setting
 * and displayType are written by TransferSettingListener, so the setting request must complete
 * before either reader can act. Each call to startTransferActivity clears displayType and
 * pendingType.
 */
package com.milenor.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volleyplus.Response;
import com.kf.framework.java.MILENOR;
import com.kf.framework.java.MILENORUser;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.volley.SDKRequestInstance;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TransferManager {

    private static TransferManager instance = null;

    private TransferManager() {
    }

    public static TransferManager getInstance() {
        if (instance == null) {
            synchronized (TransferManager.class) {
                instance = new TransferManager();
            }
        }
        return instance;
    }

    /**
     * 应用上下文
     */
    private WeakReference<Context> contextRef;
    /**
     * 待处理类型
     */
    private String pendingType;
    /**
     * 显示类型
     */
    String displayType;

    /**
     * Set only when a setting reply parses its data block. It keeps the last fetched value, unlike
     * displayType, which startTransferActivity clears.
     */
    TransferSettingResponse.TransferSetting setting;

    /**
     * 设置相关
     */
    public String getDisplayType() {
        return displayType;
    }

    public void setPendingType(String pendingType) {
        this.pendingType = pendingType;
    }

    public void fetchTransferSetting(Context context) {
        // Only the first caller's application context is kept; later calls reuse it.
        if (this.contextRef == null) {
            this.contextRef = new WeakReference<>(context.getApplicationContext());
        }
        MILENOR.getInstance();

        HashMap<String, Object> params = new HashMap<>();
        Response.ErrorListener listener = new com.android.volleyplus.a.b.a().a(2).a(contextRef.get()).a(new TransferSettingErrorListener(this)).a().a();
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "http://api.sdk-platform.example/game/getaccounttransfersetting", params, new TransferSettingListener(this), listener));
    }

    /**
     * Code相关
     */
    public void fetchTransferCode(AccountTransferActivity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("guid", MILENORUser.getInstance().getUserId());
        params.put("", MILENORUser.getInstance().getChannel());
        params.put("openid", MILENORUser.getInstance().getOpenId());

        Response.ErrorListener listener = new com.android.volleyplus.a.b.a().a(2).a(activity.getApplicationContext()).a(new TransferCodeErrorListener(this, activity)).a().a();
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "https://api.sdk-platform.example/game/getaccounttransfercode", params, new TransferCodeListener(this, activity), listener));
    }

    /**
     * Bind相关
     */
    public void bindTransferCode(Activity activity, String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("guid", MILENORUser.getInstance().getUserId());
        params.put("", MILENORUser.getInstance().getChannel());
        params.put("openid", MILENORUser.getInstance().getOpenId());
        params.put("code", code);

        Response.ErrorListener listener = new com.android.volleyplus.a.b.a().a(2).a(activity.getApplicationContext()).a(new BindErrorListener(this, activity)).a().a();
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "https://api.sdk-platform.example/game/accounttransfer", params, new BindListener(this, activity), listener));
    }

    /**
     * 相关Activity跳转
     */
    public void startTransferActivity(Activity activity) {
        // Until a setting reply sets displayType, this returns early and keeps pendingType for a
        // later call.
        if (TextUtils.isEmpty(displayType)) {
            return;
        }
        switch (displayType) {
            // Display "1" opens the screen only when setPendingType supplied a type; otherwise
            // nothing opens, but both values are still cleared below.
            case "1":
                if (!TextUtils.isEmpty(pendingType)) {
                    Intent intent = new Intent(activity, AccountTransferActivity.class);
                    intent.setAction("com.kf.framework.account.transfer.clicked");
                    intent.putExtra("KEY_TRANSFER_OPERATION_TYPE", pendingType);
                    activity.startActivity(intent);
                }
                break;
            // Display "3" always opens the screen and defaults to GET_TRANSFER_CODE. In that case
            // it also finishes the caller, so with no pending type the caller is replaced by the
            // code page.
            case "3":
                if (TextUtils.isEmpty(pendingType)) {
                    pendingType = "GET_TRANSFER_CODE";
                }
                Intent downloadIntent = new Intent(activity, AccountTransferActivity.class);
                downloadIntent.setAction("com.kf.framework.account.transfer.clicked");
                downloadIntent.putExtra("KEY_TRANSFER_OPERATION_TYPE", pendingType);
                activity.startActivity(downloadIntent);
                if ("GET_TRANSFER_CODE".equals(pendingType)) {
                    activity.finish();
                }
                break;
        }
        // Any other display value, such as "2", opens nothing but still reaches this point. After
        // clearing, further calls do nothing until a setting fetch succeeds again.
        pendingType = null;
        displayType = null;
    }
}
