/*
 * Service that shows a small logo as an overlay window, lets it be dragged, snaps it to the left
 * or right edge on release and calls KFFloatViewDetailActivity.start on a single tap. The window
 * uses centre gravity, so layoutParams.x and y are offsets from the screen centre, which is why
 * the math subtracts half the screen size. onTouch records the finger's offset inside the view,
 * repositions on move and up, and hands every event to a GestureDetector. onStartCommand shows or
 * hides the view from the float_view_visible extra and rebuilds it when it is missing.
 */
package com.kf.framework;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.kf.framework.util.DisplayUtil;

/**
 * 游戏内悬浮框服务
 */
public class KFFloatViewService extends Service implements View.OnTouchListener {

    private IBinder binder = new LocalBinder();

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ImageView logoView;
    // dp单位
    private int viewWidth = 36;
    private int viewHeight = 36;
    private float touchRawX;
    private float touchRawY;
    private float touchDownX;
    private float touchDownY;
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight = 0;
    private GestureDetector gestureDetector;

    private void createFloatView() {
        // The size fields start in dp and are overwritten here with pixels: 36 * 2 / 3 gives 24
        // dp, for example 72 px at density 3, and later math treats them as pixels.
        viewWidth = DisplayUtil.dipToPx(getApplicationContext(), viewWidth * 2 / 3);
        viewHeight = DisplayUtil.dipToPx(getApplicationContext(), viewHeight * 2 / 3);
        statusBarHeight = DisplayUtil.getStatusBarHeight(getApplicationContext());

        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let key input and touches outside the logo
        // pass to the windows underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = (int) DisplayUtil.getDefaultOffsetX() / 2;

        gestureDetector = new GestureDetector(this, new FloatGestureListener());

        logoView = new ImageView(getApplicationContext());
        setLogoImage(logoView);
        logoView.setOnTouchListener(this);
        // Adds the view only while it has no parent, so the same view is never added twice.
        if (logoView.getParent() == null) {
            windowManager.addView(logoView, layoutParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps screenWidth as the longer side in landscape and the shorter side in portrait, so
        // the centre and edge math follows rotation without reading the display again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横向
            if (screenHeight > screenWidth) {
                int temp = screenHeight;
                screenHeight = screenWidth;
                screenWidth = temp;
            }
        } else {
            // 竖向
            if (screenWidth > screenHeight) {
                int temp = screenHeight;
                screenHeight = screenWidth;
                screenWidth = temp;
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 更新悬浮框的位置
     */
    private void updatePosition() {
        // 设置X轴方向的位置
        layoutParams.x = (int) touchRawX - (screenWidth / 2) - (int) touchDownX + viewWidth / 2;
        // 设置Y轴方向的位置,不减去statusBarHeight，logoView就会在定位在一个错误的位置
        layoutParams.y = (int) touchRawY - screenHeight / 2 - (int) touchDownY + viewHeight / 2 - statusBarHeight / 2;
        // Example: screen 1080 wide, view 72 px, finger at raw x 900 and 10 px into the view gives
        // x = 900 - 540 - 10 + 36 = 386, the distance of the view's centre to the right of the
        // screen centre.
        windowManager.updateViewLayout(logoView, layoutParams);
    }

    /**
     * 手指抬起时，将悬浮框逐步移动到屏幕边沿
     */
    private void snapToEdge() {
        // x<=0 贴到屏幕的左边，x>0 贴到屏幕的右边
        while (true) {
            // Steps 5 px at a time, with every step inside this call. With width 1080, x = -12
            // moves left to -537, past the -535 bound, and x = 12 moves right to 537; x = 0 counts
            // as the left side.
            if (layoutParams.x <= 0 && layoutParams.x > (-screenWidth / 2 + 5)) {
                layoutParams.x = layoutParams.x - 5;
                windowManager.updateViewLayout(logoView, layoutParams);
                continue;
            }
            if (layoutParams.x <= 0 || layoutParams.x >= (screenWidth / 2 - 5)) {
                return;
            }
            layoutParams.x = layoutParams.x + 5;
            windowManager.updateViewLayout(logoView, layoutParams);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Saved before the switch so that updatePosition uses this event's position.
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 当触屏幕的时候
                // 计算相对于 viewWidth的位置
                touchDownX = event.getX();
                // 计算相对于 viewHeight的位置
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 当离开屏幕的时候，更新位置并修正到屏幕边沿
                updatePosition();
                snapToEdge();
                break;
            case MotionEvent.ACTION_MOVE:
                // 当移动时执行的动作
                updatePosition();
                break;
        }
        // The detector sees every event, so a drag and a tap can both be told apart.
        return gestureDetector.onTouchEvent(event);
    }

    class FloatGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Runs only after the detector has ruled out a double tap.
            KFFloatViewDetailActivity.start(getApplicationContext());
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    public class LocalBinder extends Binder {

    }

    public void setLogoImage(ImageView iv) {
        iv.setImageResource(R.mipmap.sdk_channel_logo);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();
    }

    @Override
    public void onDestroy() {
        // logoView is nulled after removal so that a later onStartCommand rebuilds it.
        windowManager.removeView(logoView);
        logoView = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, changes nothing.
        if (intent != null) {
            boolean isVisible = intent.getBooleanExtra("float_view_visible", true);
            if (isVisible) {
                if (logoView != null)
                    logoView.setVisibility(View.VISIBLE);
            } else {
                if (logoView != null)
                    logoView.setVisibility(View.INVISIBLE);
            }

            // When logoView was null the visibility step above was skipped, so the rebuilt view
            // starts visible; otherwise only the logo image is set again.
            if (logoView == null) {
                createFloatView();
            } else {
                setLogoImage(logoView);
            }
        }
        return START_STICKY;
    }
}
