package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.kf.framework.java.MILENORUser;

/**
 * The user centre, opened from the float logo and from FamilyAgent.userCenter: shows the account
 * in use.
 */
public class KFFloatViewDetailActivity extends Activity {

    /**
     * Works from any context; the float logo's service has no task of its own.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, KFFloatViewDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户中心");
        TextView account = new TextView(this);
        account.setText("账号: " + MILENORUser.getInstance().getUserName() + "\nID: " + MILENORUser.getInstance().getUserId());
        setContentView(account);
    }
}
