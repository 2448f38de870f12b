/*
 * Checks that StatHelper and DeviceUtils.recordEvent pass events to QHStatAgent with the common
 * parameters added, by reading the newest entry of QHStatAgent.EVENTS. Each test starts with the
 * event list cleared and no account stored, so events begin marked as not logged in. signIn stores
 * an account through Matrix, after which events carry the login flag, the user id and the qid.
 * AccountTasksTest uses the same signIn to get a token.
 */
package com.qihoo.gamecenter.sdk.common.stat;

import android.app.Application;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.account.AccountInfo;
import com.qihoo.gamecenter.sdk.common.account.AccountStore;
import com.qihoo.gamecenter.sdk.common.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.sdk.report.QHStatAgent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Events to the analytics stand-ins (F7). */
@RunWith(RobolectricTestRunner.class)
public class StatHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in as the test screen's Login does: the SDK host keeps the new account. */
    static void signIn() {
        // Function code 257 is sent through Matrix.execute and the callback ignores the answer.
        // The callers read AccountInfo and AccountStore straight after this call returns.
        Matrix.execute(null, new Intent().putExtra("function_code", 257), answer -> { });
    }

    @Before
    public void reset() {
        QHStatAgent.EVENTS.clear();
        // Clearing the stored account makes every test start signed out, whatever an earlier test
        // signed in.
        AccountStore.store(null, null);
    }

    private static QHStatAgent.Event last() {
        // The newest event is at the end of EVENTS, so each assertion reads what the most recent
        // report call produced.
        return QHStatAgent.EVENTS.get(QHStatAgent.EVENTS.size() - 1);
    }

    @Test
    public void eventCarriesTheCommonParams() {
        StatHelper.initStat(app);
        StatHelper.reportEvent(app, "open_pay");
        QHStatAgent.Event event = last();
        assertEquals("open_pay", event.id);
        assertEquals("1001", event.channel);
        Map data = event.data;
        assertEquals("kfappkey", data.get("appkey"));
        assertEquals("100001", data.get("appid"));
        assertEquals("com.kf.framework", data.get("packagename"));
        assertEquals("1.0", data.get("sdkVersionName"));
        assertEquals("1", data.get("sdkVersionCode"));
        // initStat ran with no account stored, so loginStatus is "notlogin". After signIn the same
        // field reads "login".
        assertEquals("notlogin", data.get("loginStatus"));
    }

    @Test
    public void loggedInOnceSignedIn() {
        signIn();
        HashMap params = new HashMap();
        params.put("amount", "6");
        StatHelper.reportEventWithParams(app, "pay", params);
        assertEquals("6", last().data.get("amount"));
        assertEquals("login", last().data.get("loginStatus"));
        // The signed-in user id travels on the event itself, not inside its data map.
        assertEquals(AccountInfo.getUserId(), last().userId);
        assertNotNull(last().userId);
    }

    @Test
    public void noEventWithoutIdOrContext() {
        // An empty id, a null context, a null push id and an empty recordEvent id are each
        // dropped, so none of these four calls adds an event.
        StatHelper.reportEvent(app, "");
        StatHelper.reportEventWithParams(null, "pay", null);
        StatHelper.reportPushEvent(app, null, 1, null);
        DeviceUtils.recordEvent(app, "", null);
        assertTrue(QHStatAgent.EVENTS.isEmpty());
    }

    @Test
    public void pushEventGoesUnderThePushId() {
        HashMap extra = new HashMap();
        extra.put("msg_id", "m7");
        StatHelper.reportPushEvent(app, "push_open", 3, extra);
        // Push events all go under the fixed id "__DC_PUSH__". The push type 3 becomes the string
        // "3" in data, the extra map is merged in, and the event uses upload level L9 and sampling
        // plan B.
        assertEquals("__DC_PUSH__", last().id);
        assertEquals("3", last().data.get("type"));
        assertEquals("m7", last().data.get("msg_id"));
        assertEquals(QHStatAgent.DataUploadLevel.L9, last().level);
        assertEquals(QHStatAgent.SamplingPlan.B, last().plan);
    }

    @Test
    public void recordEventAddsQidAndLoginFlag() {
        DeviceUtils.recordEvent(app, "start", null);
        assertEquals("start", last().id);
        assertEquals("kfappkey", last().data.get("appkey"));
        // recordEvent marks login status as "0" or "1", unlike StatHelper's "notlogin" and
        // "login", and adds qid only once an account is stored.
        assertEquals("0", last().data.get("loginStatus"));
        assertFalse(last().data.containsKey("qid"));
        signIn();
        DeviceUtils.recordEvent(app, "start", new HashMap());
        assertEquals(AccountStore.getQid(), last().data.get("qid"));
        assertEquals("1", last().data.get("loginStatus"));
    }
}
