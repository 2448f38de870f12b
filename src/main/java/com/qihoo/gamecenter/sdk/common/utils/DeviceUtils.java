/*
 * Static helpers used across the SDK. They read device identity (IMEI, MAC, Android ID, serial,
 * phone number), classify the active network, DES-encrypt text with Base64 wrapping, build
 * MD5-signed query strings, check package signatures and file hashes, scale sizes by screen
 * density, and pick screen orientation. Shared static state is cached lazily: imei, hashedImei and
 * densityScale are filled on first use, and localPhoneNumber is written by a PhoneNumberFetcher
 * thread while getLocalPhoneNumber polls it. resolveHostIp hands lookup work to a HostIpResolver
 * thread and waits on a WaitSignal. Most methods catch their own exceptions and return a default
 * such as null, "", 0 or false.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.SDKVersion;
import com.qihoo.gamecenter.sdk.common.SdkEnv;
import com.qihoo.gamecenter.sdk.common.account.AccountStore;
import com.qihoo.gamecenter.sdk.common.security.UrlSafeRsaEncoder;
import com.qihoo.gamecenter.sdk.common.tools.DebugLog;
import com.qihoo.gamecenter.sdk.common.web.view.WebViewEx;
import com.qihoo.sdk.report.QHStatAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the locale-less toLowerCase calls used for APN matching and for the
 * request sign.
 */
@SuppressLint("DefaultLocale")
public class DeviceUtils {
    /**
     * Used only as the fallback source in generateDesKey when SHA1PRNG is unavailable.
     */
    private static Random random = new SecureRandom();
    /**
     * Uppercase table, so bytesToHex and md5Hex produce uppercase hex; buildSignedParams
     * lowercases its sign afterwards.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Zero means not yet computed; getDensityScale uses a value of zero or less as the trigger to
     * run initDensityScale.
     */
    private static float densityScale;
    /**
     * Set on the first getHashedImei call with a non-null context and never recomputed after that.
     */
    private static String hashedImei;
    /**
     * getImei stores whatever the telephony call returns, but only returns this cache when it is
     * non-empty, so a null or empty IMEI is looked up again on every call.
     */
    private static String imei;
    /**
     * Set from outside this file; saveLastBiggestPayRecordTime writes it to preferences only when
     * it is positive and larger than the stored value.
     */
    public static long lastBiggestPayRecordTime;
    /**
     * Package-visible so PhoneNumberFetcher can write it; null means no fetch has finished, and ""
     * means a fetch finished without a usable number.
     */
    static String localPhoneNumber;
    private static String emptyString = "";

    /**
     * Matches the whole string, so an empty string counts as all digits; a null argument throws.
     */
    public static boolean isAllDigits(String s) {
        return Pattern.compile("[0-9]*").matcher(s).matches();
    }

    /**
     * Keeps only the digits and returns the last 11 of them, or null when fewer than 11 remain;
     * for example "+12 345-6789-0123" becomes "1234567890123" and then "34567890123".
     */
    public static String normalizePhoneNumber(String s) {
        if (s == null) {
            return null;
        }
        if (!isAllDigits(s)) {
            StringBuilder digits = new StringBuilder();
            int i = s.length();
            // Scans from the end and inserts at the front, so the kept digits stay in their
            // original order.
            while (--i >= 0) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    digits.insert(0, c);
                }
            }
            s = digits.toString();
        }
        if (s.length() < 11) {
            return null;
        }
        return s.substring(s.length() - 11);
    }

    /**
     * Returns an 8-character key: the first 8 of the 32 hex characters from randomHexString, or,
     * if that fails, a decimal number below 100000000 left-padded with zeros.
     */
    public static String generateDesKey() {
        String key = randomHexString();
        if ((key != null) && (key.length() > 8)) {
            key = key.substring(0, 8);
        }
        if (key == null) {
            // Java % keeps the sign, so the remainder is shifted up and taken again; for example
            // -5 becomes 99999995, which is in 0..99999999.
            key = String.valueOf((random.nextLong() % 100000000L + 100000000L) % 100000000L);
        }
        // Left-pad the key with zeros to 8 characters
        int length = key.length();
        while (length < 8) {
            key = "0" + key;
            length++;
        }
        Logger.debug("Utils", new Object[]{"desKey generated"});
        return key;
    }

    /**
     * 16 random bytes become 32 uppercase hex characters; returns null when the SHA1PRNG algorithm
     * is missing.
     */
    private static String randomHexString() {
        try {
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            byte[] bytes = new byte[16];
            secureRandom.nextBytes(bytes);
            return bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Returns 4 when the APN text contains "wap" and 5 otherwise, including when it is null;
     * isWapNetwork treats 4 as a WAP network.
     */
    private static int getMobileNetworkType2G(String extraInfo) {
        if (extraInfo != null) {
            String apn = extraInfo.toLowerCase();
            if ((apn != null) && (apn.contains("wap"))) {
                return 4;
            }
        }
        return 5;
    }

    /**
     * Returns 2 when the APN text contains "wap" and 3 otherwise; isWapNetwork treats 2 as a WAP
     * network.
     */
    private static int getMobileNetworkType3G(String extraInfo) {
        if (extraInfo != null) {
            String apn = extraInfo.toLowerCase();
            if ((apn != null) && (apn.contains("wap"))) {
                return 2;
            }
        }
        return 3;
    }

    /**
     * Returns 0 for no network, an unavailable network, an unlisted subtype or any exception, 1
     * for Wi-Fi, and 2 to 5 for the mobile subtypes listed below.
     */
    public static int getNetworkType(Context context) {
        int result = 0;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            // An empty branch, so a missing or unavailable network leaves the result at 0.
            if ((networkInfo == null) || (!networkInfo.isAvailable())) {
            } else {
                String extInfo = networkInfo.getExtraInfo();
                Logger.debug("Utils", new Object[]{"extraInfo=", extInfo});
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    result = 1;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            result = getMobileNetworkType2G(extInfo);
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        // LTE and the other listed fast subtypes share the 3G codes 2 and 3.
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            result = getMobileNetworkType3G(extInfo);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Joins the SDK version string and the device header from SdkEnv with ";".
     */
    public static String getUserAgentFull(Context context) {
        StringBuilder userAgent = new StringBuilder();
        userAgent.append(getUserAgent()).append(";").append(getDeviceHeader(context));
        return userAgent.toString();
    }

    /**
     * Produces "Qhopensdk-<version name>-<version code>-<plugin version code>".
     */
    public static String getUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("Qhopensdk-")
                .append(SDKVersion.SDK_NEW_VERSION_NAME).append("-").append(SDKVersion.SDK_NEW_VERSION_CODE)
                .append("-").append(SDKVersion.PLUGIN_VERSION_CODE);
        String versionUA = userAgent.toString();
        Logger.debug("Utils", new Object[]{"versionUA = " + versionUA});
        return versionUA;
    }

    /**
     * Drops every non-digit character but keeps a leading minus sign; for example "-1,2a3" gives
     * "-123" and "abc" gives "0". A null argument throws.
     */
    public static String extractDigits(String string) {
        StringBuilder digitsBuffer = new StringBuilder();
        boolean isNegative = string.startsWith("-");
        int length = string.length();
        for (int index = 0; index < length; index++) {
            char C = string.charAt(index);
            if ((C >= '0') && (C <= '9')) {
                digitsBuffer.append(C);
            }
        }
        if (digitsBuffer.toString().length() <= 0) {
            return "0";
        }
        if (isNegative) {
            return "-" + digitsBuffer.toString();
        }
        return digitsBuffer.toString();
    }

    /**
     * Encrypts the text's platform-default-charset bytes with encryptDes, then Base64-encodes the
     * result with flag 0; empty input, an empty key or any failure gives "".
     */
    public static String encryptString(String srcText, String desKey) {
        Logger.debug("Utils", new Object[]{"[encryptString] entry"});
        if ((TextUtils.isEmpty(srcText)) || (TextUtils.isEmpty(desKey))) {
            return "";
        }
        String ret;
        try {
            byte[] encryptBytes = encryptDes(srcText.getBytes(), desKey.getBytes());
            ret = new String(Base64Util.encode(encryptBytes, 0));
        } catch (Throwable e) {
            Logger.error("Utils", new Object[]{"", e});
            ret = "";
        }
        Logger.debug("Utils", new Object[]{"[encryptString] ret:" + ret});
        return ret;
    }

    /**
     * The key bytes serve both as the DES key and as the CBC IV, so both need 8 bytes; the 8 ASCII
     * characters from generateDesKey give exactly that. Returns null for empty data or on any
     * error.
     */
    public static byte[] encryptDes(byte[] dataSource, byte[] keyBytes) {
        byte[] ret = null;
        try {
            if ((dataSource != null) && (dataSource.length > 0)) {
                IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                ret = cipher.doFinal(dataSource);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("Utils", new Object[]{"encryptDES error: ", e});
        }
        return ret;
    }

    /**
     * The context must be an Activity because of the cast below; nothing happens when no view has
     * focus.
     */
    public static void hideInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True as soon as any network reports connected or connecting; a missing service, a null list
     * or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo[] netInfos = cm.getAllNetworkInfo();
            if (netInfos == null) {
                return false;
            }
            for (NetworkInfo netInfo : netInfos) {
                if (netInfo.isConnectedOrConnecting()) {
                    return true;
                }
            }
        } catch (Throwable localThrowable) {
        }
        return false;
    }

    /**
     * Reads the "ro.serialno" system property through reflection on the hidden SystemProperties
     * class; returns "" if the class or method can't be reached.
     */
    public static String getSerialNumber() {
        String result = "";
        try {
            Class<?> sysPropCls = Class.forName("android.os.SystemProperties");
            result = (String) sysPropCls.getMethod("get", new Class[]{String.class}).invoke(sysPropCls, new Object[]{"ro.serialno"});
        } catch (Exception localException) {
        }
        return result;
    }

    /**
     * Reads the global adb_enabled setting, defaulting to 0, and treats any positive value as
     * enabled.
     */
    public static boolean isAdbEnabled(Context context) {
        if (context == null) return false;
        int ret = Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0);
        Logger.debug("Utils", new Object[]{"[isADBEnabled] ret = ", ret});
        return ret > 0;
    }

    public static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected();
    }

    /**
     * True only when adb is disabled and no debugger is connected; a null context gives false.
     */
    public static boolean isSafeEnv(Context context) {
        if (context == null) return false;
        boolean adbEnabld = isAdbEnabled(context);
        boolean debuggerAttached = isDebuggerAttached();
        Logger.debug("Utils", new Object[]{"[isSafeEnv] adbEnabled=" + adbEnabld + ", debuggerConnected=" + debuggerAttached});
        return !adbEnabld && !debuggerAttached;
    }

    /**
     * Looks up this app's own ApplicationInfo and returns its label cast to String.
     */
    public static String getAppName(Context context) {
        String appName = "";
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = context.getPackageManager();
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {

        }
        appName = (String) pm.getApplicationLabel(applicationInfo);
        return appName;
    }

    /**
     * Returns 0 for a null context or when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(getPackageName2(context), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int versionCode = 0;
        if (pInfo != null) {
            versionCode = pInfo.versionCode;
        }
        return versionCode;
    }

    /**
     * Looks up a drawable by name in the application package and returns its resource id, or 0
     * when it isn't found; with the flag set, a missing drawable is replaced by the application
     * icon when that id is positive.
     */
    public static int getDrawableId(String iconName, Context context, boolean paramBoolean) {
        if (context == null) {
            return 0;
        }
        String localPkgName = context.getApplicationContext().getPackageName();
        int id = 0;
        try {
            id = context.getResources().getIdentifier(iconName, "drawable", localPkgName);
        } catch (Exception exception) {
            Logger.error("Utils", new Object[]{exception});
        } catch (Error error) {
            Logger.error("Utils", new Object[]{error});
        }
        Logger.debug("Utils", new Object[]{"icon: " + iconName + ", id: " + id});
        // Fall back to the application icon when the drawable is missing
        if (id == 0 && paramBoolean) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(localPkgName, 0);
                if (packageInfo.applicationInfo.icon > 0) {
                    id = packageInfo.applicationInfo.icon;
                }
                Logger.debug("Utils", new Object[]{"pkg: " + localPkgName + ",applicationInfo.icon, id: " + id});
            } catch (Exception exception) {
                Logger.error("Utils", new Object[]{exception});
            } catch (Error error) {
                Logger.error("Utils", new Object[]{error});
            }
        }
        return id;
    }

    /**
     * Returns "" if getPackageName throws.
     */
    public static String getPackageName2(Context context) {
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return packageName;
    }

    /**
     * Parses a loose number into a long: for example "1,234.56" is cut at the first "." to
     * "1,234", commas are removed to give "1234", and the result is 1234. Empty input, a leading
     * ".", or a value that fails to parse (for example one that overflows long) gives 0.
     */
    public static long toLong2(String s) {
        long l = 0L;
        try {
            if ((!TextUtils.isEmpty(s)) && (!s.startsWith("."))) {
                int i2 = s.indexOf(".");
                if (i2 > 0) {
                    s = s.substring(0, i2);
                }
                s = s.replaceAll(",", "");
                Logger.debug("Utils", new Object[]{"--> toLong(String s)： ", s});
                // A leading minus sign fails isDigitsOnly, so "-12" goes through extractDigits,
                // which keeps the sign.
                if (!TextUtils.isDigitsOnly(s)) {
                    s = extractDigits(s);
                }
                l = Long.valueOf(s).longValue();
            }
        } catch (Exception localException) {
            Logger.error("Utils", new Object[]{localException.toString()});
        }
        return l;
    }

    /**
     * Returns the element only when the index is in range and the element is a non-null instance
     * of the given class; every other case returns null.
     */
    public static Object getObjectAt(int position, Object[] objects, Class clazz) {
        if ((objects != null) && (objects.length > position) && (position >= 0)) {
            Object obj = objects[position];
            if ((obj != null) && (clazz.isInstance(obj))) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Membership test against a fixed set of codes; any other value returns false.
     */
    public static boolean isKnownErrorCode(int code) {
        switch (code) {
            case 2049:
            case 2050:
            case 2069:
            case 2070:
            case 2072:
            case 2073:
            case 257:
            case 258:
            case 259:
            case 263:
            case 266:
            case 267:
            case 268:
            case 271:
            case 272:
                return true;
        }
        return false;
    }

    /**
     * Bounds-checked array read; an out-of-range index or a null array gives null.
     */
    public static String getStringAt(int paramInt, String[] paramArrayOfString) {
        if ((paramArrayOfString != null) && (paramArrayOfString.length > paramInt) && (paramInt >= 0)) {
            return paramArrayOfString[paramInt];
        }
        return null;
    }

    /**
     * Each line is appended after a CRLF, and the final trim removes the leading CRLF along with
     * any surrounding whitespace in the file; on a read error, whatever was read so far is
     * returned.
     */
    public static String readFileToString(File file) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            while (true) {
                String line;
                if ((line = reader.readLine()) != null) {
                    stringBuilder.append("\r\n" + line);
                } else {
                    break;
                }
            }

            reader.close();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return stringBuilder.toString().trim();
    }

    /**
     * Reverses encryptString: Base64-decode, then DES-decrypt with the same key. If decryptDes
     * returns null, building the String throws and is caught, so any failure gives "".
     */
    public static String decryptString(String srcText, String desKey) {
        Logger.debug("Utils", new Object[]{"[decryptString] input:" + srcText});
        if ((TextUtils.isEmpty(srcText)) || (TextUtils.isEmpty(desKey))) {
            return "";
        }
        String ret;
        try {
            byte[] srcBytes = Base64Util.decode(srcText.getBytes(), 0);
            byte[] decryptBytes = decryptDes(srcBytes, desKey.getBytes());
            ret = new String(decryptBytes);
        } catch (Throwable e) {
            Logger.error("Utils", new Object[]{"", e});
            ret = "";
        }
        Logger.debug("Utils", new Object[]{"[decryptString] done"});
        return ret;
    }

    /**
     * Mirrors encryptDes, using the key bytes as both the key and the IV; returns null for empty
     * data or on any error, including bad padding from a wrong key.
     */
    public static byte[] decryptDes(byte[] dataSource, byte[] keyBytes) {
        byte[] ret = null;
        try {
            if ((dataSource != null) && (dataSource.length > 0)) {
                IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                ret = cipher.doFinal(dataSource);
            }
        } catch (Throwable e) {
            Logger.error("Utils", new Object[]{"decryptDES error: ", e});
        }
        return ret;
    }

    /**
     * Builds a URL query from the sorted map and appends a "sign" parameter,
     * which is the MD5 of the non-zero values joined by '#' plus the given secret.
     */
    public static String buildSignedParams(TreeMap params, String secret) {
        // The TreeMap gives keys in natural order. Entries with an empty key or an empty trimmed
        // value are skipped, and the map's keys and values must be Strings because of the casts.
        // For example, with a=x, b=0 and c=" y " and secret s, the query is
        // "a=x&b=0&c=y&sign=<md5>" and the signed text is "x#y#s".
        StringBuilder query = new StringBuilder();
        if (params != null) {
            Iterator keys = params.keySet().iterator();
            StringBuilder unsignedValues = new StringBuilder();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Logger.debug("Utils", new Object[]{"key=", key});
                if (!TextUtils.isEmpty(key)) {
                    String rawValue = (String) params.get(key);
                    Logger.debug("Utils", new Object[]{"raw__value=", rawValue});
                    if (!TextUtils.isEmpty(rawValue)) {
                        String value = rawValue.trim();
                        Logger.debug("Utils", new Object[]{"trim_value=", value});
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                // The query carries the URL-encoded value, but the sign string
                                // uses the raw trimmed value.
                                String encodedValue = URLEncoder.encode(value, "UTF-8");
                                query.append(key);
                                query.append('=');
                                query.append(encodedValue);
                                query.append('&');
                                // A value of exactly "0" still goes into the query but is left out
                                // of the signed text.
                                if (!value.equals("0")) {
                                    unsignedValues.append(value);
                                    unsignedValues.append('#');
                                }
                            } catch (UnsupportedEncodingException e) {
                                Logger.error("Utils", new Object[]{e.toString()});
                            }
                        }
                    }
                }
            }
            // The sign is added only when at least one parameter was kept, so an empty or null map
            // gives "".
            if (query.length() > 0) {
                unsignedValues.append(secret);
                Logger.debug("Utils", new Object[]{"unsignedValues=", unsignedValues.toString()});
                try {
                    String sign = toMd5OrOriginal(unsignedValues.toString());
                    // The uppercase MD5 hex has no characters that URL encoding changes, so the
                    // result is just lowercased.
                    sign = URLEncoder.encode(sign, "UTF-8").toLowerCase();
                    // Changes the caller's map by adding the sign entry.
                    params.put("sign", sign);
                    query.append("sign=");
                    query.append(sign);
                } catch (UnsupportedEncodingException e) {
                    Logger.error("Utils", new Object[]{e.toString()});
                }
            }
        }
        return query.toString();
    }

    /**
     * Returns the 32-character uppercase hex MD5, or null when MD5 is unavailable.
     */
    private static String md5Hex(byte[] bs) {
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(bs);
            return bytesToHex(localMessageDigest.digest());
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            Logger.error("Utils", new Object[]{localNoSuchAlgorithmException.toString()});
        }
        return null;
    }

    /**
     * Writes the high nibble and then the low nibble of each byte; for example 0x3C gives "3C". A
     * null array throws.
     */
    public static String bytesToHex(byte[] bs) {
        StringBuilder hex = new StringBuilder(bs.length * 2);
        for (int i = 0; i < bs.length; i++) {
            hex.append(HEX_DIGITS[((bs[i] & 0xF0) >>> 4)]);
            hex.append(HEX_DIGITS[(bs[i] & 0xF)]);
        }
        return hex.toString();
    }

    /**
     * Hides the keyboard only when the focused view still has a window token; HIDE_NOT_ALWAYS
     * leaves a keyboard the user opened explicitly.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
        View currentFocusView = activity.getCurrentFocus();
        if ((currentFocusView != null) && (inputManager != null)) {
            IBinder iBinder = currentFocusView.getWindowToken();
            if (iBinder != null) {
                inputManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Ignores its argument and always returns true.
     */
    public static boolean isEnabled(Context paramContext) {
        return true;
    }

    /**
     * Picks a target density from the screen width in dp, using two thirds of the width in
     * landscape, and stores the ratio of target to device density only when that ratio would
     * enlarge; otherwise the scale is 1. For example, 1920x1080 px at density 2.0 gives 960 dp
     * wide, so i is 640, the target is 1.875, which is below 2.0, and the scale is 1.0.
     */
    public static void initDensityScale(Context paramContext) {
        int[] size = getScreenSizeDp(paramContext);
        int i = size[0];
        if (i > size[1]) {
            i = i * 2 / 3;
        }
        float defaultScale = 1.0F;
        // Target density chosen by the screen width in dp
        float paramDensity;
        if (i < 480)
            paramDensity = 1.0F;
        else if (i < 600)
            paramDensity = 1.5F;
        else if (i < 720)
            paramDensity = 1.875F;
        else
            paramDensity = 2.25F;
        float localDensity = paramContext.getResources().getDisplayMetrics().density;
        // Devices below density 1.0 always get 1.0; for example a 720 px wide screen at density
        // 1.0 gives the target 2.25 and a scale of 2.25.
        densityScale = localDensity >= 1.0F && paramDensity > localDensity ? paramDensity / localDensity : defaultScale;
    }

    /**
     * Computed once and then reused, so later changes in orientation or size don't recompute it.
     */
    public static float getDensityScale(Context paramContext) {
        if (densityScale <= 0.0F) {
            initDensityScale(paramContext);
        }
        return densityScale;
    }

    /**
     * Multiplies the value by the cached density scale, computing the scale on first use.
     */
    public static float scaleValue(Context paramContext, float paramFloat) {
        return paramFloat * getDensityScale(paramContext);
    }

    /**
     * Integer truncation: 1080 px at density 3.0 gives 360 dp.
     */
    public static int[] getScreenSizeDp(Context context) {
        DisplayMetrics localDisplayMetrics = context.getResources().getDisplayMetrics();
        int i = localDisplayMetrics.widthPixels;
        int height = localDisplayMetrics.heightPixels;
        float scale = localDisplayMetrics.density;
        int wdpi = (int) (i / scale);
        int hdpi = (int) (height / scale);
        return new int[]{wdpi, hdpi};
    }

    /**
     * Applies the SDK scale first and then the system dp conversion; for example 10 dp with scale
     * 2.25 at density 1.0 gives 22.5, truncated to 22 px.
     */
    public static int dipToPx(Context paramContext, float paramFloat) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scaleValue(paramContext, paramFloat), paramContext.getResources().getDisplayMetrics());
    }

    /**
     * Produces "V<version name>_<version code>".
     */
    public static String getVersionTag() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("V").append(SDKVersion.SDK_NEW_VERSION_NAME).append("_").append(SDKVersion.SDK_NEW_VERSION_CODE);
        return localStringBuilder.toString();
    }

    /**
     * Returns the uppercase MD5 hex of the platform-default bytes, or the input unchanged if
     * hashing failed.
     */
    public static String toMd5OrOriginal(String paramString) {
        String md5Hex = md5Hex(paramString.getBytes());
        if (!TextUtils.isEmpty(md5Hex)) {
            paramString = md5Hex;
        }
        return paramString;
    }

    public static int getSdkVersionCode() {
        return SDKVersion.SDK_NEW_VERSION_CODE;
    }

    public static void setScreenOrientation(boolean paramBoolean, Activity paramActivity) {
        // Apps targeting API 27 on Android 8.0/8.1 do not get a fixed orientation here
        if ((paramActivity.getApplicationInfo().targetSdkVersion == 27)
                && (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27)) {
            // In this case the landscape flag is ignored and only applyContainerOrientation may
            // set an orientation.
            applyContainerOrientation(paramActivity);
        } else if (paramBoolean) {
            paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            return;
        } else {
            paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            return;
        }
    }

    /**
     * Depth-first search of the child views for any WebViewEx at any depth.
     */
    private static boolean containsWebView(ViewGroup paramViewGroup) {
        if (paramViewGroup == null) {
            return false;
        }
        int j = paramViewGroup.getChildCount();
        for (int i = 0; i < j; i++) {
            View localView = paramViewGroup.getChildAt(i);
            if ((localView instanceof WebViewEx)) {
                return true;
            } else if ((localView instanceof ViewGroup) && containsWebView((ViewGroup) localView)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only on an activity whose simple class name is ContainerActivity and that holds no
     * WebViewEx; it then requests SCREEN_ORIENTATION_BEHIND, which follows the activity beneath
     * it. Otherwise no orientation is requested.
     */
    private static void applyContainerOrientation(Activity paramActivity) {
        ViewGroup content = (ViewGroup) paramActivity.findViewById(android.R.id.content);
        if (paramActivity.getClass().getSimpleName().equals("ContainerActivity")) {
            if (!containsWebView(content)) {
                paramActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            }
        }
    }

    /**
     * True only when the package manager finds the package; a null context, an empty name or any
     * error gives false.
     */
    public static boolean isAppInstalled(Context context, String pkg) {
        if ((context == null) || (TextUtils.isEmpty(pkg))) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                packageInfo = null;
            }
            return packageInfo != null;
        } catch (Throwable localThrowable) {
            Logger.error("Utils", new Object[]{"is app install excepton", localThrowable.getMessage()});
        }
        return false;
    }

    /**
     * Returns the text before the first ":", for example "com.app:remote" gives "com.app"; with no
     * colon, or a colon at index 0, the result is "".
     */
    public static String getProcessName(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        int colon = string.indexOf(":");
        String result = "";
        if (colon > 0) {
            result = string.substring(0, colon);
        }
        return result;
    }

    /**
     * Compares the given hash, ignoring case, with the MD5 of each signing certificate's public
     * key for the package.
     */
    public static boolean checkSignatureHash(Context context, String packageName, String hash) {
        if ((context == null) || (TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(hash))) {
            return false;
        }
        String[] signatureHashes = getPackageSignatureHashes(context, packageName);
        if ((signatureHashes != null) && (signatureHashes.length > 0)) {
            int length = signatureHashes.length;
            for (int i2 = 0; i2 < length; i2++) {
                String signatureHash = signatureHashes[i2];
                if (hash.equalsIgnoreCase(signatureHash)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each signature, parses the X.509 certificate and stores the uppercase MD5 hex of its
     * encoded public key. Returns null for bad arguments or a failure before the array is made; a
     * failure partway through leaves the remaining entries null.
     */
    public static String[] getPackageSignatureHashes(Context context, String packageName) {
        Logger.debug("Utils", new Object[]{"getAllPackageSignatureHash entry! ", packageName});
        String[] signatureHashs = null;
        if ((context == null) || (TextUtils.isEmpty(packageName))) {
            return signatureHashs;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            int signatureCount = packageInfo.signatures.length;
            signatureHashs = new String[signatureCount];
            for (int i = 0; i < signatureCount; i++) {
                ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(packageInfo.signatures[i].toByteArray());
                X509Certificate localX509Certificate = (X509Certificate) certificateFactory.generateCertificate(localByteArrayInputStream);
                PublicKey localPublicKey = localX509Certificate.getPublicKey();
                String hash = md5Hex(localPublicKey.getEncoded());
                signatureHashs[i] = hash;
                Logger.debug("Utils", new Object[]{"pkg: ", packageName, "sig hash: ", signatureHashs[i]});
            }
        } catch (Throwable localThrowable) {
            Logger.error("Utils", new Object[]{"getPackageSignatureHash error: ", localThrowable});
            localThrowable.printStackTrace();
        }
        return signatureHashs;
    }

    /**
     * Returns false for a null context, an empty path or a missing file.
     */
    public static boolean checkFileMd5(Context context, String filePath, String md5) {
        if ((context == null) || (TextUtils.isEmpty(filePath))) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Logger.debug("Utils", new Object[]{"[checkMd5] filePath=" + filePath + ", md5=" + md5});
        boolean hasV2 = com.qihoo.signing.ApkSigningUtil.hasV2SigningBlock(filePath);
        String channel = com.qihoo.signing.ApkSigningUtil.readChannel(filePath);
        Logger.debug("Utils", new Object[]{"[checkMd5] hasV2=" + hasV2 + ", channel=" + channel});
        // Packages with a v2 signature and a non-default channel are checked by their signing block
        if (hasV2 && !TextUtils.isEmpty(channel) && !channel.equalsIgnoreCase("default")) {
            boolean signingBlockValid = com.qihoo.signing.ApkSigningUtil.checkV2SigningBlock(filePath);
            Logger.debug("Utils", new Object[]{"[checkMd5] checkV2SigningBlock=" + signingBlockValid});
            return signingBlockValid;
        }
        // Otherwise compares the file's MD5 with the expected value, ignoring case; an empty value
        // on either side gives false.
        String calcMd5 = Md5Util.md5OfFile(file);
        Logger.debug("Utils", new Object[]{"[checkMd5] calcMd5=" + calcMd5});
        if (!TextUtils.isEmpty(calcMd5) && !TextUtils.isEmpty(md5)) {
            boolean check = calcMd5.equalsIgnoreCase(md5);
            Logger.debug("Utils", new Object[]{"[checkMd5] check=" + check});
            return check;
        }
        return false;
    }

    /**
     * Resolves the host on a separate thread and waits up to 15000 ms for it to signal. The thread
     * is then interrupted and the single-element holder is read, so a timeout returns "". The
     * signal is prepared before the thread starts and released in the finally block on every path.
     */
    public static String resolveHostIp(String host) {
        String[] resultHolder = {""};
        WaitSignal signal = new WaitSignal();
        try {
            signal.prepare();
            Thread thread = new Thread(new HostIpResolver(host, resultHolder, signal));
            thread.start();
            if (signal.isPending()) {
                signal.await(15000L);
            }
            thread.interrupt();
        } catch (Throwable e) {
            Logger.error("Utils", new Object[]{"", e});
        } finally {
            signal.release();
        }
        return resultHolder[0];
    }

    /**
     * Persists the in-memory time only when it is positive and newer than the stored one; commit
     * writes synchronously.
     */
    public static void saveLastBiggestPayRecordTime(Context context) {
        long cacheLastBiggestTime = lastBiggestPayRecordTime;

        if (cacheLastBiggestTime <= 0L) {
            return;
        }

        long savedBiggestTime = getLastBiggestPayRecordTime(context);
        if (cacheLastBiggestTime > savedBiggestTime) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("last_biggest_payrecord_item_time", lastBiggestPayRecordTime);
            editor.commit();
        }
    }

    /**
     * Returns 0 when nothing has been saved yet.
     */
    public static long getLastBiggestPayRecordTime(Context paramContext) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getLong("last_biggest_payrecord_item_time", 0L);
    }

    /**
     * Adds the app key, SDK version name and code, the qid when present, and loginStatus "1" or
     * "0" before sending the event through QHStatAgent. A map passed in is modified in place, and
     * any exception is dropped.
     */
    public static void recordEvent(Context context, String eventName, HashMap eventData) {
        if ((context == null) || (TextUtils.isEmpty(eventName))) {
            return;
        }
        try {
            HashMap data = eventData;
            if (data == null) {
                data = new HashMap();
            }
            data.put("appkey", getAppKey(context));
            data.put("sdkVersionName", SDKVersion.SDK_NEW_VERSION_NAME);
            data.put("sdkVersionCode", String.valueOf(SDKVersion.SDK_NEW_VERSION_CODE));
            String qid = AccountStore.getQid();
            if (!TextUtils.isEmpty(qid)) {
                data.put("qid", qid);
            }
            boolean isLogin = AccountStore.isLoggedIn();
            data.put("loginStatus", isLogin ? "1" : "0");
            QHStatAgent.onEvent(context, eventName, data);
            Logger.info("dadian", new Object[]{"QHStat.onEvent 打点成功 : " + eventName});
        } catch (Exception e) {
        }
    }

    /**
     * True when the package of the top activity in the most recent running task is this app's own
     * package.
     */
    public static boolean isAppRunning2(Context context) {
        if (context == null) {
            return false;
        }
        String pkgName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        List forEndTasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) forEndTasks.get(0);
        ComponentName componentName = runningTaskInfo.topActivity;
        String topPkgName = componentName.getPackageName();
        Logger.debug("Utils", new Object[]{"isAppRunning() --> topPkgName = ", topPkgName, ", myPkgName = ", pkgName});
        if (topPkgName.equals(pkgName)) {
            return true;
        }
        return false;
    }

    /**
     * False for a null or empty path or if the check throws.
     */
    public static boolean fileExists(String filePath) {
        if ((filePath == null) || (filePath.length() == 0))
            return false;

        try {
            File e = new File(filePath);
            return e.exists();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return false;
    }

    public static String getDeviceHeader(Context context) {
        return SdkEnv.getDeviceHeader(context);
    }

    public static int getSdkChannel(Context context) {
        return SdkEnv.getSdkChannel(context);
    }

    /**
     * Converts the qid to a String by concatenation.
     */
    public static String getQidString(Context context) {
        return "" + SdkEnv.getQid(context);
    }

    /**
     * Converts the user id to a String by concatenation.
     */
    public static String getUserIdString(Context context) {
        return "" + SdkEnv.getUserId(context);
    }

    public static String getAppKey(Context context) {
        return SdkEnv.getAppKey(context);
    }

    public static String getChannelCode(Context context) {
        return SdkEnv.getChannelCode(context);
    }

    /**
     * Reads the Android ID from secure settings; there is no null check on the context.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    /**
     * Resolves the path to an absolute one and returns the file's trimmed text, or "" when the
     * file doesn't exist.
     */
    public static String readFileByPath(String path) {
        String result = "";
        File file = new File(path);
        String filePath = file.getAbsolutePath();
        DebugLog.log("===filepath getAbsolutePath : " + file.getAbsolutePath());
        if (fileExists(filePath)) {
            DebugLog.log("===filepath getAbsolutePath 文件下路径是存在的");
            result = readFileToString(new File(filePath));
        } else {
            DebugLog.log("===filepath getAbsolutePath 文件下路径是不不不不不存在的");
        }
        return result;
    }

    /**
     * Builds a JSON object with the ro.build.uiversion property, the brand, the model, and the
     * same MD5 device hash that getDeviceM2 computes, then returns it encrypted by
     * UrlSafeRsaEncoder.
     */
    public static String getDeviceInfoJson(Context context) {
        JSONObject jsonObj = new JSONObject();

        String m4 = SystemPropertyReader.get("ro.build.uiversion");
        String m0 = Build.BRAND;
        String m1 = Build.MODEL;
        String m2 = Md5Util.md5(DeviceUtils.getDeviceId(context) + DeviceUtils.getAndroidId(context) + DeviceUtils.getSerialNumber());

        Logger.debug("Utils", new Object[]{"m2=", m2});

        try {
            jsonObj.put("os_version", m4);
            jsonObj.put("device_brand", m0);
            jsonObj.put("device_model", m1);
            jsonObj.put("device_id", m2);
        } catch (JSONException e) {
            Logger.warn("Utils", new Object[]{e.toString()});
        }

        String deviceInfo = jsonObj.toString();
        Logger.debug("Utils", new Object[]{"deviceInfo=", deviceInfo});
        deviceInfo = UrlSafeRsaEncoder.getInstance().encrypt(deviceInfo);

        return deviceInfo;
    }

    /**
     * 获取Imei
     */
    public static String getImei(Context context) {
        // Only a non-empty cached value is returned.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        String deviceId = null;
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                    imei = deviceId;
                }
            }
        } catch (Exception localException) {
        }
        Logger.debug("Utils", new Object[]{"imei=", deviceId});
        return deviceId;
    }


    /**
     * MD5 of the device id, Android ID and serial joined together; returns "" if any step throws.
     */
    public static String getDeviceM2(Context paramContext) {
        String m2;
        try {
            m2 = Md5Util.md5(getDeviceId(paramContext) + getAndroidId(paramContext) + getSerialNumber());
            Logger.debug("Utils", new Object[]{"m2=", m2});
        } catch (Throwable localThrowable) {
            Logger.error("Utils", new Object[]{"getM2 error: ", localThrowable});
            localThrowable.printStackTrace();
            return "";
        }
        return m2;
    }

    /**
     * False when the SDK's init params or their isDudai flag are null; otherwise returns the flag.
     */
    public static boolean isDudaiEnabled(Context context) {
        if (com.qihoo.gamecenter.sdk.core.SdkManager.getInstance().initParams == null) {
            return false;
        }
        if (com.qihoo.gamecenter.sdk.core.SdkManager.getInstance().initParams.isDudai() == null) {
            return false;
        }
        return com.qihoo.gamecenter.sdk.core.SdkManager.getInstance().initParams.isDudai().booleanValue();
    }

    /**
     * Once computed, the hash is returned without looking at the context again; with a null
     * context and nothing cached, the result is null.
     */
    public static String getHashedImei(Context paramContext) {

        if (hashedImei == null) {
            if (paramContext != null)
                hashedImei = Md5Util.md5(getImei(paramContext));
        }
        return hashedImei;
    }

    /**
     * Uses the IMEI first, then the Wi-Fi MAC address, and "default" when both are empty or the
     * context is null.
     */
    public static String getDeviceId(Context paramContext) {
        String deviceId;
        if (paramContext != null) {
            deviceId = getImei(paramContext);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getMacAddress(paramContext);
            }
        } else {
            deviceId = null;
        }

        if (TextUtils.isEmpty(deviceId))
            deviceId = "default";

        Logger.debug("Utils", new Object[]{"deviceId=", deviceId});
        return deviceId;
    }


    /**
     * Returns the subscriber id, or null when the context or service is missing or the call
     * throws.
     */
    public static String getIMSI(Context paramContext) {

        String str = null;
        if (paramContext != null) {
            TelephonyManager localTelephonyManager = (TelephonyManager) paramContext.getSystemService("phone");
            if (localTelephonyManager != null)
                try {
                    str = localTelephonyManager.getSubscriberId();
                } catch (Exception localException) {
                }
        }
        Logger.debug("Utils", new Object[]{"imsi=", str});
        return str;
    }

    /**
     * Reads the MAC address from the current Wi-Fi connection info; any exception or Error gives
     * null.
     */
    public static String getMacAddress(Context context) {
        String str = null;
        if (context != null) {
            WifiManager localWifiManager = null;
            try {
                localWifiManager = (WifiManager) context.getSystemService("wifi");
                if (localWifiManager != null) {
                    WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
                    if (localWifiInfo != null) {
                        str = localWifiInfo.getMacAddress();
                    }
                }
            } catch (Exception e) {
            } catch (Error localError) {
            }
        }
        Logger.debug("Utils", new Object[]{"macAddr=", str});
        return str;
    }

    /**
     * Returns a cached number at once, where "" in the cache means none and gives null. Otherwise
     * it starts a PhoneNumberFetcher and polls for up to about 500 ms, sleeping 50, 100, 150 and
     * then 200 ms. A result that arrives later is picked up from the cache by the next call, and
     * each call made before any result arrives starts another fetcher.
     */
    public static String getLocalPhoneNumber(Context context) {
        long i = 1;
        if (localPhoneNumber != null) {
            Logger.debug("Utils", new Object[]{"memory sLocalPhoneNumber=", localPhoneNumber});
            return TextUtils.isEmpty(localPhoneNumber) ? null : localPhoneNumber;
        }
        if (context == null)
            return null;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager == null)
            return null;
        Thread subThread = new PhoneNumberFetcher(telephonyManager);
        subThread.start();
        // Wait briefly, with growing pauses, for the fetcher thread to publish a result
        while (true) {
            // Stops once the fetcher has written any value, including "", or after the fourth
            // sleep, when i reaches 5.
            if ((localPhoneNumber != null) || (i >= 5L))
                break;
            try {
                Thread.sleep(50 * i);
            } catch (InterruptedException e) {
                Logger.error("Utils", new Object[]{e.toString()});
            }
            i++;
        }

        Logger.debug("Utils", new Object[]{"count=", Long.valueOf(i)});
        Logger.debug("Utils", new Object[]{"first sLocalPhoneNumber=", localPhoneNumber});
        return TextUtils.isEmpty(localPhoneNumber) ? null : localPhoneNumber;
    }

    /**
     * True only for codes 2 and 4, the WAP codes from getMobileNetworkType3G and
     * getMobileNetworkType2G.
     */
    public static boolean isWapNetwork(Context paramContext) {
        int i = getNetworkType(paramContext);
        if ((4 == i) || (2 == i)) {
            return true;
        }
        return false;
    }

    /**
     * Null and "" both map to the shared emptyString field.
     */
    public static String nullToEmpty(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return emptyString;
        }
        return paramString;
    }

    /**
     * Types 1 to 4 show a short bottom toast only while ToastConfig.enabled is set; type 5 shows
     * one only when forceShow is true; other types show nothing.
     */
    public static void showToastIfNeeded(Context context, int type, String message, boolean forceShow) {
        if ((type == 1) ||
                (type == 2) ||
                (type == 3) ||
                (type == 4)) {
            if (ToastConfig.enabled)
                ToastHelper.show(context, message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
        } else {
            if ((type != 5) ||
                    (!forceShow)) return;
            ToastHelper.show(context, message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
        }
    }
}
