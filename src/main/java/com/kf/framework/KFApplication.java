/*
 * Application base that runs SDK startup once and relays application events to an optional proxy
 * application named in manifest meta-data. attachBaseContext loads the proxy first, so that
 * onCreate can call the proxy's onCreate. Before that, onCreate sets the logging level, saves
 * package and version data to SharedPreferences, starts networking and posts the init-config
 * request. The listener for that request writes forced-update keys through the same editor after
 * comparing the server version with versionCode. The instance and the application context sit in
 * static fields, and an uncaught-exception handler and an activity lifecycle logger are installed
 * last.
 */
package com.kf.framework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.WindowManager;

import com.android.volleyplus.Response;
import com.android.volleyplus.request.JsonObjectRequestOption;
import com.kf.framework.exception.KFAPIException;
import com.kf.framework.util.KFNetwork;
import com.kf.framework.volley.SDKRequest;
import com.kf.utils.AndroidMetaData;
import com.kf.utils.KFLog;
import com.kf.utils.uncexc.UnCExcHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK的Application基类，负责初始化日志、网络、崩溃处理及代理Application等
 */
public class KFApplication extends MultiDexApplication {
	// ----------------Start---------Key
	// 存入到SharedPreferences关键字
	public final static String KEY_VERSION_NAME = "KFApplication:key:version_name";
	public final static String KEY_VERSION_CODE = "KFApplication:key:version_code";
	public final static String KEY_APP_NAME = "KFApplication:key:app_name";
	public final static String KEY_APP_FORCED_UPDATING_URL = "KFApplication:key:app_forced_updating_url";
	public final static String KEY_APP_FORCED_UPDATING_CODE = "KFApplication:key:app_forced_updating_code";
	public final static String KEY_APP_FORCED_UPDATING = "KFApplication:key:app_forced_updating";
	public final static String KEY_APP_FORCED_UPDATING_COUNT = "KFApplication:key:app_forced_updating_count";
	public final static String KEY_APP_FORCED_UPDATING_TARGET = "KFApplication:key:app_forced_updating_target";
	// ----------------End---------Key
	public final static String SD_PATH_EXTERNAL = Environment.getExternalStorageDirectory().getAbsolutePath();// sdcard路径

	/**
	 * Assigned at the start of every onCreate, so it is null before that.
	 */
	private static Context application;// 静态保存的Application上下文
	public static String sdCachePath;// SDk保存到SD卡中的地址
	private static KFApplication instance;// Application单例

	/**
	 * Holds the package name once getAppOwnInfo runs, and also names the SharedPreferences file.
	 */
	public static String TAG;
	private String appName;
	private SharedPreferences preferences;// 保存一些程序的基本信息，通用的key在KFApplication中提供
	private SharedPreferences.Editor editorShared;// sharedPreferences的编辑器
	/**
	 * The init-config listener unboxes this, so getAppOwnInfo must set it before that request is
	 * posted.
	 */
	private Integer versionCode;
	/**
	 * 保存打开浮框像素的信息等
	 */
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private IApplicationListener listener;
	/**
	 * Reaches 1 after the first full setup, so later onCreate calls skip initialisation.
	 */
	private int onCreateCount = 0;

	public KFApplication() {
		super();
		instance = this;
	}

	/**
	 * With support on, a default CrashJobListener is stored only when KFHelper.unCExcCustomJob is
	 * still null, so a job set earlier is kept; without support the handler is built without a
	 * job. Either handler replaces the process-wide default.
	 */
	private void setUnCatchExc(boolean isSupportUnCatchExc) {// 设置未捕获异常处理器
		UnCExcHandler catchExcHandler;
		if (isSupportUnCatchExc) {
			if (KFHelper.unCExcCustomJob == null) {
				// 未设置自定义崩溃处理任务时使用默认实现
				KFHelper.unCExcCustomJob = new CrashJobListener(this);
			}
			catchExcHandler = new UnCExcHandler(this, KFHelper.unCExcCustomJob);
		} else {
			catchExcHandler = new UnCExcHandler(this);
		}
		Thread.setDefaultUncaughtExceptionHandler(catchExcHandler);
	}

	/**
	 * 将SDK通用的一些数据存到SharedPreferences中。设置到SharedPreferences,和初始化SharedPreferences编辑器
	 */
	private void saveSharedPreferencesEditor(int versionCode, String versionName, String appName) {
		// The file is named after TAG, so getAppOwnInfo must set TAG first; the editor is kept in
		// a field and reused by the init-config listener.
		preferences = getSharedPreferences(TAG, Context.MODE_PRIVATE);
		editorShared = preferences.edit();
		editorShared.putInt(KEY_VERSION_CODE, versionCode);
		editorShared.putString(KEY_VERSION_NAME, versionName);
		editorShared.putString(KEY_APP_NAME, appName);
		editorShared.apply();
	}

	/**
	 * 得到AndroidManifest中的数据，并且初始化
	 */
	private void getAppOwnInfo() {
		Map appOwnInfo = AndroidMetaData.getAppInfo(getApplicationContext());
		// 游戏的TAG,也是包名
		TAG = (String) appOwnInfo.get("packageName");
		// Integer.valueOf throws NumberFormatException if the versionCode entry is not numeric,
		// which aborts onCreate.
		versionCode = Integer.valueOf((String) appOwnInfo.get("versionCode"));
		appName = (String) appOwnInfo.get("appName");
		String versionName = (String) appOwnInfo.get("versionName");

		saveSharedPreferencesEditor(versionCode, versionName, appName);
		initSDCatchPath(TAG);
	}

	public static Context getApplication() {
		return application;
	}

	/**
	 * 获取KFApplication单例
	 */
	public static KFApplication getInstance() {
		return instance;
	}

	private void initAPPServerInfo() {
		HashMap<String, Object> mParam = new HashMap<>();
		Response.ErrorListener errorListener = new com.android.volleyplus.a.b.a().a(2).a(KFApplication.getApplication()).a(new NoopNetCallback()).a().a();

		String url = "https://sdk-api.example/foreign/init/config.php";
		// The response goes to InitConfigListener, and the error listener built above is given
		// NoopNetCallback.
		KFNetwork.addRequest(new JsonObjectRequestOption.Builder().setCategory(2).setTag(":Volley:Tag:String").setUrl(url).setJsonObject(SDKRequest.makePostJSONData(mParam)).setResponseListener(new InitConfigListener()).setErrorListener(errorListener).build().create());
	}

	/**
	 * 根据 developer info判断是否开启日志
	 * <p>
	 * debugMode 为 "1" 时关闭框架日志，否则开启
	 * </p>
	 */
	private void settingLoggingByDevelopProperties() {
		// "1" turns framework logging off, and any other value or a missing key turns it on; in
		// the null case logging is opened twice.
		String isDebug = SDKPluginWrapper.getDeveloperInfo().get("debugMode");
		if (isDebug == null) {// 没有配置 debugMode 时按 "0" 处理
			isDebug = "0";
			KFHelper.openAllFrameworkLog();
		}

		if (isDebug.equals("1")) {
			KFHelper.cancelAllFrameworkLog();
		} else {
			KFHelper.openAllFrameworkLog();
		}
	}

	/**
	 * Returns null when there is no meta-data, no proxyApplication entry, or the class cannot be
	 * loaded or instantiated. A class that loads but does not implement IApplicationListener makes
	 * the cast throw ClassCastException.
	 */
	private IApplicationListener initProxyApplication() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Failing to read the app's own package info is treated as fatal, not as an absent proxy.
		if (appInfo == null) {
			throw new KFAPIException("getApplicationInfo null exception");
		}

		Bundle metaData = appInfo.metaData;
		if (metaData == null)
			return null;

		String mainApp = metaData.getString("proxyApplication");
		if (mainApp == null)
			return null;

		try {
			return (IApplicationListener) Class.forName(mainApp).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void initSDCatchPath(String TAG) {
		// Example: package com.demo.game gives <external
		// storage>/Android/data/com.demo.game/kfCatch.
		KFApplication.sdCachePath = KFApplication.SD_PATH_EXTERNAL + "/Android/data/" + TAG + "/kfCatch";
	}

	public SharedPreferences.Editor getEditorShared() {
		return editorShared;
	}

	public WindowManager.LayoutParams getWindowManagerLayoutParams() {
		return layoutParams;
	}

	@Override
	 public void attachBaseContext(Context base) {
	 super.attachBaseContext(base);
	 // Resolved here, before onCreate, so the proxy sees attachBaseContext first and onCreate
	 // finds listener already set.
	 listener = initProxyApplication();
	 if(listener!=null){
	 listener.attachBaseContext(base);
	 }
	 }

	public String getAppName() {
		return appName;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listener != null) {
			listener.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		KFLog.d("kf_framework", "KFApplication onCreate invoked");
		application = this;
		// The order matters: getAppOwnInfo creates the editor and versionCode that the config
		// response uses, and KFNetwork.init runs before initAPPServerInfo queues its request.
		if (onCreateCount < 1) {// 只执行一次初始化

			// 防止65K问题
			MultiDex.install(this);

			// 根据 developer info判断是否开启日志
			settingLoggingByDevelopProperties();
			// 得到AndroidManifest中的数据，并且初始化
			getAppOwnInfo();
			// 初始化网络框架
			KFNetwork.init(this);

			// 获取服务端初始化配置
			initAPPServerInfo();

			// 初始化代理 Application
			if (listener != null) {
				listener.onCreate();
			}
			// 设置未捕获异常处理器
			setUnCatchExc(KFHelper.isSupportUnCatchExc);
			// 注册 Activity 生命周期监听，可用于打印输出 Activity 的生命周期信息
			registerActivityLifecycleCallbacks(new LifecycleLogger());
			onCreateCount++;
		}
	}

	/**
	 * Defaults to false when the isCoreDebug key or the whole meta-data bundle is absent.
	 */
	public boolean isCoreDebug() {
		boolean isCoreDebug = false;
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Bundle metaData = appInfo.metaData;

		if (metaData != null) {
			// 如果没有设置debug模式，默认为false
			if (metaData.containsKey("isCoreDebug")) {
				isCoreDebug = metaData.getBoolean("isCoreDebug");
			}
			KFLog.d("framework_" + "isCoreDebug" + ":" + isCoreDebug);
		}
		return isCoreDebug;
	}

	/**
	 * Same lookup for isStatisticDebug, but the default is true.
	 */
	public boolean isStatisticDebug() {
		boolean isStatisticDebug = true;
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Bundle metaData = appInfo.metaData;

		if (metaData != null) {
			// 如果没有设置debug模式，默认为true
			if (metaData.containsKey("isStatisticDebug")) {
				isStatisticDebug = metaData.getBoolean("isStatisticDebug");
			}
			KFLog.d("framework_" + "isStatisticDebug" + ":" + isStatisticDebug);
		}
		return isStatisticDebug;
	}

	private class InitConfigListener implements Response.Listener {

		/**
		 * status 0 stores not-forced and leaves the stored code and URL untouched; any other
		 * status saves the server version and compares it with versionCode. Example: installed 10
		 * with server "12" stores forced true and openUrl, while server "10" or "8" stores forced
		 * false and an empty URL. All writes are applied together at the end.
		 */
		private void handleForcedUpdating(JSONObject f) throws Exception {
			if (f == null) {
				return;
			}
			if (f.getInt("status") == 0) {// 0 表示不需要强制更新。
				editorShared.putBoolean(KEY_APP_FORCED_UPDATING, false);
			} else {
				// 服务端指定的版本号
				int netAppVsCode = Integer.parseInt(f.getString("version"));
				editorShared.putInt(KEY_APP_FORCED_UPDATING_CODE, netAppVsCode);
				if (netAppVsCode > versionCode) {// 需要更新
					// 更新链接
					String openUrl = f.getString("openUrl");
					editorShared.putBoolean(KEY_APP_FORCED_UPDATING, true);
					editorShared.putString(KEY_APP_FORCED_UPDATING_URL, openUrl);
				} else {// 当前版本>=网络指定的版本。
					editorShared.putBoolean(KEY_APP_FORCED_UPDATING, false);
					editorShared.putString(KEY_APP_FORCED_UPDATING_URL, "");
				}
			}
			editorShared.apply();

		}

		/**
		 * Only info.result 0 goes on to data.forcedUpdating; any other result changes nothing. A
		 * missing key or a bad version string throws into the catch, which stores forced false.
		 */
		public void handleInitResponse(JSONObject response) {
			KFLog.d("framework_InitConfigResponse" + response);
			if (response == null) {
				return;
			}
			try {
				JSONObject info = response.getJSONObject("info");
				if (info == null)
					return;

				if (info.getInt("result") == 0) {// result:0为获取数据成功
					JSONObject data = response.getJSONObject("data");
					if (data == null)
						return;
					JSONObject f = data.getJSONObject("forcedUpdating");
					handleForcedUpdating(f);
				}
			} catch (Exception e) {
				editorShared.putBoolean(KEY_APP_FORCED_UPDATING, false);
				editorShared.apply();
				e.printStackTrace();
			}
		}

		@Override
		public void onResponse(Object response) {
			// Expects the request to deliver a JSONObject; any other type throws
			// ClassCastException here.
			handleInitResponse((JSONObject) response);
		}
	}

	/**
	 * Only logs each lifecycle event together with its activity and keeps no state.
	 */
	@TargetApi(14)
	private class LifecycleLogger implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			KFLog.i("KF_LOG_HOST", "onActivityCreated---------" + activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			KFLog.i("KF_LOG_HOST", "onActivityStarted---------" + activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			KFLog.i("KF_LOG_HOST", "onActivityResumed---------" + activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			KFLog.i("KF_LOG_HOST", "onActivityPaused---------" + activity);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			KFLog.i("KF_LOG_HOST", "onActivityStopped---------" + activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			KFLog.i("KF_LOG_HOST", "onActivitySaveInstanceState---------" + activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			KFLog.i("KF_LOG_HOST", "onActivityDestroyed---------" + activity);
		}
	}
}
