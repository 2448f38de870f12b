/*
 * Checks the login filter. The splash fetches package-sign rules from the server; when an
 * installed package matches a rule by both name and signature, the splash shows the server's
 * message in an AlertDialog instead of starting the next activity. Confirming that dialog kills
 * the process. showCopyDialog is checked on its own: only a message with three "|"-separated parts
 * opens a dialog. Its button copies the trimmed third part to the clipboard.
 */
package com.milenor.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.kf.host.GameActivity;
import com.kf.host.Launcher;
import com.kf.host.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E4: rules from the server close login when an installed app's signature matches; the copy
 * dialog for "title|content|code" messages.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFilterTest {
    static SdkServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.shared();
    }

    @Before
    public void setUp() {
        // Clears rules and message left by other tests that share the server.
        server.splash.clear();
    }

    @Test
    public void matchingSignatureClosesLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Signature signature = new Signature(new byte[]{0x30, 0x03, 0x02, 0x01, 0x07});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cheat";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.cheat";
        // what an install shows for GET_SIGNING_CERTIFICATES (API 28+)
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[]{signature});
        shadowOf(app.getPackageManager()).installPackage(info);
        server.splash.filterMessage = "检测到违规软件，无法登录";
        // This rule names a package that is not installed, so it must not trigger; only the second
        // rule's package and signature match.
        server.splash.filterRules.add(new JSONObject().put("package_name", "com.example.absent").put("sign", "00:11"));
        // sign: the SHA-1 of the signature's bytes
        server.splash.filterRules.add(new JSONObject().put("package_name", "com.example.cheat")
                .put("sign", "C0:D2:E6:18:BB:15:C1:A7:F4:5A:EB:9F:D6:E9:9C:82:2A:F8:2E:73"));

        // The test waits for the rule request, sleeps so the check can finish, then lets the fade
        // end.
        final Activity splash = Launcher.launch();
        assertTrue(Launcher.waitFor(() -> server.lastBody("/game/getpackagesignsetting") != null));
        Thread.sleep(300);
        Launcher.pass(4);
        AlertDialog limit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("检测到违规软件，无法登录", shadowOf(limit).getMessage().toString());
        // No next activity is started: the matching rule holds the splash at the dialog.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Confirming dismisses the dialog and kills the process.
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.pass(0);
        assertFalse(limit.isShowing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void copyDialogOnlyForTitleContentCode() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Messages with one or two parts open no dialog at all.
        LoginFilter.getInstance().showCopyDialog(game, "账号受限|请联系客服");
        LoginFilter.getInstance().showCopyDialog(game, "账号受限");
        assertNull(ShadowAlertDialog.getLatestDialog());

        // Three parts give the title, then content and code joined by a newline as the message.
        // The code's trailing space stays in the message but is trimmed before copying.
        LoginFilter.getInstance().showCopyDialog(game, "账号受限|请联系客服并提供解封码|KF-1234 ");
        AlertDialog copy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("账号受限", shadowOf(copy).getTitle().toString());
        assertEquals("请联系客服并提供解封码\nKF-1234 ", shadowOf(copy).getMessage().toString());
        copy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // pass(0) runs what the click posted. The clip then holds "KF-1234" and a toast confirms
        // the copy.
        Launcher.pass(0);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KF-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("解封码已成功复制到剪切板", ShadowToast.getTextOfLatestToast());
    }
}
