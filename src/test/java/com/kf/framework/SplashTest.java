/*
 * Walks app start from the launcher through SplashKFActivity and SplashActivity to GameActivity,
 * against the shared SdkServer whose settings shape what SplashActivity shows. Enclosed runs each
 * nested class as its own Robolectric class. throughSplashes advances time with Launcher.pass and
 * follows the started activity. dialog and startedGame then inspect what SplashActivity did next:
 * show a bulletin, crash-log or update dialog, or start the game.
 */
package com.kf.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.kf.host.GameActivity;
import com.kf.host.Launcher;
import com.kf.host.SdkServer;
import com.milenor.wake.SplashKFActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E1: from the launcher through both splashes to the game. The init config is read when the app
 * starts, so each server state has its own class.
 */
@RunWith(Enclosed.class)
public class SplashTest {

    /** Both fades (3.5 s with the splash art), then SplashActivity's dialog or the game. */
    static Activity throughSplashes() throws Exception {
        // The two passes bracket SplashKFActivity's end: still open after 3 s, finishing one
        // second later.
        Activity splashKF = Launcher.launch();
        assertTrue(splashKF instanceof SplashKFActivity);
        Launcher.pass(3);
        assertFalse(splashKF.isFinishing());
        Launcher.pass(1);
        assertTrue(splashKF.isFinishing());
        // follow returns the activity that SplashKFActivity started.
        Activity splash = Launcher.follow(splashKF);
        assertTrue(splash instanceof SplashActivity);
        // Two more seconds let SplashActivity finish its fade before callers check its dialog or
        // next activity.
        Launcher.pass(2);
        return splash;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static boolean startedGame(Activity splash) {
        // peek leaves the intent queued, so the check can be repeated inside waitFor.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        return next != null && GameActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @RunWith(RobolectricTestRunner.class)
    public static class NoUpdate {
        static SdkServer server;

        @BeforeClass
        public static void startServer() throws Exception {
            server = SdkServer.shared();
        }

        @Before
        public void setUp() {
            // The server is shared, so splash settings and recorded requests are cleared before
            // each test.
            server.splash.clear();
            server.received.clear();
        }

        @Test
        public void launcherToGameEmptiesCache() throws Exception {
            // A file placed in the SD cache path before launch must be gone once the game starts.
            File cached = new File(KFApplication.sdCachePath, "old.bin");
            cached.getParentFile().mkdirs();
            assertTrue(cached.createNewFile());

            final Activity splash = throughSplashes();
            assertTrue(Launcher.waitFor(() -> startedGame(splash)));
            assertFalse(cached.exists());
            assertTrue(splash.isFinishing());
        }

        @Test
        public void bulletinThenGame() throws Exception {
            server.splash.bulletinContent = "今晚 2 点维护";

            final Activity splash = throughSplashes();
            // With bulletin content set, the game starts only after the bulletin's negative button
            // is clicked.
            assertTrue(Launcher.waitFor(() -> dialog() != null && dialog().isShowing()));
            AlertDialog bulletin = dialog();
            assertEquals("今晚 2 点维护", shadowOf(bulletin).getMessage().toString());
            assertFalse(startedGame(splash));

            bulletin.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertFalse(bulletin.isShowing());
            assertTrue(startedGame(splash));
        }

        @Test
        public void crashLogIsCopiedThenGame() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // Feeding an exception to the default handler leaves a crash log that the next splash
            // offers in a copy dialog instead of the bulletin.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

            final Activity splash = throughSplashes();
            AlertDialog copy = dialog();
            String log = shadowOf(copy).getMessage().toString();
            assertTrue(log, log.startsWith("java.lang.IllegalStateException: boom"));
            copy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // The positive button copies the log to the clipboard and goes on to the game; no
            // bulletin request was made, and errorLog is left empty so the log is offered once.
            assertEquals(log, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertTrue(startedGame(splash));
            assertNull(server.lastBody("/foreign/init/bulletin.php"));
            assertEquals("offered once", 0, new File(app.getFilesDir(), "errorLog").length());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class ForcedUpdate {
        static SdkServer server;

        @BeforeClass
        public static void startServer() throws Exception {
            server = SdkServer.shared();
            // Set before this class's tests so the app's init sees a forced update to version 2;
            // noUpdate clears the version so later classes see none.
            server.forcedVersion = "2";
            server.forcedUrl = "https://example.com/game-2.apk";
        }

        @AfterClass
        public static void noUpdate() {
            server.forcedVersion = null;
        }

        @Test
        public void updateDialogOpensBrowser() throws Exception {
            // Waits until the app has stored the forced-updating flag in its preferences before
            // launching.
            assertTrue(Launcher.waitFor(() -> KFApplication.getInstance().getPreferences()
                    .getBoolean(KFApplication.KEY_APP_FORCED_UPDATING, false)));

            Activity splash = throughSplashes();
            AlertDialog update = dialog();
            assertEquals("版本更新", shadowOf(update).getTitle().toString());
            // The positive button opens the download URL with ACTION_VIEW, while the dialog stays
            // showing and no further activity starts, so the game is never entered.
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Intent browser = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://example.com/game-2.apk", browser.getDataString());
            assertTrue(update.isShowing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }
}
