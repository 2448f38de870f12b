/*
 * Static helpers for the framework. They reach the running application through
 * KFApplication.getInstance(), switch framework logging together with the error-dialog flag, keep
 * the uncaught-exception settings in public static fields, and end the app process. The
 * application getters throw KFRuntimeException while getInstance() returns null.
 */
package com.kf.framework;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.android.volleyplus.VolleyLog;
import com.kf.framework.exception.KFRuntimeException;
import com.kf.framework.util.DisplayUtil;
import com.kf.utils.KFLog;
import com.kf.utils.uncexc.UnCExcCustomJob;

public class KFHelper {

    /**
     * Starts as true; besides direct writes, it is changed through the same-named static setter
     * further down.
     */
    public static boolean isSupportUnCatchExc = true;

    public static UnCExcCustomJob unCExcCustomJob;

    /**
     * Turned on by openAllFrameworkLog and off by cancelAllFrameworkLog, so it always follows the
     * last log switch made through those two.
     */
    public static boolean isShowErrorDialog = false;

    private KFHelper() {
    }

    public static String base64encode(String content) {
        // Uses the platform default charset, and Base64.DEFAULT adds line breaks and a trailing
        // newline to the result; a null content throws NullPointerException.
        return new String(Base64.encode(content.getBytes(), Base64.DEFAULT));
    }

    public static void cancelAllFrameworkLog() {
        // Turns off Volley's debug output as well, so one call silences both the network library
        // and KFLog.
        VolleyLog.DEBUG = false;
        KFLog.cancelAllKFLogs();
        isShowErrorDialog = false;
    }

    public static String getAPPName() {
        KFApplication application = KFApplication.getInstance();
        if (application != null)
            return application.getAppName();
        else
            throw new KFRuntimeException("you are not setting KFApplication");
    }

    public static Context getAppContext() {
        KFApplication application = KFApplication.getInstance();
        if (application != null)
            return application.getApplicationContext();
        else
            throw new KFRuntimeException(
                    "can not get application context, you are not setting KFApplication");
    }

    public static String getDeviceCode() {
        String deviceCode;
        try {
            deviceCode = DisplayUtil.getDeviceCode();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure a fixed message is returned instead of null, so callers always get a
            // non-null string.
            deviceCode = "get DeviceCode error!, please check";
        }
        return deviceCode;
    }

    /**
     * After checking that an application instance exists, returns the constant KFApplication.TAG
     * rather than asking the Context for its package.
     */
    public static String getPackageName() {
        KFApplication application = KFApplication.getInstance();
        if (application != null)
            return KFApplication.TAG;
        else
            throw new KFRuntimeException("you are not setting KFApplication");
    }

    public static void isSupportUnCatchExc(boolean isSupport) {
        isSupportUnCatchExc = isSupport;
    }

    public static void killAppProcess() {
        // On API 18 and later the current process is killed by pid; on older versions the VM is
        // exited with status 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            System.exit(0);
        }
    }

    public static void openAllFrameworkLog() {
        KFLog.openAllFKLogs();
        isShowErrorDialog = true;
    }

    public static void setUnCExcCustomJob(UnCExcCustomJob unCExcCustomJob) {
        KFHelper.unCExcCustomJob = unCExcCustomJob;
    }
}
