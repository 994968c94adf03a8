/*
 * Implements ISdkClient by forwarding every call to the App and Ads singletons. Application
 * onCreate stores the application, gives ResourceUtil its context, and reads appid and appkey from
 * the "mi" object of the app's config, copying the id into App. Each activity lifecycle call goes
 * to App first and then to Ads. Exit, login and payment calls go to App alone, and every banner,
 * interstitial and reward-video call goes to Ads alone, so all state lives in those two
 * singletons.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.myapp.sdkproxy.net.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

public class SdkClient extends ISdkClient
{
	/**
	 * Filled from config in onCreate; stays null if parsing fails.
	 */
	private static String APP_ID;
	private static String APP_KEY;
	public static Application _app;

	public static boolean miSplashEnd = false;

	@Override
	public void onCreate(Application app)
	{
		super.onCreate(app);
		_app = app;
		// Must run before any ResourceUtil.getResourceIdByPath lookup, such as those in
		// NativeInterstitialActivity.
		ResourceUtil.setContext(_app);
		Log.e("Sdk","onCreate");
		try
		{
			JSONObject info = new JSONObject(SdkProxy.getAppInfo(".","config.ability.fee"));
			// If the config has no "mi" object, mi is null and the next line throws. The catch
			// then leaves APP_ID null and App untouched; a missing key inside "mi" yields ""
			// instead.
			JSONObject mi = info.optJSONObject("mi");
			APP_ID = mi.optString("appid","");
			APP_KEY = mi.optString("appkey","");
			App.GET().APP_ID = APP_ID;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void attachBaseContext(Application app, Context base)
	{
		super.attachBaseContext(app, base);
	}

	@Override
	public void init(Activity activity)
	{
		// App is initialised before Ads, the same order the lifecycle calls below keep.
		App.GET().init(activity);
		Ads.GET().init(activity);
	}

	@Override
	public void onCreate(Activity activity)
	{
		App.GET().onCreate(activity);
		Ads.GET().onCreate(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both singletons receive every result, whatever the request code.
		App.GET().onActivityResult(requestCode, resultCode, data);
		Ads.GET().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause(Activity activity)
	{
		App.GET().onPause(activity);
		Ads.GET().onPause(activity);
	}

	@Override
	public void onResume(Activity activity)
	{
		App.GET().onResume(activity);
		Ads.GET().onResume(activity);
	}

	@Override
	public void onDestroy()
	{
		App.GET().onDestroy();
		Ads.GET().onDestroy();
	}

	@Override
	public void onExit(Activity activity,OnExitListener listener)
	{
		// Only App takes part in exit handling; Ads is not notified.
		App.GET().onExit(activity,listener);
	}

	@Override
	public void login(Activity activity,OnLoginListener listener)
	{
		App.GET().login(activity,listener);
	}

	@Override
	public void pay(Activity activity, String payPointId, PayOrder order, OnPayListener listener)
	{
		App.GET().pay(activity,payPointId,order,listener);
	}

	@Override
	public void check_pay(Activity activity, String payPointId, PayOrder order, OnPayListener listener)
	{
		App.GET().check_pay(activity,payPointId,order,listener);
	}

	@Override
	public void loadBannerAd(Activity activity,AdPosition position,OnAdListener listener)
	{
		// Banner load, show, hide and destroy all pass straight through, so banner state is kept
		// in Ads.
		Ads.GET().loadBannerAd(activity,position,listener);
	}

	@Override
	public boolean isBannerAdLoaded(Activity activity)
	{
		return Ads.GET().isBannerAdLoaded(activity);
	}

	@Override
	public void showBannerAd(Activity activity)
	{
		Ads.GET().showBannerAd(activity);
	}

	@Override
	public void hideBannerAd(Activity activity)
	{
		Ads.GET().hideBannerAd(activity);
	}

	@Override
	public void destroyBannerAd(Activity activity)
	{
		Ads.GET().destroyBannerAd(activity);
	}

	@Override
	public void loadInterstitialAd(Activity activity, OnAdListener listener)
	{
		Ads.GET().loadInterstitialAd(activity,listener);
	}

	@Override
	public boolean isInterstitialAdLoaded(Activity activity)
	{
		return Ads.GET().isInterstitialAdLoaded(activity);
	}

	@Override
	public void showInterstitialAd(Activity activity)
	{
		Ads.GET().showInterstitialAd(activity);
	}

	@Override
	public void destroyInterstitialAd(Activity activity)
	{
		Ads.GET().destroyInterstitialAd(activity);
	}

	@Override
	public void loadRewardVideoAd(Activity activity, OnAdListener listener)
	{
		Ads.GET().loadRewardVideoAd(activity,listener);
	}

	@Override
	public boolean isRewardVideoAdLoaded(Activity activity)
	{
		return Ads.GET().isRewardVideoAdLoaded(activity);
	}

	@Override
	public void showRewardVideoAd(Activity activity)
	{
		Ads.GET().showRewardVideoAd(activity);
	}

	@Override
	public void destroyRewardVideoAd(Activity activity)
	{
		Ads.GET().destroyRewardVideoAd(activity);
	}

}
