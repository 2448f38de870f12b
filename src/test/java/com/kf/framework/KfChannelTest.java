package com.kf.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.kf.framework.java.MILENOR;
import com.kf.framework.java.MILENORPay;
import com.kf.framework.java.MILENORStatistic;
import com.kf.framework.java.MILENORUser;
import com.kf.host.GameActivity;
import com.kf.host.KfRoutes;
import com.kf.host.SdkServer;
import com.kf.host.ShadowInvokeNative;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The KF set (UserKF / PayKF / StatisticKF through FamilyAgent) as the game's native side runs it:
 * plugins made by SDKPluginWrapper.initPlugin on the game's activity, results read from the
 * native callbacks and the Java listeners, against the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KfChannelTest {
    SdkServer server;
    Activity game;
    Application app;
    UserKF user;
    PayKF pay;
    StatisticKF stat;
    int seen;
    final List<String> javaUser = new ArrayList<>();
    final List<String> javaPay = new ArrayList<>();

    /** One process per test: the SDK's singletons start empty, and are left so. */
    static void reset() throws Exception {
        set(FamilyAgent.class, "instance", null);
        set(AppUpdater.class, "instance", null);
        set(SDKPluginWrapper.class, "developerInfo", null);
        set(SDKPluginWrapper.class, "activityCallback", null);
        SDKPluginWrapper.sMainThreadHandler = null;
        UserWrapper.ip = null;
        UserWrapper.session = null;
        UserKF.ifLogin = false;
        MILENORUser.getInstance().setListener(null);
        MILENORPay.getInstance().setListener(null);
        ShadowInvokeNative.CALLS.clear();
    }

    @Before
    public void setUp() throws Exception {
        reset();
        MILENORUser.getInstance().setListener((code, msg) -> javaUser.add(code + " " + msg));
        MILENORPay.getInstance().setListener((code, msg) -> javaPay.add(code + " " + msg));
        server = new SdkServer().start();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        reset();
    }

    // ---- B1 init

    @Test
    public void initGoesIpSessionEnterGame() throws Exception {
        loadPlugins();
        assertEquals("0 初始化成功", next("user"));
        JSONObject enter = server.lastBody("/foreign/init/entergame.php");
        assertEquals(server.lastBody("/foreign/init/sdkupdate.php").getString("sdk_version"), "3.0.1");
        assertEquals("127.0.0.1", enter.getString("ip"));
        assertEquals(UserWrapper.session, enter.getString("session"));
        assertEquals("family", enter.getString("channel"));
        assertTrue(FamilyAgent.getInstance().isInited());
        assertEquals("[0 初始化成功]", javaUser.toString());
    }

    @Test
    public void initWithoutServerSessionMakesItsOwn() throws Exception {
        KfRoutes.sessionsDown = true;
        loadPlugins();
        assertEquals("0 初始化成功", next("user"));
        String own = server.lastBody("/foreign/init/entergame.php").getString("session");
        assertEquals(32, own.length());
    }

    @Test
    public void initWithServerDownFailsWithCode1() throws Exception {
        server.stop();
        loadPlugins();
        assertTrue(next("user").startsWith("1 初始化获取IP地址失败 network error"));
        assertFalse(FamilyAgent.getInstance().isInited());
    }

    // ---- B1 + B11 update and its download

    @Test
    public void sdkUpdateShowsDownloadAndDownloadCompletes() throws Exception {
        KfRoutes.latestSdkVersion = "3.1.0";
        loadPlugins();
        assertEquals("0 初始化成功", next("user"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 3.1.0", shadowOf(offer).getTitle().toString());
        click(offer, BUTTON_NEGATIVE); // 去下载
        assertEquals("正在后台下载，请稍后！", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) game.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        long id = (Long) get(AppUpdater.getInstance(game), "downloadId");
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals("https://sdk-api.example/download/kf_3.1.0.apk", shadowOf(request).getUri().toString());

        // the download manager finishes: the file is there and the broadcast comes
        File done = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "发现新版本 3.1.0.apk");
        done.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(done)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        File copy = new File(Environment.getExternalStoragePublicDirectory("/downloadFile/"), "发现新版本 3.1.0.apk");
        assertEquals(3, copy.length());
        assertEquals("下载完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    // ---- B2 login

    @Test
    public void loginBeforeInitFails() throws Exception {
        loadPlugins();
        user.login();
        idle();
        assertEquals("3 还未初始化", next("user"));
    }

    @Test
    public void loginDialogButtons() throws Exception {
        init();
        user.login();
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE); // 登录失败
        assertEquals("3 登录失败", next("user"));
        assertFalse(UserKF.ifLogin);

        login(BUTTON_NEGATIVE); // 账号一
        String one = user.getUserId();
        assertEquals("player1", user.getUserName());
        assertEquals("family", user.getChannel());
        assertNotNull(user.getToken());
        assertNotNull(user.getOpenId());
        assertEquals(one, MILENORUser.getInstance().getUserId());
        assertEquals(user.getOpenId(), MILENORUser.getInstance().getOpenId());
        assertTrue(floatVisible());
        assertEquals(0, server.lastBody("/user/simulatelogin.php").getInt("account"));

        login(BUTTON_NEUTRAL); // 账号二
        assertEquals("player2", MILENORUser.getInstance().getUserName());
        assertNotEquals(one, user.getUserId());
        assertEquals("[0 初始化成功, 3 登录失败, 2 登录成功, 2 登录成功]", javaUser.toString());
    }

    // ---- B3 change account, B4 logout, B5 exit

    @Test
    public void changeAccountLogoutAndExit() throws Exception {
        init();
        login(BUTTON_NEGATIVE);
        String one = user.getUserId();
        user.changeAccount();
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE); // 切换失败
        assertEquals("8 切换账号失败", next("user"));
        user.changeAccount();
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEUTRAL); // 账号二
        assertEquals("7 登录成功", next("user"));
        assertNotEquals(one, user.getUserId());

        user.logout();
        idle();
        assertEquals("4 注销成功!", next("user"));
        assertFalse(FamilyAgent.getInstance().ismLogined());
        assertFalse(floatVisible());
        user.logout(); // logged out: nothing happens
        idle();
        assertEquals(seen, ShadowInvokeNative.CALLS.size());

        user.exit();
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
        assertEquals("9 退出取消", next("user"));
        user.exit();
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertEquals("10 退出成功", next("user"));
    }

    // ---- B6 user centre and the float logo

    @Test
    public void userCenterAndFloatLogo() throws Exception {
        init();
        user.userCenter(); // not logged in: nothing
        idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        login(BUTTON_NEGATIVE);
        user.userCenter();
        idle();
        assertEquals(KFFloatViewDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Intent show = shadowOf(app).getAllStartedServices().get(0);
        KFFloatViewService service = Robolectric.buildService(KFFloatViewService.class, show).create().startCommand(0, 1).get();
        View logo = (View) get(service, "logoView");
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(logo, MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(KFFloatViewDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        int width = (Integer) get(service, "screenWidth");
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(logo, MotionEvent.ACTION_MOVE, width - 40, 10);
        touch(logo, MotionEvent.ACTION_UP, width - 20, 10);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) get(service, "layoutParams");
        assertTrue(at.x >= width / 2 - 5);
    }

    // ---- B7 pay, B8 order info

    @Test
    public void payNotLoggedIn() throws Exception {
        init();
        pay.pay(order());
        idle();
        assertEquals("1 未登陆!", next("pay"));
        pay.getOrderInfo(new HashMap<>());
        idle();
        assertEquals("11 未登陆!", next("pay"));
    }

    @Test
    public void payDialogCancelConfirmAndOrderInfo() throws Exception {
        init();
        login(BUTTON_NEGATIVE);
        pay.pay(order());
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付金额:6", shadowOf(dialog).getMessage().toString());
        click(dialog, BUTTON_NEGATIVE);
        assertEquals("1 支付失败", next("pay"));

        pay.pay(order()); // the billing service has not been paid
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertEquals("1 订单未支付", next("pay"));
        assertEquals("KF1000001", pay.getOrderNo());
        assertEquals("Y3AtMQ==\n", server.lastBody("/order/submit/").getString("order_no"));

        KfRoutes.paidOnSubmit = true;
        pay.pay(order());
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertEquals("0 ok", next("pay"));
        assertEquals("KF1000002", pay.getOrderNo());
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertEquals("[1 支付失败, 1 订单未支付, 0 ok]", javaPay.toString());

        HashMap<String, Object> query = new HashMap<>();
        query.put("order_no", "KF1000001");
        pay.getOrderInfo(query);
        idle();
        assertEquals("0 ok", next("pay"));
        assertEquals(0, pay.getOrderStatus());
        assertEquals("未支付", pay.getOrderStatusMessage());
        query.put("order_no", "KF1000002");
        pay.getOrderInfo(query);
        idle();
        next("pay");
        assertEquals(1, pay.getOrderStatus());
        assertEquals("已支付", pay.getOrderStatusMessage());
    }

    // ---- B9 statistics

    @Test
    public void recordsReachServer() throws Exception {
        loadPlugins();
        String[] names = {"login", "roleup", "rolecreate", "btnclicked", "pay", "serverroleinfo"};
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("roleId", "r7");
        stat.recordLogin(fields);
        stat.recordRoleUp(fields);
        stat.recordRoleCreate(fields);
        stat.recordBtnClicked(fields);
        stat.recordPay(fields);
        stat.recordServerRoleInfo(fields);
        for (String name : names) {
            String path = "/foreign/statistics/" + name + ".php";
            waitFor(() -> server.lastBody(path) != null);
            assertEquals("r7", server.lastBody(path).getString("roleId"));
            assertEquals("100001", server.lastBody(path).getString("appid"));
        }
        HashMap<String, String> payRecord = new HashMap<>();
        payRecord.put("ordernumber", "KF9");
        MILENORStatistic.getInstance().recordPay(payRecord);
        waitFor(() -> "KF9".equals(server.lastBody("/foreign/statistics/pay.php").optString("ordernumber")));
    }

    // ---- B10 real name

    @Test
    public void realnameStatusAndComposite() throws Exception {
        List<String> results = new ArrayList<>();
        ChannelBaseAggent.AuthRealnameCallback callback = (status, tip) -> results.add(status + " " + tip);
        FamilyAgent.getInstance().getRealnameStatus(game, callback);
        waitFor(() -> results.size() == 1);
        assertEquals("true 0", results.get(0));

        KfRoutes.realnameStatus = "3"; // the server asks for the composite check
        FamilyAgent.getInstance().getRealnameStatus(game, callback);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof com.milenor.realname.RealNameAuthDialog);
        assertEquals(1, results.size());
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.kf_user_auth_realname_cancel).performClick();
        assertEquals("false ", results.get(1));
    }

    @Test
    public void realnameForm() throws Exception {
        List<String> results = new ArrayList<>();
        FamilyAgent.getInstance().authRealname(game, (status, tip) -> results.add(status + " " + tip));
        idle();
        android.app.Dialog form = ShadowAlertDialog.getLatestDialog();
        View submit = form.findViewById(R.id.kf_user_auth_realname_submit);
        submit.performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) form.findViewById(R.id.kf_input_realname)).setText("张三");
        submit.performClick();
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) form.findViewById(R.id.kf_input_idnumber)).setText("11010519491231002X");
        submit.performClick();
        waitFor(() -> results.size() == 1);
        assertEquals("true 1", results.get(0));
        assertEquals(1, count("/user/setusercertification"));
        assertEquals("张三", server.lastBody("/user/setusercertification").getString("real_name"));
        assertFalse(form.isShowing());

        server.stop();
        FamilyAgent.getInstance().authRealname(game, (status, tip) -> results.add(status + " " + tip));
        idle();
        android.app.Dialog again = ShadowAlertDialog.getLatestDialog();
        ((android.widget.EditText) again.findViewById(R.id.kf_input_realname)).setText("张三");
        ((android.widget.EditText) again.findViewById(R.id.kf_input_idnumber)).setText("11010519491231002X");
        again.findViewById(R.id.kf_user_auth_realname_submit).performClick();
        waitFor(() -> results.size() == 2);
        Thread.sleep(200);
        idle();
        assertEquals("[true 1, false ]", results.toString());
    }

    // ---- B12 lifecycle

    @Test
    public void lifecycleFloatLogoAndPlayTime() throws Exception {
        init();
        SDKPluginWrapper.onResume(); // logged out: no logo, no clock
        assertTrue(shadowOf(app).getAllStartedServices().isEmpty());
        login(BUTTON_NEGATIVE);
        SDKPluginWrapper.onResume();
        assertTrue(floatVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        SDKPluginWrapper.onPause();
        assertFalse(floatVisible());
        SDKPluginWrapper.onStop();
        waitFor(() -> server.lastBody("/foreign/user/timereport.php") != null);
        JSONObject report = server.lastBody("/foreign/user/timereport.php");
        assertEquals(65, report.getInt("time"));
        assertEquals(user.getUserId(), report.getString("uid"));
        waitFor(() -> game.openFileInput("time").read() == -1); // cleared once the server has it
        SDKPluginWrapper.onStop(); // nothing left to report
        idle();
        assertEquals(1, count("/foreign/user/timereport.php"));
        SDKPluginWrapper.onDestroy();
        assertEquals(KFFloatViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // ---- helpers

    /** Makes the configured plugins as the native side does. */
    void loadPlugins() {
        SDKPluginWrapper.init(game);
        user = (UserKF) SDKPluginWrapper.initPlugin("com/kf/framework/" + SDKPluginWrapper.getPluginConfigure().get("PluginUser"));
        pay = (PayKF) SDKPluginWrapper.initPlugin("com/kf/framework/" + SDKPluginWrapper.getPluginConfigure().get("PluginIAP"));
        stat = (StatisticKF) SDKPluginWrapper.initPlugin("com/kf/framework/" + SDKPluginWrapper.getPluginConfigure().get("PluginStatistic"));
        MILENOR.getInstance();
    }

    void init() throws Exception {
        loadPlugins();
        assertEquals("0 初始化成功", next("user"));
    }

    void login(int button) throws Exception {
        user.login();
        idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), button);
        assertEquals("2 登录成功", next("user"));
    }

    HashMap<String, Object> order() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("amount", "6");
        p.put("product_name", "钻石");
        p.put("order_no", "cp-1");
        return p;
    }

    /** The next native callback of a kind ("user" / "pay"), as "code message". */
    String next(String kind) throws Exception {
        String prefix = kind + " com/kf/framework/" + (kind.equals("user") ? "UserKF " : "PayKF ");
        waitFor(() -> ShadowInvokeNative.CALLS.size() > seen);
        String call = ShadowInvokeNative.CALLS.get(seen++);
        assertTrue(call, call.startsWith(prefix));
        return call.substring(prefix.length());
    }

    boolean floatVisible() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        return !started.isEmpty() && started.get(started.size() - 1).getBooleanExtra("float_view_visible", false);
    }

    int count(String path) {
        int n = 0;
        for (SdkServer.Received r : server.received) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    static void click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        idle();
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!c.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Object get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
