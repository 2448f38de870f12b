package com.kf.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.util.RequestErrorUtil;
import com.kf.framework.volley.SDKRequestInstance;
import com.kf.utils.KFLog;
import com.kf.utils.LogText;
import com.kf.widget.dialog.KFAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The SDK's splash: after its fade the forced update, a saved crash log or the server's bulletin
 * is shown, then the game's activity (meta-data "gameActivity") starts.
 */
public class SplashActivity extends Activity {
	private static final String ERROR_LOG_NAME = "errorLog";

	/**
	 * The crash log UnCExcHandler kept, read once at start; empty when there is none.
	 */
	String errorLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("kf_splash", "layout", getPackageName()));
		errorLog = readErrorLog();

		Animation splashAnimation = new AlphaAnimation(0.6f, 1.0f);
		splashAnimation.setDuration(1500);
		splashAnimation.setFillAfter(true);
		splashAnimation.setAnimationListener(new SplashAnimationListener(this));
		ImageView splashImage = (ImageView) findViewById(getResources().getIdentifier("kf_splash_img", "id", getPackageName()));
		splashImage.setAnimation(splashAnimation);
	}

	/**
	 * Reads the crash log back from the file LogText keeps it in, then clears it, so one crash is
	 * offered once.
	 */
	private String readErrorLog() {
		String text = "";
		InputStream in = null;
		try {
			in = openFileInput(ERROR_LOG_NAME);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			text = out.toString("UTF-8");
		} catch (IOException e) {
			// no crash log kept
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (!TextUtils.isEmpty(text)) {
			LogText.saveCustomLog(this, ERROR_LOG_NAME, "");
		}
		return text;
	}

	/**
	 * Starts the activity the manifest names in the meta-data "gameActivity" and closes the splash.
	 */
	public void startGameActivity() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String gameActivity = appInfo.metaData.getString("gameActivity");
			KFLog.i("kf_framework", "SplashActivity----------startGameActivity: " + gameActivity);
			startActivity(new Intent(this, Class.forName(gameActivity)));
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void browserDownload(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * A forced update: the dialog cannot be closed, its button opens the download page.
	 */
	public void showUpdateDialog(String url) {
		new KFAlertDialog(this, 0).setTitleText("版本更新").setContentText("发现新版本，请下载更新后进入游戏")
				.setCancelable(false).setConfirmText("下载").setConfirmClickListener(new BrowserDownloadListener(this, url)).show();
	}

	/**
	 * Offers the saved crash log while error dialogs are on; otherwise asks the server for the
	 * bulletin.
	 */
	public void checkBulletin() {
		if (KFHelper.isShowErrorDialog && !TextUtils.isEmpty(errorLog)) {
			new KFAlertDialog(this, 0).setTitleText("上次运行出错").setContentText(errorLog)
					.setCancelable(false).setConfirmText("复制日志").setConfirmClickListener(new CopyErrorLogListener(this)).show();
			return;
		}
		HashMap<String, Object> params = new HashMap<>();
		KFNetwork.addRequest(SDKRequestInstance.postReq(":Volley:Tag:String", "https://sdk-api.example/foreign/init/bulletin.php", params,
				new BulletinListener(), RequestErrorUtil.createErrorListener(new BulletinErrorListener())));
	}

	/**
	 * data.title and data.content; an empty content means no bulletin.
	 */
	private void showBulletin(JSONObject response) {
		JSONObject data = response == null ? null : response.optJSONObject("data");
		String content = data == null ? "" : data.optString("content");
		if (TextUtils.isEmpty(content)) {
			startGameActivity();
			return;
		}
		new KFAlertDialog(this, 1).setTitleText(data.optString("title")).setContentText(content).setCancelable(false)
				.setConfirmText("开始游戏").setConfirmClickListener(new StartGameListener(this))
				.showCancelButton(true).setCancelText("关闭").setCancelClickListener(new ContinueGameListener(this)).show();
	}

	private class BulletinListener implements Response.Listener {
		@Override
		public void onResponse(Object response) {
			showBulletin((JSONObject) response);
		}
	}

	/**
	 * Without a bulletin the game starts anyway.
	 */
	private class BulletinErrorListener implements com.android.volleyplus.a.a {
		@Override
		public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
			KFLog.e("kf_framework", "Get bulletin error:" + com.android.volleyplus.a.b.a(requestLibType, error));
			startGameActivity();
		}
	}
}
