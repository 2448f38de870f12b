/*
 * Main-thread handler that resets a SplashKFActivity's click count when a message with what 257
 * arrives. It holds the activity through a WeakReference so that queued messages do not keep the
 * activity alive.
 */
package com.milenor.account;

import android.os.Handler;
import android.os.Message;

import com.milenor.wake.SplashKFActivity;

import java.lang.ref.WeakReference;

public class SplashHandler extends Handler {

    private WeakReference<SplashKFActivity> activityRef;

    public SplashHandler(SplashKFActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 257:
                activityRef.get().resetClickCount();
                break;
        }
    }
}
