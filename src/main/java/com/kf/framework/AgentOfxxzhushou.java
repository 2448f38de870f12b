/*
 * Binds the framework's channel calls to the flamingo GP SDK. initSDK reads appId and appKey from
 * developer info and initializes GP, either directly or, for target SDK 23 and above, inside the
 * getGPApiForMarshmellow callback; result code 0 sets mInited and passes the init callback to
 * UserWrapper.init. Login chains GP login, UserWrapper.verifyUser and UserWrapper.getAccessToken
 * through a wrapping callback that keeps mLogined and the MILENORUser account in step. Payment
 * fetches an order id first, then builds a GPSDKGamePayment and maps GP's result code onto the
 * caller's PayCallback. Role creation and level-up go both to StatisticWrapper and to GP.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.callback.VerifyUserCallback;
import com.kf.framework.exception.KFInitializationException;
import com.kf.framework.java.MILENORUser;
import com.kf.utils.KFLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentOfxxzhushou extends ChannelBaseAggent {
	private static AgentOfxxzhushou instance = null;
	/**
	 * Written into developer info as channelSdkVersion during init; a null value only prints an
	 * exception.
	 */
	protected String channelSDKVersion = "3.0.2.4";
	/**
	 * The app's targetSdkVersion, read in initSDK to choose between the direct and the Marshmallow
	 * init path.
	 */
	private int sdkVersion;

	public static AgentOfxxzhushou getInstance() {
		if (instance == null) {
			instance = new AgentOfxxzhushou();
		}
		return instance;
	}

	@Override
	public void initSDK(Context ctx, Hashtable<String, String> cpInfo, final InitCallback initCallback) {

		if (!mInited) {
			final String appId = SDKPluginWrapper.getDeveloperInfo().get("appId");
			final String appKey = SDKPluginWrapper.getDeveloperInfo().get("appKey");
			if (channelSDKVersion != null) {
				SDKPluginWrapper.addDeveloperInfo("channelSdkVersion", channelSDKVersion);
			} else {
				// The exception is printed, not thrown, so the setup below still runs.
				new KFInitializationException("You are not setting channelSDKVersion key").printStackTrace();
				mInited = false;
			}
			
			mActivity = (Activity) ctx;
			
			sdkVersion = mActivity.getApplicationInfo().targetSdkVersion;
			// onCreate is called on GP before initSdk, and for both init paths.
			GPApiFactory.getGPApi().setLogOpen(false);
			GPApiFactory.getGPApi().onCreate(mActivity);
			// Android 6.0 is API 23; from there on, GP init runs only after getGPApiForMarshmellow
			// calls back.
			if (sdkVersion < 23) {
				GPApiFactory.getGPApi().initSdk(mActivity, appId, appKey, new IGPSDKInitObsv() {

					@Override
					public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
						// Codes 1 to 3 each reach the caller as onFail with code 1 and their own
						// message, e.g. mInitErrCode 2 gives onFail(1, the parameter-configuration
						// message). On 0 the callback is not called here but handed to
						// UserWrapper.init. Any other code calls nothing.
						switch (gpsdkInitResult.mInitErrCode) {
						case 0:
							mInited = true;
							UserWrapper.init(mActivity, initCallback);
							break;
						case 1:
							initCallback.onFail(1, "初始化失败,网络错误");
							break;
						case 2:
							initCallback.onFail(1, "初始化失败,参数配置错误");
							break;
						case 3:
							initCallback.onFail(1, "初始化失败,版本过低");
							break;
						}
					}
				});
			} else {
				GPApiFactory.getGPApiForMarshmellow(mActivity, new Callback() {
					@Override
					public void onCallBack(IGPApi gpApi) {
						// Initializes through getGPApi() rather than the gpApi argument; the
						// result handling matches the direct path.
						GPApiFactory.getGPApi().initSdk(mActivity, appId, appKey, new IGPSDKInitObsv() {
							@Override
							public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
								switch (gpsdkInitResult.mInitErrCode) {
								case 0:
									mInited = true;
									UserWrapper.init(mActivity, initCallback);
									break;
								case 1:
									initCallback.onFail(1, "初始化失败,网络错误");
									break;
								case 2:
									initCallback.onFail(1, "初始化失败,参数配置错误");
									break;
								case 3:
									initCallback.onFail(1, "初始化失败,版本过低");
									break;
								}
							}
						});
					}
				});
			}
			
			// 将主Activity的生命周期转交给SDK
			SDKPluginWrapper.setActivityCallback(new IActivityCallback() {
				@Override
				public void onStop() {
					UserWrapper.onStop(mActivity);
					GPApiFactory.getGPApi().onStop(mActivity);
				}

				@Override
				public void onResume() {
					// GP gets onStart and then onResume on every resume.
					UserWrapper.onResume(mActivity);
					GPApiFactory.getGPApi().onStart(mActivity);
					GPApiFactory.getGPApi().onResume(mActivity);
				}

				@Override
				public void onRestart() {
					GPApiFactory.getGPApi().onRestart(mActivity);
				}

				@Override
				public void onPause() {
					UserWrapper.onPause(mActivity);
					GPApiFactory.getGPApi().onPause(mActivity);
				}

				@Override
				public void onNewIntent(Intent intent) {
					// Only the activity is passed to GP; the intent argument is not forwarded.
					GPApiFactory.getGPApi().onNewIntent(mActivity);
				}

				@Override
				public void onDestroy() {
					GPApiFactory.getGPApi().onDestroy(mActivity);
				}

				@Override
				public void onConfigurationChanged(Configuration newConfig) {
				}

				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					GPApiFactory.getGPApi().onActivityResult(mActivity, requestCode, resultCode, data);
				}

				@Override
				public void onBackPressed() {
				}
			});
		}
	}

	@Override
	public void userLogin(Activity activity, final UserCallback callback) {
		// The login counts once the access token is had: then the flag is set and MILENORUser
		// gives the account; any failure clears both. The caller hears every result as it comes.
		final UserCallback listener = new UserCallback() {
			@Override
			public void onSuccess(int code, String msg, JSONObject info) {
				mLogined = true;
				// optJSONObject yields null when info has no object under "data", so the account
				// is then set to null.
				MILENORUser.getInstance().setAccount(info.optJSONObject("data"));
				callback.onSuccess(code, msg, info);
			}

			@Override
			public void onFail(int code, String msg) {
				mLogined = false;
				MILENORUser.getInstance().setAccount(null);
				callback.onFail(code, msg);
			}
		};
		GPApiFactory.getGPApi().login(mActivity, new IGPUserObsv() {
			@Override
			public void onFinish(GPUserResult gpUserResult) {
				// Error code 0 starts verification with GP's token and uin. Any other code fails
				// through the wrapper with code 3, which also clears mLogined and the account.
				if (gpUserResult.mErrCode == 0) {
					final JSONObject userObj = new JSONObject();
					try {
						userObj.put("token", GPApiFactory.getGPApi().getLoginToken());
						userObj.put("game_uin", GPApiFactory.getGPApi().getLoginUin());
						// The wrapper is passed to both verifyUser and getAccessToken. The
						// access-token step runs only from verifyUser's onResponse, and it reads
						// the uin from GP again.
						UserWrapper.verifyUser(userObj, listener, new VerifyUserCallback() {
							@Override
							public void onResponse(JSONObject verifyUserResponse, JSONObject userObj) {
								UserWrapper.getAccessToken(GPApiFactory.getGPApi().getLoginUin(), userObj, listener);
							}
						});
					} catch (JSONException e) {
						// A JSONException is only printed, so the caller gets no callback for that
						// attempt.
						e.printStackTrace();
					}
				} else {
					listener.onFail(3, "登录失败");
				}
			}
		});

	}

	@Override
	public void logout(Activity activity, UserCallback listener) {
		// Local state is cleared and success code 4 is reported at once, without waiting on a GP
		// result.
		mLogined = false;
		MILENORUser.getInstance().setAccount(null);
		GPApiFactory.getGPApi().logout();
		listener.onSuccess(4, "注销成功");
	}

	@Override
	public void userCenter(Activity activity) {

	}

	@Override
	public void changeAccount(Activity activity, final UserCallback listener) {
		// Only mLogined is cleared here; the nested userLogin sets or clears the MILENORUser
		// account when it finishes.
		mLogined = false;
		GPApiFactory.getGPApi().logout();
		userLogin(activity, listener);
	}

	@Override
	public void exitDialog(Activity activity, final UserCallback listener) {
		GPApiFactory.getGPApi().exit(new IGPExitObsv() {
			@Override
			public void onExitFinish(GPExitResult gpExitResult) {
				// Result code 1 reports success code 10, finishes the stored activity and kills
				// the process. Any other code reports code 9 as a cancel.
				if (gpExitResult.mResultCode == 1) {
					listener.onSuccess(10, "退出成功");
					mActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					listener.onFail(9, "退出取消");
				}
			}
		});
	}

	@Override
	public void exit() {
		// Only the login flag is cleared; GP is not told.
		mLogined = false;
	}

	@Override
	public void pay(Activity activity, HashMap<String, Object> cpInfo, final PayCallback listener) {
		PayWrapper.getOrderId(cpInfo, new OrderCallback() {
			@Override
			public void getOrderSuccess(int retCode, HashMap<String, Object> params) {
				try {
					for (Map.Entry m : params.entrySet()) {
						KFLog.d("key: " + m.getKey() + " |value: " + m.getValue().toString());
					}
					// amount must parse as an int. For example, "600" gives a price of 600.0f,
					// while "6.00" throws NumberFormatException and ends in onFail(1, the
					// amount-error message).
					int price = Integer.parseInt(params.get("amount").toString());
					String orderNo = params.get("order_no").toString();
					// Each value falls back to its default when the key is missing or empty, e.g.
					// a missing product_num gives "1".
					String roleName = checkStringParams(params, "roleName", "roleName");
					String productName = checkStringParams(params, "product_name", "productName");
					String roleId = checkStringParams(params, "roleId", "1");
					String productID = checkStringParams(params, "product_id", "1");
					String productNumber = checkStringParams(params, "product_num", "1");
					String extrainfo = checkStringParams(params, "serverid", "1");

					GPSDKGamePayment gpSdkGamePayment = new GPSDKGamePayment();
					gpSdkGamePayment.mItemName = productName;
					gpSdkGamePayment.mPaymentDes = "此商品暂无描述";
					gpSdkGamePayment.mItemPrice = (float) price;
					try {
						// A non-numeric productNumber is printed and leaves mItemCount unset, and
						// the purchase still goes ahead.
						gpSdkGamePayment.mItemCount = Integer.valueOf(productNumber);
					} catch (Exception e) {
						e.printStackTrace();
					}

					gpSdkGamePayment.mCurrentActivity = mActivity;
					gpSdkGamePayment.mSerialNumber = orderNo;
					gpSdkGamePayment.mItemId = productID;
					// mReserved always carries the fixed channel tag, not any order data.
					gpSdkGamePayment.mReserved = "xxzhushou";
					GPApiFactory.getGPApi().buy(gpSdkGamePayment, new IGPPayObsv() {
						@Override
						public void onPayFinish(GPPayResult gpPayResult) {
							// Codes 0 and 7 report success with code 0, 4 reports a cancel with
							// code 2, and the other listed codes report failure with code 1; a
							// code not listed, such as 6, calls nothing. Every case passes the
							// order params back.
							switch (gpPayResult.mErrCode) {
							case -2: // 参数错误
								listener.onFail(1, "支付失败：参数错误", params);
								break;
							case -1: // 未登陆进行支付
								listener.onFail(1, "支付失败：未登陆", params);
								break;
							case 0: // 支付成功
								listener.onSuccess(0, "支付成功", params);
								break;
							case 1: // 用户被限制
								listener.onFail(1, "支付失败：用户被限制", params);
								break;
							case 2: // 余额不足
								listener.onFail(1, "余额不足", params);
								break;
							case 3: // 订单重复支付
								listener.onFail(1, "支付失败：该订单已经完成", params);
								break;
							case 4: // 支付取消
								listener.onFail(2, "支付取消", params);
								break;
							case 5:// 支付失败
								listener.onFail(1, "支付失败：服务器错误", params);
								break;
							case 7:
								listener.onSuccess(0, "后台购买成功", params);
								break;
							case 8:
								listener.onFail(1, "后台购买超时", params);
								break;
							case 1000: // 其他错误
								listener.onFail(1, "支付失败：其他错误", params);
								break;
							}
						}

					});

				} catch (NumberFormatException e) {
					e.printStackTrace();
					listener.onFail(1, "支付失败 支付金额错误!");
				}
			}

			@Override
			public void getOrderFail(int retCode, String retMsg) {
				// An order-id failure never reaches GP; the server's code and message are folded
				// into the text of onFail code 1.
				listener.onFail(1, "支付失败 code: " + retCode + " |msg: " + retMsg);
			}
		});
	}

	/**
	 * Returns defaultstring when the key is absent, maps to null, or its toString is empty;
	 * otherwise it returns that string. For example, {product_id: 42} with key product_id gives
	 * "42".
	 */
	private String checkStringParams(HashMap<String, Object> params, String key, String defaultstring) {
		String result = defaultstring;
		Object temp = params.get(key);
		if (temp != null) {
			result = temp.toString();
			if (result.equals(""))
				result = defaultstring;
		}
		return result;
	}

	@Override
	public void recordLogin(HashMap<String, Object> cpInfo) {
		StatisticWrapper.recordLogin(cpInfo);
	}

	@Override
	public void recordRoleUp(HashMap<String, Object> cpInfo) {
		StatisticWrapper.recordRoleUp(cpInfo);
		GPSDKPlayerInfo gpSdkPlayerInfo = new GPSDKPlayerInfo();
		// Every one of these keys must map to a non-null value, or toString throws before
		// StatisticWrapper's record reaches GP. The balance is always sent as 0.
		gpSdkPlayerInfo.mGameLevel = cpInfo.get("role_level").toString();
		gpSdkPlayerInfo.mBalance = 0;
		gpSdkPlayerInfo.mPlayerId = cpInfo.get("role_id").toString();
		gpSdkPlayerInfo.mPlayerNickName = cpInfo.get("usernick").toString();
		gpSdkPlayerInfo.mServerId = cpInfo.get("serverno").toString();
		gpSdkPlayerInfo.mServerName = cpInfo.get("role_server_name").toString();
		gpSdkPlayerInfo.mGameVipLevel = cpInfo.get("role_vip_level").toString();
		gpSdkPlayerInfo.mPartyName = cpInfo.get("role_party_name").toString();
		GPApiFactory.getGPApi().uploadPlayerInfo(gpSdkPlayerInfo, new IGPUploadPlayerInfoObsv() {

			@Override
			public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
				// The upload result is moved onto the UI thread and only printed; the game gets no
				// callback.
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (gpUploadPlayerInfoResult.mResultCode == 0) {
							System.out.println("XXzhushou----->上报数据回调:成功");
						} else {
							System.out.println("XXzhushou----->上报数据回调:失败");
						}
					}
				});

			}
		});

	}

	@Override
	public void recordRoleCreate(HashMap<String, Object> cpInfo) {
		// Needs the same keys as recordRoleUp, but GP is called through createPlayerInfo instead
		// of uploadPlayerInfo.
		StatisticWrapper.recordRoleCreate(cpInfo);
		GPSDKPlayerInfo gpSdkPlayerInfo = new GPSDKPlayerInfo();
		gpSdkPlayerInfo.mGameLevel = cpInfo.get("role_level").toString();
		gpSdkPlayerInfo.mBalance = 0;
		gpSdkPlayerInfo.mPlayerId = cpInfo.get("role_id").toString();
		gpSdkPlayerInfo.mPlayerNickName = cpInfo.get("usernick").toString();
		gpSdkPlayerInfo.mServerId = cpInfo.get("serverno").toString();
		gpSdkPlayerInfo.mServerName = cpInfo.get("role_server_name").toString();
		gpSdkPlayerInfo.mGameVipLevel = cpInfo.get("role_vip_level").toString();
		gpSdkPlayerInfo.mPartyName = cpInfo.get("role_party_name").toString();
		GPApiFactory.getGPApi().createPlayerInfo(gpSdkPlayerInfo, new IGPUploadPlayerInfoObsv() {
			@Override
			public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (gpUploadPlayerInfoResult.mResultCode == 0) {
							System.out.println("XXzhushou----->上报数据回调:成功");
						} else {
							System.out.println("XXzhushou----->上报数据回调:失败");
						}
					}
				});

			}
		});
	}

	@Override
	public void recordBtnClicked(HashMap<String, Object> cpInfo) {
		StatisticWrapper.recordBtnClicked(cpInfo);
	}

	@Override
	public void recordPay(HashMap<String, Object> cpInfo) {
		StatisticWrapper.recordPay(cpInfo);
	}

	@Override
	public void recordServerRoleInfo(HashMap<String, Object> playerData) {
		StatisticWrapper.recordServerRoleInfo(playerData);
	}

	/**
	 * Returns isInited(), which is backed by the mInited flag set on init result 0.
	 */
	private boolean checkSDKInit() {
		return this.isInited();
	}

	/**
	 * True only when init succeeded and mLogined is still set.
	 */
	private boolean checkLogin() {
		return checkSDKInit() && this.ismLogined();
	}
}
