/*
 * Drives the kuaifa plugin set under Robolectric the way the game's native side does. Each test
 * makes plugins through SDKPluginWrapper.initPlugin and triggers a user, pay or statistic call. It
 * then waits until the expected code and message appear in ShadowInvokeNative.CALLS, the record of
 * calls back into native. setUp points the shared developer info at the kuaifa channel, resets the
 * agent's flags and the float window, and initialises the wrapper with a fresh GameActivity;
 * tearDown undoes the shared changes. The shared SdkServer answers the plugins' HTTP requests, and
 * tests read its last request body per path.
 */
package com.kf.framework;

import android.app.AlertDialog;
import android.os.Looper;

import com.hjr.sdkkit.floatwindow.KuaifaFloatWindow;
import com.hjr.sdkkit.gameplatform.impl.GWPlatform;
import com.kf.framework.java.MILENORPay;
import com.kf.framework.java.MILENORUser;
import com.kf.host.GameActivity;
import com.kf.host.SdkServer;
import com.kf.host.ShadowInvokeNative;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.kf.host.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kuaifa set (PluginIsKF=0), made and called as the game's native side does. */
@RunWith(RobolectricTestRunner.class)
public class KuaifaTest {
    /**
     * Prefixes of the strings recorded in ShadowInvokeNative.CALLS: plugin kind and class path,
     * then a result code and message, so USER + "0 初始化成功" matches the user plugin's init callback.
     */
    static final String USER = "user com/kf/framework/Userkuaifa ";
    static final String PAY = "pay com/kf/framework/Paykuaifa ";

    private SdkServer server;
    private Hashtable<String, String> dev;
    /**
     * Channel value found before setUp overwrites it, put back by tearDown so later tests reading
     * the same developer info see it unchanged.
     */
    private String channel;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.shared();
        // Cleared first so expect only matches callbacks made during this test.
        ShadowInvokeNative.CALLS.clear();
        dev = SDKPluginWrapper.getDeveloperInfo();
        channel = dev.get("channel");
        // Channel and PluginIsKF are what getPluginConfigure reads when plugin() later picks the
        // class names to build.
        dev.put("channel", "kuaifa");
        dev.put("PluginIsKF", "0");
        // The agent is a singleton whose flags outlive a test, so init and login state are reset
        // before the wrapper is initialised again.
        AgentOfkuaifa.getInstance().setmInited(false);
        AgentOfkuaifa.getInstance().setmLogined(false);
        KuaifaFloatWindow.getWindow().removeFloatWindow();
        // Initialised last, after the developer info it reads is in place.
        SDKPluginWrapper.init(Robolectric.buildActivity(GameActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        dev.put("channel", channel);
        dev.remove("PluginIsKF");
        // The paid flag is static; left true, it would turn the unpaid recharge test into a
        // success.
        GWPlatform.setPaid(false);
        MILENORPay.getInstance().setListener(null);
    }

    @Test
    public void initGoesThroughChannelAndServer() throws Exception {
        init();
        // Init writes the channel SDK version back into the developer info.
        assertEquals("1.5.2", dev.get("channelSdkVersion"));
    }

    @Test
    public void channelInitFailureThenLoginBeforeInit() throws Exception {
        // Makes the next channel init fail, so building the user plugin reports code 1 and the
        // following login is refused with code 3 because init never succeeded.
        GWPlatform.failNextInit();
        Userkuaifa user = plugin("PluginUser");
        expect(USER + "1 渠道初始化失败");
        user.login();
        expect(USER + "3 尚未初始化");
    }

    @Test
    public void cancelledLoginThenServerAccountThenLogoutToldThroughLogin() throws Exception {
        Userkuaifa user = init();
        GWPlatform.cancelNextLogin();
        user.login();
        expect(USER + "3 取消登录");
        login(user);
        // The uid sent in the access-token request is numeric, while the user id the plugin
        // exposes carries a G prefix and matches the one MILENORUser holds.
        String uid = server.lastBody("/user/accesstoken.php").getString("uid");
        assertTrue(uid, uid.matches("\\d+"));
        assertTrue(user.getUserId().startsWith("G"));
        assertNotNull(user.getToken());
        assertNotNull(user.getOpenId());
        assertEquals("kuaifa", user.getChannel());
        assertEquals(user.getUserId(), MILENORUser.getInstance().getUserId());

        // onResume after login shows the float window, so the later assert proves logout hid it
        // again.
        SDKPluginWrapper.onResume();
        GWPlatform.getInstance().logoutFromSdk(); // reaches the init callback
        expect(USER + "4 注销成功");
        assertFalse(KuaifaFloatWindow.getWindow().isShown());
        assertFalse(AgentOfkuaifa.getInstance().ismLogined());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loginAnswerWithoutItsFieldsIsALoginFailure() throws Exception {
        Userkuaifa user = init();
        // routes is private in SdkServer and is read by reflection; Map.put returns the previous
        // route, which finally restores so later tests get real token answers.
        Field f = SdkServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        Map<String, SdkServer.Route> routes = (Map<String, SdkServer.Route>) f.get(server);
        // The empty JSON object lacks every field the plugin reads from a token answer, so login
        // ends with code 3 and the agent stays logged out.
        SdkServer.Route token = routes.put("/user/accesstoken.php", r -> new JSONObject());
        try {
            user.login();
            expect(USER + "3 登录失败");
        } finally {
            routes.put("/user/accesstoken.php", token);
        }
        assertFalse(AgentOfkuaifa.getInstance().ismLogined());
    }

    @Test
    public void logout() throws Exception {
        Userkuaifa user = login(init());
        SDKPluginWrapper.onResume();
        user.logout();
        expect(USER + "4 注销成功");
        assertFalse(KuaifaFloatWindow.getWindow().isShown());
        assertFalse(AgentOfkuaifa.getInstance().ismLogined());
    }

    @Test
    public void userCenterOnlyWhenLoggedIn() throws Exception {
        Userkuaifa user = init();
        // The counter lives on the platform singleton across tests, so it is compared with its
        // starting value rather than zero.
        int opened = GWPlatform.getInstance().userCenterOpened;
        user.userCenter();
        // Runs pending main-looper work so any posted open has happened before the count is read;
        // before login the count must not move.
        idle();
        assertEquals(opened, GWPlatform.getInstance().userCenterOpened);
        login(user).userCenter();
        idle();
        assertEquals(opened + 1, GWPlatform.getInstance().userCenterOpened);
    }

    @Test
    public void exitDialogConfirmAndCancel() throws Exception {
        Userkuaifa user = init();
        user.exit();
        // exit shows an AlertDialog: the positive button reports code 10, the negative one code 9.
        click(AlertDialog.BUTTON_POSITIVE);
        expect(USER + "10 退出成功");
        user.exit();
        click(AlertDialog.BUTTON_NEGATIVE);
        expect(USER + "9 退出取消");
    }

    @Test
    public void unpaidRechargeReachesJavaAndNativeThenOrderInfo() throws Exception {
        login(init());
        List<String> heard = new ArrayList<>();
        // A Java-side listener proves the pay result reaches Java listeners as well as native.
        MILENORPay.getInstance().setListener((code, msg) -> heard.add(code + " " + msg));
        Paykuaifa pay = plugin("PluginIAP");
        // With the paid flag false, a 600 order ends with code 1, yet the plugin still keeps a
        // KF-prefixed order number, which the platform recorded as its last recharge.
        pay.pay(order(600));
        expect(PAY + "1 支付失败");
        assertEquals("[1 支付失败]", heard.toString());
        assertTrue(pay.getOrderNo().startsWith("KF"));
        assertEquals(pay.getOrderNo(), GWPlatform.getInstance().lastRechargeOrder);

        HashMap<String, Object> query = new HashMap<>();
        query.put("order_no", pay.getOrderNo());
        // Looking up that KF number answers code 0, with status 0 and its unpaid message.
        pay.getOrderInfo(query);
        expect(PAY + "0 ok");
        assertEquals(0, pay.getOrderStatus());
        assertEquals("未支付", pay.getOrderStatusMessage());
    }

    @Test
    public void refusedOrder() throws Exception {
        login(init());
        // An amount of 0 is answered with code 10.
        this.<Paykuaifa>plugin("PluginIAP").pay(order(0));
        expect(PAY + "10 金额错误");
    }

    @Test
    public void paidRechargeRecordsPay() throws Exception {
        login(init());
        // With the paid flag set, the same 600 order succeeds and a pay statistic is sent.
        GWPlatform.setPaid(true);
        Paykuaifa pay = plugin("PluginIAP");
        pay.pay(order(600));
        expect(PAY + "0 支付成功");
        String path = "/foreign/statistics/pay.php";
        // The statistic may arrive later, so waitFor polls until the pay.php body carries this
        // order number; the amount arrives as the string "600".
        assertTrue(waitFor(() -> server.lastBody(path) != null && pay.getOrderNo().equals(server.lastBody(path).optString("ordernumber"))));
        assertEquals("600", server.lastBody(path).getString("amount"));
    }

    @Test
    public void statisticsReachServer() throws Exception {
        // Neither init nor login is done first; statistics still reach the server.
        Statistickuaifa stat = plugin("PluginStatistic");
        stat.recordLogin(record("login"));
        stat.recordRoleUp(record("roleup"));
        stat.recordRoleCreate(record("rolecreate"));
        stat.recordBtnClicked(record("btnclicked"));
        stat.recordPay(record("pay"));
        stat.recordServerRoleInfo(record("serverroleinfo"));
        // Each record name has its own php path under /foreign/statistics/, and its body echoes
        // the record value and the kuaifa channel.
        for (String name : new String[]{"login", "roleup", "rolecreate", "btnclicked", "pay", "serverroleinfo"}) {
            String path = "/foreign/statistics/" + name + ".php";
            assertTrue(path, waitFor(() -> server.lastBody(path) != null && name.equals(server.lastBody(path).optString("record"))));
            assertEquals("kuaifa", server.lastBody(path).getString("channel"));
        }
    }

    @Test
    public void floatWindowOnResumeOnlyWhileLoggedIn() throws Exception {
        Userkuaifa user = init();
        // Before login, onResume leaves the window hidden; after login it shows it, and onPause
        // hides it again.
        SDKPluginWrapper.onResume();
        assertFalse(KuaifaFloatWindow.getWindow().isShown());
        login(user);
        SDKPluginWrapper.onResume();
        assertTrue(KuaifaFloatWindow.getWindow().isShown());
        SDKPluginWrapper.onPause();
        assertFalse(KuaifaFloatWindow.getWindow().isShown());
    }

    @SuppressWarnings("unchecked")
    private <T> T plugin(String key) {
        return (T) SDKPluginWrapper.initPlugin("com/kf/framework/" + SDKPluginWrapper.getPluginConfigure().get(key));
    }

    /**
     * Building the user plugin starts init; the plugin is returned only after code 0 arrives.
     */
    private Userkuaifa init() throws Exception {
        Userkuaifa user = plugin("PluginUser");
        expect(USER + "0 初始化成功");
        return user;
    }

    private Userkuaifa login(Userkuaifa user) throws Exception {
        user.login();
        expect(USER + "2 登录成功");
        return user;
    }

    private static HashMap<String, Object> order(int amount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", String.valueOf(amount));
        params.put("product_name", "60钻石");
        params.put("servername", "一区");
        // nanoTime makes the cp order number vary between calls.
        params.put("order_no", "cp-" + System.nanoTime());
        return params;
    }

    private static HashMap<String, Object> record(String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("record", name);
        return params;
    }

    private static void click(int button) throws Exception {
        // Idling before the lookup lets the dialog show; idling after the click lets its callbacks
        // run.
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void expect(String call) throws Exception {
        // waitFor polls the condition; on timeout the failure message lists every recorded call.
        boolean called = waitFor(() -> ShadowInvokeNative.CALLS.contains(call));
        assertTrue(ShadowInvokeNative.CALLS + " lacks " + call, called);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
