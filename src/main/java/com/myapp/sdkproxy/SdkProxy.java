/*
 * Exposes the SDK to the game as static methods, almost every one forwarding its arguments
 * straight to SdkFacade. The class has no fields, so no state lives here and callers never need an
 * instance. Overloads mostly narrow down to one facade call by filling in nulls or defaults, as
 * the init chain does. Many public names map to facade methods with different names, and one
 * method reorders its arguments, so a rename on either side has to be checked pair by pair.
 * ISdkClient's default login, pay, subscribe and exit route back in through autologin, showDemoPay
 * and showDefaultExit.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.myapp.sdkproxy.facade.SdkFacade;
import com.myapp.sdkproxy.facade.SdkInfo;

import java.util.Map;

public class SdkProxy {

    /**
     * 检查更新
     *
     * @param activity
     */
    public static void checkUpdate(Activity activity) {
        SdkFacade.checkUpdate(activity);
    }

    /**
     * 获取渠道ID
     *
     * @return 渠道
     */
    public static String getPid() {
        return SdkFacade.getPid();
    }

    /**
     * 获取运营商名称
     *
     * @return 运营商名称
     */
    public static String getOperatorName() {
        // Unlike its neighbours, this reads the "operator" entry directly from SdkInfo rather than
        // going through SdkFacade.
        return SdkInfo.getValue("operator");
    }

    /**
     * 获取IMSI
     *
     * @return IMSI
     */
    public static String getImsi() {
        // The identifier getters return whatever string the facade supplies; nothing here checks
        // for null or empty.
        return SdkFacade.getImsi();
    }

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    public static String getImei() {
        return SdkFacade.getImei();
    }

    /**
     * 初始化SDK
     *
     * @param activity
     */
    public static void init(Activity activity) {
        // This is the shortest init overload: it passes a null listener, and the next overload
        // adds null appid and channel.
        init(activity, null);
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param listener
     */
    public static void init(Activity activity, OnInitListener listener) {
        // Null appid and channel are passed down to the four-argument init, and how they are
        // treated is left to SdkFacade.init.
        init(activity, null /* appid */, null /* channel */, listener);
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param appid    用户自定义appId
     * @param channel  用户自定义channel
     */
    public static void init(Activity activity, String appid,
                            String channel) {
        // This is the same as the four-argument form without a listener; setOnInitListener
        // registers one through a separate facade call.
        init(activity, appid, channel, null);
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param appid    用户自定义appId
     * @param channel  用户自定义channel
     * @param listener
     */
    public static void init(Activity activity, String appid,
                            String channel, OnInitListener listener) {
        // Every Activity-based init overload ends here with all four values, nulls included;
        // init(Context) further down takes a different path.
        SdkFacade.init(activity, appid, channel, listener);
    }

    /**
     * 设置AppId
     *
     * @param appid appId
     */
    public static void setAppid(String appid) {
        // setAppid maps to setAppId and setChannel maps to setChannelId. Their getters are
        // getAppId and getChannel, while obtainMm1Channel is the one that reads getChannelId.
        SdkFacade.setAppId(appid);
    }

    /**
     * 设置Channel
     *
     * @param channel channelId
     */
    public static void setChannel(String channel) {
        SdkFacade.setChannelId(channel);
    }

    /**
     * 设置AppInfo
     *
     * @param tag    key
     * @param values value
     */
    public static void setAppInfo(String tag, String values) {
        // This writes one config value by tag alone, while getAppInfo reads by both section and
        // key, so the two calls are not symmetric.
        SdkFacade.setConfigValue(tag, values);
    }

    /**
     * 设置日志开关
     *
     * @param enabled 是否显示
     */
    public static void setLogger(boolean enabled) {
        SdkFacade.setDebugLog(enabled);
    }

    /**
     * Despite the name isDefPid, this asks the facade isPidBlank.
     */
    public static boolean isDefPid() {
        return SdkFacade.isPidBlank();
    }

    /**
     * 获取AppId
     *
     * @return appId
     */
    public static String getAppid() {
        return SdkFacade.getAppId();
    }

    /**
     * 获取ChannelId
     *
     * @return channelId
     */
    public static String getChannel() {
        return SdkFacade.getChannel();
    }

    /**
     * 获取AppInfo
     *
     * @param section 参数section
     * @param key 参数key
     * @return 参数
     */
    public static String getAppInfo(String section, String key) {
        return SdkFacade.getConfigValue(section, key);
    }

    /**
     * 获取AppName
     *
     * @return 应用名
     */
    public static String getAppName() {
        return SdkFacade.getAppName();
    }

    /**
     * 是否测试版本
     *
     * @return 是否测试版本
     */
    public static boolean isDemo() {
        // isDemo maps to the facade's isDemoMode.
        return SdkFacade.isDemoMode();
    }

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public static String getPayProvider(Activity activity) {
        // Unlike the other getters, this takes an Activity and passes it on to getProvider.
        return SdkFacade.getProvider(activity);
    }

    /**
     * 获取应用包名
     */
    public static String getPackageName() {
        return SdkFacade.getPackageName();
    }

    /**
     * 获取应用带包名的完整类
     */
    public static String getLauncher(Context context) {
        // This needs a Context, which goes to getLauncherClassName; getPackageName above takes no
        // argument.
        return SdkFacade.getLauncherClassName(context);
    }

    /**
     * 设置入口广告点
     *
     * @param activity
     * @param position
     */
    public static void setFloatAdPosition(Activity activity, int position) {
        // This is an alias of showFloatAd, with the same arguments and the same facade call.
        showFloatAd(activity, position);
    }

    /**
     * 设置入口广告点
     *
     * @param activity
     * @param position
     */
    public static void showFloatAd(Activity activity, int position) {
        SdkFacade.showFloatAd(activity, position);
    }

    /**
     * 隐藏入口广告
     *
     * @param activity
     */
    public static void hideFloatAd(Activity activity) {
        SdkFacade.hideFloatAd(activity);
    }

    /**
     * 登录
     *
     * @param activity
     * @param listener
     */
    public static void login(Activity activity, OnLoginListener listener) {
        // This shares SdkFacade.login with autologin. The uid and username/password overloads go
        // to loginWithUid and loginWithAccount instead.
        SdkFacade.login(activity, listener);
    }

    /**
     * 追加用户数据
     *
     * @param activity
     * @param data     用户数据
     * @param listener
     */
    public static void updateUserData(Activity activity,
                                      String data, OnLoginListener listener) {
        // The data arrives as a plain String and is handed over together with the same
        // OnLoginListener type that login uses.
        SdkFacade.updateUserData(activity, data, listener);
    }

    /**
     * 交易数据
     *
     * @param activity
     * @param payPointId 支付ID
     * @param gamePayId  找不到计费点时使用的订单编号
     * @param payName    商品名, 为空时使用计费点的名称
     * @param payAmount  金额(分), 不大于0时使用计费点的价格
     * @param listener
     */
    public static void pay(Activity activity, String payPointId,
                           String gamePayId, String payName,
                           int payAmount, OnPayListener listener) {
        // This is the only pay overload that forwards gamePayId, payName and payAmount together to
        // SdkFacade.pay.
        SdkFacade.pay(activity, payPointId, gamePayId, payName, payAmount, listener);
    }

    /**
     * 交易数据
     *
     * @param activity
     * @param payPointId 支付点
     * @param payName    商品名
     * @param payAmount  金额(分)
     * @param listener
     */
    public static void pay(Activity activity, String payPointId,
                           String payName, int payAmount,
                           OnPayListener listener) {
        // Same as the six-argument pay, but without gamePayId.
        SdkFacade.pay(activity, payPointId, payName, payAmount, listener);
    }


    /**
     * 交易数据
     *
     * @param activity
     * @param payPointId 支付点
     * @param listener
     */
    public static void pay(Activity activity, String payPointId,
                           OnPayListener listener) {
        // This goes to payWithDefaults, not SdkFacade.pay. check_pay with the same three arguments
        // calls SdkFacade.pay, so the two are not interchangeable.
        SdkFacade.payWithDefaults(activity, payPointId, listener);
    }

    /**
     * 游戏退出
     *
     * @param activity
     * @param listener
     */
    public static void onExit(Activity activity, OnExitListener listener) {
        // onExit maps to SdkFacade.exit, while showDefaultExit maps to showExitDialog;
        // ISdkClient.onExit's default uses the latter.
        SdkFacade.exit(activity, listener);
    }

    /**
     * Records a pay result with no provider; the overload below names the provider.
     */
    public static void report(Context context, String payPointId, PayOrder payOrder,
                              int resultCode, String resultMsg) {
        SdkFacade.recordPayDetail(context, payPointId, payOrder, resultCode, resultMsg);
    }

    /**
     * Routes to the recordPayDetail overload that takes a provider.
     */
    public static void report(Context context, String payPointId, PayOrder payOrder,
                              String provider, int resultCode, String resultMsg) {
        SdkFacade.recordPayDetail(context, payPointId, payOrder, provider, resultCode, resultMsg);
    }

    public static void openProtocol(Activity activity) {
        SdkFacade.showProtocol(activity);
    }

    public static void openProtocol(Activity activity, int requestCode) {
        // The requestCode overload uses showProtocolForResult, and the plain one uses
        // showProtocol.
        SdkFacade.showProtocolForResult(activity, requestCode);
    }

    public static void openPrivacy(Activity activity) {
        // openPrivacy maps to the facade's showAgreement.
        SdkFacade.showAgreement(activity);
    }

    public static void openHelp(Activity activity) {
        SdkFacade.showHelp(activity);
    }

    public static void onNewIntent(Intent intent) {
        // The Intent is forwarded unchanged; ISdkClient has its own onNewIntent hook, which does
        // nothing by default.
        SdkFacade.onNewIntent(intent);
    }

    public static void fetchParams(Activity activity) {
        // empty
    }

    public static void onEvent(String eventName, Map<String, String> map) {
        // onEvent sends a name plus a map to reportEvent, while logEvent sends one name and value
        // to the facade's logEvent.
        SdkFacade.reportEvent(eventName, map);
    }

    public static void onLogin(Activity activity, String uid) {
        // This goes to reportLogin, not loginWithUid, so it is a different path from
        // login(activity, uid, listener).
        SdkFacade.reportLogin(activity, uid);
    }

    public static float random(int min, float max) {
        // Here min is an int, max is a float, and the result is a float. By Java overload rules,
        // random(1, 5) picks the int version below, while random(1, 5f) lands here.
        return SdkFacade.randomFloat(min, max);
    }

    public static int random(int min, int max) {
        return SdkFacade.randomInt(min, max);
    }

    public static void signup(Activity activity, String username,
                              String password, OnLoginListener listener) {
        // signup maps to bindAccount and passes along an OnLoginListener, the same type login
        // uses.
        SdkFacade.bindAccount(activity, username, password, listener);
    }

    /**
     * 处理返回码
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        // All three values are forwarded unchanged; ISdkClient.onActivityResult is a separate hook
        // that does nothing by default.
        SdkFacade.onActivityResult(requestCode, resultCode, data);
    }

    public static void addBannerAdListener(Activity activity,
                                           OnAdListener listener) {
        // These static add methods reach the facade. ISdkClient's static methods with the same
        // names have empty bodies, so calling them there has no effect.
        SdkFacade.addBannerAdListener(activity, listener);
    }

    public static void addInterstitialAdListener(Activity activity,
                                                 OnAdListener listener) {
        SdkFacade.addInterstitialAdListener(activity, listener);
    }

    public static void setOnInitListener(OnInitListener listener) {
        // This goes to addInitListener, which is separate from the listener argument of the init
        // overloads.
        SdkFacade.addInitListener(listener);
    }

    public static void onPayResult(Activity activity, String payPointId,
                                   String payName, int payAmount, String payDesc,
                                   String provider, boolean success, String message) {
        // The purchase details and the outcome travel in one call, with payAmount as an int, just
        // like pay's payAmount.
        SdkFacade.reportPayResult(activity, payPointId, payName, payAmount, payDesc, provider, success, message);
    }

    /**
     * 加载Reward视频广告
     *
     * @param activity
     * @param listener
     */
    public static void loadRewardVideoAd(Activity activity,
                                         OnAdListener listener) {
        SdkFacade.loadRewardVideoAd(activity, listener);
    }

    public static void checkSensitive(Activity activity, String txt, OnCheckSensitiveListener listener) {
        // The text and the listener go to the facade together; OnCheckSensitiveListener offers
        // onSuccess or onFailure(state, msg).
        SdkFacade.checkSensitive(activity, txt, listener);
    }

    /**
     * Calls the three-argument facade pay with the pay point only.
     */
    public static void check_pay(Activity activity, String payPointId, OnPayListener listener){
        SdkFacade.pay(activity, payPointId, listener);
    }

    /**
     * Routes to the four-argument pay. It is not the same path as the three-argument check_pay.
     */
    public static void check_pay(Activity activity, String payPointId, String gamePayId, OnPayListener listener){
        SdkFacade.pay(activity, payPointId, gamePayId, listener);
    }

    public static void check_subscribe(Activity activity, String productCode, String channelId, OnPayListener listener){
        // check_subscribe goes to SdkFacade.subscribe, whereas subscribe below goes to
        // subscribeWithOrder.
        SdkFacade.subscribe(activity, productCode, channelId, listener);
    }

    public static void autologin(Activity activity, OnLoginListener listener) {
        // ISdkClient.login's default calls this, so the client default and login(activity,
        // listener) end in the same facade method.
        SdkFacade.login(activity, listener);
    }

    public static void subscribe(Activity activity, String payPointId,
                                 String gamePayId, String payName,
                                 int payAmount, OnPayListener listener) {
        // The argument order changes here: gamePayId moves ahead of payPointId in
        // subscribeWithOrder, so keep this swap if either signature changes.
        SdkFacade.subscribeWithOrder(activity, gamePayId, payPointId, payName, payAmount, listener);
    }

    public static void unsubscribe(Activity activity, String programCode,
                                   String channelId, OnPayListener listener) {
        SdkFacade.unsubscribe(activity, programCode,channelId, listener);
    }

    public static void loadBannerAd(Activity activity, AdPosition position,
                                    OnAdListener listener) {
        SdkFacade.loadBannerAd(activity, position, listener);
    }

    public static void destroyBannerAd(Activity activity) {
        // The destroy methods map to shorter facade names: destroyBanner, destroyFullScreen,
        // destroyInterstitial and destroyRewardVideo.
        SdkFacade.destroyBanner(activity);
    }

    public static void destroyFullScreenAd(Activity activity) {
        SdkFacade.destroyFullScreen(activity);
    }

    public static void destroyInterstitialAd(Activity activity) {
        SdkFacade.destroyInterstitial(activity);
    }

    public static void destroyRewardVideoAd(Activity activity) {
        SdkFacade.destroyRewardVideo(activity);
    }

    public static void excode(Activity activity, String code,
                              OnExcodeListener listener) {
        SdkFacade.redeemExcode(activity, code, listener);
    }

    public static void excode(Activity activity, OnExcodeListener listener) {
        // The overload without a code calls startExcode instead of redeemExcode.
        SdkFacade.startExcode(activity, listener);
    }

    public static void getInputString(Activity activity, String hint,
                                      OnInputListener listener) {
        SdkFacade.showInput(activity, hint, listener);
    }

    public static void loadInterstitialAd(Activity activity,
                                          OnAdListener listener) {
        SdkFacade.loadInterstitialAd(activity, listener);
    }

    public static void loadFullScreenAd(Activity activity, OnAdListener listener) {
        SdkFacade.loadFullScreenAd(activity, listener);
    }

    public static void showBannerAd(Activity activity, AdPosition position) {
        // With a position this maps to showBannerAd, and without one it maps to showBanner.
        // ISdkClient's positioned showBannerAd falls back to its plain version.
        SdkFacade.showBannerAd(activity, position);
    }

    public static void showBannerAd(Activity activity) {
        SdkFacade.showBanner(activity);
    }

    public static void showInterstitialAd(Activity activity) {
        SdkFacade.showInterstitialAd(activity);
    }

    public static void showFullScreenAd(Activity activity) {
        SdkFacade.showFullScreenAd(activity);
    }

    public static void startFromGameCenter(Activity activity) {
        SdkFacade.startFromGameCenter(activity);
    }

    public static void showToast(Activity activity, String text, int value) {
        // value is an int passed through untouched; showToast(String) further down uses postToast
        // and needs no Activity.
        SdkFacade.showToast(activity, text, value);
    }

    public static boolean isBannerAdLoaded(Activity activity) {
        return SdkFacade.isBannerAdLoaded(activity);
    }

    public static boolean isRewardVideoAdLoaded(Activity activity) {
        // For reward video, full-screen and interstitial, the public isXLoaded names map to facade
        // isXReady methods; the banner check keeps isBannerAdLoaded.
        return SdkFacade.isRewardVideoAdReady(activity);
    }

    public static boolean isFullScreenAdLoaded(Activity activity) {
        return SdkFacade.isFullScreenAdReady(activity);
    }

    public static boolean isInterstitialAdLoaded(Activity activity) {
        return SdkFacade.isInterstitialAdReady(activity);
    }

    public static void addRewardVideoAdListener(Activity activity,
                                                OnAdListener listener) {
        SdkFacade.addRewardVideoAdListener(activity, listener);
    }


    /**
     * onStart, onStop, onRestart and onDestroy take no Activity and map to start, stop, restart
     * and destroy. onCreate, onResume, onPause and onActive pass the Activity on.
     */
    public static void onStart() {
        SdkFacade.start();
    }

    public static void onStop() {
        SdkFacade.stop();
    }

    public static void showProgressDialog(Activity activity, String text) {
        SdkFacade.showProgressDialog(activity, text);
    }

    public static void dismissProgressDialog() {
        // This takes no argument, so it cannot name which Activity's dialog to close.
        SdkFacade.dismissProgressDialog();
    }

    public static void onMoreGame(Activity activity) {
        // onMoreGame maps to showMoreGame.
        SdkFacade.showMoreGame(activity);
    }

    public static void logout(Activity activity, OnLoginListener listener) {
        // The listener is set before logout is called, so it is already in place when the facade's
        // logout runs; reversing the two calls changes that.
        SdkFacade.setLoginListener(activity, listener);
        SdkFacade.logout(activity);
    }

    public static void onAgreePrivacy(Activity activity) {
        // onAgreePrivacy needs an Activity, while setPrivacyAgreed and isPrivacyAgreed accept any
        // Context.
        SdkFacade.agreePrivacy(activity);
    }

    public static void setPrivacyAgreed(Context context, boolean agree) {
        SdkFacade.setPrivacyAgreed(context, agree);
    }

    public static void onCreate(Activity activity) {
        SdkFacade.onCreate(activity);
    }

    public static boolean isPrivacyAgreed(Context context) {
        return SdkFacade.isPrivacyAgreed(context);
    }

    public static void onActive(Activity activity) {
        SdkFacade.onActive(activity);
    }

    public static void showRewardVideoAd(Activity activity) {
        SdkFacade.showRewardVideoAd(activity);
    }

    public static void loadUserData(Activity activity,
                                    OnLoginListener listener) {
        SdkFacade.loadUserData(activity, listener);
    }

    public static void showAbout(Activity activity) {
        SdkFacade.showAbout(activity);
    }

    public static void init(Context context) {
        // init(Context) goes to initContext, which is separate from the Activity init chain above.
        SdkFacade.initContext(context);
    }

    public static void onPause(Activity activity) {
        SdkFacade.onPause(activity);
    }

    public static void onRestart() {
        SdkFacade.restart();
    }

    public static void updateSystemUI(Activity activity) {
        // updateSystemUI maps to hideSystemUi.
        SdkFacade.hideSystemUi(activity);
    }

    public static void login(Activity activity, String uid,
                             OnLoginListener listener) {
        SdkFacade.loginWithUid(activity, uid, listener);
    }


    public static void login(Activity activity, String username,
                             String password, OnLoginListener listener) {
        SdkFacade.loginWithAccount(activity, username, password, listener);
    }

    public static void onResume(Activity activity) {
        SdkFacade.onResume(activity);
    }

    public static void onDestroy() {
        SdkFacade.destroy();
    }

    public static String getMonetizationType() {
        // getMonetizationType returns the facade's getDefaultConfig string; hasIAA and hasIAP map
        // to isDefaultConfigMatch and isDefaultConfigAltMatch.
        return SdkFacade.getDefaultConfig();
    }

    /**
     * The ad enable checks take no Activity, unlike the isXAdLoaded methods above.
     */
    public static boolean isInterstitialAd() {
        return SdkFacade.isInterstitialEnabled();
    }

    public static boolean isBannerAd() {
        return SdkFacade.isBannerEnabled();

    }

    public static boolean isSplashAd() {
        return SdkFacade.isSplashEnabled();
    }

    public static boolean isMusicEnable(Activity activity) {
        return SdkFacade.isMusicEnabled(activity);

    }

    public static boolean isRewardVideoAd() {
        return SdkFacade.isRewardVideoEnabled();
    }

    public static boolean isStartFromGameCenter() {
        // This maps to wasStartedFromGameCenter; ISdkClient's isStartFromGameCenter is a separate
        // default that returns false.
        return SdkFacade.wasStartedFromGameCenter();
    }

    /* 隐藏广告 */
    public static void hideBannerAd(Activity activity) {
        // hideBannerAd maps to hideBanner.
        SdkFacade.hideBanner(activity);
    }

    public static void showDefaultExit(Activity activity, OnExitListener listener) {
        // ISdkClient.onExit's default calls this, and it maps to showExitDialog.
        SdkFacade.showExitDialog(activity, listener);
    }

    /**
     * ISdkClient.pay and subscribe use this by default.
     */
    public static void showDemoPay(Activity activity, String payPointId, PayOrder payOrder, OnPayListener listener) {
        // The caller's PayOrder is passed as is to showPayConfirm.
        SdkFacade.showPayConfirm(activity, payPointId, payOrder, listener);
    }

    public static void logEvent(String eventName, String eventValue) {
        SdkFacade.logEvent(eventName, eventValue);
    }

    public static String getAndroidId() {
        return SdkFacade.getAndroidId();
    }

    public static String getConfig() {
        // getConfig returns the facade's getConfigJson string.
        return SdkFacade.getConfigJson();
    }

    public static PayPoint[] getPayPoints() {
        return SdkFacade.getPayPoints();
    }

    public static PayPoint getPayPoint(String payPointId) {
        // ISdkClient.getLocalizedPayPoint treats a PayPoint's price as hundredths of a yuan. For
        // example, 650 becomes "6.50元", while 600 takes the %100 branch and becomes "6元".
        return SdkFacade.getPayPoint(payPointId);
    }

    /**
     * 判断是否横屏模式
     *
     * @return
     */
    public static boolean isLandscape(Context context) {
        return SdkFacade.isLandscape(context);
    }

	/**
	 * This returns the same value as getChannel.
	 */
	public static String obtainWoChannel() {
        // 渠道获取
        return SdkFacade.getChannel();
    }

    /**
     * Unlike obtainWoChannel and getChannel, this reads the facade's getChannelId.
     */
    public static String obtainMm1Channel() {
        // 渠道获取
        return SdkFacade.getChannelId();
    }

    public static void debug(String tag, String msg) {
        SdkFacade.showDebugToast(tag, msg);
    }

    public static boolean hasIAA() {
        return SdkFacade.isDefaultConfigMatch();
    }

    public static boolean hasIAP() {
        return SdkFacade.isDefaultConfigAltMatch();
    }

	public static boolean hasNotchInScreen(Activity activity) {
		// hasNotchInScreen maps to hasNotch.
		return SdkFacade.hasNotch(activity);
	}

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission request results are forwarded with requestCode and both arrays unchanged.
        SdkFacade.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void showToast(String text) {
        SdkFacade.postToast(text);
    }

    /**
     * Returns the AdPoint that the [adpoint] section keeps under this key.
     */
    public static AdPoint getAdPoint(String key) {
        return SdkFacade.getAdPoint(key);
    }

    public static void update(Activity activity) {
        // nothing to do here
    }

    public static int getAppIcon() {
        return SdkFacade.getAppIcon();
    }

    public static String getAppVersionCode() {
        // The version code comes back as a String, the same as the version name.
        return SdkFacade.getVersionCode();
    }

    public static String getAppVersionName() {
        return SdkFacade.getVersionName();
    }
}
