/*
 * Covers DeviceUtils' DES and parameter signing, host lookup, stored pay-record time, density
 * scaling, keyboard and orientation handling, toasts, and small string and array helpers. Each
 * test calls the static DeviceUtils methods directly on the Robolectric application or a built
 * activity. Tests that change process-wide state (ToastConfig.enabled, Build.VERSION.SDK_INT, the
 * target SDK) restore it in finally blocks so later tests see the defaults. Expected digests come
 * from DeviceIdentityTest.md5.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.web.view.WebViewEx;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.qihoo.gamecenter.sdk.common.utils.DeviceIdentityTest.md5;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** DES and signing (F4), host IP (F6) and the small helpers (F9). */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void desRoundTrip() {
        String key = DeviceUtils.generateDesKey();
        // Non-ASCII text must survive the round trip, so encryption and decryption have to agree
        // on the character set. Empty input stays empty in both directions.
        String secret = DeviceUtils.encryptString("hello 世界", key);
        assertEquals("hello 世界", DeviceUtils.decryptString(secret, key));
        assertEquals("", DeviceUtils.encryptString("", key));
        assertEquals("", DeviceUtils.decryptString("", key));
    }

    @Test
    public void signedParamsAreSortedEncodedAndSignedWithoutZeros() throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("b", " x y ");
        params.put("a", "1");
        params.put("c", "0");
        params.put("d", "");
        String query = DeviceUtils.buildSignedParams(params, "secret");
        // The signature covers the values in key order, trimmed, with "0" and empty values
        // skipped, joined by '#' and followed by the secret. With a=1, b=" x y ", c=0 and d="",
        // that gives md5("1#x y#secret"). The query keeps c=0, drops the empty d, encodes the
        // space as '+' and puts sign last.
        String sign = md5("1#x y#secret");
        assertEquals("a=1&b=x+y&c=0&sign=" + sign, query);
        // An empty map gives an empty string, not a lone sign parameter.
        assertEquals("", DeviceUtils.buildSignedParams(new TreeMap(), "secret"));
        // toMd5OrOriginal and bytesToHex both write uppercase hex, unlike the lowercase md5
        // helper.
        assertEquals(md5("abc").toUpperCase(), DeviceUtils.toMd5OrOriginal("abc"));
        assertEquals("0FA07F", DeviceUtils.bytesToHex(new byte[]{0x0f, (byte) 0xa0, 0x7f}));
    }

    @Test
    public void resolvesLocalhost() {
        assertEquals("127.0.0.1", DeviceUtils.resolveHostIp("localhost"));
    }

    @Test
    public void payRecordTimeKeepsOnlyABiggerTime() {
        // Only a time larger than the stored one is saved. 200 is kept, the later 100 is ignored,
        // and 200 is read back.
        DeviceUtils.lastBiggestPayRecordTime = 200L;
        DeviceUtils.saveLastBiggestPayRecordTime(app);
        DeviceUtils.lastBiggestPayRecordTime = 100L;
        DeviceUtils.saveLastBiggestPayRecordTime(app);
        assertEquals(200L, DeviceUtils.getLastBiggestPayRecordTime(app));
    }

    @Test
    public void densityScaleFollowsScreenWidth() {
        RuntimeEnvironment.setQualifiers("w720dp-h1280dp-mdpi");
        DeviceUtils.initDensityScale(app);
        assertEquals(2.25f, DeviceUtils.getDensityScale(app), 0.001f);
        // At this screen setting dipToPx(10) comes out as 22 whole pixels.
        assertEquals(22, DeviceUtils.dipToPx(app, 10));
        RuntimeEnvironment.setQualifiers("w500dp-h800dp-hdpi");
        DeviceUtils.initDensityScale(app);
        assertEquals(1f, DeviceUtils.getDensityScale(app), 0.001f);
    }

    @Test
    public void orientationAndKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        // The focus is set by hand so both hide calls have the EditText whose keyboard was opened.
        shadowOf(activity).setCurrentFocus(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager keyboard = shadowOf(imm);
        imm.showSoftInput(edit, 0);
        DeviceUtils.hideSoftKeyboard(activity);
        assertFalse(keyboard.isSoftInputVisible());
        imm.showSoftInput(edit, 0);
        DeviceUtils.hideInputMethod(activity);
        assertFalse(keyboard.isSoftInputVisible());

        DeviceUtils.setScreenOrientation(true, activity);
        // true requests 6 and false requests 7, Android's sensor-landscape and sensor-portrait
        // orientation constants.
        assertEquals(6, activity.getRequestedOrientation());
        DeviceUtils.setScreenOrientation(false, activity);
        assertEquals(7, activity.getRequestedOrientation());
    }

    @Test
    public void containerKeepsOrientationWithNestedWebViewOnOreo() {
        Activity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(new WebViewEx(activity));
        activity.setContentView(frame);
        int sdk = Build.VERSION.SDK_INT, target = activity.getApplicationInfo().targetSdkVersion;
        // Under API 27 with target 27, a ContainerActivity holding a WebViewEx nested in a layout
        // keeps its orientation unspecified (-1).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        activity.getApplicationInfo().targetSdkVersion = 27;
        try {
            DeviceUtils.setScreenOrientation(true, activity);
            assertEquals(-1, activity.getRequestedOrientation());
        } finally {
            // SDK_INT and the target SDK are restored even when the assertion fails, since both
            // last for the rest of the run.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            activity.getApplicationInfo().targetSdkVersion = target;
        }
    }

    @Test
    public void toastsByTypeAndSwitch() {
        DeviceUtils.showToastIfNeeded(app, 1, "one", false);
        assertEquals("one", ShadowToast.getTextOfLatestToast());
        DeviceUtils.showToastIfNeeded(app, 5, "five", false);
        DeviceUtils.showToastIfNeeded(app, 6, "six", true);
        ToastConfig.enabled = false;
        try {
            DeviceUtils.showToastIfNeeded(app, 4, "four", false);
            // Only the type-1 toast was shown. Type 5 without the force flag, type 6 even with it,
            // and type 4 while ToastConfig is off all showed nothing.
            assertEquals(1, ShadowToast.shownToastCount());
            DeviceUtils.showToastIfNeeded(app, 5, "forced", true);
            // Type 5 with the force flag shows even while toasts are switched off.
            assertEquals("forced", ShadowToast.getTextOfLatestToast());
        } finally {
            ToastConfig.enabled = true;
        }
    }

    @Test
    public void smallHelpers() {
        // extractDigits keeps the minus sign and the digits, so "-a1b2" gives "-12", and returns
        // "0" when no digits are found.
        assertEquals("-12", DeviceUtils.extractDigits("-a1b2"));
        assertEquals("0", DeviceUtils.extractDigits("abc"));
        // toLong2 skips commas and stops at the decimal point or at any other character.
        // "1,234.56" gives 1234, "12abc" gives 12, and ".5" gives 0.
        assertEquals(1234L, DeviceUtils.toLong2("1,234.56"));
        assertEquals(12L, DeviceUtils.toLong2("12abc"));
        assertEquals(0L, DeviceUtils.toLong2(".5"));
        assertTrue(DeviceUtils.isKnownErrorCode(257));
        assertFalse(DeviceUtils.isKnownErrorCode(2051));
        // The process name is the part before ':'. A name without ':' gives "".
        assertEquals("com.kf.game", DeviceUtils.getProcessName("com.kf.game:push"));
        assertEquals("", DeviceUtils.getProcessName("com.kf.game"));
        Object[] objects = {"a", 2};
        // getObjectAt returns the element only if it is of the requested class, and null for a
        // wrong type or an index past the end. getStringAt gives null for a negative index.
        assertEquals(2, DeviceUtils.getObjectAt(1, objects, Integer.class));
        assertNull(DeviceUtils.getObjectAt(0, objects, Integer.class));
        assertNull(DeviceUtils.getObjectAt(2, objects, Object.class));
        assertEquals("b", DeviceUtils.getStringAt(1, new String[]{"a", "b"}));
        assertNull(DeviceUtils.getStringAt(-1, new String[]{"a"}));
        assertEquals("", DeviceUtils.nullToEmpty(null));
    }
}
