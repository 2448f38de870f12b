/*
 * Stand-in for the device (the host, not in this project): its launcher starts the app's launcher
 * activity as a player's tap does, in a new process (the app's singletons start empty); the
 * system starts the activities the app asks for; time passes for the screen's fades and delayed
 * posts; network answers arrive on the main thread.
 */
package com.kf.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Launcher {
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** The app's singletons that live as long as its process. */
    private static final String[] SINGLETONS = {"com.milenor.wake.WakeLinkManager",
            "com.milenor.filter.LoginFilter", "com.milenor.account.TransferManager"};

    private static final Map<Activity, ActivityController<? extends Activity>> STARTED = new HashMap<>();

    /** A new process, then the activity the manifest marks MAIN/LAUNCHER, created and resumed. */
    public static Activity launch() throws Exception {
        STARTED.clear();
        // frames come as time passes (pass), not all at once whenever the main thread idles
        ShadowChoreographer.setPaused(true);
        for (String name : SINGLETONS) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        return start(main.setClassName(app.getPackageName(), found.get(0).activityInfo.name));
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.put(controller.get(), controller);
        return controller.get();
    }

    /** The player leaves the activity for another screen and comes back. */
    public static void leaveAndReturn(Activity activity) {
        STARTED.get(activity).pause().stop().restart().start().resume();
    }

    /** Starts the next activity that from asked for; null if it asked for none. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Lets seconds pass on the main thread, frame by frame: fades run on, delayed posts run. */
    public static void pass(int seconds) {
        for (int frame = 0; frame <= seconds * 1000 / 16; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Lets answers arrive, a frame at a time as real time passes, until the condition holds or 5 s
     * passed; false if it never held.
     */
    public static boolean waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
