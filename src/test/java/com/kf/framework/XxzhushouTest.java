/*
 * Drives the AgentOfxxzhushou singleton and its Payxxzhushou plugin under Robolectric against a
 * shared local SdkServer. Every callback is recorded as "code message" in got, and every payment
 * result is recorded in ShadowInvokeNative.CALLS. Before each test, setUp resets GPApiFactory's
 * static settings, clears the agent's inited and logined flags, builds a fresh GameActivity and
 * clears both call logs. Tests go through the init and login helpers, which block until the
 * asynchronous callback lands. Payments go through the static pay helper, which waits past the
 * one-second repeat window first. Server-side effects are checked by the last JSON body the server
 * received on each path.
 */
package com.kf.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.java.MILENORUser;
import com.kf.host.GameActivity;
import com.kf.host.KfRoutes;
import com.kf.host.Launcher;
import com.kf.host.SdkServer;
import com.kf.host.ShadowInvokeNative;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The xxzhushou channel as the game drives it: AgentOfxxzhushou's public calls and Payxxzhushou. */
@RunWith(RobolectricTestRunner.class)
public class XxzhushouTest {
    /**
     * Reassigned in setUp from SdkServer.shared(); only its received log is cleared before each
     * test, so assertions read lastBody per path rather than counting from zero.
     */
    static SdkServer SERVER;

    /**
     * Obtained by getInstance, so its inited and logined flags outlast a single test; setUp sets
     * both back to false.
     */
    final AgentOfxxzhushou agent = AgentOfxxzhushou.getInstance();
    /**
     * Each callback appends "code message" here; init() removes the init success entry, so in
     * tests that call init the first login or later result sits at index 0.
     */
    final List<String> got = new ArrayList<>();
    Activity activity;
    JSONObject account; // the data of the last login answer

    /**
     * Success and failure are recorded the same way, so tests compare the exact sequence of codes
     * and messages rather than which method ran.
     */
    final InitCallback initCb = new InitCallback() {
        @Override
        public void onSuccess(int code, String msg) {
            got.add(code + " " + msg);
        }

        @Override
        public void onFail(int code, String msg) {
            got.add(code + " " + msg);
        }
    };

    /**
     * onSuccess also keeps the answer's data object for later assertions on guid, cp and username;
     * onFail leaves account as it was.
     */
    final UserCallback userCb = new UserCallback() {
        @Override
        public void onSuccess(int code, String msg, JSONObject info) {
            // A null info sets account to null rather than throwing, because optJSONObject is only
            // called when info exists.
            account = info == null ? null : info.optJSONObject("data");
            got.add(code + " " + msg);
        }

        @Override
        public void onFail(int code, String msg) {
            got.add(code + " " + msg);
        }
    };

    /**
     * The order matters: GPApiFactory and the agent flags are reset before the activity is built
     * and handed to SDKPluginWrapper.init, and the native call log and server log are cleared
     * last, so anything setup itself produced does not count in a test.
     */
    @Before
    public void setUp() throws Exception {
        SERVER = SdkServer.shared();
        GPApiFactory.reset();
        agent.setmInited(false);
        agent.setmLogined(false);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SDKPluginWrapper.init(activity);
        ShadowInvokeNative.CALLS.clear();
        SERVER.received.clear();
    }

    @Test
    public void initBelow23OrFrom23SucceedsOnceAndHandsTheLifecycleOn() throws Exception {
        // targetSdkVersion 22 and then 23 select the two init paths; GPApiFactory and the inited
        // flag are reset between them so the second initSDK runs in full again.
        activity.getApplicationInfo().targetSdkVersion = 22;
        init();
        GPApiFactory.reset();
        agent.setmInited(false);
        activity.getApplicationInfo().targetSdkVersion = 23;
        init();
        // inited: a second init is not run again (one onCreate)
        agent.initSDK(activity, null, initCb);
        // A login supplies the account whose guid the time report sent later must carry as uid.
        login("u3");

        SDKPluginWrapper.onResume();
        // Lets five seconds of main-looper time pass between onResume and onPause, so work posted
        // on resume gets its chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SDKPluginWrapper.onPause();
        SDKPluginWrapper.onStop();
        SDKPluginWrapper.onRestart();
        SDKPluginWrapper.onNewIntent(new Intent());
        SDKPluginWrapper.onActivityResult(5, Activity.RESULT_OK, null);
        SDKPluginWrapper.onDestroy();
        // Exactly one onCreate and onStart are expected although initSDK was called three times,
        // because the third call is on an inited agent. onActivityResult carries request code 5
        // and RESULT_OK, which is -1.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent",
                "onActivityResult 5 -1", "onDestroy"), GPApiFactory.LIFECYCLE);
        // The time report is posted off the test thread, so the test waits for its body before
        // comparing uid with the login's guid.
        assertTrue(Launcher.waitFor(() -> SERVER.lastBody("/foreign/user/timereport.php") != null));
        assertEquals(account.getString("guid"), SERVER.lastBody("/foreign/user/timereport.php").getString("uid"));
    }

    @Test
    public void initErrorsReportCode1WithTheirMessages() throws Exception {
        // Error codes 1 to 3 each give a failure callback with code 1 and a message specific to
        // that code. Code 4 gives no callback at all, so got ends with exactly three entries.
        for (int code = 1; code <= 3; code++) {
            GPApiFactory.initErrCode = code;
            agent.initSDK(activity, null, initCb);
        }
        GPApiFactory.initErrCode = 4;
        agent.initSDK(activity, null, initCb);
        assertEquals(Arrays.asList("1 初始化失败,网络错误", "1 初始化失败,参数配置错误", "1 初始化失败,版本过低"), got);
        // None of the four failing inits leaves the agent inited.
        assertFalse(agent.isInited());
    }

    @Test
    public void loginVerifiesTheUserThenGetsTheAccessToken() throws Exception {
        init();
        login("u7");
        assertEquals(Arrays.asList("2 登录成功"), got);
        // One login makes two requests: verifyuser carries the SDK's login token and the uin as
        // game_uin, and accesstoken then carries the same value as uid.
        JSONObject verified = SERVER.lastBody("/user/verifyuser.php");
        assertEquals(GPApiFactory.getGPApi().getLoginToken(), verified.getString("token"));
        assertEquals("u7", verified.getString("game_uin"));
        assertEquals("u7", SERVER.lastBody("/user/accesstoken.php").getString("uid"));
    }

    @Test
    public void sdkOrServerRefusedLoginIsCode3AndLogsOut() throws Exception {
        init();
        // loginErrCode 2 makes the SDK login itself fail; this is reported as code 3 before any
        // request reaches the verify endpoint.
        GPApiFactory.loginErrCode = 2;
        agent.userLogin(activity, userCb);
        assertEquals(Arrays.asList("3 登录失败"), got);
        assertNull(SERVER.lastBody("/user/verifyuser.php"));

        GPApiFactory.loginErrCode = 0;
        login("u1");
        // With an empty account, the server refuses verification. got.get(2) follows the SDK
        // failure at index 0 and the u1 success at index 1. The failure also undoes the earlier
        // login: the logined flag and the MILENORUser id are both cleared.
        login(""); // the server refuses the verification
        assertEquals("3 登陆失败 缺少game_uin", got.get(2));
        assertFalse(agent.ismLogined());
        assertNull(MILENORUser.getInstance().getUserId());
        // Because the login was undone, pay answers code 11, as for a user who never logged in.
        pay(new Payxxzhushou(activity), order("600"));
        assertEquals("pay com/kf/framework/Payxxzhushou 11 未登陆!", ShadowInvokeNative.last());
    }

    @Test
    public void logoutThenChangeAccountLogsTheNewAccountInToTheSameListener() throws Exception {
        init();
        login("u1");
        // Logout answers code 4 and clears both the SDK's login uin and the agent's logined flag.
        agent.logout(activity, userCb);
        assertEquals("4 注销成功", got.get(1));
        assertNull(GPApiFactory.getGPApi().getLoginUin());
        assertFalse(agent.ismLogined());

        // changeAccount logs in again as u2 through the same userCb, so its result becomes the
        // third entry. It arrives asynchronously, hence the wait on got's size.
        GPApiFactory.account = "u2";
        agent.changeAccount(activity, userCb);
        assertTrue(Launcher.waitFor(() -> got.size() == 3));
        assertEquals("2 登录成功", got.get(2));
        assertEquals("u2", SERVER.lastBody("/user/verifyuser.php").getString("game_uin"));
    }

    @Test
    public void exitConfirmedFinishesTheActivityCancelledGoesOn() throws Exception {
        init();
        // answerExit clicks a button and idles the main looper, so the callback has run before the
        // assertions. The negative button gives code 9 and leaves the activity running; the
        // positive button gives code 10 and finishes it.
        agent.exitDialog(activity, userCb);
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("9 退出取消"), got);
        assertFalse(activity.isFinishing());
        agent.exitDialog(activity, userCb);
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertEquals("10 退出成功", got.get(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payIsRefusedBeforeInitBeforeLoginAndForANonIntegerAmount() throws Exception {
        // The checks come in order: not inited gives 6, not logged in gives 11, then the amount
        // must be a whole number. So "6.5" fails with code 1 and never reaches the SDK, leaving
        // lastPayment null.
        Payxxzhushou pay = new Payxxzhushou(activity);
        pay(pay, order("600"));
        assertEquals("pay com/kf/framework/Payxxzhushou 6 还未初始化", ShadowInvokeNative.last());
        init();
        pay(pay, order("600"));
        assertEquals("pay com/kf/framework/Payxxzhushou 11 未登陆!", ShadowInvokeNative.last());
        login("u1");
        pay(pay, order("6.5"));
        assertEquals("pay com/kf/framework/Payxxzhushou 1 支付失败 支付金额错误!", ShadowInvokeNative.last());
        assertNull(GPApiFactory.lastPayment);
    }

    @Test
    public void loggedInPayCancelsUnpaidDropsARepeatAndRecordsThePaidStatistic() throws Exception {
        init();
        login("u1");
        // initPlugin returns the Payxxzhushou the wrapper holds, the same class path that every
        // pay result reports under.
        Payxxzhushou pay = (Payxxzhushou) SDKPluginWrapper.initPlugin("com/kf/framework/Payxxzhushou");
        HashMap<String, Object> params = order("600");
        // An empty product_num still leads to an item count of 1 in the SDK payment checked below.
        params.put("product_num", "");
        pay(pay, params);
        // This second pay skips the one-second wait; only one CALLS entry and one order submit
        // follow, so the repeat is dropped without any callback.
        pay.pay(order("300"));
        // Idling the looper and sleeping give any result of the dropped pay time to surface before
        // CALLS is compared.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        // Before paid is set, the SDK payment ends unpaid, and the plugin reports that as code 2.
        assertEquals(Arrays.asList("pay com/kf/framework/Payxxzhushou 2 支付取消"), ShadowInvokeNative.CALLS);
        assertEquals(1, SERVER.received.stream().filter(r -> r.path.equals("/order/submit/")).count());
        GPSDKGamePayment p = GPApiFactory.lastPayment;
        // The SDK payment gets price 600 from the "600" amount, count 1, and a name and id that
        // were never put in params. Its serial number is the plugin's own order number.
        assertEquals(600f, p.mItemPrice, 0);
        assertEquals(1, p.mItemCount);
        assertEquals("productName", p.mItemName);
        assertEquals("1", p.mItemId);
        assertEquals(pay.getOrderNo(), p.mSerialNumber);

        // With paid set, the payment answers code 0 and a pay statistic is posted asynchronously.
        // That statistic carries the order number, serverid "s9" as serverno, and the product name
        // as productdesc.
        GPApiFactory.paid = true;
        params = order("600");
        params.put("serverid", "s9");
        pay(pay, params);
        assertEquals("pay com/kf/framework/Payxxzhushou 0 支付成功", ShadowInvokeNative.last());
        assertTrue(Launcher.waitFor(() -> SERVER.lastBody("/foreign/statistics/pay.php") != null));
        JSONObject stat = SERVER.lastBody("/foreign/statistics/pay.php");
        assertEquals(pay.getOrderNo(), stat.getString("ordernumber"));
        assertEquals("s9", stat.getString("serverno"));
        assertEquals("productName", stat.getString("productdesc"));
        assertStatIsTheAccounts(stat);

        // After logout and a login as u2, the next statistic must name u2's account. The wait
        // compares the body by identity against the earlier one, so any newly received body ends
        // it.
        agent.logout(activity, userCb);
        assertNull(MILENORUser.getInstance().getUserId());
        login("u2");
        pay(pay, order("600"));
        assertTrue(Launcher.waitFor(() -> SERVER.lastBody("/foreign/statistics/pay.php") != stat));
        assertStatIsTheAccounts(SERVER.lastBody("/foreign/statistics/pay.php"));
    }

    /** The paid statistic names the logged-in account of the server's answer. */
    void assertStatIsTheAccounts(JSONObject stat) throws Exception {
        // usermark joins guid and cp with "@", for example "g@c". username is sent Base64-encoded
        // from UTF-8 bytes, so it is decoded before the compare.
        assertEquals(account.getString("guid") + "@" + account.getString("cp"), stat.getString("usermark"));
        assertEquals(account.getString("username"),
                new String(Base64.decode(stat.getString("username"), Base64.DEFAULT), "UTF-8"));
    }

    @Test
    public void orderInfoGivesStatusAndDescOrOrderInfoFail() throws Exception {
        init();
        login("u1");
        Payxxzhushou pay = new Payxxzhushou(activity);
        // setPaid marks KF7 as paid on the server. The answer reports "0 ok" and leaves order
        // status 1 with its status message on the plugin.
        KfRoutes.setPaid("KF7");
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_no", "KF7");
        pay.getOrderInfo(params);
        assertTrue(Launcher.waitFor(() -> ShadowInvokeNative.last() != null));
        assertEquals("pay com/kf/framework/Payxxzhushou 0 ok", ShadowInvokeNative.last());
        assertEquals(1, pay.getOrderStatus());
        assertEquals("已支付", pay.getOrderStatusMessage());

        // An unknown order number reports code 11; waiting for two CALLS entries keeps the first
        // answer from satisfying the wait.
        params.put("order_no", "KF-none");
        pay.getOrderInfo(params);
        assertTrue(Launcher.waitFor(() -> ShadowInvokeNative.CALLS.size() == 2));
        assertEquals("pay com/kf/framework/Payxxzhushou 11 订单不存在", ShadowInvokeNative.last());
    }

    @Test
    public void roleUpAndRoleCreateUploadThePlayerInfo() throws Exception {
        init();
        // The report results appear only as printed lines, so System.out is swapped for a UTF-8
        // buffer and restored in finally even if a call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true, "UTF-8"));
        try {
            // The role create before login prints failure, and the role up after login prints
            // success, in that order. Both still post their statistics to the server.
            agent.recordRoleCreate(role());
            login("u1");
            agent.recordRoleUp(role());
        } finally {
            System.setOut(out);
        }
        assertEquals(Arrays.asList("XXzhushou----->上报数据回调:失败", "XXzhushou----->上报数据回调:成功"),
                Arrays.stream(seen.toString("UTF-8").split("\n")).filter(line -> line.startsWith("XXzhushou"))
                        .collect(Collectors.toList()));
        assertTrue(Launcher.waitFor(() -> SERVER.lastBody("/foreign/statistics/roleup.php") != null));
        assertEquals("12", SERVER.lastBody("/foreign/statistics/roleup.php").getString("role_level"));
        assertEquals("r1", SERVER.lastBody("/foreign/statistics/rolecreate.php").getString("role_id"));
    }

    @Test
    public void statisticsGoThroughStatisticWrapper() throws Exception {
        init();
        HashMap<String, Object> record = role();
        agent.recordLogin(record);
        agent.recordBtnClicked(record);
        agent.recordPay(record);
        agent.recordServerRoleInfo(record);
        // Each record call posts to /foreign/statistics/<name>.php with the record's fields; each
        // of the four waits for its own body, and the url is used as the failure message.
        for (String path : new String[]{"login", "btnclicked", "pay", "serverroleinfo"}) {
            String url = "/foreign/statistics/" + path + ".php";
            assertTrue(url, Launcher.waitFor(() -> SERVER.lastBody(url) != null));
            assertEquals(url, "r1", SERVER.lastBody(url).getString("role_id"));
        }
    }

    /**
     * Waits for the first callback and requires it to be the init success. Removing it keeps later
     * indexes starting at the next result.
     */
    void init() throws Exception {
        agent.initSDK(activity, null, initCb);
        assertTrue(Launcher.waitFor(() -> !got.isEmpty()));
        assertEquals("0 初始化成功", got.remove(0));
    }

    /**
     * Sets the account GPApiFactory will log in as, then waits for any new callback, success or
     * failure alike; callers check which one it was.
     */
    void login(String account) throws Exception {
        GPApiFactory.account = account;
        int before = got.size();
        agent.userLogin(activity, userCb);
        assertTrue(Launcher.waitFor(() -> got.size() > before));
    }

    /** A pay after the fast-request window of the previous one. */
    static void pay(Payxxzhushou pay, HashMap<String, Object> params) throws Exception {
        // The 1100 ms sleep clears the window, so this call is judged on state alone. The wait
        // then ends at the first new native call, which is this pay's result.
        Thread.sleep(1100);
        int before = ShadowInvokeNative.CALLS.size();
        pay.pay(params);
        assertTrue(Launcher.waitFor(() -> ShadowInvokeNative.CALLS.size() > before));
    }

    /**
     * Only the amount is set; tests add keys such as product_num or serverid when they need them.
     */
    static HashMap<String, Object> order(String amount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        return params;
    }

    /**
     * role_level "12" and role_id "r1" are the values the role and statistics tests assert on the
     * server side.
     */
    static HashMap<String, Object> role() {
        HashMap<String, Object> r = new HashMap<>();
        for (String[] kv : new String[][]{{"role_level", "12"}, {"role_id", "r1"}, {"usernick", "Nick"},
                {"serverno", "3"}, {"role_server_name", "S3"}, {"role_vip_level", "1"}, {"role_party_name", "P"}}) {
            r.put(kv[0], kv[1]);
        }
        return r;
    }

    /**
     * Idling after the click runs whatever the button posted to the main looper, so the exit
     * callback has fired when this returns.
     */
    static void answerExit(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
