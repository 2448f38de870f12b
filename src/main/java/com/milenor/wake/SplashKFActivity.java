package com.milenor.wake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kf.utils.KFLog;
import com.milenor.account.SplashHandler;
import com.milenor.account.TransferManager;
import com.milenor.filter.LoginFilter;
import com.milenor.transfer.TransferCheckDialog;

/**
 * Splash screen that fades in, then hands over to com.kf.framework.SplashActivity. Three taps on
 * the image open the transfer dialog instead.
 */
public class SplashKFActivity extends Activity implements View.OnClickListener{

    private ImageView splashImage ;
    private SplashHandler messageHandler ;

    private int clickCount = 0 ;
    private Animation splashAnimation;
    TransferCheckDialog transferDialog ;


    /**
     * The target is loaded by class name. A failure is only printed, and the splash stays open.
     */
    public void startGameActivity(){
        try {
            KFLog.i("kf_framework" ,getClass().getSimpleName() + "----------startGameActivity-----------------");
            startActivity(new Intent(this,  Class.forName("com.kf.framework.SplashActivity")));
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Clears the tap count; nothing in this class calls it.
     */
    public void resetClickCount(){
        clickCount = 0 ;
    }
    @Override
    public void onClick(View v) {
        // Taps one and two restart a 500 ms delayed message 257. The third tap cancels that
        // message, disables further taps and shows the dialog.
        if(v.getId() == splashImage.getId()) {
            clickCount++;
            if(clickCount < 3) {
                messageHandler.removeMessages(257);
                messageHandler.sendEmptyMessageDelayed(257, 500);
            } else {
                KFLog.d("kf_framework", getClass().getSimpleName() + "Player onClick time = " + clickCount + " ------ now request for transfer setting");
                messageHandler.removeMessages(257);
                splashImage.setClickable(false);
                transferDialog.show();
            }
        } else if (v.getId() == transferDialog.getGetCodeButtonId()){
            Toast.makeText(this , "提交成功，请登录游戏后继续操作", Toast.LENGTH_LONG).show();
            TransferManager.getInstance().setPendingType("GET_TRANSFER_CODE");
            if(LoginFilter.getInstance().checkLoginAllowed(this)){
                if(splashAnimation.hasEnded()){
                    startGameActivity();
                }
            }
            transferDialog.dismiss();
        }else if(v.getId() == transferDialog.getBindButtonId()){
            Toast.makeText(this , "提交成功，请登录游戏后继续操作", Toast.LENGTH_LONG).show();
            TransferManager.getInstance().setPendingType("BIND_TRANSFER_CODE");
            if(LoginFilter.getInstance().checkLoginAllowed(this)){
                if(splashAnimation.hasEnded()){
                    startGameActivity();
                }
            }
            transferDialog.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int splashLayoutId = getResources().getIdentifier("plugin_splash_kf", "layout", getPackageName());
        setContentView(splashLayoutId);

        messageHandler = new SplashHandler(this);
        transferDialog = new TransferCheckDialog(this);
        // Fades alpha from 0.6 to 1.0 once and keeps the final frame.
        splashAnimation = new AlphaAnimation(0.6f, 1.0f);
        splashAnimation.setRepeatMode(Animation.REVERSE);
        splashAnimation.setRepeatCount(0);
        splashAnimation.setFillAfter(true);

        splashImage = (ImageView)findViewById(getResources().getIdentifier("plugin_splash_kf_img", "id", getPackageName()));
        // If the layout has no image with that id, the first child of its view with the id
        // plugin_splash_kf_layout is used.
        if (splashImage == null) {
            int splashLayoutLayout = getResources().getIdentifier("plugin_splash_kf_layout", "id", getPackageName());
            RelativeLayout splashRelativeLayout = (RelativeLayout) findViewById(splashLayoutLayout);
            splashImage = (ImageView) splashRelativeLayout.getChildAt(0);
        }
        int resId = getResources().getIdentifier("plugin_splash_kf", "drawable", getPackageName());
        // The fade lasts 3.5 s when a custom splash drawable exists and 1.5 s otherwise.
        if (resId > 0) {
            splashImage.setImageResource(resId);
            splashAnimation.setDuration(3500) ;
        } else {
            splashAnimation.setDuration(1500) ;
        }
        splashImage.setAnimation(splashAnimation);
        splashAnimation.setAnimationListener(new SplashAnimationListener(this));
        splashImage.setOnClickListener(this);
        transferDialog.setGetCodeClickListener(this);
        transferDialog.setBindClickListener(this);
        // The wake-link request, the login filter and the transfer-setting fetch all start here,
        // before the fade ends.
        WakeLinkManager.getInstance().requestWakeArticles(this);
        LoginFilter.getInstance().init(this);
        TransferManager.getInstance().fetchTransferSetting(this);

    }

    @Override
    protected void onPause() {
        KFLog.i("kf_framework" ,getClass().getSimpleName() + "----------onPause-----------------");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the usage-access settings screen has been opened, returning here goes straight to
        // the game.
        if(WakeLinkManager.getInstance().isUsageAccessRequested()){
            startGameActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        KFLog.i("kf_framework" ,getClass().getSimpleName() + "----------onStop-----------------");
    }
}
