package com.milenor.wake;

import android.view.animation.Animation;

import com.milenor.filter.LoginFilter;

/**
 * End of the splash fade: the chosen wake link is posted, then the splash goes on to the game
 * while login is allowed.
 */
class SplashAnimationListener implements Animation.AnimationListener {

    final SplashKFActivity activity;

    SplashAnimationListener(SplashKFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WakeLinkManager.getInstance().dealWakeLink(activity);
        // An open transfer dialog goes on from its own buttons, and after the usage-access
        // screen onResume goes on.
        if (activity.transferDialog.isShowing() || WakeLinkManager.getInstance().isUsageAccessRequested()) {
            return;
        }
        if (LoginFilter.getInstance().checkLoginAllowed(activity)) {
            activity.startGameActivity();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
