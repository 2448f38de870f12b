package com.kf.framework.floatView;

import android.content.Context;
import android.content.Intent;

import com.kf.framework.KFFloatViewService;

/**
 * Controller of the float logo: KFFloatViewService shows it, and each start command tells the
 * service whether it is visible (extra "float_view_visible").
 */
public class FloatMenu {
    private final Context context;
    private boolean started = false;

    private FloatMenu(Context context) {
        this.context = context;
    }

    public void show() {
        setVisible(true);
    }

    /**
     * Hiding a logo never shown would only create it, so nothing is sent then.
     */
    public void hide() {
        if (started) {
            setVisible(false);
        }
    }

    /**
     * Ends the service, which removes the logo.
     */
    public void release() {
        if (started) {
            context.stopService(new Intent(context, KFFloatViewService.class));
            started = false;
        }
    }

    private void setVisible(boolean visible) {
        context.startService(new Intent(context, KFFloatViewService.class).putExtra("float_view_visible", visible));
        started = true;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public FloatMenu build() {
            return new FloatMenu(context);
        }
    }
}
