/*
 * Success callback for the bind request. It parses the reply into a BindResult, and when
 * info.result is "0" it shows a toast, has AlarmManager start the app's launch activity two
 * seconds later and posts a BindSuccessRunnable to the main thread after the same delay. Any other
 * result shows the server's errorinfo, and a null reply is ignored.
 */
package com.milenor.account;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.android.volleyplus.Response;
import com.kf.utils.KFLog;

import org.json.JSONObject;

class BindListener implements Response.Listener {

    final TransferManager manager;
    final Activity activity;

    BindListener(TransferManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the request to deliver a JSONObject; any other type throws
        // ClassCastException.
        handleBindResponse((JSONObject) response);
    }

    public void handleBindResponse(JSONObject response) {
        if (response != null) {
            KFLog.d("kf_framework_account_transfer", "Bind transfer code Res:" + response.toString());
            BindResult bindRes = new BindResult(response);
            if (bindRes.getResult() != null && "0".equals(bindRes.getResult().getResult())) {
                Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_LONG).show();

                // app 重启
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                // FLAG_ONE_SHOT lets the pending intent be used only once, so the alarm starts the
                // launch activity a single time.
                PendingIntent restartIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                if (mgr != null) {
                    // An RTC alarm does not wake the device, so the restart fires once the device
                    // is awake after the two-second delay.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent);
                }
                Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(new BindSuccessRunnable(this), 2000);
            } else {
                // When the reply had no parsable info block, getResult is null and no server text
                // is added to the toast.
                Toast.makeText(activity, "" + (bindRes.getResult() != null ? bindRes.getResult().getErrorInfo() : ""), Toast.LENGTH_LONG).show();
            }
        }
    }
}
