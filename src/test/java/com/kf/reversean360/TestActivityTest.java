/*
 * Launches TestActivity under Robolectric and clicks its buttons by label. Each click is checked
 * by the Intent recorded in Matrix.CALLS, read through its function_code extra, and by the log
 * lines and toasts that follow. click searches only the siblings of tv_show and fails the test
 * when no Button carries the text.
 */
package com.kf.reversean360;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.account.AccountInfo;
import com.qihoo.gamecenter.sdk.common.account.AccountStore;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void screenShowsAndEachButtonCallsTheSdk() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("Test screen", ((TextView) activity.findViewById(R.id.tv_show)).getText().toString());
        // The startup toast shows the amount 300.0 and that amount divided by 100.
        assertEquals("金额：300.0分-除以100：3.0", ShadowToast.getTextOfLatestToast());

        click(activity, "Login");
        assertEquals(257, last().getIntExtra("function_code", 0));
        String log = Matrix.LOGS.get(Matrix.LOGS.size() - 1);
        assertTrue(log, log.startsWith("登陆回调:"));
        // The log is the five-character prefix "登陆回调:" followed by JSON, so substring(5) leaves
        // the JSON. Its data access_token and qid must have been stored in AccountInfo and
        // AccountStore.
        JSONObject account = new JSONObject(log.substring(5)).getJSONObject("data");
        assertEquals(account.getString("access_token"), AccountInfo.getAccessToken());
        assertEquals(account.getString("qid"), AccountStore.getQid());

        click(activity, "Pay");
        assertEquals(1025, last().getIntExtra("function_code", 0));
        // The first eight characters of the toast are dropped before parsing; the pay result's msg
        // must be "unpaid".
        assertEquals("unpaid", new JSONObject(ShadowToast.getTextOfLatestToast().substring(8)).getString("msg"));

        click(activity, "Real name");
        assertEquals(260, last().getIntExtra("function_code", 0));

        click(activity, "Container call");
        assertEquals(2052, last().getIntExtra("function_code", 0));
        log = Matrix.LOGS.get(Matrix.LOGS.size() - 1);
        assertTrue(log, log.endsWith("++++++++++---------"));

        // App id, IMEI and MID only read values, so the call count before and after the three
        // clicks must be equal.
        int calls = Matrix.CALLS.size();
        click(activity, "App id");
        click(activity, "IMEI");
        click(activity, "MID");
        assertEquals(calls, Matrix.CALLS.size());
    }

    private static Intent last() {
        return Matrix.CALLS.get(Matrix.CALLS.size() - 1);
    }

    /**
     * Only direct children of tv_show's parent are searched. performClick must return true,
     * meaning a click listener was attached.
     */
    private static void click(TestActivity activity, String text) {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.tv_show).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                assertTrue(child.performClick());
                return;
            }
        }
        fail("no button " + text);
    }
}
