/*
 * Stand-in for the game host (the game and its native side, not in this project): the start
 * example. Robolectric creates KFApplication from the manifest; the player starts the launcher,
 * whose splashes hand on to the game's activity; this then does what the game's native side does:
 * it loads the configured plugins with SDKPluginWrapper.initPlugin (JNI ignores "protected"; here
 * reflection does), sorts them by getPluginType, calls them, and prints every callback the SDK
 * makes (ShadowInvokeNative). The SDK server is the in-process stand-in.
 * Run: mvn -q test -Dtest=GameHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.kf.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.kf.framework.IPay;
import com.kf.framework.IStatistic;
import com.kf.framework.IUser;
import com.kf.framework.KFApplication;
import com.kf.framework.SDKPluginWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.shared();
    }

    @Test
    public void run() throws Exception {
        SharedPreferences prefs = KFApplication.getInstance().getPreferences();
        Launcher.waitFor(() -> prefs.contains(KFApplication.KEY_APP_FORCED_UPDATING));
        System.out.println("[host] app started: " + KFApplication.TAG + " " + prefs.getAll());
        System.out.println("[host] developer info: " + SDKPluginWrapper.getDeveloperInfo());

        Activity splash = Launcher.launch();
        System.out.println("[host] launcher: " + splash.getClass().getName());
        Launcher.pass(4);
        Activity next = Launcher.follow(splash);
        System.out.println("[host] then: " + next.getClass().getName());
        Launcher.pass(2);
        Launcher.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        Activity game = Launcher.follow(next);
        System.out.println("[host] game: " + game.getClass().getName());
        SDKPluginWrapper.init(game);
        Method initPlugin = SDKPluginWrapper.class.getDeclaredMethod("initPlugin", String.class);
        Method pluginType = SDKPluginWrapper.class.getDeclaredMethod("getPluginType", Object.class);
        initPlugin.setAccessible(true);
        pluginType.setAccessible(true);
        Object[] plugins = new Object[3]; // by type: user, statistic, pay
        for (Map.Entry<String, String> e : SDKPluginWrapper.getPluginConfigure().entrySet()) {
            Object plugin = initPlugin.invoke(null, "com/kf/framework/" + e.getValue());
            int type = plugin == null ? -1 : (Integer) pluginType.invoke(null, plugin);
            System.out.println("[host] " + e.getKey() + " = " + e.getValue() + " -> type " + type);
            if (type >= 0) {
                plugins[type] = plugin;
            }
        }
        IUser user = (IUser) plugins[0];
        IStatistic statistic = (IStatistic) plugins[1];
        IPay pay = (IPay) plugins[2];
        Launcher.waitFor(() -> ShadowInvokeNative.CALLS.size() > 0); // init result

        System.out.println("[host] login: the player picks the first account");
        user.login();
        Launcher.pass(0);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        Launcher.waitFor(() -> user.getUserId() != null);
        System.out.println("[host] user " + user.getUserId() + " " + user.getUserName() + " channel " + user.getChannel());

        HashMap<String, Object> order = new HashMap<>();
        order.put("amount", "6");
        order.put("product_name", "60 gems");
        order.put("servername", "s1");
        System.out.println("[host] pay " + order + ": the player confirms");
        int before = ShadowInvokeNative.CALLS.size();
        pay.pay(order);
        Launcher.pass(0);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Launcher.waitFor(() -> ShadowInvokeNative.CALLS.size() > before);
        System.out.println("[host] order " + pay.getOrderNo());

        HashMap<String, Object> login = new HashMap<>();
        login.put("roleId", "1");
        login.put("roleName", "hero");
        SdkServer server = SdkServer.shared();
        int sent = server.received.size();
        statistic.recordLogin(login);
        Launcher.waitFor(() -> server.received.size() > sent);
        System.out.println("[host] record sent to " + server.received.get(sent).path + " " + server.received.get(sent).body);
        System.out.println("[host] callbacks: " + ShadowInvokeNative.CALLS);
    }

    static void press(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        Launcher.pass(0);
    }
}
