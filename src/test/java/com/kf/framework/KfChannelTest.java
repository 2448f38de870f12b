/*
 * Robolectric end-to-end tests of the KF user, pay and statistics plugins against a local
 * SdkServer. Results are read as the native callbacks recorded by ShadowInvokeNative and as
 * entries in the Java listeners' lists. Each test resets the SDK's static state before and after,
 * starts its own server and builds a GameActivity. Helpers load the plugins the way the native
 * side does, press dialog buttons and drain the main looper. next() reads callbacks through the
 * seen cursor, so a test must read them in the order they were posted.
 */
package com.kf.framework;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.kf.framework.java.MILENOR;
import com.kf.framework.java.MILENORPay;
import com.kf.framework.java.MILENORStatistic;
import com.kf.framework.java.MILENORUser;
import com.kf.host.GameActivity;
import com.kf.host.KfRoutes;
import com.kf.host.SdkServer;
import com.kf.host.ShadowInvokeNative;
import com.milenor.realname.RealNameAuthDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
import static com.kf.host.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The KF set (UserKF / PayKF / StatisticKF through FamilyAgent) as the game's native side runs it. */
@RunWith(RobolectricTestRunner.class)
public class KfChannelTest {
    SdkServer server;
    Activity game;
    Application app;
    UserKF user;
    PayKF pay;
    StatisticKF stat;
    /**
     * Index of the next unread entry in ShadowInvokeNative.CALLS. next() advances it, and since
     * JUnit builds a new instance per test it starts at 0 while reset has emptied CALLS.
     */
    int seen;
    final List<String> javaUser = new ArrayList<>();
    final List<String> javaPay = new ArrayList<>();

    /** One process per test: the SDK's singletons start empty, and are left so. */
    static void reset() throws Exception {
        set(FamilyAgent.class, "instance", null);
        set(AppUpdater.class, "instance", null);
        set(SDKPluginWrapper.class, "developerInfo", null);
        set(SDKPluginWrapper.class, "activityCallback", null);
        // Fields the test can reach are assigned directly; the private singletons above go through
        // reflection in set.
        SDKPluginWrapper.sMainThreadHandler = null;
        UserWrapper.ip = null;
        UserWrapper.session = null;
        UserKF.ifLogin = false;
        MILENORUser.getInstance().setListener(null);
        MILENORPay.getInstance().setListener(null);
        // Emptying CALLS keeps its indexes aligned with seen, which starts at 0 in each test.
        ShadowInvokeNative.CALLS.clear();
    }

    @Before
    public void setUp() throws Exception {
        reset();
        // The Java-side listeners record "code message", so a test can compare what a Java game
        // sees with the native callbacks.
        MILENORUser.getInstance().setListener((code, msg) -> javaUser.add(code + " " + msg));
        MILENORPay.getInstance().setListener((code, msg) -> javaPay.add(code + " " + msg));
        // A fresh server per test, stopped in tearDown; a test may stop it earlier to simulate the
        // network being down.
        server = new SdkServer().start();
        app = RuntimeEnvironment.getApplication();
        // The activity exists before any plugin loads, because loadPlugins hands it to
        // SDKPluginWrapper.init.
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
        init();
        JSONObject enter = server.lastBody("/foreign/init/entergame.php");
        assertEquals("3.0.1", server.lastBody("/foreign/init/sdkupdate.php").getString("sdk_version"));
        // The IP returned by the ip request is passed on to entergame, together with the session
        // that UserWrapper kept.
        assertEquals("127.0.0.1", enter.getString("ip"));
        assertEquals(UserWrapper.session, enter.getString("session"));
        assertEquals("family", enter.getString("channel"));
    }

    @Test
    public void initWithoutServerSessionMakesItsOwn() throws Exception {
        // With the session route down, the client generates its own session; the test checks only
        // that it is 32 characters long.
        KfRoutes.sessionsDown = true;
        init();
        assertEquals(32, server.lastBody("/foreign/init/entergame.php").getString("session").length());
    }

    @Test
    public void initWithServerDownFailsWithCode1ThenLoginBeforeInit() throws Exception {
        // With the server stopped, the IP request fails and init reports code 1. A later login
        // then answers code 3 because init never finished.
        server.stop();
        loadPlugins();
        assertTrue(next("user").startsWith("1 初始化获取IP地址失败 network error"));
        user.login();
        idle();
        assertEquals("3 还未初始化", next("user"));
    }

    // ---- B11 update and its download

    @Test
    public void sdkUpdateShowsDownloadAndDownloadCompletes() throws Exception {
        // A newer version on the server makes init show the update dialog, titled with that
        // version.
        KfRoutes.latestSdkVersion = "3.1.0";
        init();
        assertEquals("发现新版本 3.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(BUTTON_NEGATIVE); // 去下载
        assertEquals("正在后台下载，请稍后！", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId is private in AppUpdater, so it is read reflectively to find the request that
        // was enqueued.
        DownloadManager.Request request = shadowOf(dm).getRequest((Long) get(AppUpdater.getInstance(game), "downloadId"));
        assertEquals("https://sdk-api.example/download/kf_3.1.0.apk", shadowOf(request).getUri().toString());

        // the download manager finishes: the file is there and the broadcast comes
        File done = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "发现新版本 3.1.0.apk");
        // Writes the file the download manager would have produced, named after the dialog title
        // plus .apk, so the completion handler finds it.
        done.getParentFile().mkdirs();
        Files.write(done.toPath(), new byte[]{1, 2, 3});
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast starts the copy into /downloadFile/, and idle runs it on the main looper
        // before the size check.
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        File copy = new File(Environment.getExternalStoragePublicDirectory("/downloadFile/"), "发现新版本 3.1.0.apk");
        assertEquals(3, copy.length());
        assertEquals("下载完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void updaterShowsOnTheActivityOfTheLatestRequest() {
        // A second getInstance with another activity retargets the shared updater, so its dialogs
        // appear on the newest activity.
        AppUpdater.getInstance(game);
        Activity next = Robolectric.buildActivity(GameActivity.class).setup().get();
        AppUpdater.getInstance(next);
        assertSame(next, AppUpdater.activity);
    }

    // ---- B2 login

    @Test
    public void loginDialogButtons() throws Exception {
        init();
        user.login();
        // In this dialog the positive button fails the login: it produces code 3 and leaves
        // ifLogin false.
        click(BUTTON_POSITIVE); // 登录失败
        assertEquals("3 登录失败", next("user"));
        assertFalse(UserKF.ifLogin);

        login(BUTTON_NEGATIVE); // 账号一
        String one = user.getUserId();
        assertEquals("player1", user.getUserName());
        assertNotNull(user.getToken());
        assertEquals(one, MILENORUser.getInstance().getUserId());
        // A successful login makes the float logo visible, as shown by the last service intent.
        assertTrue(floatVisible());

        login(BUTTON_NEUTRAL); // 账号二
        assertEquals("player2", MILENORUser.getInstance().getUserName());
        assertNotEquals(one, user.getUserId());
        // The Java listener also receives every result, including init's code 0 and both logins.
        assertEquals("[0 初始化成功, 3 登录失败, 2 登录成功, 2 登录成功]", javaUser.toString());
    }

    // ---- B3 change account, B4 logout, B5 exit

    @Test
    public void changeAccountLogoutAndExit() throws Exception {
        init();
        login(BUTTON_NEGATIVE);
        String one = user.getUserId();
        user.changeAccount();
        click(BUTTON_POSITIVE); // 切换失败
        assertEquals("8 切换账号失败", next("user"));
        user.changeAccount();
        click(BUTTON_NEUTRAL); // 账号二
        // Success after an account switch reports code 7, not the login code 2.
        assertEquals("7 登录成功", next("user"));
        assertNotEquals(one, user.getUserId());

        user.logout();
        idle();
        assertEquals("4 注销成功!", next("user"));
        assertFalse(floatVisible());
        // A second logout while logged out posts no callback, so the call count stays at seen.
        user.logout(); // logged out: nothing happens
        idle();
        assertEquals(seen, ShadowInvokeNative.CALLS.size());

        user.exit();
        click(BUTTON_NEGATIVE);
        assertEquals("9 退出取消", next("user"));
        user.exit();
        click(BUTTON_POSITIVE);
        assertEquals("10 退出成功", next("user"));
    }

    // ---- B6 user centre and the float logo

    @Test
    public void userCenterAndFloatLogo() throws Exception {
        init();
        // Before login, userCenter starts no activity.
        user.userCenter(); // not logged in: nothing
        idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        login(BUTTON_NEGATIVE);
        user.userCenter();
        idle();
        assertEquals(KFFloatViewDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Builds the float service from the intent that login started and runs onStartCommand,
        // which creates the logo view.
        Intent show = shadowOf(app).getAllStartedServices().get(0);
        KFFloatViewService service = Robolectric.buildService(KFFloatViewService.class, show).create().startCommand(0, 1).get();
        View logo = (View) get(service, "logoView");
        // A down and up at one point is a tap, and it opens the detail activity; idleFor lets any
        // delayed click handling run.
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(logo, MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(KFFloatViewDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        int width = (Integer) get(service, "screenWidth");
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        // Dragging near the right edge and releasing there must leave the logo in the right half;
        // the check allows 5 px of slack below the midpoint.
        touch(logo, MotionEvent.ACTION_MOVE, width - 40, 10);
        touch(logo, MotionEvent.ACTION_UP, width - 20, 10);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) get(service, "layoutParams");
        assertTrue(at.x >= width / 2 - 5);
    }

    // ---- B7 pay, B8 order info

    @Test
    public void payNotLoggedInThenCancelConfirmAndOrderInfo() throws Exception {
        init();
        pay.pay(order());
        idle();
        // Before login, pay answers code 1 and the order query answers code 11.
        assertEquals("1 未登陆!", next("pay"));
        pay.getOrderInfo(new HashMap<>());
        idle();
        assertEquals("11 未登陆!", next("pay"));

        login(BUTTON_NEGATIVE);
        pay.pay(order());
        idle();
        // The confirm dialog shows the order amount; its negative button cancels with code 1.
        assertEquals("支付金额:6", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(BUTTON_NEGATIVE);
        assertEquals("1 支付失败", next("pay"));

        // Confirming while the server has not marked the order paid ends in failure code 1.
        pay.pay(order()); // the billing service has not been paid
        click(BUTTON_POSITIVE);
        assertEquals("1 订单未支付", next("pay"));
        assertEquals("Y3AtMQ==\n", server.lastBody("/order/submit/").getString("order_no"));

        // With paidOnSubmit the server answers paid, so pay reports code 0, keeps the server's
        // order number and toasts the server's message.
        KfRoutes.paidOnSubmit = true;
        pay.pay(order());
        click(BUTTON_POSITIVE);
        assertEquals("0 ok", next("pay"));
        assertEquals("KF1000002", pay.getOrderNo());
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertEquals("[1 未登陆!, 11 未登陆!, 1 支付失败, 1 订单未支付, 0 ok]", javaPay.toString());

        HashMap<String, Object> query = new HashMap<>();
        query.put("order_no", "KF1000002");
        pay.getOrderInfo(query);
        idle();
        assertEquals("0 ok", next("pay"));
        // The query for the paid order reports status 1 with its text.
        assertEquals(1, pay.getOrderStatus());
        assertEquals("已支付", pay.getOrderStatusMessage());
    }

    // ---- B9 statistics

    @Test
    public void recordsReachServer() throws Exception {
        init();
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("roleId", "r7");
        stat.recordLogin(fields);
        stat.recordRoleUp(fields);
        stat.recordRoleCreate(fields);
        stat.recordBtnClicked(fields);
        stat.recordPay(fields);
        stat.recordServerRoleInfo(fields);
        // Each record goes to its own statistics endpoint and is polled, because sending runs off
        // the test thread. Each body carries the caller's fields plus appid.
        for (String name : new String[]{"login", "roleup", "rolecreate", "btnclicked", "pay", "serverroleinfo"}) {
            String path = "/foreign/statistics/" + name + ".php";
            assertTrue(path, waitFor(() -> server.lastBody(path) != null));
            assertEquals("r7", server.lastBody(path).getString("roleId"));
            assertEquals("100001", server.lastBody(path).getString("appid"));
        }
        // The Java entry also posts to pay.php, so the test waits for the latest body to carry the
        // new ordernumber rather than the earlier record.
        fields.put("ordernumber", "KF9"); // the Java game's entry
        MILENORStatistic.getInstance().recordPay(fields);
        assertTrue(waitFor(() -> "KF9".equals(server.lastBody("/foreign/statistics/pay.php").optString("ordernumber"))));
    }

    // ---- B10 real name

    @Test
    public void realnameStatusCompositeAndForm() throws Exception {
        List<String> results = new ArrayList<>();
        ChannelBaseAggent.AuthRealnameCallback callback = (status, tip) -> results.add(status + " " + tip);
        // On the default route the status check answers true with tip 0, and no form opens.
        FamilyAgent.getInstance().getRealnameStatus(game, callback);
        assertTrue(waitFor(() -> results.size() == 1));
        assertEquals("true 0", results.get(0));

        KfRoutes.realnameStatus = "3"; // the server asks for the composite check: the form opens
        FamilyAgent.getInstance().getRealnameStatus(game, callback);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof RealNameAuthDialog));
        Dialog form = ShadowAlertDialog.getLatestDialog();
        form.findViewById(R.id.kf_user_auth_realname_submit).performClick();
        // An empty name or an empty id only shows a toast; results staying at size 1 until the
        // full submit shows that nothing was sent.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        fill(form, "张三", "");
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        fill(form, "张三", "11010519491231002X");
        assertTrue(waitFor(() -> results.size() == 2));
        assertEquals("true 1", results.get(1)); // the empty tries sent nothing
        assertEquals("张三", server.lastBody("/user/setusercertification").getString("real_name"));
        // A successful submit closes the form.
        assertFalse(form.isShowing());

        FamilyAgent.getInstance().authRealname(game, callback);
        idle();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.kf_user_auth_realname_cancel).performClick();
        // Cancel reports false with an empty tip.
        assertEquals("false ", results.get(2));
        // With the server stopped, a complete submit still calls back, with false.
        server.stop();
        FamilyAgent.getInstance().authRealname(game, callback);
        idle();
        fill(ShadowAlertDialog.getLatestDialog(), "张三", "11010519491231002X");
        assertTrue(waitFor(() -> results.size() == 4));
        // The sleep and idle give a late extra callback time to arrive, so the exact final list
        // proves that none came.
        Thread.sleep(200);
        idle();
        assertEquals("[true 0, true 1, false , false ]", results.toString());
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
        // 65 seconds of looper time while resumed become the reported play time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // Pause hides the logo; stop then sends the gathered time with the user id.
        SDKPluginWrapper.onPause();
        assertFalse(floatVisible());
        SDKPluginWrapper.onStop();
        assertTrue(waitFor(() -> server.lastBody("/foreign/user/timereport.php") != null));
        JSONObject report = server.lastBody("/foreign/user/timereport.php");
        assertEquals(65, report.getInt("time"));
        assertEquals(user.getUserId(), report.getString("uid"));
        assertTrue(waitFor(() -> game.openFileInput("time").read() == -1)); // cleared once the server has it
        SDKPluginWrapper.onStop(); // nothing left to report
        // The pause gives a second report time to land; assertSame checks that the stored body is
        // still the first one.
        Thread.sleep(200);
        assertSame(report, server.lastBody("/foreign/user/timereport.php"));
        SDKPluginWrapper.onDestroy();
        // Destroy stops the float service.
        assertEquals(KFFloatViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // ---- helpers

    /** Makes the configured plugins as the native side does. */
    void loadPlugins() {
        // The activity goes to init before any initPlugin call, in the same order the native side
        // uses.
        SDKPluginWrapper.init(game);
        user = plugin("PluginUser");
        pay = plugin("PluginIAP");
        stat = plugin("PluginStatistic");
        MILENOR.getInstance();
    }

    @SuppressWarnings("unchecked")
    static <T> T plugin(String key) {
        // The configure map gives each key a class name. The slash-form package path is put in
        // front of it for initPlugin, and the result is cast unchecked to the caller's type.
        return (T) SDKPluginWrapper.initPlugin("com/kf/framework/" + SDKPluginWrapper.getPluginConfigure().get(key));
    }

    void init() throws Exception {
        loadPlugins();
        // Init's first native callback must be success, code 0.
        assertEquals("0 初始化成功", next("user"));
    }

    void login(int button) throws Exception {
        user.login();
        click(button);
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
        // Each recorded call starts with the kind and the class path. Stripping that prefix leaves
        // "code message", so "user com/kf/framework/UserKF 4 注销成功!" yields "4 注销成功!".
        String prefix = kind + " com/kf/framework/" + (kind.equals("user") ? "UserKF " : "PayKF ");
        // Polls until an unread call exists and fails with "no callback" otherwise; the cursor
        // then moves past the call it returns.
        assertTrue("no callback", waitFor(() -> ShadowInvokeNative.CALLS.size() > seen));
        String call = ShadowInvokeNative.CALLS.get(seen++);
        assertTrue(call, call.startsWith(prefix));
        return call.substring(prefix.length());
    }

    boolean floatVisible() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Visibility is decided by the last started service intent and its float_view_visible
        // extra; with no intent at all the logo counts as hidden.
        return !started.isEmpty() && started.get(started.size() - 1).getBooleanExtra("float_view_visible", false);
    }

    /** Fills the real-name form and submits it. */
    static void fill(Dialog form, String name, String idNumber) {
        ((EditText) form.findViewById(R.id.kf_input_realname)).setText(name);
        ((EditText) form.findViewById(R.id.kf_input_idnumber)).setText(idNumber);
        form.findViewById(R.id.kf_user_auth_realname_submit).performClick();
    }

    /** Presses a button of the dialog shown last. */
    static void click(int button) throws Exception {
        // Idling first makes sure a dialog posted on the looper exists; idling after lets the
        // click's handlers run.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are 0; only the action and the position matter to
        // the logo's touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void idle() throws Exception {
        // Runs every task queued on the main looper now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object get(Object target, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass is not found.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // The null target means only static fields can be set this way.
        f.set(null, value);
    }
}
