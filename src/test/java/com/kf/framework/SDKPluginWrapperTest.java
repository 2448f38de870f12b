/*
 * Checks SDKPluginWrapper's plugin frame: the default names from getPluginConfigure and how
 * PluginIsKF, channel and explicit plugin entries change them. It also covers type codes for user,
 * statistic and pay interfaces and the forwarding of lifecycle calls to one registered callback.
 * The last test covers where runOnMainThread and runOnGLThread send their work. Interface
 * instances come from a java.lang.reflect.Proxy recorder, so no real plugin class is needed.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2: the plugin frame the game's native side drives. */
@RunWith(RobolectricTestRunner.class)
public class SDKPluginWrapperTest {

    /**
     * Proxy that appends each invoked method name to calls; boolean methods return false because a
     * null result there cannot be unboxed, and other methods return null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, final List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    @Test
    public void pluginFrameConfiguresMakesSortsAndForwards() {
        Hashtable<String, String> config = SDKPluginWrapper.getPluginConfigure();
        assertEquals("UserKF", config.get("PluginUser"));
        assertEquals("PayKF", config.get("PluginIAP"));
        assertEquals("StatisticKF", config.get("PluginStatistic"));

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKPluginWrapper.init(game);
        // An unknown class path yields null rather than an exception.
        assertNull(SDKPluginWrapper.initPlugin("com/kf/framework/NoSuchPlugin"));

        List<String> calls = new ArrayList<>();
        // Codes are 0 user, 1 statistic, 2 pay, -1 for neither; the final calls list holding only
        // lifecycle names shows getPluginType invoked nothing on the proxies.
        assertEquals(0, SDKPluginWrapper.getPluginType(recorder(IUser.class, calls)));
        assertEquals(1, SDKPluginWrapper.getPluginType(recorder(IStatistic.class, calls)));
        assertEquals(2, SDKPluginWrapper.getPluginType(recorder(IPay.class, calls)));
        assertEquals(-1, SDKPluginWrapper.getPluginType(new Object()));

        SDKPluginWrapper.setActivityCallback(recorder(IActivityCallback.class, calls));
        SDKPluginWrapper.onPause();
        SDKPluginWrapper.onResume();
        SDKPluginWrapper.onStop();
        SDKPluginWrapper.onDestroy();
        SDKPluginWrapper.onBackPressed();
        SDKPluginWrapper.onActivityResult(1, 2, null);
        // Cleared so the recorder gets no lifecycle calls from later tests; the assert also fixes
        // the forwarding order.
        SDKPluginWrapper.setActivityCallback(null);
        assertEquals("[onPause, onResume, onStop, onDestroy, onBackPressed, onActivityResult]", calls.toString());
    }

    @Test
    public void kuaifaSetAndDefaultStatistic() {
        Hashtable<String, String> info = SDKPluginWrapper.getDeveloperInfo();
        // A copy lets finally restore the shared Hashtable exactly, since the test mutates it.
        Hashtable<String, String> saved = new Hashtable<>(info);
        try {
            info.put("PluginIsKF", "0");
            assertEquals("UserKF", SDKPluginWrapper.getPluginConfigure().get("PluginUser")); // channel reverse wins
            // With a different channel, PluginIsKF=0 switches all three keys to the kuaifa names.
            info.put("channel", "other");
            Hashtable<String, String> config = SDKPluginWrapper.getPluginConfigure();
            assertEquals("Userkuaifa", config.get("PluginUser"));
            assertEquals("Paykuaifa", config.get("PluginIAP"));
            assertEquals("Statistickuaifa", config.get("PluginStatistic"));
            info.put("PluginAd", "AdKF"); // one more plugin key, PluginUser and PluginIAP still to add
            assertEquals("Userkuaifa", SDKPluginWrapper.getPluginConfigure().get("PluginUser"));
            // Without PluginIsKF, an explicit PluginIAP entry replaces just that name and
            // statistic returns to StatisticKF.
            info.remove("PluginIsKF");
            info.put("PluginIAP", "Payxxzhushou");
            config = SDKPluginWrapper.getPluginConfigure();
            assertEquals("Payxxzhushou", config.get("PluginIAP"));
            assertEquals("StatisticKF", config.get("PluginStatistic"));
        } finally {
            info.clear();
            info.putAll(saved);
        }
    }

    @Test
    public void runOnMainThreadPostsAndGLThreadFallsBack() {
        final List<String> ran = new ArrayList<>();
        // runOnMainThread posts onto the main looper, so nothing runs until it is idled.
        SDKPluginWrapper.changeContext(Robolectric.buildActivity(Activity.class).get());
        SDKPluginWrapper.runOnMainThread(() -> ran.add("main"));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main]", ran.toString());

        // With neither GL handler nor GL view set, the task runs at once on the caller.
        SDKPluginWrapper.runOnGLThread(() -> ran.add("inline"));
        assertEquals("[main, inline]", ran.toString());
        // Once a GL handler is set, the task waits on its looper instead of running inline.
        SDKPluginWrapper.sGLThreadHandler = new Handler(Looper.getMainLooper());
        SDKPluginWrapper.runOnGLThread(() -> ran.add("handler"));
        assertEquals(2, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        Context ctx = SDKPluginWrapper.getContext();
        // A GL view wins even while the handler is set: queueEvent receives the task, and this
        // override drops it, so "not here" never runs.
        SDKPluginWrapper.setGLSurfaceView(new GLSurfaceView(ctx) {
            @Override
            public void queueEvent(Runnable r) {
                ran.add("gl view");
            }
        });
        SDKPluginWrapper.runOnGLThread(() -> ran.add("not here"));
        // Both are static and reset so later tests get the inline path again.
        SDKPluginWrapper.setGLSurfaceView(null);
        SDKPluginWrapper.sGLThreadHandler = null;
        assertEquals("[main, inline, handler, gl view]", ran.toString());
    }
}
