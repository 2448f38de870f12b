/*
 * Checks DeviceUtils' device identifiers and network checks against Robolectric's telephony,
 * Wi-Fi, settings and connectivity shadows. DeviceUtils caches imei, hashedImei and
 * localPhoneNumber in static fields. Setup clears them by reflection and grants the phone-state
 * permissions before each test; otherwise a value read in one test would carry into the next.
 * Private helpers build connected NetworkInfo objects and set them on the connectivity shadow. The
 * md5 helpers produce the lowercase hex digests compared here and in the other utils tests.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Device identity (F2) and network state (F3). */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowTelephonyManager phone;

    @Before
    public void forgetCachedIds() throws Exception {
        // These names must match DeviceUtils' static fields exactly. If one is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        for (String name : new String[]{"imei", "hashedImei", "localPhoneNumber"}) {
            Field field = DeviceUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            // The null target works only because the fields are static.
            field.set(null, null);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    static String md5(String text) throws Exception {
        return md5(text.getBytes("UTF-8"));
    }

    static String md5(byte[] bytes) throws Exception {
        // Signum 1 makes BigInteger treat the digest as unsigned, and %032x pads with zeros. A
        // digest that begins with 0x0f therefore still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    @Test
    public void deviceIdIsImeiElseMacElseDefault() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress(null);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // With no IMEI and no MAC the id falls back to "default". A MAC is used next, and an IMEI
        // takes precedence over both once set.
        assertEquals("default", DeviceUtils.getDeviceId(app));
        shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
        assertEquals("00:11:22:33:44:55", DeviceUtils.getDeviceId(app));

        phone.setDeviceId("861234567890123");
        assertEquals("861234567890123", DeviceUtils.getDeviceId(app));
        assertEquals(md5("861234567890123"), DeviceUtils.getHashedImei(app));
        phone.setDeviceId("999");
        // The IMEI is cached after the first read, so changing the device id to "999" afterwards
        // leaves the result unchanged.
        assertEquals("kept once read", "861234567890123", DeviceUtils.getImei(app));
    }

    @Test
    public void imsiAndroidIdAndM2() throws Exception {
        phone.setSubscriberId("460001234567890");
        assertEquals("460001234567890", DeviceUtils.getIMSI(app));
        Settings.Secure.putString(app.getContentResolver(), "android_id", "a1b2c3");
        assertEquals("a1b2c3", DeviceUtils.getAndroidId(app));
        phone.setDeviceId("861234567890123");
        // M2 is the md5 of IMEI, Android id and serial number joined with no separator, here
        // "861234567890123" + "a1b2c3" + serial.
        assertEquals(md5("861234567890123a1b2c3" + DeviceUtils.getSerialNumber()), DeviceUtils.getDeviceM2(app));
    }

    @Test
    public void deviceInfoJsonIsEmptyWithTheStrippedKey() {
        assertEquals("", DeviceUtils.getDeviceInfoJson(app));
    }

    @Test
    public void localPhoneNumberKeepsTheLastElevenDigitsElseNull() {
        phone.setLine1Number("+86 138-0013-8000");
        // "+86 138-0013-8000" loses its non-digits and the leading country code, leaving the last
        // eleven digits "13800138000". The bare "8613800138000" normalizes the same way.
        assertEquals("13800138000", DeviceUtils.getLocalPhoneNumber(app));
        assertEquals("13800138000", DeviceUtils.normalizePhoneNumber("8613800138000"));
        // The previous read cached the number, so the field is reset by hand before trying another
        // one.
        DeviceUtils.localPhoneNumber = null;
        phone.setLine1Number("12345");
        assertNull(DeviceUtils.getLocalPhoneNumber(app));
        // A five-digit number is rejected: the getter returns null, while the cached field is left
        // as an empty string rather than null.
        assertEquals("remembered as none", "", DeviceUtils.localPhoneNumber);
    }

    @Test
    public void networkTypeByConnectionAndApn() {
        // Observed codes: Wi-Fi gives 1, UMTS 2, LTE 3, GPRS 4, EDGE 5, and an unknown subtype or
        // no active network gives 0. isWapNetwork follows the APN of the current active network:
        // true for "CMWAP" and "3gwap", false for Wi-Fi with no APN.
        assertEquals(1, type(ConnectivityManager.TYPE_WIFI, 0, null));
        assertFalse(DeviceUtils.isWapNetwork(app));
        assertEquals(4, type(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS, "CMWAP"));
        assertTrue(DeviceUtils.isWapNetwork(app));
        assertEquals(5, type(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "cmnet"));
        assertEquals(2, type(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, "3gwap"));
        assertTrue(DeviceUtils.isWapNetwork(app));
        assertEquals(3, type(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, null));
        assertEquals(0, type(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN, null));
        connectivity().setActiveNetworkInfo(null);
        assertEquals(0, DeviceUtils.getNetworkType(app));
    }

    @Test
    public void connectedWhileAnyNetworkIs() {
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, 0, null);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, 0, null);
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // Wi-Fi alone is still connected, so the result is true. Once both networks are
        // disconnected it turns false.
        assertTrue(DeviceUtils.isNetworkConnected(app));
        shadowOf(wifi).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertFalse(DeviceUtils.isNetworkConnected(app));
    }

    private ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private int type(int type, int subtype, String extra) {
        // Each call replaces the active network, so an isWapNetwork check right after reads that
        // same network.
        connectivity().setActiveNetworkInfo(network(type, subtype, extra));
        return DeviceUtils.getNetworkType(app);
    }

    private static NetworkInfo network(int type, int subtype, String extra) {
        // Every network built here starts connected and available. Tests that need another state
        // change it afterwards through the shadow.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo(extra);
        return info;
    }
}
