/*
 * Answers yes/no questions about other packages using PackageManager and ActivityManager. When
 * logging is switched on through configure, each question and its answer is written through KFLog.
 */
package com.milenor.util.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.kf.utils.KFLog;

import java.util.List;

/**
 * Checks on other apps: whether a package is installed and whether its process runs.
 */
public class AppChecker {

    /**
     * When true, every check logs its package and answer.
     */
    private static boolean logChecks = false;

    public static void configure(boolean logChecks) {
        AppChecker.logChecks = logChecks;
    }

    public static boolean isInstalled(Context context, String packageName) {
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // so reaching the next line means it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        log("isInstalled", packageName, installed);
        return installed;
    }

    public static boolean isRunning(Context context, String packageName) {
        boolean running = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list leaves running false instead of
        // failing.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The match is on the exact process name, so a package running only under another
                // process name, such as one with a :suffix, is not found.
                if (packageName.equals(process.processName)) {
                    running = true;
                    break;
                }
            }
        }
        log("isRunning", packageName, running);
        return running;
    }

    private static void log(String check, String packageName, boolean answer) {
        if (logChecks) {
            KFLog.d("kf_framework", "AppChecker " + check + " " + packageName + " : " + answer);
        }
    }
}
