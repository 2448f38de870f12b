/*
 * Follows the account-transfer flow from the KF splash to AccountTransferActivity against the
 * shared SdkServer. gameAfterChoosing launches the splash, opens the check dialog with three taps
 * and waits for the server's display type. It then lets the fade end, clicks the chosen button and
 * follows both splashes to the game. The tests then trigger the awaited login or
 * startTransferActivity and follow into the transfer screen. Each test starts with a user plugin
 * reporting guid-1 and with the server's splash data and request log cleared. Issued codes and
 * bindings are read back from server.splash.
 */
package com.milenor.account;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.kf.framework.IUser;
import com.kf.framework.R;
import com.kf.framework.SDKPluginWrapper;
import com.kf.framework.UserWrapper;
import com.kf.framework.java.MILENORUser;
import com.kf.host.Launcher;
import com.kf.host.SdkServer;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E3: the transfer chosen on the splash waits for the login; then AccountTransferActivity shows the
 * code page or the bind dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTransferTest {
    /**
     * Only the splash data and the received log are cleared before each test, not the server
     * itself.
     */
    static SdkServer server;
    Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server.splash.clear();
        server.received.clear();
        // Installs the logged-in user, so transfer requests and bindings are made for guid-1.
        MILENORUser.getInstance().setUser(new LoggedIn());
    }

    /** The user plugin after a login (guid "guid-1"). */
    static class LoggedIn implements IUser {
        /**
         * Only getUserId is asserted on; the other members do nothing or return fixed values.
         */
        public void changeContext(Activity a) { }
        public void login() { }
        public void changeAccount() { }
        public void logout() { }
        public void exit() { }
        public String getToken() { return "token-1"; }
        public String getUserName() { return "player"; }
        public String getUserId() { return "guid-1"; }
        public String getOpenId() { return "open-1"; }
        public String getChannel() { return "kf"; }
        public void userCenter() { }
        public boolean isSupportFunction(String f) { return false; }
    }

    /** Launcher, three taps during the fade, the chosen button (0: no taps), both splashes: the game. */
    Activity gameAfterChoosing(int button) throws Exception {
        Activity splashKF = Launcher.launch();
        Dialog check = null;
        // Three taps on the KF splash image during the fade open the check dialog, which is kept
        // so the chosen button can be clicked after the fade.
        if (button != 0) {
            for (int i = 0; i < 3; i++) {
                splashKF.findViewById(R.id.plugin_splash_kf_img).performClick();
            }
            check = ShadowDialog.getLatestDialog();
        }
        // The display type comes from the server's answer; waiting for it makes sure the choice
        // below follows that answer.
        assertTrue(Launcher.waitFor(() -> TransferManager.getInstance().getDisplayType() != null));
        // While the check dialog is open, the end of the fade must leave the splash running.
        Launcher.pass(4);
        if (button != 0) {
            assertTrue("the fade's end waits for the dialog", check.isShowing() && !splashKF.isFinishing());
            // Either button shows a toast saying the choice was submitted and asks the user to log
            // in to the game first.
            check.findViewById(button).performClick();
            assertEquals("提交成功，请登录游戏后继续操作", ShadowToast.getTextOfLatestToast());
        }
        // The KF splash hands over to the second splash, which in turn starts the game once its
        // time has passed.
        final Activity splash = Launcher.follow(splashKF);
        Launcher.pass(2);
        assertTrue(Launcher.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return Launcher.follow(splash);
    }

    @Test
    public void getCodeAfterLoginFillsPage() throws Exception {
        // Choosing get-code does not open the transfer screen yet; only the login result below
        // starts AccountTransferActivity.
        Activity game = gameAfterChoosing(R.id.kf_get_transfer_code);
        SDKPluginWrapper.init(game);
        UserWrapper.onActionResult(new LoggedIn(), 2, "登录成功"); // the login the transfer waits for
        final Activity transfer = Launcher.follow(game);
        final WebView page = ((AccountTransferActivity) transfer).webView;
        assertEquals("https://h5.sdk-platform.example/sdk-transfer/index.html", shadowOf(page).getLastLoadedUrl());
        // The page loads before any code is requested, so no getaccounttransfercode body exists
        // yet.
        assertNull(server.lastBody("/game/getaccounttransfercode"));

        // Calling onPageFinished by hand triggers the code request. The answer is handed to the
        // page as javascript:setInfo(...) with a quoted JSON string.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(Launcher.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setInfo(")));
        String url = shadowOf(page).getLastLoadedUrl();
        // The argument is a JSON string literal, so JSONTokener yields a String, which is then
        // parsed as the info object.
        JSONObject info = new JSONObject((String) new JSONTokener(url.substring(url.indexOf('(') + 1, url.length() - 1)).nextValue());
        // The code shown must be one the server issued for guid-1.
        assertEquals("guid-1", server.splash.transferCodes.get(info.getString("code")));
        long expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(info.getString("time")).getTime();
        // time is the expiry in the default locale's yyyy-MM-dd HH:mm:ss. It must be ten minutes
        // (600000 ms) after now, within 5000 ms.
        assertTrue(Math.abs(expiry - System.currentTimeMillis() - 600_000) < 5000);
        // The progress dialog is dismissed once the page has its info.
        assertFalse(((AccountTransferActivity) transfer).progressDialog.isShowing());
    }

    @Test
    public void displayThreeOpensDownloadPageAndEndsGame() throws Exception {
        // With display type "3", starting the transfer finishes the game activity and loads the
        // download page instead of the code page.
        server.splash.transferDisplay = "3";
        Activity game = gameAfterChoosing(0);

        TransferManager.getInstance().startTransferActivity(game);
        assertTrue(game.isFinishing());
        Activity transfer = Launcher.follow(game);
        assertEquals("https://h5.sdk-platform.example/sdk-transfer/download.html",
                shadowOf(((AccountTransferActivity) transfer).webView).getLastLoadedUrl());
    }

    @Test
    public void bindSendsCodeAndRestartsOnSuccess() throws Exception {
        // A code the server maps to guid-old; binding it must record guid-1 as bound to guid-old.
        server.splash.transferCodes.put("OLD123", "guid-old");
        Activity game = gameAfterChoosing(R.id.kf_bind_transfer_code);

        TransferManager.getInstance().startTransferActivity(game);
        Activity transfer = Launcher.follow(game);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        EditText input = (EditText) bind.findViewById(R.id.kf_input_transfer_code);

        // A blank input sends nothing. Only the WRONG1 attempt reaches /game/accounttransfer, as
        // the count of one shows.
        input.setText("  ");
        bind.findViewById(R.id.kf_bind_transfer_code).performClick();
        input.setText("WRONG1");
        bind.findViewById(R.id.kf_bind_transfer_code).performClick();
        // An unknown code produces the invalid-code toast from the server's answer.
        assertTrue(Launcher.waitFor(() -> "转移码无效".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.received.stream().filter(r -> r.path.equals("/game/accounttransfer")).count());

        input.setText("OLD123");
        bind.findViewById(R.id.kf_bind_transfer_code).performClick();
        // A success replaces that toast, records the binding and schedules an alarm whose
        // PendingIntent relaunches SplashKFActivity.
        assertTrue(Launcher.waitFor(() -> !"转移码无效".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("guid-old", server.splash.bindings.get("guid-1"));
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent relaunch = shadowOf(restart.operation).getSavedIntent();
        assertEquals("com.milenor.wake.SplashKFActivity", relaunch.getComponent().getClassName());
        // The activity stays until time passes. Then it finishes and the process is killed,
        // leaving the alarm to start the splash.
        assertFalse(transfer.isFinishing());

        Launcher.pass(2);
        assertTrue(transfer.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void answersWithoutInfoShowError() throws Exception {
        // Started with the bind operation type, the activity serves both listeners. An empty JSON
        // answer to either one shows an error toast, two in all.
        AccountTransferActivity transfer = (AccountTransferActivity) Launcher.start(new Intent(app, AccountTransferActivity.class)
                .putExtra("KEY_TRANSFER_OPERATION_TYPE", "BIND_TRANSFER_CODE"));
        new BindListener(TransferManager.getInstance(), transfer).handleBindResponse(new JSONObject());
        new TransferCodeListener(TransferManager.getInstance(), transfer).handleCodeResponse(new JSONObject());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
