package com.kf.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.hjr.sdkkit.floatwindow.KuaifaFloatWindow;
import com.hjr.sdkkit.gameplatform.impl.GWPlatform;
import com.kf.framework.java.MILENOR;
import com.kf.framework.java.MILENORPay;
import com.kf.framework.java.MILENORUser;
import com.kf.host.GameActivity;
import com.kf.host.SdkServer;
import com.kf.host.ShadowInvokeNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kuaifa set (PluginIsKF=0), made and called as the game's native side does. */
@RunWith(RobolectricTestRunner.class)
public class KuaifaTest {
    static final SdkServer SERVER;
    static final String USER = "user com/kf/framework/Userkuaifa ";
    static final String PAY = "pay com/kf/framework/Paykuaifa ";

    static {
        try {
            SERVER = new SdkServer().start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Hashtable<String, String> dev;
    private String channel;

    @Before
    public void setUp() {
        ShadowInvokeNative.CALLS.clear();
        dev = SDKPluginWrapper.getDeveloperInfo();
        channel = dev.get("channel");
        dev.put("channel", "kuaifa");
        dev.put("PluginIsKF", "0");
        AgentOfkuaifa.getInstance().setmInited(false);
        AgentOfkuaifa.getInstance().setmLogined(false);
        KuaifaFloatWindow.getWindow().removeFloatWindow();
        SDKPluginWrapper.init(Robolectric.buildActivity(GameActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        dev.put("channel", channel);
        dev.remove("PluginIsKF");
        GWPlatform.setPaid(false);
        MILENORPay.getInstance().setListener(null);
    }

    @Test
    public void initGoesThroughChannelAndServer() throws Exception {
        init();
        assertTrue(AgentOfkuaifa.getInstance().isInited());
        assertEquals("1.5.2", dev.get("channelSdkVersion"));
    }

    @Test
    public void channelInitFailureThenLoginBeforeInit() throws Exception {
        GWPlatform.failNextInit();
        Userkuaifa user = plugin("PluginUser");
        expect(USER + "1 渠道初始化失败");
        user.login();
        expect(USER + "3 尚未初始化");
    }

    @Test
    public void loginKeepsServerAccount() throws Exception {
        Userkuaifa user = login(init());
        String uid = SERVER.lastBody("/user/accesstoken.php").getString("uid");
        assertTrue(uid, uid.matches("\\d+"));
        assertTrue(user.getUserId().startsWith("G"));
        assertNotNull(user.getToken());
        assertNotNull(user.getOpenId());
        assertEquals("kuaifa", user.getChannel());
        assertEquals(user.getUserId(), MILENORUser.getInstance().getUserId());
        assertTrue(AgentOfkuaifa.getInstance().ismLogined());
    }

    @Test
    public void cancelledLogin() throws Exception {
        Userkuaifa user = init();
        GWPlatform.cancelNextLogin();
        user.login();
        expect(USER + "3 取消登录");
    }

    @Test
    public void logoutToldThroughLoginReachesInitCallback() throws Exception {
        login(init());
        SDKPluginWrapper.onResume();
        GWPlatform.getInstance().logoutFromSdk();
        expect(USER + "4 注销成功");
        assertFalse(KuaifaFloatWindow.getWindow().isShown());
        assertFalse(AgentOfkuaifa.getInstance().ismLogined());
    }

    @Test
    public void logout() throws Exception {
        Userkuaifa user = login(init());
        SDKPluginWrapper.onResume();
        assertTrue(KuaifaFloatWindow.getWindow().isShown());
        user.logout();
        expect(USER + "4 注销成功");
        assertFalse(KuaifaFloatWindow.getWindow().isShown());
        assertFalse(AgentOfkuaifa.getInstance().ismLogined());
    }

    @Test
    public void userCenterOnlyWhenLoggedIn() throws Exception {
        Userkuaifa user = init();
        int opened = GWPlatform.getInstance().userCenterOpened;
        user.userCenter();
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
        click(AlertDialog.BUTTON_POSITIVE);
        expect(USER + "10 退出成功");
        user.exit();
        click(AlertDialog.BUTTON_NEGATIVE);
        expect(USER + "9 退出取消");
    }

    @Test
    public void unpaidRechargeReachesJavaAndNative() throws Exception {
        login(init());
        final List<String> heard = new ArrayList<>();
        MILENORPay.getInstance().setListener(new MILENOR.Listener() {
            @Override
            public void onCallBack(int code, String msg) {
                heard.add(code + " " + msg);
            }
        });
        Paykuaifa pay = plugin("PluginIAP");
        pay.pay(order(600));
        expect(PAY + "1 支付失败");
        assertEquals("[1 支付失败]", heard.toString());
        assertTrue(pay.getOrderNo().startsWith("KF"));
        assertEquals(pay.getOrderNo(), GWPlatform.getInstance().lastRechargeOrder);
    }

    @Test
    public void refusedOrder() throws Exception {
        login(init());
        this.<Paykuaifa>plugin("PluginIAP").pay(order(0));
        expect(PAY + "10 金额错误");
    }

    @Test
    public void paidRechargeRecordsPay() throws Exception {
        login(init());
        GWPlatform.setPaid(true);
        final Paykuaifa pay = plugin("PluginIAP");
        pay.pay(order(600));
        expect(PAY + "0 支付成功");
        waitFor(() -> {
            JSONObject rec = SERVER.lastBody("/foreign/statistics/pay.php");
            return rec != null && pay.getOrderNo().equals(rec.optString("ordernumber"));
        });
        assertEquals("600", SERVER.lastBody("/foreign/statistics/pay.php").getString("amount"));
    }

    @Test
    public void orderInfo() throws Exception {
        login(init());
        Paykuaifa pay = plugin("PluginIAP");
        pay.pay(order(600));
        expect(PAY + "1 支付失败");
        HashMap<String, Object> query = new HashMap<>();
        query.put("order_no", pay.getOrderNo());
        ShadowInvokeNative.CALLS.clear();
        pay.getOrderInfo(query);
        expect(PAY + "0 ok");
        assertEquals(0, pay.getOrderStatus());
        assertEquals("未支付", pay.getOrderStatusMessage());
    }

    @Test
    public void statisticsReachServer() throws Exception {
        IStatistic stat = plugin("PluginStatistic");
        assertTrue(stat instanceof Statistickuaifa);
        stat.recordLogin(record("login"));
        stat.recordRoleUp(record("roleup"));
        stat.recordRoleCreate(record("rolecreate"));
        stat.recordBtnClicked(record("btnclicked"));
        stat.recordPay(record("pay"));
        stat.recordServerRoleInfo(record("serverroleinfo"));
        for (final String name : new String[]{"login", "roleup", "rolecreate", "btnclicked", "pay", "serverroleinfo"}) {
            waitFor(() -> {
                JSONObject body = SERVER.lastBody("/foreign/statistics/" + name + ".php");
                return body != null && name.equals(body.optString("record"));
            });
            assertEquals("kuaifa", SERVER.lastBody("/foreign/statistics/" + name + ".php").getString("channel"));
        }
    }

    @Test
    public void floatWindowOnResumeOnlyWhileLoggedIn() throws Exception {
        Userkuaifa user = init();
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
        params.put("order_no", "cp-" + System.nanoTime());
        return params;
    }

    private static HashMap<String, Object> record(String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("record", name);
        return params;
    }

    private static void click(int button) throws Exception {
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void expect(final String call) throws Exception {
        waitFor(() -> ShadowInvokeNative.CALLS.contains(call));
        assertTrue(ShadowInvokeNative.CALLS + " lacks " + call, ShadowInvokeNative.CALLS.contains(call));
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition c) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!c.holds() && System.currentTimeMillis() < end) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
