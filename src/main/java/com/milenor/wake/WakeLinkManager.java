package com.milenor.wake;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volleyplus.Response;
import com.android.volleyplus.a.b;
import com.kf.framework.java.MILENOR;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.volley.SDKRequestInstance;
import com.kf.utils.DeviceIDFactory;
import com.kf.utils.KFLog;
import com.milenor.icon.IconUtils;
import com.milenor.util.app.AppChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 负责所有和唤醒有关的操作
 */
public class WakeLinkManager {

    /**
     * Link chosen for the wake notification. checkLinkData sets it, dealWakeLink reads it, and a
     * repeat call to requestWakeArticles clears it.
     */
    private WakeLinkInfo pendingLink;
    /**
     * Set once the article request is queued, so only the first requestWakeArticles call in a
     * process sends anything.
     */
    private boolean requested = false;
    /**
     * True once the usage-access settings screen has been opened. SplashKFActivity checks it on
     * resume to move on.
     */
    private boolean usageAccessRequested = false ;
    WeakReference<Activity> activityRef;
    private String userIdentity ;
    private static WakeLinkManager instance;

    private WakeLinkManager() {
        AppChecker.configure(true);
        MILENOR.getInstance();
    }

    /**
     * Lazily creates the shared instance on first use.
     */
    public static WakeLinkManager getInstance() {
        if (instance == null) {
            synchronized (WakeLinkManager.class) {
                instance = new WakeLinkManager();
            }
        }
        return instance;
    }

    /**
     * Picks pendingLink from the server list. The first installed type "2" link wins at once.
     * Otherwise installed type "1" links qualify when their app was last used at least their days
     * ago.
     */
    void checkLinkData(Activity activity, List<WakeLinkInfo> list) {
        KFLog.d("kf_framework", "check Link Data  -------------- list size  : " + list.size());
        try {
            List<WakeLinkInfo> appUsageList = new ArrayList<>();
            int maxDays = 0;
            boolean packagePutByUri = false;
            for (WakeLinkInfo currentLink : list) {
                if ("2".equals(currentLink.getType()) && AppChecker.isInstalled(activity, currentLink.getPackageName())) {
                    pendingLink = currentLink;
                    packagePutByUri = true;
                    KFLog.d("kf_framework", "Find one package match App -------------- WakeLink : " + currentLink.toString());
                    break;
                }

                if ("1".equals(currentLink.getType()) && AppChecker.isInstalled(activity, currentLink.getPackageName())) { // 应用
                    appUsageList.add(currentLink);
                    // days must parse as an integer. A bad value jumps to the catch and ends
                    // selection, but the finally block still runs.
                    int tmpDays = Integer.parseInt(currentLink.getDays());
                    maxDays = maxDays >= tmpDays ? maxDays : tmpDays;
                }
            }

            // Keeps the usage query window at one day or more, for example when every days value
            // is 0.
            if (maxDays == 0) {
                maxDays = 1;
            }

            if (!packagePutByUri && !appUsageList.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    UsageStatsManager mUsageStatsManager = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
                    if (mUsageStatsManager == null) {
                        return;
                    }
                    Calendar currentCal = Calendar.getInstance(Locale.getDefault());
                    Calendar thresholdCal = Calendar.getInstance(Locale.getDefault());
                    // Example: the largest days value is 7, so the window covers the last 7 days
                    // up to now.
                    thresholdCal.add(Calendar.DAY_OF_YEAR, -maxDays);

                    List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, thresholdCal.getTimeInMillis(), currentCal.getTimeInMillis());
                    // An empty result is treated as missing usage access. The settings screen is
                    // opened and no link is chosen on this run.
                    if (stats == null || stats.isEmpty()) {
                        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        Toast.makeText(activity, "请在列表中找到当前游戏并授予权限", Toast.LENGTH_LONG).show();
                        usageAccessRequested = true ;
                        return;
                    }
                    KFLog.d("kf_framework", "usageStatsList size --------------" + stats.size());
                    for (WakeLinkInfo currentLink : appUsageList) {
                        for (UsageStats currentStats : stats) {
                            // Example: with days 3 and a last use 5 days ago, the link is chosen.
                            // The break only leaves the stats loop, so a later matching link
                            // overwrites it and the last match wins.
                            if (currentStats.getPackageName().equals(currentLink.getPackageName())) {
                                KFLog.d("kf_framework", "Find one package match App -------------- WakeLink : " + currentLink.toString());
                                long lastTimeStamp = currentStats.getLastTimeUsed();
                                int currentDays = Integer.parseInt(currentLink.getDays());
                                Calendar linkCal = Calendar.getInstance();
                                linkCal.add(Calendar.DAY_OF_YEAR, -currentDays);

                                if (lastTimeStamp <= linkCal.getTimeInMillis()) {
                                    pendingLink = currentLink;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the icon of any link already chosen is still
            // fetched.
            if (pendingLink != null) {
                IconUtils.downloadIconIfAbsent(activity, pendingLink.getPackageName(), pendingLink.getIconUrl());
            }
        }
    }

    /**
     * The tap and dismiss intents carry the same extras and notification id, so WakeLinkActivity
     * can cancel it. Their different actions keep the two PendingIntents distinct despite sharing
     * request code 0.
     */
    private void showWakeNotification(Context context, Bitmap icon) {
        int notifyId = (int) System.currentTimeMillis() / 1000;
        Intent intentAction = new Intent(context, WakeLinkActivity.class);
        intentAction.setAction("com.kf.framework.wake.link.clicked");
        intentAction.putExtra("KEY_WAKE_LINK_URI", pendingLink.getUri());
        intentAction.putExtra("KEY_WAKE_NOTIFY_ID", notifyId);
        intentAction.putExtra("KEY_WAKE_LINK_ID", pendingLink.getId());
        intentAction.putExtra("KEY_WAKE_LINK_TYPE", pendingLink.getType());
        intentAction.putExtra("KEY_WAKE_LINK_PACKAGE", pendingLink.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentDelete = new Intent(context, WakeLinkActivity.class);
        intentDelete.setAction("com.kf.framework.wake.link.canceled");
        intentDelete.putExtra("KEY_WAKE_LINK_URI", pendingLink.getUri());
        intentDelete.putExtra("KEY_WAKE_NOTIFY_ID", notifyId);
        intentDelete.putExtra("KEY_WAKE_LINK_ID", pendingLink.getId());
        intentDelete.putExtra("KEY_WAKE_LINK_TYPE", pendingLink.getType());
        intentDelete.putExtra("KEY_WAKE_LINK_PACKAGE", pendingLink.getPackageName());
        PendingIntent pendingDelete = PendingIntent.getActivity(context, 0, intentDelete, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Resources res = context.getResources();
        int layout = res.getIdentifier("kf_wake_notify", "layout", context.getPackageName());

        int idAppName = res.getIdentifier("kf_wake_notify_app_name", "id", context.getPackageName());
        int idTitle = res.getIdentifier("kf_wake_notify_title", "id", context.getPackageName());
        int idContent = res.getIdentifier("kf_wake_notify_content", "id", context.getPackageName());
        int idIcon = res.getIdentifier("kf_wake_notify_small_icon", "id", context.getPackageName());

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);
        remoteViews.setTextViewText(idAppName, pendingLink.getAppName());
        remoteViews.setTextViewText(idTitle, pendingLink.getTitle());
        remoteViews.setTextViewText(idContent, pendingLink.getContent());
        remoteViews.setImageViewBitmap(idIcon, icon);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "kf-notify-id-4";
            // The channel is created only once and then reused on later calls.
            if (manager.getNotificationChannel(channelId) == null) {
                NotificationChannel mChannel = new NotificationChannel(channelId, "notify", NotificationManager.IMPORTANCE_MAX);
                manager.createNotificationChannel(mChannel);
            }
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext(), String.valueOf(notifyId))
                    .setContent(remoteViews)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(pendingDelete)
                    .setChannelId(channelId)
                    .setSmallIcon(android.R.drawable.stat_notify_more);
            manager.notify(notifyId, builder.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(android.R.drawable.stat_notify_more)
                    .setContent(remoteViews)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(pendingDelete);
            if (manager != null) {
                manager.notify(notifyId, builder.build());
            }
        }
        KFLog.i("kf_framework", " Wake link notification send -------------- " + pendingLink.toString());
    }

    /**
     * Uses the telephony device id when READ_PHONE_STATE is granted. A missing permission, a
     * SecurityException or an empty id falls back to DeviceIDFactory's UUID.
     */
    private String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (hasPermission(context, "android.permission.READ_PHONE_STATE") && telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIDFactory.getUUID(context);
        }
        return deviceId;
    }

    private boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only the first call sends a request. Later calls just clear pendingLink, so dealWakeLink
     * then shows nothing.
     */
    public void requestWakeArticles(Activity activity) {
        if (requested) {
            pendingLink = null;
            return;
        }
        activityRef = new WeakReference<>(activity);
        userIdentity = getDeviceId(activity);
        KFLog.e("kf_framework", "IMEI-----------------:" + userIdentity);
        MILENOR.getInstance();
        HashMap<String, Object> postData = new HashMap<>();
        postData.put("user_identity", userIdentity) ;
        Response.ErrorListener errorListener = new b.a().a(2).a(activity.getApplication()).a(new WakeLinkErrorListener(this)).a().a();
        String url = "https://api.sdk.example/awaken/getawakenarticle";
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", url, postData, new ArticleResponseListener(this, activity), errorListener));
        // Set whatever the outcome, so a failed request is not retried in this process.
        requested = true;
    }

    /**
     * Does nothing unless checkLinkData chose a link. The icon comes from the "wake-icons" store
     * that downloadIconIfAbsent fills.
     */
    public void dealWakeLink(Context context) {
        if (pendingLink != null) {
            KFLog.d("kf_framework", "Deal wake link = " + pendingLink.toString());
            Bitmap icon = IconUtils.loadIconBitmap(context, pendingLink.getPackageName(), "wake-icons");
            showWakeNotification(context, icon);
        }
    }

    public void addWakeDetail(Context context, String linkId) {

        // Filled here when no request has run yet, for example when WakeLinkActivity starts in a
        // fresh process.
        if(TextUtils.isEmpty(userIdentity)){
            userIdentity = getDeviceId(context) ;
        }

        HashMap<String, Object> postData = new HashMap<>();
        postData.put("user_identity", userIdentity);
        postData.put("id", linkId);

        Response.ErrorListener errorListener = new b.a().a(2).a(context.getApplicationContext()).a(new DetailErrorListener(this)).a().a();
        String url = "https://api.sdk.example/awaken/addawakendetail";
        KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", url, postData, new DetailResponseListener(this), errorListener));
    }

    public boolean isUsageAccessRequested(){
        return usageAccessRequested ;
    }
}
