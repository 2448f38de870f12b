/*
 * Singleton that decides whether the user may log in. init posts a request for filter rules, and
 * the reply reaches checkFilterRules, which looks for an installed listed package whose signer's
 * SHA-1 fingerprint equals the rule's sign and clears loginAllowed on the first match.
 * checkLoginAllowed reports that flag and shows a non-cancelable dialog with the server message
 * while it is false. showCopyDialog separately shows a pipe-separated title, body and code with a
 * copy button.
 */
package com.milenor.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.android.volleyplus.Response;
import com.kf.framework.java.MILENOR;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.volley.SDKRequestInstance;
import com.kf.utils.KFLog;
import com.milenor.util.app.AppChecker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 登录过滤器判断类<br>
 * <p>
 * 请求服务器过滤规则<br>
 * #是否合法方法
 * checkFilterRules()<br>
 * <p>
 *
 */
public class LoginFilter {
    private static LoginFilter instance;
    private boolean loginAllowed;
    /**
     * Package-private so FilterResponseListener can store the server's msg; it is the limit
     * dialog's text and stays null until a reply with a rule list arrives.
     */
    String message;

    private LoginFilter() {
        loginAllowed = true;
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards, so the
     * flag and message are shared by every caller.
     */
    public static LoginFilter getInstance() {
        if (instance == null) {
            synchronized (LoginFilter.class) {
                instance = new LoginFilter();
            }
        }
        return instance;
    }

    /**
     * 计算制定包名的签名的SHA1值
     *
     * @param signature 签名
     * @return 签名的SHA1值
     */
    private String computeSignatureHash(Signature signature) {

        try {
            byte[] signatureBytes = signature.toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] sha1Bytes = md.digest(signatureBytes);

            // Formats the digest as upper-case hex pairs joined by colons, e.g. bytes 0x0A, 0xFF
            // give "0A:FF"; a 20-byte SHA-1 gives 59 characters.
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < sha1Bytes.length; i++) {
                String hex = Integer.toHexString(0xFF & sha1Bytes[i]).toUpperCase(Locale.US);
                // Integer.toHexString drops the leading zero of values below 16, so it is added
                // back to keep each byte at two digits.
                if (hex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hex);
                if (i < sha1Bytes.length - 1) {
                    hexString.append(":");
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断本设备是否合法
     *
     * @param context Context 上下文
     * @param infos   过滤规则信息列表
     */
    void checkFilterRules(Context context, List<LoginFilterRes.DataBean.GameInfo> infos) {
        if (infos.isEmpty()) {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo;
            for (LoginFilterRes.DataBean.GameInfo info : infos) {
                String packageName = info.getPackageName();
                String sign = info.getSign();
                KFLog.d("kf_framework_login_filter", "begin to find matched app with package name " + packageName + " and " + "signatures :" + sign);
                //compute info to check
                if (!AppChecker.isInstalled(context, packageName)) {
                    continue;
                }
                // From Android P the signers come from signingInfo, requested with
                // GET_SIGNING_CERTIFICATES; older versions read the signatures array requested
                // with GET_SIGNATURES.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                } else {
                    packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                }
                if (packageInfo == null) {
                    return;
                }

                Signature[] signatures = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.signingInfo.getApkContentsSigners() : packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    for (Signature appSignature : signatures) {
                        String currentSignHash = computeSignatureHash(appSignature);
                        //find
                        if (sign.equals(currentSignHash)) {
                            KFLog.i("kf_framework_login_filter", "Login will be limit because get one matched app with package name " + packageName + " and " + "signatures :" + sign);
                            loginAllowed = false;
                            // This break leaves only the signer loop; the check below then leaves
                            // the package loop, so later rules are not examined.
                            break;
                        }
                    }
                }
                if (!loginAllowed) {
                    break;
                }
            }
            if (loginAllowed) {
                KFLog.d("kf_framework_login_filter", "Find no matched App with filter rules so login will be open to user " + "as usual");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLimitDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog);
        builder.setMessage(message)
                .setPositiveButton("关闭", new CloseClickListener(this))
                .setCancelable(false);
        // 打开监听弹框
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 请求过滤参数
     *
     * @param context 上下文
     */
    private void requestFilterRules(Context context) {
        MILENOR.getInstance();
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        Response.ErrorListener errorListener = new com.android.volleyplus.a.b.a().a(2).a(context.getApplicationContext())
                .a(new FilterErrorListener(this)).a().a();
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String",
                "https://z.gamesdk.example/game/getpackagesignsetting", paramMap, new FilterResponseListener(this, context), errorListener));
    }

    /**
     * 初始化过滤参数<br>
     * <p>
     * 请求过滤参数的话，会在返回的时候检测请求参数的合法性
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Only starts the request; loginAllowed stays true until a reply with a matching rule is
        // processed, so an earlier checkLoginAllowed lets login through.
        requestFilterRules(context);
    }

    public void showCopyDialog(Context context, String msg) {
        if (TextUtils.isEmpty(msg) || !msg.contains("|")) {
            return;
        }
        // The -1 limit keeps trailing empty fields, so "a|b|" gives three parts with an empty
        // code, while "a|b" or four fields show nothing.
        String[] arr = msg.split("\\|", -1);
        if (arr.length != 3) {
            return;
        }
        String title = arr[0];
        String content = arr[1];
        String code = arr[2];
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog);
        builder.setCancelable(false);
        builder.setTitle(title).setMessage(content + "\n" + code)
                .setPositiveButton("复制", new CopyClickListener(this, context, code));
        // 打开监听弹框
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 判断是否具有授权登录权限
     * <p>
     * 如果不允许则弹窗显示
     */
    public boolean checkLoginAllowed(Activity context) {
        // A new dialog is built and shown on every call made while login is blocked.
        if (!loginAllowed) {
            showLimitDialog(context);
        }
        return loginAllowed;
    }
}
