package com.milenor.wake;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.milenor.util.app.AppChecker;

/**
 * 点击唤醒通知或取消唤醒时进行拉起或统计
 */
public class WakeLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Log.i("kf_framework", "Wake Link Activity onCreate ------------ " + intent);
        String action = intent.getAction();
        // A value of -1 means no notification to remove. Otherwise the notification is cleared
        // whether it was tapped or swiped away.
        int notifyId = intent.getIntExtra("KEY_WAKE_NOTIFY_ID", -1);
        if (notifyId != -1) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notifyId);
            }
        }

        // Tapped and dismissed notifications are handled the same way: both launch the target and
        // record it.
        if ("com.kf.framework.wake.link.clicked".equals(action) || "com.kf.framework.wake.link.canceled".equals(action)) {
            String link_id = intent.getStringExtra("KEY_WAKE_LINK_ID");
            String package_name = intent.getStringExtra("KEY_WAKE_LINK_PACKAGE");
            String type = intent.getStringExtra("KEY_WAKE_LINK_TYPE");
            String uri = intent.getStringExtra("KEY_WAKE_LINK_URI");

            // Type "1" launches the app by package name, type "2" opens the URI in a viewer, and
            // any other type does nothing.
            switch (type) {
                case "1":
                    // A wake is recorded only when a launch actually happened, never for an app
                    // that is already running.
                    if (!AppChecker.isRunning(this, package_name)) {
                        Intent wakeLinkIntent = getPackageManager().getLaunchIntentForPackage(package_name);
                        if (wakeLinkIntent == null) {
                            break;
                        }
                        wakeLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(wakeLinkIntent);

                        // 唤醒后并统计
                        WakeLinkManager.getInstance().addWakeDetail(this, link_id);
                    } else {
                        Log.i("kf_framework", "App with package name : " + package_name + " already running no need to wake up------------ ");
                    }
                    break;
                case "2":
                    Uri webpage = Uri.parse(uri);
                    Intent wakeLinkIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    wakeLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(wakeLinkIntent);

                    // 唤醒后并统计
                    WakeLinkManager.getInstance().addWakeDetail(this, link_id);
                    break;
            }
        }
        // Always finishes, so this activity never stays on screen.
        finish();
    }
}
