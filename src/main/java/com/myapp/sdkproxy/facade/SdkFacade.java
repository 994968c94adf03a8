/*
 * A static facade that a game's activities call for SDK startup, lifecycle forwarding, ads,
 * payments, login, redeem codes and event reporting, with all state held in static fields shared
 * across calls. Most lifecycle and ad calls notify ExtensionDispatcher first and then forward to
 * the ISdkClient installed through setSdkClient; the client side is skipped while that client is
 * null. init and onCreate must run first. initContext sets the application context, the session id
 * and an empty configJson once. onCreate starts a background thread that posts device info,
 * replaces configJson with the decoded server reply and then calls every queued OnInitListener. Ad
 * calls are gated by demo mode, the ad_state switches in configJson and per-type timers, while pay
 * and subscribe calls build a PayOrder from the matching pay point or the caller's values and
 * record outcomes through reportEvent.
 */
package com.myapp.sdkproxy.facade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.myapp.sdkproxy.AdPoint;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnCheckSensitiveListener;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.OnInputListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.AboutActivity;
import com.myapp.sdkproxy.app.ExcodeActivity;
import com.myapp.sdkproxy.app.HelpActivity;
import com.myapp.sdkproxy.app.InputActivity;
import com.myapp.sdkproxy.app.LoginActivity;
import com.myapp.sdkproxy.app.PrivacyActivity;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.app.ProtocolActivity;
import com.myapp.sdkproxy.ext.ExtensionDispatcher;
import com.myapp.sdkproxy.net.HttpClient;
import com.myapp.sdkproxy.net.Logger;
import com.myapp.sdkproxy.net.ProtocolStore;
import com.myapp.sdkproxy.net.ResourceUtil;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class SdkFacade {
	/**
	 * Application context stored once by initContext and used by reportEvent, HttpClient,
	 * getAppName and the SharedPreferences in reportInitInfo; it stays null until initContext
	 * runs, so those calls need init or onCreate to have happened.
	 */
	protected static Context appContext;
	/**
	 * Last activity passed to init or setCurrentActivity; the toast handler, the internal init
	 * callback, pay-result dispatch and showDebugToast use it, so it should be refreshed when the
	 * foreground activity changes.
	 */
	protected static Activity currentActivity;
	/**
	 * Random UUID with its hyphens removed, created once in initContext and sent with every
	 * reportEvent so the events of one process run can be grouped.
	 */
	protected static String sessionId;
	private static ISdkClient sdkClient;
	/**
	 * Listeners waiting for init to finish; reportInitInfo calls them in insertion order and then
	 * clears the list, and after that addInitListener calls new listeners directly instead of
	 * queuing them.
	 */
	private static List<OnInitListener> initListeners = new ArrayList();
	/**
	 * Time of the last init call that got past the one-minute throttle; starting at 0 lets the
	 * first init always pass.
	 */
	private static long lastInitTime = 0;

	/**
	 * Read from the config's debug key after init; showDebugToast shows toasts only when it is
	 * above 1.
	 */
	private static int debugLevel = 0;
	
	/**
	 * Set to true only by the listener that onCreate queues, which runs after the config fetch and
	 * after init's own callback; pay, subscribe and recordPayDetail re-run init while it is still
	 * false.
	 */
	protected static boolean initialized = false;

	/**
	 * At most one dialog is tracked here, because showProgressDialog dismisses the previous one
	 * before replacing it.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * Each of these three listeners is stored when its screen is started and read back in
	 * onActivityResult; starting the same screen again overwrites the earlier listener.
	 */
	private static OnInputListener inputListener;
	private static OnLoginListener loginListener;
	private static OnExcodeListener excodeListener;
	/**
	 * Bound to the main looper so postToast can be called from any thread; a message with what
	 * 8001 is shown as a short toast of msg.obj on currentActivity.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 8001) {
				// 显示Toast
				Toast.makeText(currentActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Guards initContext so that its body runs once per process; later calls are ignored even with
	 * another context.
	 */
	private static boolean contextReady = false;

	/**
	 * Seeded with the time at class load; shared by randomFloat and randomInt.
	 */
	private static Random random = new Random(System.currentTimeMillis());
	/**
	 * Class-load time, used as the zero point for the start delay rule in isStartDelayActive and
	 * isInterstitialDelayActive.
	 */
	private static long startTime = System.currentTimeMillis();
	
	/**
	 * Times of the last show for each ad type; 0 means never shown, so the first cooldown check
	 * always passes.
	 */
	private static long lastInterstitialTime = 0;
	private static long lastFullScreenTime = 0;
	private static long lastRewardTime = 0;
	
	/**
	 * The listener passed to the most recent init call, kept in addition to being queued in
	 * initListeners.
	 */
	protected static OnInitListener initListener;

	/**
	 * Starts as an empty object in initContext and is replaced by the server config in
	 * reportInitInfo; ad gates read ad_state, delay, interval, banner and debug from it directly,
	 * so initContext must have run before any ad method is called.
	 */
	private static JSONObject configJson;

	/**
    * Reveal unique id of current device
    * 
    * @return String device unique id
    */
	public static String  getUniqueId() {
		// Delegates to the device id source held by SdkInfo.
		return SdkInfo.deviceIdSource.getId();
	}
	
	private static boolean hasOppoNotch(Activity activity) {
		// Decided only by whether PackageManager reports this system feature.
		return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	private static boolean hasVivoNotch(Activity activity) {
		// Reflection is used because the class is not part of the public SDK; any failure,
		// including the class being absent, prints the stack trace and falls through to false.
		try {
			Class FtFeature = Class.forName("android.util.FtFeature");
			return (Boolean) FtFeature.getMethod("isFeatureSupport", int.class).invoke(FtFeature, 0x00000020);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean hasSystemPropertyNotch(Activity activity) {
		// Treats a property value of 1 as a notch; getSystemPropertyInt returns 0 on any failure,
		// which gives false.
		return getSystemPropertyInt("", activity) == 1;
	}
	private static boolean hasHuaweiNotch(Activity activity) {
		Class<?> cls = null;
		// Loaded reflectively through the activity's class loader; every exception is swallowed
		// and the method returns false.
		try {
			cls = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method method = cls.getMethod("hasNotchInScreen");
			boolean hasNotch = (Boolean) method.invoke(cls);
			return hasNotch;
		}
		catch (Exception e) {
		}
		return false;
	}

	private static int getSystemPropertyInt(String key, Activity activity) {
		int ret = 0;
		try {
			// Calls the hidden SystemProperties.getInt(key, 0) by reflection; each listed
			// reflection failure prints its stack trace and leaves ret at 0.
			Class<?> SystemPropertiesClass = activity.getClassLoader().loadClass("android.os.SystemProperties");
			ret = (Integer) SystemPropertiesClass.getMethod("getInt", new Class<?>[] {String.class, int.class})
					.invoke(SystemPropertiesClass, new Object[] {new String(key), new Integer(0)});
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static String getPlaceholder() {
		return "";
	}

	public static float randomFloat(float start, float end) {
		// Result lies in [start, end) since nextFloat is in [0, 1); for example start 1, end 3 and
		// nextFloat 0.5 give 2.0.
		return start + random.nextFloat() * (end - start); 
	}
	public static int randomInt(int start, int end) {
		// Result lies in [start, end); end must exceed start, because nextInt throws
		// IllegalArgumentException for a bound of zero or less. For example randomInt(5, 8)
		// returns 5, 6 or 7, while randomInt(4, 4) throws.
		return start + random.nextInt(end - start); 
	}
	
	public static void destroy() {
		// This method and restart, start and stop all follow the same order: extensions are
		// notified first, then the client if one is set.
		ExtensionDispatcher.dispatchDestroy();
		if (sdkClient != null) {
			sdkClient.onDestroy();
		}
	}
	public static void restart() {
		ExtensionDispatcher.dispatchRestart();
		if (sdkClient != null) {
			sdkClient.onRestart();
		}
	}
	public static void start() {
		ExtensionDispatcher.dispatchStart();
		if (sdkClient != null) {
			sdkClient.onStart();
		}
	}
	public static void stop() {
		ExtensionDispatcher.dispatchStop();
		if (sdkClient != null) {
			sdkClient.onStop();
		}
	}

	// 自启动以来经过的毫秒数
	private static long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}

	public static String getLauncherClassName(Context context) {
		// A launcher value in the main config section wins; when it is empty the class name comes
		// from the g_class_name string resource, looked up by path.
		String ret = getConfigValue(".", "launcher");
		if (TextUtils.isEmpty(ret)) {
			ret = context.getString(ResourceUtil.getResourceIdByPath("R.string.g_class_name"));
		}
		return ret;
	}
	
	/**
	 * SDK初始化
	 * @param activity
	 * @param appCode 游戏的APPID, 为空时不设置
	 * @param chid 渠道编号, 为空时不设置
	 * @param initListener SDK初始化成功回调
	 */
	public static void init(final Activity activity, String appCode, String chid, OnInitListener initListener) {
		// Only the application context is stored, so the static field does not hold on to this
		// activity.
		initContext(activity.getApplicationContext());
		currentActivity = activity;
		SdkFacade.initListener = initListener;
		// A null listener is ignored, and once initialized is true the listener's onInitSuccess
		// runs at once on the caller's thread.
		addInitListener(initListener);
		if (!TextUtils.isEmpty(appCode)) {
			setAppId(appCode);
		}
		if (!TextUtils.isEmpty(chid)) {
			setChannelId(chid);
		}
		// Only the exact string true turns debug logging on; nothing here turns it off.
		if ("true".equals(getConfigValue(".", "debug"))) {
			setDebugLog(true);
		}
		// 一分钟内只注册一次SDK自身的初始化回调
		if((System.currentTimeMillis()-lastInitTime)>1000*60){
			// A second init within 60000 ms still sets the ids and registers the caller's
			// listener, but returns before adding the internal callback. For example, calls at t=0
			// and t=30 s add it once; a call at t=61 s adds it again.
			lastInitTime = System.currentTimeMillis();
		}else{
			return;
		}
		
		// Queued before the onCreate listener that sets initialized, so when reportInitInfo drains
		// the queue the extensions and the client are initialized before initialized turns true.
		// It runs on the reportInitInfo thread when queued, or at once if init already finished.
		addInitListener(new OnInitListener() {

			@Override
			public void onInitSuccess() {
				try {
					// The try only covers the extension and debug steps, so a failure there is
					// printed and sdkClient.init still runs.
					ExtensionDispatcher.dispatchInit(currentActivity, configJson.toString());

					debugLevel = configJson.optInt("debug", 0);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// 初始化SDK客户端
				if (sdkClient != null) {
					sdkClient.init(currentActivity);
				}
			}

			@Override
			public void onInitFailure(int errorCode, String errorMessage) {
			}
			
		});
	}
	
	public static void initContext(Context context) {
		if (!contextReady) {
			contextReady = true;
			appContext = context;
			sessionId = UUID.randomUUID().toString().replace("-","");
			
			// Stays empty until the server reply arrives, so every config lookup meanwhile falls
			// back to its default.
			configJson = new JSONObject();
			
			SdkInfo.init(context);
			
			ExtensionDispatcher.initExtensions(appContext);
		}
	}
	// 注册OnInitListener回调
	public static void addInitListener(OnInitListener listener) {
		if (listener == null) {
			return;
		}
		if (initialized) {
			listener.onInitSuccess();
			return;
		}
		// Duplicates, by equals, are added only once.
		if (!initListeners.contains(listener)) {
			initListeners.add(listener);
		}
	}
	
	public static void initDefault(Activity activity) {
		// Passing null ids keeps whatever appid and chid SdkInfo already holds.
		initSimple(activity, null, null);
	}
	/**
	 * SDK初始化, 不需要回调
	 * @param activity
	 */
	public static void initSimple(Activity activity, String appCode, String chid) {
		SdkFacade.init(activity, appCode, chid, null);
	}
	
	public static AdPoint getAdPoint(String key) {
		return SdkInfo.getAdPoint(key);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SdkInfo.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static void onCreate(final Activity activity) {
		// Each call registers a new anonymous listener, so repeated onCreate calls queue one
		// flag-setting listener per call until the queue is drained.
		initSimple(activity, null, null);
		addInitListener(new OnInitListener() {

			@Override
			public void onInitSuccess() {
				initialized = true;
			}

			@Override
			public void onInitFailure(int errorCode, String errorMessage) {
			}
			
		});
        SdkInfo.onCreate(activity);
        
        // 上报设备信息并拉取配置
        reportInitInfo();
        // 上报onCreate
        reportWithProvider("onCreate", activity);
        
		// 扩展
        ExtensionDispatcher.dispatchCreate(activity);
        
        // 转到SDK客户端
		if (sdkClient != null) {
			sdkClient.onCreate(activity);
		}
	}
	/**
	 * 显示更多游戏
	 * @param activity
	 */
	public static void showMoreGame(Activity activity) {
		if (sdkClient != null) {
			sdkClient.onMoreGame(activity);
		}
	}
	/**
	 * 通知SDK进入前台(游戏可见)
	 * @param activity 当前活动
	 */
	public static void onActive(Activity activity) {
		// 扩展
        ExtensionDispatcher.dispatchActive(activity);

		// Like onPause and onResume, this notifies extensions before the client.
		if (sdkClient != null) {
			sdkClient.onActive(activity);
		}
	}
	/**
	 * 通知SDK暂停(游戏被遮挡或返回桌面)
	 * @param activity 当前活动
	 */
    public static void onPause(Activity activity) {
		// 扩展
        ExtensionDispatcher.dispatchPause(activity);
        
	    if (sdkClient != null) {
	    	sdkClient.onPause(activity);
		}
    }
	/**
	 * 通知SDK恢复(重新获取焦点，从后台返回前台，dialog dismiss 后由onPause 变成 onResume
	 * @param activity 当前活动
	 */
	public static void onResume(Activity activity) {
		// 扩展
        ExtensionDispatcher.dispatchResume(activity);

		if (sdkClient != null) {
			sdkClient.onResume(activity);
		}
    }
    /**
     * 销毁Activity
     */
	public static void destroy(Activity activity) {
		// 扩展
        ExtensionDispatcher.dispatchDestroy();
    }
    /**
     * 通知显示Banner广告
     * @param activity 当前活动
     */
    public static void showBanner(final Activity activity) {
		// Every banner call checks demo mode and then the ad_state switch before touching the
		// client.
		if (isDemoMode()) {
			return;
		}
		if (!isBannerEnabled()) {
			return;
		}
    	if (sdkClient != null) {
    		sdkClient.showBannerAd(activity);
		}
    }
    /**
     * 通知显示Banner广告
     * @param activity 当前活动
     */
    public static void showBannerAd(Activity activity, AdPosition position) {
		if (isDemoMode()) {
			return;
		}
		if (!isBannerEnabled()) {
			return;
		}
    	if (sdkClient != null) {
    		sdkClient.showBannerAd(activity, position);
		}
    }

    /**
     * 通知隐藏Banner广告
     * @param activity 当前活动
     */
    public static void hideBanner(Activity activity) {
		if (isDemoMode()) {
			return;
		}
		if (!isBannerEnabled()) {
			return;
		}
    	if (sdkClient != null) {
    		// Hiding also needs the config banner value above 0; the default of 1 lets a missing
    		// key allow the hide.
    		if (configJson.optInt("banner", 1) > 0) {
    			sdkClient.hideBannerAd(activity);
    		}
		}
    }
    
    /**
     * 是否已经加载Banner广告
     * @param activity
     * @return
     */
    public static boolean isBannerAdLoaded(Activity activity) {
		if (isDemoMode()) {
			return false;
		}
		if (!isBannerEnabled()) {
			return false;
		}
    	// Stays false when no client is set.
    	boolean ret = false;
    	if (sdkClient != null) {
			ret = sdkClient.isBannerAdLoaded(activity);
		}
    	return ret;
    }

    /**
     * 加载Banner广告
     * @param activity
     * @param adListener 加载完成的回调
     */
    public static void loadBannerAd(final Activity activity, AdPosition position, final OnAdListener adListener) {
    	// The whole load sits in a try so that an exception thrown by the client is logged rather
    	// than passed to the caller.
    	try {
			if (isDemoMode()) {
				return;
			}
			if (!isBannerEnabled()) {
				return;
			}
			if (sdkClient != null) {
				// The wrapper forwards each callback to the caller's listener when it is non-null,
				// then records it; onAdOpening is recorded as a click, onAdOpened as a show, and
				// only opening, opened and closed are also dispatched to extensions.
				sdkClient.loadBannerAd(activity, position, new OnAdListener() {
					
					@Override
					public void onAdStarted() {
						if (adListener != null) {
							adListener.onAdStarted();
						}
					}
					
					@Override
					public void onAdRewarded(String type, float amount) {
						if (adListener != null) {
							adListener.onAdRewarded(type, amount);
						}
					}
					
					@Override
					public void onAdOpening() {
						if (adListener != null) {
							adListener.onAdOpening();
						}
						reportAdEvent("onBannerAdClick", "Banner", "");
						ExtensionDispatcher.dispatchBannerAdClicked();
					}
					
					@Override
					public void onAdOpened() {
						if (adListener != null) {
							adListener.onAdOpened();
						}
						reportAdEvent("onBannerAdShow", "Banner", "");
						ExtensionDispatcher.dispatchBannerAdOpened();
					}
					
					@Override
					public void onAdLoaded() {
						if (adListener != null) {
							adListener.onAdLoaded();
						}
						reportAdEvent("onBannerAdLoaded", "Banner", "");
					}
					
					@Override
					public void onAdLeavingApplication() {
						if (adListener != null) {
							adListener.onAdLeavingApplication();
						}
					}
					
					@Override
					public void onAdFailed(String errorMessage) {
						if (adListener != null) {
							adListener.onAdFailed(errorMessage);
						}
						reportAdEvent("onBannerAdFailed", "Banner", errorMessage);
					}
					
					@Override
					public void onAdCompleted() {
						if (adListener != null) {
							adListener.onAdCompleted();
						}
					}
					
					@Override
					public void onAdClosed() {
						if (adListener != null) {
							adListener.onAdClosed();
						}
						reportAdEvent("onBannerAdClosed", "Banner", "");
						ExtensionDispatcher.dispatchBannerAdClosed();
					}
				});
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
    /**
     * 增加Banner广告监听
     * @param activity
     * @param adListener 加载完成的回调
     */
    public static void addBannerAdListener(Activity activity, OnAdListener adListener) {
		try {
			if (isDemoMode()) {
				return;
			}
			if (sdkClient != null) {
				// Goes through the static method on ISdkClient; sdkClient is only checked to be
				// set.
				ISdkClient.addBannerAdListener(activity, adListener);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

    /**
     * 销毁Banner广告
     * @param activity 当前活动
     */
	public static void destroyBanner(Activity activity) {
		if (isDemoMode()) {
			return;
		}
		if (!isBannerEnabled()) {
			return;
		}
    	if (sdkClient != null) {
    		sdkClient.destroyBannerAd(activity);
		}
	}

	/**
	 * Checks run in this order: demo mode, ad_state, start delay, cooldown, then whether the
	 * client has an ad loaded. For example, with delay 10 in the config a call 5 s after class
	 * load returns false.
	 */
	public static boolean isInterstitialAdReady(Activity activity) {
		if (isDemoMode()) {
			return false;
		}
		if (!isInterstitialEnabled()) {
			return false;
		}
		boolean ret = false;
		if (isInterstitialDelayActive()) {
			return false;
		}
		if (isInterstitialOnCooldown()) {
			return false;
		}
		if (sdkClient != null) {
			ret = sdkClient.isInterstitialAdLoaded(activity);
		}
		return ret;
	}
	
    /**
     * 显示插屏广告
     * @param activity 当前活动
     */
	public static void showInterstitialAd(final Activity activity) {
		if (isInterstitialAdReady(activity)) {
			// isInterstitialAdReady returns true only when sdkClient is set, so no further null
			// check is made; stamping the time before showing starts the cooldown even if the ad
			// never opens.
			lastInterstitialTime = System.currentTimeMillis();
			sdkClient.showInterstitialAd(activity);
		}
	}

    /**
     * 加载插屏广告
     * @param activity 当前活动
     */
	public static void loadInterstitialAd(final Activity activity, final OnAdListener adListener) {
		if (isDemoMode()) {
			return;
		}
		if (!isInterstitialEnabled()) {
			return;
		}
    	if (sdkClient != null) {
			sdkClient.loadInterstitialAd(activity, new OnAdListener() {
				
				@Override
				public void onAdStarted() {
					if (adListener != null) {
						adListener.onAdStarted();
					}
				}
				
				@Override
				public void onAdRewarded(String type, float amount) {
					if (adListener != null) {
						adListener.onAdRewarded(type, amount);
					}
				}
				
				@Override
				public void onAdOpening() {
					if (adListener != null) {
						adListener.onAdOpening();
					}
					reportAdEvent("onInterstitialAdClick", "Interstitial", "");
					ExtensionDispatcher.dispatchInterstitialAdClicked();
				}
				
				@Override
				public void onAdOpened() {
					if (adListener != null) {
						adListener.onAdOpened();
					}
					reportAdEvent("onInterstitialAdShow", "Interstitial", "");
					// Restamped on open, so the cooldown is measured from the moment the ad
					// actually opened.
					lastInterstitialTime = System.currentTimeMillis();
					ExtensionDispatcher.dispatchInterstitialAdOpened();
				}
				
				@Override
				public void onAdLoaded() {
					if (adListener != null) {
						adListener.onAdLoaded();
					}
					reportAdEvent("onInterstitialAdLoaded", "Interstitial", "");
				}
				
				@Override
				public void onAdLeavingApplication() {
					if (adListener != null) {
						adListener.onAdLeavingApplication();
					}
				}
				
				@Override
				public void onAdFailed(String errorMessage) {
					if (adListener != null) {
						adListener.onAdFailed(errorMessage);
					}
					reportAdEvent("onInterstitialAdFailed", "Interstitial", errorMessage);
				}
				
				@Override
				public void onAdCompleted() {
					if (adListener != null) {
						adListener.onAdCompleted();
					}
				}
				
				@Override
				public void onAdClosed() {
					if (adListener != null) {
						adListener.onAdClosed();
					}
					reportAdEvent("onInterstitialAdClosed", "Interstitial", "");
					ExtensionDispatcher.dispatchInterstitialAdClosed();
				}
			});
		}
    }
	/**
	 * 增加插频广告监听
     * @param activity
     * @param adListener 加载完成的回调
     */
    public static void addInterstitialAdListener(Activity activity, OnAdListener adListener) {
		try {
			if (isDemoMode()) {
				return;
			}
			if (sdkClient != null) {
				ISdkClient.addInterstitialAdListener(activity, adListener);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	/**
     * 销毁插屏广告
     * @param activity 当前活动
     */
	public static void destroyInterstitial(Activity activity) {
		if (isDemoMode()) {
			return;
		}
		if (!isInterstitialEnabled()) {
			return;
		}
    	if (sdkClient != null) {
    		sdkClient.destroyInterstitialAd(activity);
		}
    }

	/**
	 * Same gate as the interstitial one, using the start delay and the full-screen cooldown.
	 */
	public static boolean isFullScreenAdReady(Activity activity) {
		if (isDemoMode()) {
			return false;
		}
		if (!isFullScreenEnabled()) {
			return false;
		}
		boolean ret = false;
		if (isStartDelayActive()) {
			return false;
		}
		if (isFullScreenOnCooldown()) {
			return false;
		}
		if (sdkClient != null) {
			ret = sdkClient.isFullScreenAdLoaded(activity);
		}
		return ret;
	}
    /**
     * 显示全屏广告
     * @param activity 当前活动
     */
	public static void showFullScreenAd(Activity activity) {
		if (isFullScreenAdReady(activity)) {
			// isFullScreenAdReady returns true only when sdkClient is set; the time is stamped
			// before showing so the cooldown starts at once.
			lastFullScreenTime = System.currentTimeMillis();
			sdkClient.showFullScreenAd(activity);
		}
	}
    /**
     * 加载全屏广告
     * @param activity 当前活动
     */
    public static void loadFullScreenAd(final Activity activity, final OnAdListener adListener) {
		if (isDemoMode()) {
			return;
		}
		if (!isFullScreenEnabled()) {
			return;
		}
    	if (sdkClient != null) {
			sdkClient.loadFullScreenAd(activity, new OnAdListener() {
				
				@Override
				public void onAdStarted() {
					if (adListener != null) {
						adListener.onAdStarted();
					}
				}
				
				@Override
				public void onAdRewarded(String type, float amount) {
					if (adListener != null) {
						adListener.onAdRewarded(type, amount);
					}
				}
				
				@Override
				public void onAdOpening() {
					if (adListener != null) {
						adListener.onAdOpening();
					}
					reportAdEvent("onFullScreenAdClick", "FullScreen", "");
					ExtensionDispatcher.dispatchFullScreenAdClicked();
				}
				
				@Override
				public void onAdOpened() {
					if (adListener != null) {
						adListener.onAdOpened();
					}
					reportAdEvent("onFullScreenAdShow", "FullScreen", "");
					// Restamped on open so the full-screen cooldown counts from the real opening.
					lastFullScreenTime = System.currentTimeMillis();
					ExtensionDispatcher.dispatchFullScreenAdOpened();
				}
				
				@Override
				public void onAdLoaded() {
					if (adListener != null) {
						adListener.onAdLoaded();
					}
					reportAdEvent("onFullScreenAdLoaded", "FullScreen", "");
				}
				
				@Override
				public void onAdLeavingApplication() {
					if (adListener != null) {
						adListener.onAdLeavingApplication();
					}
				}
				
				@Override
				public void onAdFailed(String errorMessage) {
					if (adListener != null) {
						adListener.onAdFailed(errorMessage);
					}
					reportAdEvent("onFullScreenAdFailed", "FullScreen", errorMessage);
				}
				
				@Override
				public void onAdCompleted() {
					if (adListener != null) {
						adListener.onAdCompleted();
					}
				}
				
				@Override
				public void onAdClosed() {
					if (adListener != null) {
						adListener.onAdClosed();
					}
					reportAdEvent("onFullScreenAdClosed", "FullScreen", "");
					ExtensionDispatcher.dispatchFullScreenAdClosed();
				}
			});
    	}
    }

    /**
     * 销毁全屏广告
     * @param activity 当前活动
     */
	public static void destroyFullScreen(Activity activity) {
		if (isDemoMode()) {
			return;
		}
		if (!isFullScreenEnabled()) {
			return;
		}
    	if (sdkClient != null) {
    		sdkClient.destroyFullScreenAd(activity);
		}
	}

	/**
	 * Reward video uses no start delay or interval config, only a fixed 3000 ms gap since the last
	 * show. For example, shown at t, a check at t+2 s returns false and one at t+3.5 s returns
	 * true.
	 */
	public static boolean isRewardVideoAdReady(Activity activity) {
		if (isDemoMode()) {
			return false;
		}
		if (!isRewardVideoEnabled()) {
			return false;
		}
		boolean ret = false;
		if (sdkClient != null) {
			ret = sdkClient.isRewardVideoAdLoaded(activity);
			if (ret) {
				if ((System.currentTimeMillis() - lastRewardTime) <= 3000) {
					ret = false;
				}
			}
		}
		return ret;
	}
	
    /**
     * 显示视频广告
     * @param activity 当前活动
     */
	public static void showRewardVideoAd(final Activity activity) {
		if (isDemoMode()) {
			return;
		}
		if (!isRewardVideoEnabled()) {
			return;
		}
    	if (sdkClient != null) {
    		// The same loaded and 3000 ms checks are repeated here instead of calling
    		// isRewardVideoAdReady; a second show within 3 s is silently dropped.
    		if (sdkClient.isRewardVideoAdLoaded(activity)) {
	 			if ((System.currentTimeMillis() - lastRewardTime) > 3000) {
					lastRewardTime = System.currentTimeMillis();
	    			sdkClient.showRewardVideoAd(activity);
	 			}
    		}
		}
    }
    /**
     * 自行加载视频广告
     * @param activity 当前活动
     */
    public static void loadRewardVideoAd(final Activity activity, final OnAdListener adListener) {
		if (isDemoMode()) {
			return;
		}
		if (!isRewardVideoEnabled()) {
			return;
		}
    	if (sdkClient != null) {
			sdkClient.loadRewardVideoAd(activity, new OnAdListener() {
				
				@Override
				public void onAdStarted() {
					if (adListener != null) {
						adListener.onAdStarted();
					}
					// For reward video the extension open event fires on onAdStarted, while the
					// other ad types dispatch it on onAdOpened.
					reportAdEvent("onRewardVideoAdStarted", "RewardVideo", "");
					ExtensionDispatcher.dispatchRewardVideoAdOpened();
				}
				
				@Override
				public void onAdRewarded(String type, float amount) {
					if (adListener != null) {
						adListener.onAdRewarded(type, amount);
					}
					reportAdEvent("onRewardVideoAdReward", "RewardVideo", "");
				}
				
				@Override
				public void onAdOpening() {
					if (adListener != null) {
						adListener.onAdOpening();
					}
					// 点击广告链接
					reportAdEvent("onRewardVideoAdClick", "RewardVideo", "");
				}
				
				@Override
				public void onAdOpened() {
					if (adListener != null) {
						adListener.onAdOpened();
					}
					reportAdEvent("onRewardVideoAdShow", "RewardVideo", "");
				}
				
				@Override
				public void onAdLoaded() {
					if (adListener != null) {
						adListener.onAdLoaded();
					}
					reportAdEvent("onRewardVideoAdLoaded", "RewardVideo", "");
				}
				
				@Override
				public void onAdLeavingApplication() {
					if (adListener != null) {
						adListener.onAdLeavingApplication();
					}
				}
				
				@Override
				public void onAdFailed(String errorMessage) {
					if (adListener != null) {
						adListener.onAdFailed(errorMessage);
					}
					reportAdEvent("onRewardVideoAdFailed", "RewardVideo", errorMessage);
				}
				
				@Override
				public void onAdCompleted() {
					if (adListener != null) {
						adListener.onAdCompleted();
					}
					// Completion is recorded only for reward video; the other ad types just
					// forward onAdCompleted.
					reportAdEvent("onRewardVideoAdCompleted", "RewardVideo", "");
				}
				
				@Override
				public void onAdClosed() {
					if (adListener != null) {
						adListener.onAdClosed();
					}
					// 退出广告播放
					reportAdEvent("onRewardVideoAdClosed", "RewardVideo", "");
					ExtensionDispatcher.dispatchRewardVideoAdClosed();
				}
			});
    	}
    }
	/**
     * 增加奖励视频广告监听
     * @param activity
     * @param adListener 加载完成的回调
     */
    public static void addRewardVideoAdListener(Activity activity, OnAdListener adListener) {
		try {
			if (isDemoMode()) {
				return;
			}
			if (sdkClient != null) {
				ISdkClient.addRewardVideoAdListener(activity, adListener);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

    /**
     * 销毁视频广告
     * @param activity 当前活动
     */
	public static void destroyRewardVideo(Activity activity) {
		if (isDemoMode()) {
			return;
		}
		if (!isRewardVideoEnabled()) {
			return;
		}
    	if (sdkClient != null) {
    		sdkClient.destroyRewardVideoAd(activity);
		}
	}

	/**
     * 显示框架协议
     * @param activity 当前活动
     * SDK跳转返回以后回调onActivityResult的requestCode为1
     */
	public static void showProtocol(Activity activity) {
		try {
			// Shown only when the protocol config is exactly true; the result returns through
			// onActivityResult with request code 1, and any exception, such as a missing activity
			// declaration, is printed.
			if ("true".equals(getConfigValue(".", "protocol"))) {
				Intent intent = new Intent(activity, ProtocolActivity.class);
				activity.startActivityForResult(intent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static void showProtocolForResult(Activity activity, int request) {
		try {
			// Same as showProtocol but the caller chooses the request code.
			if ("true".equals(getConfigValue(".", "protocol"))) {
				Intent intent = new Intent(activity, ProtocolActivity.class);
				activity.startActivityForResult(intent, request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	public static void showAgreement(Activity activity) {
		
		try {
			if ("true".equals(getConfigValue(".", "protocol")) && !"".equals(getConfigValue(".", "lang"))) {
				// 使用当前国家对应语言的协议
				ProtocolStore.getInstance(activity).setProtocolAccepted(false);
				showProtocol(activity);
				return;
			}
			else if ("true".equals(getConfigValue(".", "privacy"))) {
				// 使用国家以及语言对应的隐私协议
				String lang = SdkProxy.getAppInfo(".", "lang");
				if (TextUtils.isEmpty(lang)) {
					// Without a configured lang the device locale is used, for example language en
					// and country US give en_US.
					Locale locale = Locale.getDefault();
					lang = locale.getLanguage() + "_" + locale.getCountry();
				}
				String url = "" + getConfigValue(".", "program_id") + "" + lang;
				
				Intent intent = new Intent(activity, PrivacyActivity.class);
				// The URL is built from the program_id config value and lang, with backtick
				// characters removed before it is handed to PrivacyActivity as the url extra.
				intent.putExtra("url", url.replace("`", ""));
				activity.startActivity(intent);
				return;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
     * 显示悬浮广告
     * @param activity 当前活动
     */
	public static void showFloatAd(Activity activity, int dockType) {
		if (sdkClient != null) {
			sdkClient.showFloatAd(activity, dockType);
		}
	}
	/**
     * 隐藏悬浮广告
     * @param activity 当前活动
     */
	public static void hideFloatAd(Activity activity) {
		if (sdkClient != null) {
			sdkClient.hideFloatAd(activity);
		}
	}

	/**
     * 设置SDK客户端
     * @param client SDK客户端
     */
	public static void setSdkClient(ISdkClient client) {
		// Calls made before this is set skip the client side and are lost; calling it again
		// replaces the client for all later calls.
		SdkFacade.sdkClient = client;
	}
	
	public static String getVersionCode() {
		// These getters read the SdkInfo values map, so setChannelId and setAppId change what they
		// return.
		return SdkInfo.getValue("versionCode");
	}
	
	public static String getVersionName() {
		return SdkInfo.getValue("versionName");
	}
	/**
	 * 获取app_code
	 * @return
	 */
	public static int getAppCode() {
		return SdkInfo.getAppCode(appContext);
	}
	/**
	 * 获取当前安装的渠道IDs
	 * @return
	 */
	public static String getChannel() {
		return SdkInfo.getValue("chid");
	}
	/**
	 * 获取当前的appId
	 * @return
	 */
	public static String getAppId() {
		return SdkInfo.getValue("appid");
	}
	/**
	 * 设置chid
	 */
	public static void setChannelId(String chid) {
		// Writes into SdkInfo's map, so getChannel and getChannelId see it afterwards; init calls
		// this only for a non-empty chid.
		SdkInfo.getValues().put("chid", chid);
	}
	
	public static void setAppId(String appId) {
		SdkInfo.getValues().put("appid", appId);
	}
	public static String getChannelId() {
		String ret = SdkInfo.getValue("chid");
		// The stored chid is the fallback; if a mmiap.xml resource can be read, the text of its
		// channel elements overrides it, and a later channel element wins over an earlier one.
		try (InputStream is = appContext.getClassLoader().getResourceAsStream("mmiap.xml")) {
			XmlPullParser xmlPullParser = Xml.newPullParser();  
	        xmlPullParser.setInput(is, "UTF-8");  
	        int evtType=xmlPullParser.getEventType();
	        while (evtType != XmlPullParser.END_DOCUMENT) {
	            switch (evtType) {
	            case XmlPullParser.START_TAG:  
	                String tag = xmlPullParser.getName();  
	                if ("channel".equals(tag)) {
	                	// nextText moves the parser to the end tag, so the following next call
	                	// continues after this element.
	                	ret = xmlPullParser.nextText();
	                }
	            	break;
	            }

	            evtType = xmlPullParser.next();
	        }
		} catch (Exception e) {
			// Any failure while opening or parsing the resource is logged and the stored chid is
			// returned.
			Logger.logException(e);
		}
		return ret;
	}
	/**
	 * 获取设备唯一ID
	 * @return
	 */
	public static String getImei() {
		return SdkInfo.getValue("imei");
	}

	/**
	 * 获取IMSI卡号
	 * @return
	 */
	public static String getImsi() {
		return SdkInfo.getValue("imsi");
	}
	/**
	 * 获取PackageName
	 * @return
	 */
	public static String getPackageName() {
		return SdkInfo.getValue("package");
	}
	/**
	 * 获取AndroidId
	 * @return
	 */
	public static String getAndroidId() {
		return SdkInfo.getValue("android_id");
	}

	public static boolean isDefaultConfigMatch() {
		return getDefaultConfig()!=null && getDefaultConfig().toLowerCase().contains("");
	}
	public static boolean isDefaultConfigAltMatch() {
		return getDefaultConfig()!=null && getDefaultConfig().toLowerCase().contains("");
	}

	public static boolean isLandscape(Context context) {
		// A null context or configuration counts as not landscape.
		if (context == null) {
			return false;
		}
		Configuration configuration = context.getResources().getConfiguration();
		if (configuration == null) {
			return false;
		}
		int orientation = configuration.orientation;
		return (orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	public static boolean hasNotch(Activity activity) {
		//android api版本号不低于28时，优先使用DisplayCutout判断
		if (Build.VERSION.SDK_INT >= 28) {
			// getRootWindowInsets is null while the decor view is not attached, in which case the
			// cutout check is skipped and the manufacturer probes decide.
			WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
			if (windowInsets != null) {
				DisplayCutout displayCutout = windowInsets.getDisplayCutout();
				if (displayCutout != null) {
					List<Rect> rects = displayCutout.getBoundingRects();
					if (rects != null && rects.size() > 0 ) {
						return true;//有刘海
					}
				}
			}
		}

		// Manufacturer names are matched case-insensitively; an empty manufacturer or one not
		// listed gives false.
		String manufacturer = Build.MANUFACTURER;
		if (TextUtils.isEmpty(manufacturer)) {
			return false;
		}
		if (manufacturer.equalsIgnoreCase("")) {
			return hasHuaweiNotch(activity);
		}
		if (manufacturer.equalsIgnoreCase("")) {
			return hasSystemPropertyNotch(activity);
		}
		if (manufacturer.equalsIgnoreCase("oppo")) {
			return hasOppoNotch(activity);
		}
		if (manufacturer.equalsIgnoreCase("vivo")) {
			return hasVivoNotch(activity);
		}
		return false;
	}

	/**
	 * 显示帮助
	 */
	public static void showHelp(Activity activity) {
		try {
			// Opened only when the help config value is exactly true; exceptions are printed.
			if ("true".equals(getConfigValue(".", "help"))) {
				activity.startActivity(new Intent(activity, HelpActivity.class));
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	public static void showAbout(Activity activity) {
		try {
			Intent intent = new Intent(activity, AboutActivity.class);
			// Always attempted, with request code 2 for onActivityResult.
			activity.startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public static String getConfigJson() {
		try {
			// Re-parsing the string gives callers a copy, so changes to the result do not affect
			// configJson; on any failure the empty object {} is returned.
			JSONObject retObj = new JSONObject(configJson.toString());
			retObj.remove("");
			return retObj.toString();
		} catch (Exception e) {
			return new JSONObject().toString();
		}
	}
	public static String getDefaultConfig() {
		return getConfigValue(".", "");
	}

	public static boolean isPidBlank() {
		return getPid()!=null && getPid().equals("");
	}

	public static void exit(Activity activity, OnExitListener exitListener) {
		try {
			// With no client set nothing happens and exitListener is never called; exitListener
			// must be non-null when the client reports a choice.
			if (sdkClient != null) {
		    	sdkClient.onExit(activity, new OnExitListener() {
					
					@Override
					public void onExitConfirm() {
						// On confirm the exit is logged and dispatched to extensions before the
						// caller hears about it.
						logEvent("onExit", "{}");
						ExtensionDispatcher.dispatchExit(activity);

						exitListener.onExitConfirm();
					}
					
					@Override
					public void onExitCancel() {
						exitListener.onExitCancel();
					}
				});
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public static void showExitDialog(final Activity activity, final OnExitListener exitListener) {
		// The dialog is built on the UI thread; the negative button maps to onExitCancel and the
		// positive to onExitConfirm, and closing it another way calls neither.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("");
				builder.setMessage("\u662f\u5426\u9000\u51fa\u6e38\u620f\uff1f");
				builder.setNegativeButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitListener.onExitCancel();
					}
				});
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitListener.onExitConfirm();
					}
				});
				builder.show();
			}
		});
	}

	/**
     * 获取计费点
     * @param payPointId 计费点ID
     */
	public static PayPoint getPayPoint(String payPointId) {
		PayPoint ret = null;
		// SdkInfo supplies the base pay point and the client may replace it with a localized one;
		// an unknown id returns null without asking the client.
		ret = SdkInfo.getPayPoint(payPointId);
		if (ret != null && sdkClient != null) {
			ret = sdkClient.getLocalizedPayPoint(ret);
		}
		return ret;
	}
	public static String getPid() {
		return getConfigValue(".", "pid");
	}
	
	public static PayPoint[] getPayPoints() {
		PayPoint[] payPoints = SdkInfo.getPayPoints();
		// Each element of the array returned by SdkInfo is replaced with the client's localized
		// version when a client is set.
		for (int i = 0; i < payPoints.length; i++) {
			if (sdkClient != null) {
				payPoints[i] = sdkClient.getLocalizedPayPoint(payPoints[i]);
			}
		}
		return payPoints;
	}
	
    /**
     * 计费
     * 
     * @param activity
     *            当前活动
     * @param payPointId
     *            计费点ID
     * @param listener
     *            支付状态回调，当支付成功、取消、失败时回调
     */
    public static void pay(Activity activity, String payPointId, OnPayListener listener) {
    	// An empty gamePayId routes this through the variant that checks pay state first.
    	pay(activity, payPointId, "", listener);
    }

    /**
     * 计费, 先检查支付状态
     * 
     * @param activity
     *            当前活动
     * @param payPointId
     *            计费点ID
     * @param gamePayId
     *            找不到计费点时使用的订单编号
     * @param listener
     *            支付状态回调，当支付成功、取消、失败时回调
     */
    public static void pay(final Activity activity, final String payPointId, final String gamePayId, final OnPayListener listener) {
    	if (!initialized) {
    		// initialized becomes true only after the config fetch, so early payments re-run init,
    		// whose one-minute throttle stops the internal callback from being queued again.
    		initDefault(activity);
    	}
    	// This holds the provider config value, not the channel; a null value fails at once with
    	// code 100099.
    	String chid = getProvider(activity);
		final PayPoint point = getPayPoint(payPointId);
		PayOrder order;
		if (point != null) {
			order = new PayOrder(point.getCode(), point.getName(),point.getPrice(), point.getDesc(), "");
		}
		else {
			// Without a pay point the order id is gamePayId, or payPointId when gamePayId is
			// empty, with a price of 0.
			order = new PayOrder(TextUtils.isEmpty(gamePayId)?payPointId:gamePayId,"",0,"","");
		}
		
		if (chid != null) {
	    	if (sdkClient != null) {
	    		// Results are forwarded to the caller first, then to extensions with code 0 for
	    		// success, the client's code for failure and -1 for cancel; listener must be
	    		// non-null. With no client set, the listener is never called.
	    		sdkClient.check_pay(activity, payPointId, order, new OnPayListener() {
	    			
	    			@Override
	    			public void onPaySuccess() {
	    				listener.onPaySuccess();
	    				ExtensionDispatcher.dispatchPayResult(currentActivity, payPointId, order, 0, "");
	    			}
	    			
	    			@Override
	    			public void onPayFailure(int payCode, String msg) {
	    				listener.onPayFailure(payCode, msg);
	    				ExtensionDispatcher.dispatchPayResult(currentActivity, payPointId, order, payCode, msg);
	    			}
	    			
	    			@Override
	    			public void onPayCanceled() {
	    				listener.onPayCanceled();
	    				ExtensionDispatcher.dispatchPayResult(currentActivity, payPointId, order, -1, "");
	    			}
	    		});
	    	}
		}
		else {
			listener.onPayFailure(100099, "");
		}
    }

    public static void pay(Activity activity, String payPointId, String payName, int payAmount, OnPayListener listener) {
    	pay(activity, payPointId, "", payName, payAmount, listener);
    }
    
    /**
     * With a pay point, an empty payName or a payAmount of 0 or less falls back to the point's
     * values. For example, point price 600 with payAmount 0 charges 600, and payAmount 300 charges
     * 300.
     */
    public static void pay(final Activity activity, final String payPointId, final String gamePayId, final String payName, final int payAmount, final OnPayListener listener) {
    	if (!initialized) {
    		initDefault(activity);
    	}
    	final String provider = getProvider(activity);
		PayPoint point = getPayPoint(payPointId);
		PayOrder order;
		if (point != null) {
			String newName = payName;
			if (payName == null || payName.length() <= 0) {
				newName = point.getName();
			}
			int newPrice = payAmount;
			if (payAmount <= 0) {
				newPrice = point.getPrice();
			}
			order = new PayOrder(point.getCode(), newName,newPrice, point.getDesc(), "");
		}
		else {
			// Without a pay point the caller's name and amount are used as given and the
			// description is payName converted to a string.
			order = new PayOrder(TextUtils.isEmpty(gamePayId)?payPointId:gamePayId, payName, payAmount, ""+payName, "");
		}
		
		// Extensions hear about the payment before the client starts it, and even when no client
		// is set.
		ExtensionDispatcher.dispatchPay(activity, payPointId, order);
		
    	if (sdkClient != null) {
    		sdkClient.pay(activity, payPointId, order, new OnPayListener() {
    			@Override
    			public void onPaySuccess() {
    				listener.onPaySuccess();
    				// Outcomes are recorded as 100000 for success, 100099 for failure and 100001
    				// for cancel; a failure with payCode 5 and message timeout is recorded as
    				// [5]timeout.
    				recordPayDetail(activity, payPointId, order, provider, 100000, "");
    				
    				ExtensionDispatcher.dispatchPayResult(currentActivity, payPointId, order, 0, "");
    			}
    			@Override
    			public void onPayFailure(int payCode, String msg) {
    				listener.onPayFailure(payCode, msg);
    				recordPayDetail(activity, payPointId, order, provider, 100099, "["+payCode+"]"+msg);
    				
    				ExtensionDispatcher.dispatchPayResult(currentActivity, payPointId, order, payCode, msg);
    			}
    			@Override
    			public void onPayCanceled() {
    				listener.onPayCanceled();
    				recordPayDetail(activity, payPointId, order, provider, 100001, "");
    				
    				ExtensionDispatcher.dispatchPayResult(currentActivity, payPointId, order, -1, "");
    			}
    		});
    	}
    }

	/**
	 * 上报支付结果, 计费点编号不足3位时前面补0
	 */
	public static void reportPayResult(Activity activity, String payPointId, String payName, int payAmount, String payDesc, String provider, boolean success, String message) {
		String code;
		// Left-pads the id with zeros to three characters: 7 becomes 007, 12 becomes 012, and 1234
		// is unchanged; a null payPointId throws NullPointerException here.
		for (code = payPointId; code.length() < 3; code = "0" + code) {
		}
		int resultCode = success ? 100000 : 100099;
		recordPayDetail(activity, payPointId, new PayOrder(code, payName, payAmount, payDesc, ""), provider, resultCode, message);
	}

	public static void recordPayDetail(Context context, String payPointId, PayOrder order, int resultCode, String resultMsg) {
		recordPayDetail(context, payPointId, order, "", resultCode, resultMsg);
	}

	public static void recordPayDetail(Context context, String payPointId, PayOrder order, String provider, int resultCode, String resultMsg) {
		// initContext does nothing after its first run, so this only matters when recording
		// happens before any init.
		if (!initialized) {
			initContext(context);
		}
		// LinkedHashMap keeps the parameters in insertion order for the report.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("payId", payPointId);
		JSONObject orderJson = new JSONObject();
		if (order != null) {
			// A JSON error is logged and leaves the order object with the fields put so far.
			try {
				orderJson.put("", order.getId());
				orderJson.put("code", order.getCode());
				orderJson.put("name", order.getName());
				orderJson.put("amount", String.valueOf(order.getAmount()));
				orderJson.put("desc", order.getDesc());
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		params.put("order", orderJson.toString());
		// An empty provider is reported as kpay.
		params.put("provider", "".equals(provider) ? "kpay" : provider);
		params.put("result_code", "" + resultCode);
		params.put("result_msg", resultMsg);
		reportEvent("onPay", params);
	}

	public static String getProvider(Activity activity) {
		// The activity is not used; the value comes from the provider config key.
		return getConfigValue(".", "provider");
	}
	public static String getDeviceToken() {
		return SdkInfo.getDeviceToken(appContext);
	}

	public static void hideSystemUi(Activity activity) {
		// The layout flags lay out content as if the bars were hidden, so it does not shift when
		// they appear; immersive sticky lets a swipe show the bars briefly without clearing these
		// flags.
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		
		flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		
		flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		
		activity.getWindow().getDecorView().setSystemUiVisibility(flags);
	}
	
	public static boolean isPrivacyAgreed(Context context) {
		return ProtocolStore.getInstance(context).isProtocolAccepted();
	}
	
	public static void setPrivacyAgreed(Context context, boolean agree) {
		ProtocolStore.getInstance(context).setProtocolAccepted(agree);
	}

	public static boolean isMusicEnabled(Activity activity) {
		if (sdkClient != null) {
			// Without a client, music counts as enabled.
			return sdkClient.isMusicEnable(activity);
		}
		return true;
	}

	private static void reportWithProvider(String event, Activity activity) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("provider", getProvider(activity));
		if (activity != null) {
			params.put("activity", activity.getClass().getName());
		}
		reportEvent(event, params);
	}

	/**
	 * 上报事件
	 * @param eventName 事件名
	 * @param params 事件参数
	 */
	public static void reportEvent(String eventName, Map<String, String> params) {
		// The log line is written even in demo mode, but nothing is sent; appContext must already
		// be set, or getApplicationContext fails.
		Logger.log("onEvent " + eventName);
		if (isDemoMode()) {
			return;
		}
		EventReporter.report(appContext.getApplicationContext(), sessionId, eventName, params);
	}

	private static void reportAdEvent(String event, String adType, String errorMessage) {
		try {
			// adType is not used; only the event name and a msg field go to the extensions, and no
			// server report is made.
			JSONObject paramJson = new JSONObject();
			paramJson.put("msg", errorMessage);
			ExtensionDispatcher.dispatchLogEvent(event, paramJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 在线配置ad_state中对应广告类型为0时关闭该广告
	private static boolean isAdEnabled(String adType) {
		// An ad type is enabled unless ad_state lists it with the value 0. For example,
		// {"ad_state":{"banner":0}} disables banners, {"banner":2} keeps them on, and a missing
		// key keeps them on.
		return !configJson.has("ad_state") || !configJson.optJSONObject("ad_state").has(adType)
				|| configJson.optJSONObject("ad_state").optInt(adType, 1) != 0;
	}

	public static boolean isBannerEnabled() {
		return isAdEnabled("banner");
	}

	public static boolean isInterstitialEnabled() {
		return isAdEnabled("interstitial");
	}

	public static boolean isFullScreenEnabled() {
		return isAdEnabled("fullscreen");
	}

	public static boolean isRewardVideoEnabled() {
		return isAdEnabled("reward_video");
	}

	public static boolean isSplashEnabled() {
		return isAdEnabled("splash");
	}

	// 启动后delay秒内不展示全屏广告
	private static boolean isStartDelayActive() {
		// delay is in seconds from class load: with delay 20 this stays true until 20000 ms have
		// elapsed, and without the key it is always false.
		int delay = configJson.has("delay") ? configJson.optInt("delay", 0) : 0;
		return getElapsedTime() < delay * 1000L;
	}

	// 启动后delay秒内不展示插屏广告
	private static boolean isInterstitialDelayActive() {
		// Same rule and config key as isStartDelayActive, applied to interstitials.
		int delay = configJson.has("delay") ? configJson.optInt("delay", 0) : 0;
		return getElapsedTime() < delay * 1000L;
	}

	private static boolean isFullScreenOnCooldown() {
		// The default interval is 3 or 30 seconds depending on the channel, and a configured
		// interval overrides it. For example, with interval 30 and a show at t, the cooldown lasts
		// until t+30000 ms.
		int defaultInterval;
		if ("".equals(getChannel())) {
			defaultInterval = 3;
		} else {
			defaultInterval = 30;
		}
		int interval = configJson.has("interval") ? configJson.optInt("interval", defaultInterval) : defaultInterval;
		return System.currentTimeMillis() - lastFullScreenTime < interval * 1000L;
	}

	private static boolean isInterstitialOnCooldown() {
		// Same cooldown rule as full screen, but the channel test that picks 3 or 30 seconds is a
		// prefix match.
		int defaultInterval;
		if (getChannel() != null && getChannel().startsWith("")) {
			defaultInterval = 3;
		} else {
			defaultInterval = 30;
		}
		int interval = configJson.has("interval") ? configJson.optInt("interval", defaultInterval) : defaultInterval;
		return System.currentTimeMillis() - lastInterstitialTime < interval * 1000L;
	}

	public static boolean isDemoMode() {
		if ("".equalsIgnoreCase(getConfigValue(".", "demo"))) {
			return true;
		}
		return false;
	}

	public static String getConfigValue(String section, String name) {
		// Returns an empty string when SdkInfo has no config loaded; callers in this class always
		// use the main section ".".
		return SdkInfo.getConfig() != null ? SdkInfo.getConfig().getValue(section, name) : "";
	}

	/**
	 * 设置配置数据
	 */
	public static void setConfigValue(String name, String value) {
		// Writes into the main section; the call is ignored when no config is loaded.
		if (SdkInfo.getConfig() != null) {
			SdkInfo.getConfig().getSection(".").put(name, value);
		}
	}

	public static void showInput(Activity activity, String hint, OnInputListener listener) {
		// The hint is passed in the _text_ extra and the answer is read back from _input_ in
		// onActivityResult.
		inputListener = listener;
		Intent intent = new Intent(activity, InputActivity.class);
		intent.putExtra("_text_", hint);
		activity.startActivityForResult(intent, InputActivity.inputRequestCode);
	}
	/**
	 * 在activity的onActivityResult中调用
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed by request code: input always calls onInput, with an empty string
		// when no data came back; excode and login turn cancel, OK with JSON, and other codes into
		// separate callbacks.
		if (requestCode == InputActivity.inputRequestCode) {
			if (inputListener != null) {
				String value = "";
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// Bundle.getString gives null when the key is absent, so onInput can
						// receive null.
						value = extras.getString("_input_");

					}
				}
				inputListener.onInput(value);
			}
		}
		else if (requestCode == ExcodeActivity.excodeRequestCode) {
			if (excodeListener != null) {
				if (resultCode == Activity.RESULT_CANCELED) {
					excodeListener.onCanceled();
				}
				else {
					String value = "";
					if (data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							value = extras.getString("_result_");
						}
					}
					if (resultCode == Activity.RESULT_OK) {
						try {
							// A reply that is not valid JSON becomes onFailure with the
							// excode_service_error string resource.
							excodeListener.onSuccess(new JSONObject(value));
						} catch (Exception e) {
							e.printStackTrace();
							excodeListener.onFailure(currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.excode_service_error")));
						}
					}
					else {
						excodeListener.onFailure(value);
					}
				}
			}
		}
		else if (requestCode == LoginActivity.loginRequestCode) {
			if (loginListener != null) {
				if (resultCode == Activity.RESULT_CANCELED) {
					// Unlike excode, a canceled login is reported as a failure, with an empty
					// message.
					loginListener.onFailure("");
				}
				else {
					String value = "";
					if (data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							value = extras.getString("_result_");

						}
					}
					if (resultCode == Activity.RESULT_OK) {
						try {
							loginListener.onSuccess(new JSONObject(value));
						} catch (Exception e) {
							e.printStackTrace();
							loginListener.onFailure(currentActivity.getString(ResourceUtil.getResourceIdByPath("R.string.excode_service_error")));
						}
					}
					else {
						loginListener.onFailure(value);
					}
				}
			}
		}
		
		// Every result, including the ones handled above, is also passed to extensions and then
		// the client.
		ExtensionDispatcher.dispatchActivityResult(requestCode, resultCode, data);

		if (sdkClient != null) {
			sdkClient.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static boolean wasStartedFromGameCenter() {
		boolean ret = false;
		// 转到SDK客户端
		if (sdkClient != null) {
			ret = sdkClient.isStartFromGameCenter();
		}
		return ret;
	}
	public static void startFromGameCenter(Activity activity) {
		if (sdkClient != null) {
			sdkClient.startFromGameCenter(activity);
		}
	}
	
    /** 
     * 当Activity收到新的Intent
     * @param intent
     */
    public static void onNewIntent(Intent intent) {
		ExtensionDispatcher.dispatchNewIntent(intent);

    	if (sdkClient != null) {
    		sdkClient.onNewIntent(intent);
		}
    }
    public static void setCurrentActivity(Activity currentActivity) {
		// Should be called when the foreground activity changes, since toasts and pay-result
		// dispatch use this field.
		SdkFacade.currentActivity = currentActivity;
	}

	public static void startExcode(Activity activity, OnExcodeListener excodeListener) {
		// Stores the listener and starts the screen; the answer arrives in onActivityResult under
		// excodeRequestCode.
		SdkFacade.excodeListener = excodeListener;
		Intent intent = new Intent(activity, ExcodeActivity.class);
		activity.startActivityForResult(intent, ExcodeActivity.excodeRequestCode);
	}
	public static void login(Activity activity, OnLoginListener loginListener) {
		// The stored listener also receives onLogout from logout.
		SdkFacade.loginListener = loginListener;
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, LoginActivity.loginRequestCode);
	}

	// 有SDK客户端时由客户端登录, 否则使用自带登录界面
	public static void sdkLogin(Activity activity, OnLoginListener listener) {
		if (sdkClient != null) {
			// A client login does not store the listener, so logout will not notify it unless
			// setLoginListener is called.
			sdkClient.login(activity, listener);
		} else {
			login(activity, listener);
		}
	}

    public static void reportLogin(Activity activity, String userId) {
    	// The login is logged to the client and extensions, then dispatched to extensions as a
    	// login event.
    	logEvent("onLogin", userId);
		ExtensionDispatcher.dispatchLogin(activity, userId);
	}	

	/**
	 * 在主线程显示Toast
	 */
	public static void postToast(String toast) {
		Message message = new Message();
		// what 8001 is the code mainHandler checks; the toast uses whatever currentActivity is
		// when the message is handled.
		message.what = 8001;
		message.obj = toast;
		mainHandler.sendMessage(message);
	}

	public static void payWithDefaults(Activity activity, String pointId, OnPayListener listener) {
		// An empty name and amount 0 make pay fall back to the pay point's name and price when the
		// point exists.
		pay(activity, pointId, "", 0, listener);
	}

	public static void showPayConfirm(final Activity activity, final String pointId, final PayOrder order, final OnPayListener listener) {
		// Only shows a confirmation dialog and reports the choice; no client call is made. The
		// negative button gives onPayFailure(-1, failed), the positive gives onPaySuccess, and
		// back or outside cancel gives onPayCanceled.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayPoint pp = getPayPoint(pointId);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("");
						
		    	// A known pay point shows its localized name and price; otherwise the order's name
		    	// and formatPrice of its amount are shown.
		    	builder.setMessage("" + (pp!=null?pp.getLocalizedName():order.getName() + "") + (pp!=null?pp.getLocalizedPriceString():formatPrice(order.getAmount()) + "") + "");
		    	builder.setNegativeButton("", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPayFailure(-1, "failed");
					}
				});
		    	builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPaySuccess();
					}
				});
		    	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onPayCanceled();
					}
				});
		    	builder.show();
			}
		});
	}

	private static String formatPrice(int amount) {
		// Treats amount as hundredths: 650 gives 6.50 and 5 gives 0.05; the decimal separator
		// follows the default locale.
		DecimalFormat df = new DecimalFormat("#0.00");
		
		return df.format(amount/100f);
	}
	
	/**
	 * Builds the order with the same fallbacks as pay; failures reach the caller as 100099 with
	 * the client's code and message, and nothing is sent to extensions.
	 */
	public static void subscribeWithOrder(final Activity activity, String gamePayId, final String payPointId, final String payName, final int payAmount, final OnPayListener listener) {
		if (!initialized) {
    		initDefault(activity);
    	}
		final String provider = getProvider(activity);
		PayPoint point = getPayPoint(payPointId);
		PayOrder order;
		if (point != null) {
			String newName = payName;
			if (payName == null || payName.length() <= 0) {
				newName = point.getName();
			}
			int newPrice = payAmount;
			if (payAmount <= 0) {
				newPrice = point.getPrice();
			}
			order = new PayOrder(point.getCode(), newName, newPrice, point.getDesc(), "");
		}
		else {
			order = new PayOrder(TextUtils.isEmpty(gamePayId)?payPointId:gamePayId, payName, payAmount, ""+payName, "");
		}
		
		if (sdkClient != null) {
			sdkClient.subscribe(activity, payPointId, order, new OnPayListener() {
				
				@Override
				public void onPaySuccess() {
					listener.onPaySuccess();
					recordPayDetail(activity, payPointId, order, provider, 100000, "");
				}
				
				@Override
				public void onPayFailure(int payCode, String msg) {
					listener.onPayFailure(100099, "["+payCode+"]"+msg);
					recordPayDetail(activity, payPointId, order, provider, 100099, "["+payCode+"]"+msg);
				}
				
				@Override
				public void onPayCanceled() {
					listener.onPayCanceled();
					recordPayDetail(activity, payPointId, order, provider, 100001, "");
				}
			});
		}
	}
	
	public static void subscribe(Activity activity, String regionCode, String payPoint, OnPayListener listener) {
		if (!initialized) {
    		initDefault(activity);
    	}
		if (sdkClient != null) {
			// Every failure is rewritten to code 100099 with the client's code and message in
			// brackets; with no client set the listener is never called.
			sdkClient.check_subscribe(activity, regionCode, payPoint, new OnPayListener() {
				
				@Override
				public void onPaySuccess() {
					listener.onPaySuccess();
				}
				
				@Override
				public void onPayFailure(int payCode, String msg) {
					listener.onPayFailure(100099, "["+payCode+"]"+msg);
				}
				
				@Override
				public void onPayCanceled() {
					listener.onPayCanceled();
				}
			});
		}
	}
	public static void unsubscribe(Activity activity, String regionCode, String payPoint, OnPayListener listener) {
		if (!initialized) {
    		initDefault(activity);
    	}
		if (sdkClient != null) {
			// Same wrapping as subscribe: failures become 100099 with the original code kept in
			// the message.
			sdkClient.unsubscribe(activity, regionCode, payPoint, new OnPayListener() {
				
				@Override
				public void onPaySuccess() {
					listener.onPaySuccess();
				}
				
				@Override
				public void onPayFailure(int payCode, String msg) {
					listener.onPayFailure(100099, "["+payCode+"]"+msg);
				}
				
				@Override
				public void onPayCanceled() {
					listener.onPayCanceled();
				}
			});
		}
	}

    public static void checkSensitive(final Activity activity, final String strSrc, final OnCheckSensitiveListener listener) {
    	// runOnUiThread runs the task at once when called on the UI thread, otherwise it is posted
    	// there.
    	activity.runOnUiThread(new SensitiveCheckTask(activity, strSrc, listener));
    }
    /**
     * 兑换兑换码
     * @param activity
     * @param excode 兑换码
     * @param listener
     */
    public static void redeemExcode(final Activity activity, final String excode, final OnExcodeListener listener) {
    	// 执行兑换
    	activity.runOnUiThread(new ExcodeTask(activity, excode, listener));
    	
    }

    public static void setLoginListener(Activity activity, OnLoginListener loginListener) {
		SdkFacade.loginListener = loginListener;
    }	

    // 退出登录: 清除保存的账号, 通知登录回调
    public static void logout(Activity activity) {
		SdkInfo.setUid("");
		SdkInfo.setOpenid("");
		// Only the listener stored by login or setLoginListener is told about the logout.
		if (loginListener != null) {
			loginListener.onLogout();
		}
    }
    
    public static void bindAccount(Activity activity, String email, String password, OnLoginListener listener) {
    	activity.runOnUiThread(new SignupTask(activity, email, password, listener));
    }
    public static void loginWithAccount(Activity activity, String account, String password, OnLoginListener listener) {
    	activity.runOnUiThread(new LoginTask(activity, account, password, listener));
    }
    public static void loginWithUid(Activity activity, String uid, OnLoginListener listener) {
    	// An empty uid fails at once with uid is null and starts no task.
    	if (TextUtils.isEmpty(uid)) {
    		listener.onFailure("uid is null");
    		return;
    	}
		activity.runOnUiThread(new BindAccountTask(activity, uid, listener));
	}
    public static void loadUserData(Activity activity, OnLoginListener listener) {
    	String uid = SdkInfo.getUid();
    	// Without a stored uid the listener gets an empty JSON object immediately and no task is
    	// started.
    	if (TextUtils.isEmpty(uid)) {
			listener.onUserDataLoaded(new JSONObject());
    		return;
    	}
		activity.runOnUiThread(new UserDataFetchTask(activity, listener));
    }
    public static void updateUserData(Activity activity, String userData, OnLoginListener listener) {
    	String uid = SdkInfo.getUid();
    	// Same as loadUserData: no uid means an immediate empty result and no update task.
    	if (TextUtils.isEmpty(uid)) {
			listener.onUserDataUpdate(new JSONObject());
    		return;
    	}
		activity.runOnUiThread(new UserDataUpdateTask(activity, userData, listener));
    }

	// 返回code为-1的错误信息
	static JSONObject errorJson(String message) {
		JSONObject errorJson = new JSONObject();
		// code is the string -1, not a number; a JSON error is swallowed and can leave the object
		// incomplete.
		try {
			errorJson.put("code", "-1");
			errorJson.put("message", message);
		} catch (Exception e) {
		}
		return errorJson;
	}
    
	public static void showToast(final Activity activity, final String message, final int duration) {
        // Posted to the UI thread so the toast can be requested from any thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
				Toast.makeText(activity, message, duration).show();
				
            }
        });
	}

	public static void showProgressDialog(Activity activity, String message) {
		// The previous dialog is dismissed first, so only the newest one is tracked; it cannot be
		// cancelled by back or outside touches.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
    
    public static void logEvent(String event, String data) {
    	// The client, when set, gets the event before the extensions do.
    	if (sdkClient != null) {
			sdkClient.logEvent(event, data);
		}
		
		ExtensionDispatcher.dispatchLogEvent(event, data);
    }

	// 上报设备信息, 并拉取在线配置后通知所有初始化回调
	private static void reportInitInfo() {
		// The network call runs on a new thread, and every queued listener, including the internal
		// one from init, is called on this thread rather than the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject info = new JSONObject();
					info.put("appid", getAppId());
					info.put("channel", getChannel());
					info.put("pkg_id", getConfigValue(".", "program_id"));
					info.put("version", getVersionCode());
					// Combines channel and Android id, for example channel c1 and id abc give
					// c1_abc.
					info.put("uid", getChannel() + "_" + getAndroidId());
					info.put("imei", getImei());
					info.put("imsi", getImsi());
					info.put("iccid", SdkInfo.getValue("simsn"));
					info.put("mobile", SdkInfo.getValue("mobile"));
					info.put("operator", SdkInfo.getValue("operator"));
					info.put("model", Build.MODEL);
					info.put("release", Build.VERSION.RELEASE);
					info.put("manufacturer", Build.MANUFACTURER);
					SharedPreferences sharedPreferences = appContext.getSharedPreferences("__init", Context.MODE_PRIVATE);
					long firstTime = sharedPreferences.getLong("", 0L);
					// The first-run time is written only while the stored value is 0, so later
					// runs send the original time.
					if (firstTime == 0L) {
						firstTime = System.currentTimeMillis();
						sharedPreferences.edit().putLong("", firstTime).apply();
					}
					info.put("", firstTime);
					byte[] response = new HttpClient(appContext)
							.postGzip(info.toString(),
							"".replace("`", ""));
					if (response != null && response.length > 0) {
						JSONObject responseJson = new JSONObject(new String(response));
						// optInt gives 0 when code is missing, so a reply without a code is
						// treated as success; data is Base64 text holding the config JSON.
						if (responseJson.optInt("code") == 0) {
							configJson = new JSONObject(new String(Base64.decode(responseJson.optString("data"), Base64.NO_WRAP)));
						}
					}
				} catch (Exception e) {
					// A failed request or parse is only logged; the listeners below still get
					// onInitSuccess, using whatever configJson holds.
					Logger.logException(e);
				}
				// Called in registration order; onInitFailure is never called from here.
				for (OnInitListener listener : initListeners) {
					if (listener != null) {
						listener.onInitSuccess();
					}
				}
				// Cleared after the loop, while the last listener queued by onCreate has already
				// set initialized, so later listeners are called directly.
				initListeners.clear();
			}
		}).start();
	}

	public static String getAppName() {
		// Needs appContext, so it fails before initContext has run.
		return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
	}

	public static int getAppIcon() {
		return appContext.getApplicationInfo().icon;
	}

	/**
	 * 用户同意隐私协议, 通知扩展
	 */
	public static void agreePrivacy(Activity activity) {
		ExtensionDispatcher.dispatchAgreePrivacy(activity);
	}

	/**
	 * 检查更新: 此SDK没有更新检查
	 */
	public static void checkUpdate(Activity activity) {
	}

    public static void setDebugLog(boolean isDebug) {
    	// Sets the global Logger flag, which affects all logging, not just this class.
    	Logger.enabled = isDebug;
    }
    
    public static void showDebugToast(String tag, String msg) {
    	// Only a debug level above 1 from the config shows a toast; level 1 shows nothing, and tag
    	// is not used.
    	if (debugLevel > 0) {
    		if (debugLevel > 1) {
    			showToast(currentActivity, msg, Toast.LENGTH_SHORT);
    		}
    	}
    }
}
