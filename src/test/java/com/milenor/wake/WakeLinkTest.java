/*
 * Tests the wake links. The splash asks the server for articles, keeps candidates whose package is
 * installed, picks one and downloads its icon under wake-icons in the external pictures folder. It
 * then posts one notification when the fade ends. Tapping or dismissing the notification starts
 * WakeLinkActivity, which cancels it, opens the link's URI or launches its app, reports the link
 * id and finishes. install and link set up packages, usage stats and server entries.
 * notificationAfterSplash waits until the icon file reaches the server's byte count before ending
 * the fade.
 */
package com.milenor.wake;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf.framework.R;
import com.kf.framework.SplashActivity;
import com.kf.host.Launcher;
import com.kf.host.SdkServer;
import com.kf.host.SplashRoutes;
import com.milenor.icon.IconUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E2: the splash asks for wake articles, picks one, posts its notification at the fade's end;
 * WakeLinkActivity handles the tap or the dismissal.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeLinkTest {
    static SdkServer server;
    /**
     * Milliseconds in a day, used to place last-use times relative to now.
     */
    static final long DAY = 24L * 3600 * 1000;
    Context app;
    NotificationManager notifications;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server.splash.clear();
        server.received.clear();
    }

    /** An installed app (its launcher activity added), last used daysAgo days ago (-1: no usage). */
    void install(String pkg, int daysAgo) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // -1 leaves the package with no usage entry at all, the case that sends the splash to
        // usage access settings.
        if (daysAgo >= 0) {
            long now = System.currentTimeMillis();
            // Adds one yearly entry covering the last 200 days up to now, with the last use
            // daysAgo days back. For example, 5 puts it at now minus 432000000 ms.
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                    UsageStatsManager.INTERVAL_YEARLY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                            .setPackageName(pkg).setFirstTimeStamp(now - 200 * DAY).setLastTimeStamp(now)
                            .setLastTimeUsed(now - daysAgo * DAY).build());
        }
    }

    void link(String id, String type, String pkg, String days, String uri) throws Exception {
        // Every field is sent as a string. app_name, title and content are built from the id and
        // package so assertions can match them.
        server.splash.wakeLinks.add(new JSONObject().put("id", id).put("type", type).put("package_name", pkg)
                .put("days", days).put("uri", uri).put("app_name", "App " + id).put("title", "Title " + id)
                .put("content", "Come back to " + pkg));
    }

    /** Launch, wait for the chosen link's icon, let the fade end: the posted notification. */
    Notification notificationAfterSplash(String chosenPkg) throws Exception {
        Launcher.launch();
        // The icon file is named after the package. Comparing its length with the server's bytes
        // waits for a complete download, not just a created file.
        final File icon = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "wake-icons/" + chosenPkg + ".jpg");
        final int size = SplashRoutes.iconOf(chosenPkg).length;
        assertTrue(Launcher.waitFor(() -> icon.length() == size));
        Launcher.pass(4);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Only the chosen link is posted, so exactly one notification exists.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void installedType2WinsAndTapOpensUri() throws Exception {
        // The candidates are an absent type 2 package, an installed type 1 game, and an installed
        // type 2 news app with no usage. The news link, id 3, is chosen.
        install("com.example.game", 30);
        install("com.example.news", -1);
        link("1", "2", "com.example.absent", "0", "https://absent.example/");
        link("2", "1", "com.example.game", "3", "");
        link("3", "2", "com.example.news", "0", "https://news.example/today");

        Notification notification = notificationAfterSplash("com.example.news");
        // Applying the custom content view shows the chosen title and a non-empty small icon.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Title 3", ((TextView) shown.findViewById(R.id.kf_wake_notify_title)).getText().toString());
        assertNotNull(((ImageView) shown.findViewById(R.id.kf_wake_notify_small_icon)).getDrawable());

        // The content intent cancels the notification, opens the URI with ACTION_VIEW and
        // finishes. Its report carries id 3 and the same user_identity the article request sent.
        Activity wake = Launcher.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(0, shadowOf(notifications).size());
        Intent view = shadowOf(wake).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/today", view.getDataString());
        assertTrue(wake.isFinishing());
        assertTrue(Launcher.waitFor(() -> server.lastBody("/awaken/addawakendetail") != null));
        JSONObject report = server.lastBody("/awaken/addawakendetail");
        assertEquals("3", report.getString("id"));
        assertEquals(server.lastBody("/awaken/getawakenarticle").getString("user_identity"), report.getString("user_identity"));
    }

    @Test
    public void type1ByLastUseAndDismissLaunchesAppUnlessRunning() throws Exception {
        // Both apps were last used five days ago. The link with days "3" is chosen and the one
        // with days "7" is not.
        install("com.example.old", 5);
        install("com.example.recent", 5);
        link("7", "1", "com.example.recent", "7", "");
        link("8", "1", "com.example.old", "3", "");

        Notification notification = notificationAfterSplash("com.example.old");
        // The delete intent fires on dismissal. For type 1 it launches the link's package and
        // reports id 8.
        Intent dismissed = shadowOf(notification.deleteIntent).getSavedIntent();
        Activity wake = Launcher.start(dismissed);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("com.example.old", shadowOf(wake).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(Launcher.waitFor(() -> server.lastBody("/awaken/addawakendetail") != null));
        assertEquals("8", server.lastBody("/awaken/addawakendetail").getString("id"));

        // Once com.example.old is among the running processes, the same dismissal starts nothing
        // and sends no report. The received log and pending started activities are cleared first,
        // so only this run counts.
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
        running.processName = "com.example.old";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(running));
        server.received.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        wake = Launcher.start(dismissed);
        assertNull(shadowOf(wake).getNextStartedActivity());
        // The sleep gives a report time to arrive before asserting that none did.
        Thread.sleep(300);
        assertNull(server.lastBody("/awaken/addawakendetail"));
    }

    @Test
    public void type1ForRemovedAppOnlyFinishes() throws Exception {
        // A type 1 intent for a package that is not installed only finishes, without starting
        // anything or waiting for a report.
        Activity wake = Launcher.start(new Intent("com.kf.framework.wake.link.clicked").setClass(app, WakeLinkActivity.class)
                .putExtra("KEY_WAKE_LINK_TYPE", "1").putExtra("KEY_WAKE_LINK_PACKAGE", "com.example.gone"));
        assertTrue(wake.isFinishing());
        assertNull(shadowOf(wake).getNextStartedActivity());
    }

    @Test
    public void cutIconDownloadLeavesNoFile() throws Exception {
        // The icon file for this package must appear while the download runs and be gone after it
        // fails.
        final File icon = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "wake-icons/com.example.cut.jpg");
        // A raw socket sends headers and one chunk, then closes without the final chunk, so the
        // download breaks mid-body.
        try (ServerSocket cut = new ServerSocket(0)) {
            IconUtils.downloadIconIfAbsent(app, "com.example.cut", "http://127.0.0.1:" + cut.getLocalPort() + "/icon.png");
            Socket s = cut.accept();
            BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // Reads the request up to its blank line before answering.
            while (!request.readLine().isEmpty()) { }
            s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nPNG!\r\n".getBytes());
            // The file exists once the first bytes have been written.
            assertTrue(Launcher.waitFor(icon::exists));
            s.close(); // the connection drops mid-download
        }
        assertTrue(Launcher.waitFor(() -> !icon.exists()));
    }

    @Test
    public void noUsageOpensUsageAccessAndReturnGoesOn() throws Exception {
        // With no usage entry, the splash opens usage access settings with a hint toast and does
        // not go on when the fade ends. Only the return to the splash starts SplashActivity.
        install("com.example.old", -1);
        link("8", "1", "com.example.old", "3", "");

        final Activity splash = Launcher.launch();
        assertTrue(Launcher.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertEquals("请在列表中找到当前游戏并授予权限", ShadowToast.getTextOfLatestToast());
        Launcher.pass(4);
        assertNull(shadowOf(splash).getNextStartedActivity());

        Launcher.leaveAndReturn(splash);
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
