/*
 * Robolectric tests of KFApplication. They check that startup stores the version and app name and
 * asks the server for config, and that the forced-update flag follows the server's version answer.
 * They also check that a proxyApplication named in meta-data receives the lifecycle calls, and
 * that a crash reaches the error log and a custom job. Every test uses one SdkServer obtained once
 * for the class.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kf.host.Launcher;
import com.kf.host.SdkServer;
import com.kf.utils.LogText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: the app start as Robolectric makes it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class KFApplicationTest {
    /**
     * Shared by all tests, so a test that changes its answer fields restores them in finally.
     */
    static SdkServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.shared();
    }

    @Test
    public void appStartSavesInfoAsksServerAndLogsActivities() throws Exception {
        KFApplication app = KFApplication.getInstance();
        assertTrue(KFHelper.isShowErrorDialog); // debugMode 0: logs on
        SharedPreferences prefs = app.getPreferences();
        // Version code, version name and label are already stored when the test reads them; only
        // the forced-update flag waits on the network.
        assertEquals(1, prefs.getInt(KFApplication.KEY_VERSION_CODE, 0));
        assertEquals("1.0", prefs.getString(KFApplication.KEY_VERSION_NAME, null));
        assertEquals("KF Game SDK", prefs.getString(KFApplication.KEY_APP_NAME, null));
        // The forced-update key is written only when the config request answers, so the test polls
        // before reading it.
        Launcher.waitFor(() -> prefs.contains(KFApplication.KEY_APP_FORCED_UPDATING));
        assertFalse(prefs.getBoolean(KFApplication.KEY_APP_FORCED_UPDATING, true));
        assertTrue(server.lastBody("/foreign/init/config.php") != null);

        ShadowLog.clear();
        // The log is cleared first so that only this new activity's lifecycle entries are searched
        // for onActivityResumed.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("KF_LOG_HOST").toString().contains("onActivityResumed"));
    }

    @Test
    public void forcedUpdateFollowsServerVersion() throws Exception {
        KFApplication app = KFApplication.getInstance();
        SharedPreferences prefs = app.getPreferences();
        // Waits out the request made at startup so its late answer cannot overwrite the flags set
        // by the requests below.
        Launcher.waitFor(() -> prefs.contains(KFApplication.KEY_APP_FORCED_UPDATING)); // the start's own request
        try {
            server.forcedVersion = "2";
            server.forcedUrl = "http://example.invalid/game.apk";
            // Server version 2 is above the installed code 1, so the flag turns on and the URL and
            // code are saved.
            askConfig(app, prefs, true);
            assertEquals("http://example.invalid/game.apk", prefs.getString(KFApplication.KEY_APP_FORCED_UPDATING_URL, null));
            assertEquals(2, prefs.getInt(KFApplication.KEY_APP_FORCED_UPDATING_CODE, 0));

            server.forcedVersion = "1"; // same as installed
            askConfig(app, prefs, false);
            // When no update is needed, the stored URL is reset to empty rather than kept from the
            // previous answer.
            assertEquals("", prefs.getString(KFApplication.KEY_APP_FORCED_UPDATING_URL, null));

            // Each bad-answer case starts from a set flag, so seeing it flip to false shows that
            // the answer cleared it.
            server.forcedVersion = "2";
            askConfig(app, prefs, true);
            server.forcedVersion = "not a number"; // a bad answer clears the flag
            askConfig(app, prefs, false);

            server.forcedVersion = "2";
            askConfig(app, prefs, true);
            server.forcedVersion = null; // status 0
            askConfig(app, prefs, false);
        } finally {
            server.forcedVersion = null;
        }
    }

    /**
     * Calls the private initAPPServerInfo through reflection, then polls until the flag equals
     * expected. The !expected default makes a missing key count as not yet done.
     */
    private static void askConfig(KFApplication app, SharedPreferences prefs, boolean expected) throws Exception {
        Method ask = KFApplication.class.getDeclaredMethod("initAPPServerInfo");
        ask.setAccessible(true);
        ask.invoke(app);
        Launcher.waitFor(() -> prefs.getBoolean(KFApplication.KEY_APP_FORCED_UPDATING, !expected) == expected);
        assertEquals(expected, prefs.getBoolean(KFApplication.KEY_APP_FORCED_UPDATING, !expected));
    }

    /** Named by the proxyApplication meta-data in the test below. */
    public static class ProxyApp implements IApplicationListener {
        /**
         * Static, so it records the calls of whichever instance KFApplication creates; the test
         * compares the order of the entries.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate() {
            calls.add("onCreate");
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            calls.add("onConfigurationChanged");
        }

        @Override
        public void attachBaseContext(Context base) {
            calls.add("attachBaseContext");
        }
    }

    @Test
    public void proxyApplicationAndCrashHandler() {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        Bundle meta = new Bundle();
        meta.putString("proxyApplication", ProxyApp.class.getName());
        // Puts the proxyApplication meta-data into Robolectric's package info, so a new
        // KFApplication finds it by attachBaseContext, the first call the test expects to be
        // forwarded.
        shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).applicationInfo.metaData = meta;
        final List<Throwable> jobRan = new ArrayList<>();
        // Registers a job that collects the Throwable given to the crash handler; finally clears
        // it so other tests run with no job.
        KFHelper.setUnCExcCustomJob(jobRan::add);
        try {
            KFApplication app = new KFApplication();
            app.attachBaseContext(base);
            app.onCreate();
            app.onConfigurationChanged(new Configuration());
            assertEquals("[attachBaseContext, onCreate, onConfigurationChanged]", ProxyApp.calls.toString());

            RuntimeException crash = new RuntimeException("boom in the game");
            // Calls the default handler directly instead of throwing, so the test thread keeps
            // running while the handler writes errorLog and runs the job.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertTrue(LogText.readCustomLog(base, "errorLog").contains("boom in the game"));
            assertEquals(crash, jobRan.get(0));
        } finally {
            KFHelper.setUnCExcCustomJob(null);
        }
    }
}
