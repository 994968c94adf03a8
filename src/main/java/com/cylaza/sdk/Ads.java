/*
 * Wraps a mediation ad SDK in one shared object that loads, shows and reloads banner, interstitial
 * and rewarded-video ads for an activity. onCreate reads position ids from the app's fee config
 * and queues one init message for each ad kind. Every later load, retry and refresh then runs
 * through a main-looper Handler, and its wrapper queues a message code only when that code is not
 * already pending. Load callbacks set a loaded flag for each kind, the show methods check that
 * flag, and close or error callbacks schedule the next load after a delay. Callers register one
 * OnAdListener per kind through the load overloads that take a listener, and pass the host
 * activity's events to onPause, onResume, onDestroy and onActivityResult.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.myapp.sdkproxy.net.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Ads {
    /**
     * Request code given to startActivityForResult for the native interstitial screen.
     * onActivityResult reacts only to this code, so the host must pass its results here for the
     * close callback and the reload to happen.
     */
    public final static int REQ_CODE_INTERSTITIAL = 3001;
    /**
     * Shared instance that GET creates on its first call and returns on every later call.
     */
    private static Ads _this;

    private final String TAG = "Ads";
    /**
     * Init codes (100x) are queued by onCreate and still run while paused. Load codes (200x) carry
     * later reloads and retries and are postponed while paused. Both codes of one kind run the
     * same loader.
     */
    private final int MSG_INIT_BANNER_AD = 1001;
    private final int MSG_INIT_INTERSTITIAL_AD = 1002;
    private final int MSG_INIT_REWARDVIDEO_AD = 1004;
    private final int MSG_LOAD_BANNER_AD = 2001;
    private final int MSG_LOAD_INTERSTITIAL_AD = 2002;
    private final int MSG_LOAD_REWARDVIDEO_AD = 2004;

    private Handler _handler;
    private Activity _activity;

    /**
     * True while an interstitial is on screen. showInterstitialAd refuses to open another until a
     * close callback or onActivityResult clears it.
     */
    private boolean isAdShow = false;
    /**
     * Set by showBannerAd and cleared by hideBannerAd or by a template banner's dismissal. If a
     * banner load finishes while it is set, the load callback shows the banner at once.
     */
    private boolean mBannerAdMustShow = false;
    /**
     * Number of banner ids from the last split, which divides the retry delays: three ids turn a
     * 30 s retry into 10 s. It starts at 1, so a division before the first load keeps the plain
     * delay.
     */
    private int curBannerAdLen = 1;
    /**
     * Banner rotation index, started at SdkProxy.random(0, 100). loadBannerAd reduces it modulo
     * the id count before each use.
     */
    private int mBannerAdCounter = SdkProxy.random(0, 100);
    /**
     * Time of the last banner close in milliseconds. showBannerAd ignores calls made within 30 s
     * of it, and the initial zero lets the first show through.
     */
    private long mBannerAdLastClose = 0;
    /**
     * Set when the native banner is clicked. onResume then closes that banner.
     */
    private boolean isNativeBannerAdClicked = false;
    private int curInterstitialAdLen = 1;
    /**
     * Interstitial rotation index, reduced modulo the id count in loadInterstitialAd in the same
     * way as mBannerAdCounter.
     */
    private int mAdCounter = SdkProxy.random(0, 100);

    /**
     * Cleared before each rewarded show and set when the reward callback fires while a listener is
     * registered.
     */
    private boolean hasReward = false;

    public static Ads GET() {
        if(_this == null) {
            _this = new Ads();
        }
        return _this;
    }

    public Ads() {
    }

    /**
     * Must run before the other methods, because it creates _handler, which the load, banner and
     * destroy methods post to. The Handler is bound to the activity's main looper, so the queued
     * ad work runs on the UI thread.
     */
    public void onCreate(final Activity activity) {
        _activity = activity;
        _handler = new Handler(activity.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // while paused, load requests are postponed; init requests still run
                if(isPause && msg.what != MSG_INIT_BANNER_AD && msg.what != MSG_INIT_INTERSTITIAL_AD
                        && msg.what != MSG_INIT_REWARDVIDEO_AD) {
                    // A postponed message is posted again 30 s later and checked again then. Load
                    // requests therefore keep moving back in 30 s steps until onResume clears
                    // isPause.
                    _handler.sendEmptyMessageDelayed(msg.what, 30000);
                    return;
                }
                switch (msg.what) {
                    case MSG_INIT_BANNER_AD:
                    case MSG_LOAD_BANNER_AD:
                        loadBannerAd(activity);
                        break;
                    case MSG_INIT_INTERSTITIAL_AD:
                    case MSG_LOAD_INTERSTITIAL_AD:
                        loadInterstitialAd(activity);
                        break;
                    case MSG_INIT_REWARDVIDEO_AD:
                    case MSG_LOAD_REWARDVIDEO_AD:
                        loadRewardVideoAd(activity);
                        break;
                }
            }
        };

        // The config must hold an object under "mi". getJSONObject throws when it is missing, the
        // catch swallows that, and the position-id fields stay null, so each load method returns
        // at its empty check.
        try {
            String info = SdkProxy.getAppInfo(".", "config.ability.fee");
            JSONObject objFee = new JSONObject(info);
            if (objFee.getJSONObject("mi") != null) {
                JSONObject obj = objFee.getJSONObject("mi");
                mInterstitialAd_PosId = obj.optString("interstitialad_posid", "");
                // Only the exact string "true" enables native interstitials, and a missing key
                // gives false.
                mIsNativeInterstitialAd = "true".equals(obj.optString("native_interstitialad", ""));
                // Caching is on unless the value is exactly "false", so a missing key turns it on.
                mIsCacheInterstitialAd = !"false".equals(obj.optString("cache_interstitialad", ""));
                mRewardVideoAd_PosId =  obj.optString("rewardvideoad_posid", "");
                mBannerAd_PosId =  obj.optString("bannerad_posid", "");
                mIsNativeBannerAd = "true".equals(obj.optString("native_bannerad", ""));
                // "true" or a missing key gives 0, which places the banner at the bottom. Any
                // other value gives 1, which places it at the top, as the banner gravity applies
                // it.
                mBannerAd_Position = "true".equals(obj.optString("bannerad_position", "true")) ? 0 : 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each ad kind first loads about 1 s after onCreate.
        sendEmptyMessageDelayed(MSG_INIT_BANNER_AD, 1000);
        sendEmptyMessageDelayed(MSG_INIT_INTERSTITIAL_AD, 1000);
        sendEmptyMessageDelayed(MSG_INIT_REWARDVIDEO_AD, 1000);
    }

    public void init(Activity activity) {

    }

    /**
     * Queues the code only when no message with that code is pending. Repeated retry or refresh
     * requests therefore merge into the one already waiting and do not stack up.
     */
    private void sendEmptyMessageDelayed(int what, long delayMillis) {
        if(!_handler.hasMessages(what)) {
            _handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    private boolean isPause;
    /**
     * Only sets the flag; the Handler checks it as each message arrives.
     */
    public void onPause(Activity act) {
        isPause = true;
    }

    public void onResume(Activity act) {
        isPause = false;
        // A clicked native banner is closed when the activity returns. That records the close time
        // and schedules the next banner load 30 s later.
        if(isNativeBannerAdClicked) {
            closeNativeBannerAd();
        }
    }

    /**
     * Each destroy method only posts work to _handler, so the SDK objects are released later on
     * the main looper, after this method returns.
     */
    public void onDestroy() {
        destroyBannerAd(_activity);
        destroyInterstitialAd(_activity);
        destroyRewardVideoAd(_activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //原生插屏退出
            case REQ_CODE_INTERSTITIAL:
                Log.e(TAG, "native activity finish");
                // Returning from the native interstitial screen ends that show. Clearing both
                // flags makes showInterstitialAd return until a new ad loads, the listener hears
                // the close, and the next interstitial loads 3 s later.
                isAdShow = false;
                mIsInterstitialAdLoaded = false;
                if(mInterstitialAdListener != null) {
                    mInterstitialAdListener.onAdClosed();
                }
                sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 3 * 1000);
                break;
        }
    }

    //banner
    private String mBannerAd_PosId;
    /**
     * Banner settings read in onCreate: a native feed banner or a template banner, with 0 for
     * bottom or 1 for top placement.
     */
    private boolean mIsNativeBannerAd;
    private int mBannerAd_Position;
    private AdPosition mBannerAdPosition;
    private OnAdListener mBannerAdListener;
    private MMAdBanner mBannerAd;
    /**
     * Template banner from the last load; it is null until a load callback supplies one.
     */
    private MMBannerAd mBanner;
    /**
     * Inflated once on the first banner load and reused after that. Both banner styles draw into
     * it, and show and hide change its visibility.
     */
    private FrameLayout mBannerContainer;
    private boolean mIsBannerAdLoaded;
    /**
     * True once a banner reports it is shown. showBannerAd then only makes the container visible
     * again and does not render another.
     */
    private boolean mBannerIsShow;
    private MMFeedAd mNativeBannerAd;
    private String curBannerAdId;
    /**
     * Posts a banner load to the main looper. Each run resets the loaded and shown flags, picks
     * the next id and creates the container on first use, and mIsNativeBannerAd then decides which
     * request is made.
     */
    public void loadBannerAd(final Activity activity) {
        if(TextUtils.isEmpty(mBannerAd_PosId)) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "loadBannerAd");
                mIsBannerAdLoaded = false;
                mBannerIsShow = false;
                // The counter is reduced modulo the id count before use, so any start value gives
                // a valid index: counter 7 with "a,b,c" gives 7 % 3 = 1, loads "b" and leaves 2
                // for the next load.
                final String[] arrIds = mBannerAd_PosId.split(",");
                mBannerAdCounter %= arrIds.length;
                curBannerAdId = arrIds[mBannerAdCounter++];
                curBannerAdLen = arrIds.length;
                Log.e(TAG, "loadBannerAd " + curBannerAdId);
                if(mBannerContainer == null) {
                    // The banner layout is looked up by name at runtime. addContentView lays it
                    // over the activity's content, centered at the top or bottom according to
                    // mBannerAd_Position.
                    View view = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("_activity_banner", "layout", activity.getPackageName()), null);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = (mBannerAd_Position == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                    activity.addContentView(view, layoutParams);
                    mBannerContainer = (FrameLayout) view.findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_container"));
                    // In landscape the container width becomes the shorter screen side; a
                    // 2340x1080 display gives 1080 px.
                    if(SdkProxy.isLandscape(activity)) {
                        Point point = new Point();
                        activity.getWindowManager().getDefaultDisplay().getSize(point);
                        int min = Math.min(point.x, point.y);
                        mBannerContainer.setLayoutParams(new LinearLayout.LayoutParams(min, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
                // Native style requests one 240x240 feed ad and keeps it for renderNativeBannerAd.
                // Nothing is drawn until showBannerAd runs, either through a direct call or from
                // this callback when mBannerAdMustShow is set.
                if(mIsNativeBannerAd) {
                    MMAdFeed mAdFeed = new MMAdFeed(activity.getApplication(), curBannerAdId);
                    mAdFeed.onCreate();
                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.imageWidth = 240;
                    adConfig.imageHeight = 240;
                    adConfig.adCount = 1;
                    adConfig.setFeedActivity(activity);
                    mAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                        @Override
                        public void onFeedAdLoaded(List<MMFeedAd> ads) {
                            Log.e(TAG, "NativeBannerAd onLoaded");
                            // An empty result counts as a failure and is retried after 30 s
                            // divided by the id count.
                            if(ads == null || ads.size() == 0) {
                                Log.e(TAG, "NativeBannerAd onLoadError: MMAdError.LOAD_NO_AD");
                                if(mBannerAdListener != null) {
                                    mBannerAdListener.onAdFailed("MMAdError.LOAD_NO_AD");
                                }
                                sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, (1000 * 30) / curBannerAdLen);
                                return;
                            }
                            mNativeBannerAd = ads.get(0);
                            mIsBannerAdLoaded = true;
                            if (mBannerAdListener != null) {
                                mBannerAdListener.onAdLoaded();
                            }
                            if (mBannerAdMustShow) {
                                showBannerAd(activity);
                            }
                        }

                        @Override
                        public void onFeedAdLoadError(MMAdError errorInfo) {
                            Log.e(TAG, "NativeBannerAd onLoadError: " + errorInfo.toString());
                            if(mBannerAdListener != null) {
                                mBannerAdListener.onAdFailed(errorInfo.toString());
                            }
                            // Error code -300 retries after 5 s and any other code after 30 s,
                            // both divided by the id count. With two ids, a -300 retry comes after
                            // 5000 / 2 = 2500 ms.
                            sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, ((errorInfo.errorCode == -300 ? 5 : 30) * 1000) / curBannerAdLen);
                        }
                    });
                } else {
                    // Template style makes the SDK draw the banner into mBannerContainer itself.
                    // The old banner views and mBanner are therefore cleared before the new
                    // request.
                    mBannerAd = new MMAdBanner(activity.getApplication(), curBannerAdId);
                    mBannerAd.onCreate();
                    mBanner = null;
                    mBannerContainer.removeAllViews();
                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.supportDeeplink = true;
                    adConfig.imageWidth = 640;
                    adConfig.imageHeight = 320;
                    adConfig.viewWidth = 600;
                    adConfig.viewHeight = 90;
                    // Landscape requests a 360x54 banner view instead of the portrait 600x90.
                    if(SdkProxy.isLandscape(activity)) {
                        adConfig.viewWidth = 360;
                        adConfig.viewHeight = 54;
                    }
                    adConfig.setBannerContainer(mBannerContainer);
                    adConfig.setBannerActivity(activity);

                    mBannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
                        @Override
                        public void onBannerAdLoaded(List<MMBannerAd> ads) {
                            Log.e(TAG, "banner onAdLoad ");
                            mIsBannerAdLoaded = true;
                            if(ads != null && ads.size() > 0) {
                                mBanner = ads.get(0);
                            }
                            if (mBannerAdMustShow) {
                                showBannerAd(activity);
                            }
                            if (mBannerAdListener != null) {
                                mBannerAdListener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onBannerAdLoadError(MMAdError errorInfo) {
                            Log.e(TAG, "banner onAdFailed " + errorInfo.errorMessage);
                            if(mBannerAdListener != null) {
                                mBannerAdListener.onAdFailed(errorInfo.errorMessage);
                            }
                            sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, ((errorInfo.errorCode == -300 ? 5 : 30) * 1000) / curBannerAdLen);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only records the placement and the listener and starts no load. Loads come from the Handler
     * messages that onCreate and the retries queue.
     */
    public void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener listener) {
        mBannerAdPosition = adPosition;
        mBannerAdListener = listener;
    }

    /**
     * Shows only the outcome of the latest load, because each banner load resets it to false
     * first.
     */
    public boolean isBannerAdLoaded(Activity activity) {
        return mIsBannerAdLoaded;
    }

    /**
     * Closes the native banner, either from its close control or on resume after a click. It
     * records the close time, which blocks showBannerAd for 30 s, then destroys the feed ad and
     * empties the container. It relies on mNativeBannerAd and mBannerContainer, which are set once
     * a native banner has been rendered.
     */
    private void closeNativeBannerAd() {
        Log.e(TAG, "NativeBannerAd onAdClosed");
        mBannerIsShow = false;
        isNativeBannerAdClicked = false;
        mBannerAdLastClose = System.currentTimeMillis();
        if (mBannerAdListener != null) {
            mBannerAdListener.onAdClosed();
        }
        mNativeBannerAd.destroy();
        mBannerContainer.removeAllViews();
        // Pending loads are removed first, so the wrapper queues a fresh 30 s delay instead of
        // keeping an earlier, shorter one.
        _handler.removeMessages(MSG_LOAD_BANNER_AD);
        sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 1000 * 30);
    }

    /**
     * Replaces the container's views with a native banner built from the ad's title, description,
     * logo, CTA text and image, and registers it with the SDK, whose callbacks report the show, a
     * click or an error.
     */
    private void renderNativeBannerAd(final Activity activity) {
        mBannerContainer.removeAllViews();
        View nativeAdView = LayoutInflater.from(activity).inflate(ResourceUtil.getResourceIdByPath("R.layout._view_native_banner"), null);
        mBannerContainer.addView(nativeAdView);
        RelativeLayout relativeLayout = (RelativeLayout) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("R.id.close_layout"));
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "NativeBannerAd close clicked");
                closeNativeBannerAd();
            }
        });
        final RelativeLayout close_container = (RelativeLayout) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("r.id.close_container"));
        // The close control starts invisible and appears 1 s after the SDK reports the ad as
        // shown.
        close_container.setVisibility(View.INVISIBLE);

        ViewGroup downloadContainer = (ViewGroup) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_download_layout"));
        downloadContainer.setVisibility(View.GONE);

        ViewGroup openView = (ViewGroup) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_view"));
        TextView openViewText = (TextView) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_cta"));
        final ViewGroup bannerAdContainer = (ViewGroup) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("R.id.native_banner_ad_container"));

        // The whole ad view is the click area and the CTA text is the button view. The logo layout
        // params given to the SDK are 0x0.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(openView);
        List<View> btnViews = new ArrayList<>();
        btnViews.add(openViewText);
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(0, 0);
        mNativeBannerAd.registerView(activity, bannerAdContainer, openView, clickViews, btnViews, logoLayoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd nad) {
                Log.e(TAG, "NativeBannerAd onAdShown");
                mBannerIsShow = true;
                if (mBannerAdListener != null) {
                    mBannerAdListener.onAdOpened();
                }
                _handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        close_container.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                // Each shown native banner schedules the next load in 30 s, so the banner
                // refreshes on that cycle.
                sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 1000 * 30);
            }

            @Override
            public void onAdClicked(MMFeedAd nad) {
                Log.e(TAG, "NativeBannerAd onAdClicked");
                if (mBannerAdListener != null) {
                    mBannerAdListener.onAdOpening();
                }
                isNativeBannerAdClicked = true;
                // Removing the pending load stops the clicked banner from being replaced while the
                // user is away.
                _handler.removeMessages(MSG_LOAD_BANNER_AD);
            }

            @Override
            public void onAdError(MMFeedAd nad, MMAdError errorInfo) {
                Log.e(TAG, "NativeBannerAd onAdError: " + errorInfo.toString());
                if (mBannerAdListener != null) {
                    mBannerAdListener.onAdFailed(errorInfo.toString());
                }
                mBannerContainer.removeAllViews();
                sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, (1000 * 30) / curBannerAdLen);
            }
        }, null);

        TextView titleView = (TextView) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("R.id.view_title"));
        titleView.setText(mNativeBannerAd.getTitle());
        TextView descView = (TextView) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("R.id.view_desc"));
        descView.setText(mNativeBannerAd.getDescription());
        // With no title, the description is forced visible. With no description, it is hidden, so
        // an ad that has neither shows neither.
        if (TextUtils.isEmpty(mNativeBannerAd.getTitle())) {
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mNativeBannerAd.getDescription())) {
            descView.setVisibility(View.GONE);
        }
        ImageView iconView = (ImageView) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_logo"));
        // Uses the bundled adlogo drawable when the ad carries no logo bitmap.
        if (mNativeBannerAd.getAdLogo() != null) {
            iconView.setImageBitmap(mNativeBannerAd.getAdLogo());
        } else {
            iconView.setImageResource(ResourceUtil.getResourceIdByPath("R.drawable.adlogo"));
        }
        if (!TextUtils.isEmpty(mNativeBannerAd.getCTAText())) {
            openViewText.setText(mNativeBannerAd.getCTAText());
        }
        ImageView imageView = (ImageView) mBannerContainer.findViewById(ResourceUtil.getResourceIdByPath("R.id.view_icon"));
        int type = mNativeBannerAd.getPatternType();
        // only pattern types 1, 2 and 4 are rendered
        if (type == 1
                || type == 2
                || type == 4) {
            // The first listed image is used first, then the icon. If there is neither, the
            // failure is reported and a reload is scheduled, and the text views already filled
            // stay in the container.
            if (mNativeBannerAd.getImageList().size() > 0) {
                Glide.with(activity).load(mNativeBannerAd.getImageList().get(0).getUrl()).into(imageView);
            } else if (mNativeBannerAd.getIcon() != null) {
                Glide.with(activity).load(mNativeBannerAd.getIcon().getUrl()).into(imageView);
            } else {
                Log.e(TAG, "图片url为空");
                if (mBannerAdListener != null) {
                    mBannerAdListener.onAdFailed("图片url为空");
                }
                sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, (1000 * 30) / curBannerAdLen);
            }
        } else {
            // Any other pattern type is reported as a failure and reloaded after 30 s divided by
            // the id count.
            Log.e(TAG, "类型不支持");
            if (mBannerAdListener != null) {
                mBannerAdListener.onAdFailed("类型不支持");
            }
            sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, (1000 * 30) / curBannerAdLen);
        }
    }

    /**
     * Within 30 s of the last close the call is ignored. Otherwise it sets mBannerAdMustShow, so a
     * banner that is still loading appears when its load callback fires.
     */
    public void showBannerAd(final Activity activity) {
        Log.e(TAG, "showBannerAd ");
        if((System.currentTimeMillis() - mBannerAdLastClose) < (30 * 1000)) {
            return;
        }
        mBannerAdMustShow = true;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // If no banner is loaded yet, nothing is shown now; because mBannerAdMustShow is
                // set, the load callback calls showBannerAd again.
                if (!isBannerAdLoaded(activity)) {
                    return;
                }
                // A banner not yet shown is rendered (native) or shown through the SDK (template).
                // A banner already shown is only made visible again after hideBannerAd.
                if (!mBannerIsShow) {
                    if(mIsNativeBannerAd) {
                        renderNativeBannerAd(activity);
                    } else {
                        mBanner.show(new MMBannerAd.AdBannerActionListener() {
                            @Override
                            public void onAdShow() {
                                Log.e(TAG, "banner onAdShow");
                                mBannerIsShow = true;
                                if (mBannerAdListener != null) {
                                    mBannerAdListener.onAdOpened();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                Log.e(TAG, "banner onAdClicked");
                                if (mBannerAdListener != null) {
                                    mBannerAdListener.onAdOpening();
                                }
                            }

                            @Override
                            public void onAdDismissed() {
                                Log.e(TAG, "banner onAdDismissed");
                                mBannerIsShow = false;
                                // A dismissed template banner records the close time, drops the
                                // show request and reloads after 30 s. A new showBannerAd call is
                                // needed to show the next one.
                                mBannerAdLastClose = System.currentTimeMillis();
                                mBannerAdMustShow = false;
                                if (mBannerAdListener != null) {
                                    mBannerAdListener.onAdClosed();
                                }
                                sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 1000 * 30);
                            }

                            @Override
                            public void onAdRenderFail(int errorCode, String errorMessage) {
                                Log.e(TAG, "banner onAdRenderFail " + errorCode + " " + errorMessage);
                                sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 1000 * 30);
                            }
                        });
                    }
                } else {
                    if(mBannerContainer != null) {
                        if(mBannerContainer.getVisibility() != View.VISIBLE) {
                            mBannerContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * INVISIBLE hides the container but keeps its layout space. The banner is not destroyed, so
     * showBannerAd can make it visible again without a reload.
     */
    public void hideBannerAd(final Activity activity) {
        Log.e(TAG, "hideBannerAd ");
        mBannerAdMustShow = false;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer != null) {
                    mBannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Releases only the template banner; a native banner is destroyed in closeNativeBannerAd.
     */
    public void destroyBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    mBanner.destroy();
                }
            }
        });
    }

    //插屏
    private String mInterstitialAd_PosId;
    /**
     * Interstitial settings from onCreate: the native screen or the SDK full-screen ad, and
     * whether the native ad is fetched ahead of time.
     */
    private boolean mIsNativeInterstitialAd;
    private boolean mIsCacheInterstitialAd;
    private OnAdListener mInterstitialAdListener;
    private OnAdListener mFullScreenAdListener;
    private boolean mIsInterstitialAdLoaded;
    private MMFullScreenInterstitialAd mInterstitialAd;
    /**
     * Feed ad kept by the cached native interstitial load and handed out through
     * getNativeInterstitialAd.
     */
    private MMFeedAd mAd;
    /**
     * Id chosen by the last load; the native screen receives it as the "pos_id" extra.
     */
    private String curInterstitialAdId;
    /**
     * Picks the next interstitial id by the same modulo rotation as loadBannerAd, then branches
     * three ways: native without caching, native with caching, or the SDK full-screen ad.
     */
    public void loadInterstitialAd(final Activity activity) {
        if(TextUtils.isEmpty(mInterstitialAd_PosId)) {
            return;
        }
        Log.e(TAG, "loadInterstitialAd");
        _handler.post(new Runnable() {
            @Override
            public void run() {
                mIsInterstitialAdLoaded = false;
                final String[] arrIds = mInterstitialAd_PosId.split(",");
                mAdCounter %= arrIds.length;
                curInterstitialAdId = arrIds[mAdCounter++];
                curInterstitialAdLen = arrIds.length;
                Log.e(TAG, "loadInterstitialAd " + curInterstitialAdId);
                if(mIsNativeInterstitialAd) {
                    // Without caching no ad is requested here. The ad is reported as loaded at
                    // once, and the native screen later receives "cached" = false with the chosen
                    // id.
                    if(!mIsCacheInterstitialAd) {
                        mIsInterstitialAdLoaded = true;
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onAdLoaded();
                        }
                        return;
                    }
                    MMAdFeed mAdFeed = new MMAdFeed(activity.getApplication(), curInterstitialAdId);
                    mAdFeed.onCreate();
                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.imageWidth = 240;
                    adConfig.imageHeight = 240;
                    adConfig.adCount = 1;
                    adConfig.setFeedActivity(activity);
                    mAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                        @Override
                        public void onFeedAdLoaded(List<MMFeedAd> ads) {
                            Log.e(TAG, "FeedAd onLoaded");
                            if(ads == null || ads.size() == 0) {
                                Log.e(TAG, "FeedAd onLoadError: MMAdError.LOAD_NO_AD");
                                if(mInterstitialAdListener != null) {
                                    mInterstitialAdListener.onAdFailed("MMAdError.LOAD_NO_AD");
                                }
                                sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, (1000 * 30) / curInterstitialAdLen);
                                return;
                            }
                            mAd = ads.get(0);
                            mIsInterstitialAdLoaded = true;
                            if (mInterstitialAdListener != null) {
                                mInterstitialAdListener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onFeedAdLoadError(MMAdError errorInfo) {
                            Log.e(TAG, "FeedAd onLoadError: " + errorInfo.toString());
                            if(mInterstitialAdListener != null) {
                                mInterstitialAdListener.onAdFailed(errorInfo.toString());
                            }
                            // With four ids, a -300 error retries after 5000 / 4 = 1250 ms and any
                            // other error after 30000 / 4 = 7500 ms.
                            sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, ((errorInfo.errorCode == -300 ? 5 : 30) * 1000) / curInterstitialAdLen);
                        }
                    });
                } else {
                    // Requests the full-screen ad at 1080x1920 for both the image and the view.
                    MMAdFullScreenInterstitial fullScreenInterstitialAd = new MMAdFullScreenInterstitial(activity.getApplication(), curInterstitialAdId);
                    fullScreenInterstitialAd.onCreate();
                    MMAdConfig interstitialAdConfig = new MMAdConfig();
                    interstitialAdConfig.supportDeeplink = true;
                    interstitialAdConfig.imageHeight = 1920;
                    interstitialAdConfig.imageWidth = 1080;
                    interstitialAdConfig.viewWidth = 1080;
                    interstitialAdConfig.viewHeight = 1920;
                    interstitialAdConfig.setInsertActivity(activity);
                    // A portrait configuration requests ORIENTATION_VERTICAL and any other
                    // requests ORIENTATION_HORIZONTAL.
                    interstitialAdConfig.videoOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? MMAdConfig.Orientation.ORIENTATION_VERTICAL : MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                    fullScreenInterstitialAd.load(interstitialAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                        @Override
                        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                            Log.e(TAG, "interstitial onAdLoaded");
                            // mInterstitialAd is assigned before listeners are told, so a listener
                            // that shows from onAdLoaded shows this ad.
                            mInterstitialAd = ad;
                            mIsInterstitialAdLoaded = true;
                            if (mInterstitialAdListener != null) {
                                mInterstitialAdListener.onAdLoaded();
                            }
                            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                                @Override
                                public void onAdShown(MMFullScreenInterstitialAd ad) {
                                    Log.e(TAG, "interstitial onAdShow");
                                    isAdShow = true;
                                    if (mInterstitialAdListener != null) {
                                        mInterstitialAdListener.onAdOpened();
                                    }
                                }

                                @Override
                                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                                }

                                @Override
                                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                                    Log.e(TAG, "interstitial onAdClose");
                                    isAdShow = false;
                                    if (mInterstitialAdListener != null) {
                                        mInterstitialAdListener.onAdClosed();
                                    }
                                    mIsInterstitialAdLoaded = false;
                                    // A closed full-screen ad is used up, so the loaded flag drops
                                    // and the next ad loads after 3 s.
                                    sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 3 * 1000);
                                }

                                @Override
                                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                                }

                                @Override
                                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                                }

                                @Override
                                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
                                    Log.e(TAG, "interstitial onAdFailed " + errMsg);
                                    if (mInterstitialAdListener != null) {
                                        mInterstitialAdListener.onAdFailed(errMsg);
                                    }
                                    mIsInterstitialAdLoaded = false;
                                    // A render failure also marks the ad as not loaded and retries
                                    // after 30 s divided by the id count.
                                    sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, (1000 * 30) / curInterstitialAdLen);
                                }
                            });
                        }

                        @Override
                        public void onFullScreenInterstitialAdLoadError(MMAdError errorInfo) {
                            Log.e(TAG, "interstitial onAdFailed " + errorInfo.toString());
                            if (mInterstitialAdListener != null) {
                                mInterstitialAdListener.onAdFailed(errorInfo.errorMessage);
                            }
                            sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, ((errorInfo.errorCode == -300 ? 5 : 30) * 1000) / curInterstitialAdLen);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only stores the listener that every interstitial callback and onActivityResult report to.
     */
    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
        mInterstitialAdListener = listener;
    }

    public OnAdListener getInterstitialAdListener() {
        return mInterstitialAdListener;
    }

    /**
     * Returns the feed ad from the cached native load; it stays null until such a load succeeds.
     */
    public MMFeedAd getNativeInterstitialAd() {
        return mAd;
    }

    public boolean isInterstitialAdLoaded(Activity activity) {
        return mIsInterstitialAdLoaded;
    }

    /**
     * Shows only when loaded, not during a payment (isPaying) and not while another interstitial
     * is up. The last two checks run inside the runOnUiThread block.
     */
    public void showInterstitialAd(final Activity activity) {
        if(!isInterstitialAdLoaded(activity)) {
            return;
        }
        Log.e(TAG, "showInterstitialAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isPaying() || isAdShow) {
                    return;
                }
                if(mIsNativeInterstitialAd) {
                    // isAdShow is set before the screen starts, and onActivityResult with
                    // REQ_CODE_INTERSTITIAL clears it. The loaded flag stays true until then.
                    isAdShow = true;
                    Intent intent = new Intent(activity, NativeInterstitialActivity.class);
                    intent.putExtra("pos_id", curInterstitialAdId);
                    intent.putExtra("cached", mIsCacheInterstitialAd);
                    activity.startActivityForResult(intent, REQ_CODE_INTERSTITIAL);
                } else {
                    try {
                        // Exceptions from the show are printed and swallowed, and the flags are
                        // left as they were.
                        mInterstitialAd.showAd(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posted to _handler like the other destroy methods. Exceptions from the SDK's onDestroy are
     * printed and ignored.
     */
    public void destroyInterstitialAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    try {
                        mInterstitialAd.onDestroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private boolean isReward;
    //激励视频
    private String mRewardVideoAd_PosId;
    /**
     * Listener set through loadRewardVideoAd(activity, listener). Each rewarded callback reports
     * through it.
     */
    private OnAdListener mRewardVideoAdListener;
    private MMRewardVideoAd mRewardVideoAd;
    private boolean mIsRewardVideoAdLoaded;
    /**
     * Unlike the other kinds, the whole rewardvideoad_posid string is passed as one id with no
     * comma rotation, and the retry delays are not divided by an id count.
     */
    public void loadRewardVideoAd(final Activity activity) {
        if(TextUtils.isEmpty(mRewardVideoAd_PosId)) {
            return;
        }
        Log.e(TAG, "loadRewardVideoAd");
        _handler.post(new Runnable() {
            @Override
            public void run() {
                mIsRewardVideoAdLoaded = false;
                MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplication(), mRewardVideoAd_PosId);
                rewardVideo.onCreate();

                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageWidth = 1080;
                adConfig.imageHeight = 1920;
                // Reward settings sent with every request: a count of 5 under the set reward name,
                // and a fixed user id.
                adConfig.rewardCount = 5;
                adConfig.rewardName = "金币";
                adConfig.userId = "test1234";
                adConfig.setRewardVideoActivity(activity);
                // Orientation follows the current configuration: portrait gives vertical and any
                // other gives horizontal, as for the full-screen interstitial.
                adConfig.videoOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? MMAdConfig.Orientation.ORIENTATION_VERTICAL : MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;

                rewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                        Log.e(TAG, "reward onAdSuccess");
                        // The ad and the flag are stored before onAdLoaded, so a listener can show
                        // the ad from that callback.
                        mRewardVideoAd = ad;
                        mIsRewardVideoAdLoaded = true;
                        if(mRewardVideoAdListener != null) {
                            mRewardVideoAdListener.onAdLoaded();
                        }
                        mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                            @Override
                            public void onAdShown(MMRewardVideoAd ad) {
                                Log.e(TAG, "reward onAdShown");
                                if(mRewardVideoAdListener != null) {
                                    mRewardVideoAdListener.onAdOpened();
                                }
                            }

                            @Override
                            public void onAdVideoComplete(MMRewardVideoAd ad) {
                                Log.e(TAG, "reward onAdVideoComplete");
                                if(mRewardVideoAdListener != null) {
                                    mRewardVideoAdListener.onAdCompleted();
                                }
                            }

                            @Override
                            public void onAdClosed(MMRewardVideoAd ad) {
                                Log.e(TAG, "reward onAdClosed");
                                // The closed ad is used up, so it is no longer loaded.
                                mIsRewardVideoAdLoaded = false;
                                if(mRewardVideoAdListener != null) {
                                    mRewardVideoAdListener.onAdClosed();
                                }
                                // A new rewarded ad loads 3 s after the last one closes.
                                sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, 3 * 1000);
                            }

                            @Override
                            public void onAdClicked(MMRewardVideoAd ad) {
                                Log.e(TAG, "reward onAdClicked");
                                if(mRewardVideoAdListener != null) {
                                    mRewardVideoAdListener.onAdOpening();
                                }
                            }

                            @Override
                            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                            }

                            @Override
                            public void onAdError(MMRewardVideoAd ad, MMAdError errorInfo) {
                                String errMsg = errorInfo.toString();
                                Log.e(TAG, "reward onAdFailed " + errMsg);
                                if(mRewardVideoAdListener != null) {
                                    mRewardVideoAdListener.onAdFailed(errMsg);
                                }
                                // A playback error marks the ad as not loaded and retries after 30
                                // s.
                                mIsRewardVideoAdLoaded = false;
                                sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, 1 * 1000 * 30);
                            }

                            @Override
                            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                                Log.e(TAG, "reward onReward");
                                if(mRewardVideoAdListener != null) {
                                    // The reward is reported with an empty name and a zero amount.
                                    // hasReward is set only when a listener is registered.
                                    hasReward = true;
                                    mRewardVideoAdListener.onAdRewarded("", 0);
                                }
                            }
                        });
                    }

                    @Override
                    public void onRewardVideoAdLoadError(MMAdError errorInfo) {
                        String errMsg = errorInfo.toString();
                        Log.e(TAG, "reward onAdFailed " + errMsg);
                        if(mRewardVideoAdListener != null) {
                            mRewardVideoAdListener.onAdFailed(errMsg);
                        }
                        // Error code -300 retries after 5 s and other codes after 30 s, with no
                        // division by an id count.
                        sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, (errorInfo.errorCode == -300 ? 5 : 30) * 1000);
                    }
                });
            }
        });
    }

    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        mRewardVideoAdListener = listener;
    }

    public boolean isRewardVideoAdLoaded(Activity activity) {
        return mIsRewardVideoAdLoaded;
    }

    /**
     * Shows only when loaded. Because hasReward is cleared right before showAd, it can only become
     * true from a reward in this show.
     */
    public void showRewardVideoAd(final Activity activity) {
        if(!isRewardVideoAdLoaded(activity)) {
            return;
        }
        Log.e(TAG, "showRewardVideoAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    hasReward = false;
                    mRewardVideoAd.showAd(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void destroyRewardVideoAd(final Activity activity) {

    }

    /**
     * Reads App's isPaying flag; while it is true, showInterstitialAd skips the show.
     */
    private boolean isPaying() {
        return App.GET().isPaying;
    }
}
