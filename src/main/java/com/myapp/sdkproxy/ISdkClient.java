package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.text.DecimalFormat;

/**
 * Base class for a channel client. Every hook has a default so a subclass overrides only what its
 * channel supports. Ad readiness checks return false and ad calls do nothing unless overridden.
 */
public abstract class ISdkClient {
    private Handler handler;
    private Activity activity;
    private Application application;

    public void startFromGameCenter(Activity activity) {
        // Per default we do nothing
    }

    public boolean isStartFromGameCenter() {
        // Per default we return false
        return false;
    }

    /**
     * Keeps the activity and builds a Handler on its main looper, so work posted through
     * getHandler() runs on the UI thread. Until this overload runs, the handler and activity stay
     * null.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
        this.handler = new Handler(activity.getMainLooper());
    }

    /**
     * Stores only the application. The activity and handler are left untouched, so calling only
     * this overload leaves getHandler() returning null.
     */
    public void onCreate(Application application) {
        this.application = application;
    }

    public void attachBaseContext(Application application, Context baseContext) {
        // Per default we do nothing.
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Per default we do nothing.
    }

    public void init(Activity activity) {
        // Per default we do nothing
    }

    public void onNewIntent(Intent intent) {
        // Per default we do nothing
    }

    public void onStart() {
        // Per default we do nothing
    }

    public void onRestart() {
        // Per default we do nothing
    }

    public void onResume(Activity activity) {
        // Per default we do nothing
    }

    public void showFloatAd(Activity activity, int position) {
        // Per default we do nothing
    }

    public void hideFloatAd(Activity activity) {
        // Per default we do nothing
    }

    /**
     * The default login falls through to SdkProxy.autologin. A channel with its own login must
     * override this.
     */
    public void login(Activity activity, OnLoginListener listener) {
        SdkProxy.autologin(activity, listener);
    }

    /**
     * The default pay shows the demo pay screen through SdkProxy rather than charging through a
     * channel.
     */
    public void pay(Activity activity, String payPointId, PayOrder payOrder,
                    OnPayListener listener) {
        SdkProxy.showDemoPay(activity, payPointId, payOrder, listener);
    }

    /**
     * subscribe shares the demo pay screen with pay, so the listener cannot tell which path ran.
     */
    public void subscribe(Activity activity, String payPointId, PayOrder payOrder,
                          OnPayListener listener) {
        SdkProxy.showDemoPay(activity, payPointId, payOrder, listener);
    }

    public void unsubscribe(Activity activity,
                            String programCode, String channelId, OnPayListener listener) {
        // Per default we do nothing
    }

    public void check_pay(Activity activity, String payPointId, PayOrder payOrder,
                          OnPayListener listener) {
        // Per default we do nothing
    }

    public void check_subscribe(Activity activity,
                                String programCode, String channelId, OnPayListener listener) {
        // Per default we do nothing
    }

    /**
     * The default exit shows the built-in exit dialog through SdkProxy.
     */
    public void onExit(Activity activity, OnExitListener listener) {
        SdkProxy.showDefaultExit(activity, listener);
    }

    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        // Per default we do nothing
    }

    public void showRewardVideoAd(Activity activity) {
        // Per default we do nothing
    }

    public boolean isRewardVideoAdLoaded(Activity activity) {
        return false;
    }

    public void destroyRewardVideoAd(Activity activity) {
        // Per default we do nothing
    }

    /**
     * This is static, so a subclass cannot override it; a same-named static in a subclass only
     * hides it.
     */
    public static void addRewardVideoAdListener(Activity activity,
                                                OnAdListener listener) {
        // Per default we do nothing
    }

    public void loadFullScreenAd(Activity activity, OnAdListener listener) {
        // Per default we do nothing
    }

    public void showFullScreenAd(Activity activity) {
        // Per default we do nothing
    }

    public boolean isFullScreenAdLoaded(Activity activity) {
        return false;
    }

    public void destroyFullScreenAd(Activity activity) {
        // Per default we do nothing
    }

    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
        // Per default we do nothing
    }

    public void showInterstitialAd(Activity activity) {
        // Per default we do nothing
    }

    public boolean isInterstitialAdLoaded(Activity activity) {
        return false;
    }

    public void destroyInterstitialAd(Activity activity) {
        // Per default we do nothing
    }

    public static void addInterstitialAdListener(Activity activity,
                                                 OnAdListener listener) {
        // Per default we do nothing
    }

    public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
        // Per default we do nothing
    }

    public void showBannerAd(Activity activity) {
        // Per default we do nothing
    }

    /**
     * The default ignores the position and shows the banner wherever the one-argument overload
     * puts it.
     */
    public void showBannerAd(Activity activity, AdPosition position) {
        showBannerAd(activity);
    }

    public void hideBannerAd(Activity activity) {
        // Per default we do nothing
    }

    public boolean isBannerAdLoaded(Activity activity) {
        return false;
    }

    public void destroyBannerAd(Activity activity) {
        // Per default we do nothing
    }

    public static void addBannerAdListener(Activity activity,
                                           OnAdListener listener) {
        // Per default we do nothing
    }

    public void onMoreGame(Activity activity) {
        // Per default we do nothing
    }

    public boolean isMusicEnable(Activity activity) {
        // Per default we return false
        return false;
    }

    public void onPause(Activity activity) {
        // Per default we do nothing
    }

    public void onActive(Activity activity) {
        // Per default we do nothing
    }

    public void onStop() {
        // Per default we do nothing
    }

    public void onDestroy() {
        // Per default we do nothing
    }

    public void logEvent(String key, String value) {
        // Per default we do nothing
    }

    /**
     * Treats getPrice() as hundredths of a yuan and fills the localized fields in place. It
     * returns the same object and always sets the currency to CNY. Example: 600 gives 6.0 and
     * "6元"; 650 gives 6.5 and "6.50元".
     */
    public PayPoint getLocalizedPayPoint(PayPoint payPoint) {
        payPoint.setLocalizedName(payPoint.getName());
        payPoint.setLocalizedDesc(payPoint.getDesc());
        payPoint.setIsoCurrencyCode("CNY");
        // The float cast keeps the fraction; integer division would turn 650 into 6.
        payPoint.setLocalizedPrice((float) payPoint.getPrice() / 100);
        DecimalFormat df = new DecimalFormat("#0.00");
        // Whole amounts skip the two-decimal format, so 600 shows "6元" rather than "6.00元".
        payPoint.setLocalizedPriceString(
                (payPoint.getPrice() % 100 == 0 ? String.valueOf(payPoint.getPrice() / 100)
                        : df.format(payPoint.getLocalizedPrice())) + "元");
        return payPoint;
    }

    // Getters for activity, handler and application
    public Activity getActivity() {
        return activity;
    }

    /**
     * This is null until onCreate(Activity) has run.
     */
    public Handler getHandler() {
        return handler;
    }
    public Application getApplication() {
        return  application;
    }
}
