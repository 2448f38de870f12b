/*
 * Static hub that holds the current Context, the thread handlers and the plugin settings for the
 * framework. getDeveloperInfo loads developer.properties from assets once and caches it.
 * getPluginConfigure derives from it the plugin class names that initPlugin builds by reflection
 * with the stored Context. init or changeContext must run before runOnMainThread can post through
 * the handler. Activity lifecycle events are passed on to a single IActivityCallback when one is
 * set.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.kf.utils.KFLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

public class SDKPluginWrapper {
    /**
     * Set by init, changeContext and initFromNativeActivity. initPlugin uses it as the constructor
     * argument, and runOnMainThread falls back to it when it is an Activity.
     */
    protected static Context sContext = null;

    protected static GLSurfaceView sGLSurfaceView = null;

    /**
     * Built with the no-argument Handler, which binds to the calling thread's Looper, so posts
     * reach the main thread only if init or changeContext first ran there. A thread with no Looper
     * makes that constructor throw.
     */
    protected static Handler sMainThreadHandler = null;

    protected static Handler sGLThreadHandler = null;

    /**
     * Stays null until the first getDeveloperInfo call and is then reused for the life of the
     * process.
     */
    private static Hashtable<String, String> developerInfo;

    private static IActivityCallback activityCallback;

    // plugin keys
    private static String[] arrPlugins = { "PluginUser", "PluginStatistic",
            "PluginIAP" };

    public static void addDeveloperInfo(String key, String value) {
        // The first call loads the map, so the entry is kept alongside developer.properties.
        getDeveloperInfo().put(key, value);
    }

    public static void changeContext(Context context) {
        sContext = context;
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * An IOException is only printed, and the empty map is still cached, so a missing
     * developer.properties is never tried again.
     */
    public static Hashtable<String, String> getDeveloperInfo() {
        if (developerInfo == null) {
            developerInfo = new Hashtable<String, String>();
            Properties properties = new Properties();
            try (InputStream in = KFApplication.getApplication().getAssets()
                    .open("developer.properties")) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                developerInfo.put(entry.getKey().toString(), entry.getValue()
                        .toString());
            }
        }
        return developerInfo;
    }

    /**
     * Builds a new table on each call, so callers may change the result without touching the
     * cached developer info.
     */
    public static Hashtable<String, String> getPluginConfigure() {

        Hashtable<String, String> configure = new Hashtable<String, String>();

        Hashtable<String, String> properties = getDeveloperInfo();

        for (String key : properties.keySet()) {

            // Every key starting with Plugin is copied, PluginIsKF included, which the loop below
            // reads.
            if (key.startsWith("Plugin"))
                configure.put(key, properties.get(key));

        }

        // Throws NullPointerException when the properties have no channel entry.
        if (getDeveloperInfo().get("channel").toString()
                .contains("reverse") || getDeveloperInfo().get("channel")
                .toString().contains("baidufromcp")) {
            // Clearing also removes PluginIsKF, so for these channels the kuaifa switch below can
            // never apply.
            configure.clear();
            configure.put("PluginUser", "UserKF");
            configure.put("PluginStatistic", "StatisticKF");
            configure.put("PluginIAP", "PayKF");
        }
        // A statistic plugin is always set, with StatisticKF as the default.
        if (!configure.containsKey("PluginStatistic")) {
            configure.put("PluginStatistic", "StatisticKF");
        }
        // The loop runs over a copy of the keys because the puts below can add new keys, which
        // would break a live Hashtable key iterator. For example, PluginIsKF=0 gives Userkuaifa,
        // Statistickuaifa and Paykuaifa.
        for (String key : configure.keySet().toArray(new String[0])) {
            if (key.equals("PluginIsKF")) {
                if ((configure.get(key)).equals("0")) {
                    configure.put("PluginUser", "Userkuaifa");
                    configure.put("PluginStatistic", "Statistickuaifa");
                    configure.put("PluginIAP", "Paykuaifa");
                }
            }
        }
        return configure;
    }

    /**
     * Reads a public field named PluginType by reflection. A missing field, a null value or a
     * value that is not an Integer is caught and printed, and -1 is returned.
     */
    protected static int getPluginType(Object plugin) {
        Class clazz;
        int type_value = -1;
        try {
            clazz = plugin.getClass();
            Field pluginType = clazz.getField("PluginType");
            type_value = (Integer) pluginType.get(plugin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type_value;
    }

    public static void init(Context context) {
        sContext = context;
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler();
        }
    }

    /**
     * Unlike init, this creates no main-thread handler, so runOnMainThread then depends on the
     * Activity fallback.
     */
    protected static void initFromNativeActivity(Activity activity) {
        sContext = activity;
    }

    /**
     * Accepts slash names as well; for example, com/kf/framework/PayKF becomes
     * com.kf.framework.PayKF. The class needs a constructor taking a Context. null is returned
     * when the class is missing, the Context is unset or construction throws.
     */
    protected static Object initPlugin(String className) {
        Object pluginObject = null;
        Class pluginClass;
        
        KFLog.i("class name : ----" + className + "----");

        try {
            pluginClass = Class.forName(className.replace('/', '.'));
        } catch (ClassNotFoundException exception) {
            KFLog.e("Class " + className + " not found.");
            exception.printStackTrace();
            return pluginObject;
        }

        try {
            Context context = getContext();
            if (context != null) {
                pluginObject = pluginClass.getDeclaredConstructor(Context.class)
                        .newInstance(context);
            } else {
                KFLog.e("Plugin " + className + " wasn't initialized.");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return pluginObject;
    }

    /**
     * Each lifecycle method below does nothing until setActivityCallback has been given a
     * callback. This one logs before forwarding, the others log after.
     */
    public static void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (activityCallback != null) {
            KFLog.d("kf_framework:onActivityResult invoked");
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
            KFLog.d("kf_framework:onBackPressed invoked");
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
            KFLog.d("kf_framework:onConfigurationChanged invoked");
        }
    }

    public static void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
            KFLog.d("kf_framework:onDestroy invoked");
        }
    }

    public static void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
            KFLog.d("kf_framework:onNewIntent invoked");
        }
    }

    public static void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
            KFLog.d("kf_framework:onPause invoked");
        }
    }

    public static void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
            KFLog.d("kf_framework:onRestart invoked");
        }
    }

    public static void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
            KFLog.d("kf_framework:onResume invoked");
        }
    }

    public static void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
            KFLog.d("kf_framework:onStop invoked");
        }
    }

    /**
     * Tries the GLSurfaceView queue first, then the GL handler. With neither set, the runnable
     * runs at once on the calling thread.
     */
    public static void runOnGLThread(Runnable runnable) {
        if (sGLSurfaceView != null)
            sGLSurfaceView.queueEvent(runnable);
        else if (sGLThreadHandler != null)
            sGLThreadHandler.post(runnable);
        else {
            KFLog.i("call back invoked on main thread");
            runnable.run();
        }
    }

    /**
     * With no handler and no Activity context the runnable is silently dropped.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (sMainThreadHandler != null) {
            sMainThreadHandler.post(runnable);
        } else if (sContext != null && sContext instanceof Activity) {
            ((Activity) sContext).runOnUiThread(runnable);
        }
    }

    /**
     * Only one callback is kept; a new one replaces the old, and null stops all lifecycle
     * forwarding.
     */
    public static void setActivityCallback(IActivityCallback callback) {
        activityCallback = callback;
    }

    public static void setGLSurfaceView(GLSurfaceView glSurfaceView) {
        sGLSurfaceView = glSurfaceView;
    }
}
