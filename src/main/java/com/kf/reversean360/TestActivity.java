/*
 * Activity whose handlers each call one SDK function through the Matrix class. Each handler packs
 * a "function_code" value and its parameters into an Intent's extras. It then passes the Intent to
 * Matrix.execute or Matrix.invokeActivity with a callback that receives the result string.
 * onCreate inflates the layout and calls Matrix.init before any other Matrix call in that method.
 */
package com.kf.reversean360;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kf.utils.ToastBuilder;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class TestActivity extends Activity {
	
	private String url = "https://openapi.360.cn/page/oauth2_succeed?state=test_state111"
			+ "#access_token" + "=" + "YOUR_ACCESS_TOKEN" 
			+ "&" + "expires_in" + "=" + "36000";
	private ImageView iv_test;
	private TextView tv_show;

	/**
	 * Extras are built in a Bundle and copied onto an Intent aimed at ContainerActivity; the
	 * callback only logs the result with a marker suffix.
	 */
	public void doDou(View view) {
	    Bundle bundle = new Bundle();
	    bundle.putString("access_token", "");
	    bundle.putString("qihoo_user_id", qihooUserId);
	    int functionCode = 2052;

	    bundle.putInt("function_code", functionCode);
	    Intent intent = new Intent(this, ContainerActivity.class);
	    intent.putExtras(bundle);
	    Matrix.execute(this, intent, new IDispatcherCallback()
	    {
	      public void onFinished(String s)
	      {
	          Matrix.showLog(s + "++++++++++---------");
	      }
	    });
	}

	public void doGetAppid(View view) {
	}

	public void doGetIMEI(View view) {
	}

	public void doGetMID(View view) {
	}
	private String qihooUserId;
	/**
	 * Unlike the other handlers, extras go straight onto the Intent, and the Intent targets this
	 * activity class; the callback logs the prefixed result.
	 */
	public void doLogin(View view) {
	    Intent intent = new Intent(this,TestActivity.class);
	    int functionCode = 257;
	    intent.putExtra("function_code", functionCode);
	    intent.putExtra("screen_orientation", 1);
	    intent.putExtra("show_autologin_switch", true);
	    intent.putExtra("hide_wellcom", false);
	    
	    Matrix.execute(this, intent, new IDispatcherCallback()
	    {
	      public void onFinished(String s)
	      {
	          Matrix.showLog("登陆回调:" + s);
	      }
	    });
	}
	
	/**
	 * The Intent has no target component; function_code is set on it directly, and putExtras then
	 * merges the order fields into the same extras.
	 */
	public void doPay(View view) {
		Intent intent = new Intent();
		int functionCode = 1025;
		intent.putExtra("function_code", functionCode);
		Bundle bundle = new Bundle();
	    // 设置充值时使用的通知地址
	    bundle.putString("notify_uri", "1");
	    bundle.putString("product_id", "10086");
	    bundle.putString("product_name", "一堆砖石");
	    bundle.putString("amount", "100.0");
	    bundle.putString("app_user_name", "京城四少");
	    bundle.putString("app_user_id", "110");
	    // The order id is the current time in milliseconds, so taps in different milliseconds get
	    // distinct ids.
	    bundle.putString("app_order_id", "" + System.currentTimeMillis());
	    intent.putExtras(bundle);
	    // 拉起SDK支付界面
	    Matrix.invokeActivity(this, intent, new IDispatcherCallback()
	    {
	      public void onFinished(String s)
	      {
	        Toast.makeText(TestActivity.this, "收到支付回调啦：" + s, Toast.LENGTH_SHORT).show();
	      }
	    });
	}
	
	public void doRname(View view) {
	    Bundle bundle = new Bundle();
	    // Here screen_orientation is a boolean, while doLogin passes the int 1 under the same key.
	    bundle.putBoolean("screen_orientation", true);
	    bundle.putString("ui_background_pictrue", "");
	    int functionCode = 260;

	    bundle.putInt("function_code", functionCode);
	    Intent intent = new Intent(this,ContainerActivity.class);
	    intent.putExtras(bundle);
	    Matrix.invokeActivity(this, intent, new IDispatcherCallback()
	    {
	      public void onFinished(String s)
	      {
	      }
	    });
	  }

	  protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.test_view);
	    
	    iv_test = (ImageView)findViewById(R.id.iv_test);
	    tv_show = (TextView)findViewById(R.id.tv_show);
	    // Initialisation comes first; the four getter results below are discarded.
	    Matrix.init(this);
	    Matrix.getAppKey(this);
	    Matrix.getAppId(this);
	    Matrix.getPrivateKey(this);
	    Matrix.getChannel(this);
	    
	    // The text joins 300.0 with Float.valueOf("300.0")/100, which evaluates to 3.0.
	    ToastBuilder.make(
	    		this,
	    		"金额：" + 300.0 + "分-除以100：" + Float.valueOf("300.0")/100, 
	    		Toast.LENGTH_SHORT);
	  }
	  
	  /**
	   * Only delegates to the superclass.
	   */
	  protected void onPause() {
	    super.onPause();
	  }
}
