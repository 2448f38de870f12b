/*
 * Checks that the account tasks send the signed-in user's request to SdkServer and return its
 * answer as a JSON string. Before each test, setup signs in through StatHelperTest.signIn and
 * registers the current access token in CommonRoutes.ACCOUNTS, so the server knows that token.
 * Each test then runs a task, waits for its result and reads the last body posted to
 * "/common/account" to check the method, channel and token.
 */
package com.qihoo.gamecenter.sdk.common.stat;

import android.app.Application;

import com.kf.host.CommonRoutes;
import com.kf.host.SdkServer;
import com.qihoo.gamecenter.sdk.common.account.AccountInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Account info tasks through RequestSender to the server stand-in (F8). */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SdkServer server;

    @Before
    public void signIn() throws Exception {
        server = SdkServer.shared();
        StatHelperTest.signIn();
        // The entry is keyed by the token that signIn just issued, so it must be added after
        // signing in. Its "security" object is what securityInfoTaskGetsTheSecurityInfo expects
        // back.
        CommonRoutes.ACCOUNTS.put(AccountInfo.getAccessToken(), new JSONObject("{\"user_id\":\"" + AccountInfo.getUserId()
                + "\",\"name\":\"Ann\",\"security\":{\"mobile_bound\":true}}"));
    }

    @Test
    public void userInfoTaskGetsTheSignedInUser() throws Exception {
        // get waits at most five seconds for the task's result, so a task that never finishes
        // fails the test with a timeout instead of hanging it.
        Object result = new UserInfoTask(app).execute(new String[0]).get(5, TimeUnit.SECONDS);
        assertEquals("Ann", new JSONObject((String) result).getString("name"));
        JSONObject sent = server.lastBody("/common/account");
        assertEquals("CommonAccount.getUserInfo", sent.getString("method"));
        // The channel goes out as the number 1001, while StatHelper events carry it as the string
        // "1001".
        assertEquals(1001, sent.getInt("channel"));
        assertEquals(AccountInfo.getAccessToken(), sent.getString("access_token"));
    }

    @Test
    public void securityInfoTaskGetsTheSecurityInfo() throws Exception {
        Object result = new SecurityInfoTask(app).execute(new String[]{"mobile"}).get(5, TimeUnit.SECONDS);
        assertTrue(new JSONObject((String) result).getBoolean("mobile_bound"));
        assertEquals("CommonAccount.getSecurityInfo", server.lastBody("/common/account").getString("method"));
    }

    @Test
    public void refusedOrBadAnswerGivesNull() throws Exception {
        // Signing in again replaces the token registered in setup, so the server has no account
        // for it and the task yields null.
        StatHelperTest.signIn(); // a new token the server does not know
        assertNull(new UserInfoTask(app).execute(new String[0]).get(5, TimeUnit.SECONDS));
        assertNull(BaseTask.parseResponse("not json"));
        // A well-formed answer whose info.result is 0 parses to an empty string, not null, while
        // text that is not JSON gives null.
        assertEquals("", BaseTask.parseResponse("{\"info\":{\"result\":0,\"errorinfo\":\"ok\"}}"));
    }
}
