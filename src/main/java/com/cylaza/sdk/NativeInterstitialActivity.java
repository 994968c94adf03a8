/*
 * Shows one native feed ad from the mediation SDK as a full-screen interstitial that the user
 * cannot dismiss with Back. onCreate binds the views, then requestAd either reuses the ad that Ads
 * already holds, when the intent's cached flag is set, or loads a fresh one through MMAdFeed. Both
 * paths end in onAdLoaded, which logs the ad fields, registers the views with the ad, fills them
 * according to the pattern type, and reveals the close button three seconds later. Load failures,
 * render errors, the close button, and returning after a click all end in closeAd, which finishes
 * the activity after 500 ms. Results go to the interstitial listener taken from Ads, and onDestroy
 * releases the ad.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.myapp.sdkproxy.net.ResourceUtil;
import com.myapp.sdkproxy.OnAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeInterstitialActivity extends Activity {
	/**
	 * Intent extra key for the ad position id, which is used as the slot when a fresh ad is
	 * loaded.
	 */
	public static final String BUNDLE_KEY_POS_ID = "pos_id";
	/**
	 * Intent extra key; when true, requestAd shows the ad that Ads already holds instead of
	 * loading one.
	 */
	public static final String BUNDLE_KEY_CACHED = "cached";

	private static final String TAG = "NativeActivity";

	/**
	 * Taken from Ads and possibly null, so every callback checks it before use.
	 */
	private OnAdListener _listener;

	/**
	 * The ad on screen, set by either load path; onResume checks it and onDestroy destroys it.
	 */
	private MMFeedAd mAd;

	private ViewGroup mAdViewContainer;

	/**
	 * Passed to registerView both as the content view and as the only entry in the click-view
	 * list.
	 */
	private ViewGroup mAdContent;

	private ViewGroup mDownloadLayout;

	private TextView mCTAView;

	private String curNativeAdId;

	private LinearLayout nativeAdContainer;
	//loading页的布局
	private LinearLayout loading;
	private MMAdFeed mmAdFeed;

	private RelativeLayout close;

	/**
	 * Stays invisible until three seconds after the ad renders, so the ad cannot be dismissed at
	 * once.
	 */
	private RelativeLayout close_container;

	private View mView;

	private boolean cached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceIdByPath("R.layout._activity_native_interstitial"));
		_listener = Ads.GET().getInterstitialAdListener();
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		curNativeAdId = getIntent().getExtras().getString(BUNDLE_KEY_POS_ID);
		cached = getIntent().getExtras().getBoolean(BUNDLE_KEY_CACHED);
		nativeAdContainer = findViewById(ResourceUtil.getResourceIdByPath("R.id.native_interstitial_ad_container"));
		loading = findViewById(ResourceUtil.getResourceIdByPath("R.id.ll_loading"));
		close = findViewById(ResourceUtil.getResourceIdByPath("R.id.close_layout"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e(TAG, "FeedAd onLoaded");
				closeAd();
			}
		});
		close_container = findViewById(ResourceUtil.getResourceIdByPath("r.id.close_container"));
		close_container.setVisibility(View.INVISIBLE);

		mDownloadLayout = findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_download_layout"));
		// Hidden here, and nothing in this class shows it again.
		mDownloadLayout.setVisibility(View.GONE);
		mAdContent = findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_view"));
		mCTAView = (TextView) findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_cta"));
		mAdViewContainer = (ViewGroup) findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_container"));
		// Runs last because the cached path renders at once and needs every view looked up above.
		requestAd();
	}

	/**
	 * Back is swallowed, so the user leaves only through the close button or a closeAd path.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	public void requestAd() {
		if (cached) {
			// Stores the cached ad in mAd so onResume and onDestroy see it. This path does not
			// call the listener's onAdLoaded; only a fresh load does.
			onAdLoaded(mAd = Ads.GET().getNativeInterstitialAd());
		} else {
			mmAdFeed = new MMAdFeed(getApplication(), curNativeAdId);
			mmAdFeed.onCreate();
			MMAdConfig builder = new MMAdConfig();
			// Requests a single ad with 240×240 images, and passes this activity as the feed
			// activity.
			builder.imageWidth = 240;
			builder.imageHeight = 240;
			builder.adCount = 1;
			builder.setFeedActivity(this);
			mmAdFeed.load(builder, new MMAdFeed.FeedAdListener() {
				/**
				 * 拉取列表广告成功时调用
				 * @param ads 广告数组
				 */
				@Override
				public void onFeedAdLoaded(List<MMFeedAd> ads) {
					Log.e(TAG, "FeedAd onLoaded");
					// A null or empty list is reported to the listener the same way as a no-ad
					// load error.
					if (ads == null || ads.size() == 0) {
						Log.e(TAG, "FeedAd onLoadError: MMAdError.LOAD_NO_AD");
						if (_listener != null) _listener.onAdFailed("MMAdError.LOAD_NO_AD");
						closeAd();
					} else {
						// Only the first ad is used, even though the list could hold more.
						mAd = ads.get(0);
						onAdLoaded(ads.get(0));
						if (_listener != null) _listener.onAdLoaded();
					}
				}
				/**
				 * 拉取列表广告失败时调用
				 * @param mmAdError 失败原因
				 */
				@Override
				public void onFeedAdLoadError(MMAdError mmAdError) {
					Log.e(TAG, "FeedAd onLoadError: " + mmAdError.toString());
					if (_listener != null) _listener.onAdFailed(mmAdError.toString());
					closeAd();
				}
			});
		}
	}

	/**
	 * Shared by both load paths. It hides the loading page, logs the ad fields, and binds and
	 * fills the views.
	 */
	private void onAdLoaded(MMFeedAd ad) {
		loading.setVisibility(View.GONE);
		updateContent(ad);
		renderAd(ad);
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				close_container.setVisibility(View.VISIBLE);
			}
		}, 3000);
	}

	/**
	 * Only gathers the ad's fields into a debug log line; it changes no view. getIcon() is
	 * dereferenced without a check.
	 */
	private void updateContent(MMFeedAd ad) {
		String title = ad.getTitle(); //广告标题

		String desc = ad.getDescription(); // 广告描述

		String mainImagesStr = getImageUrl(ad); // 广告主图

		String brandName = ad.getBrand(); // 广告标识

		String callToAction = ad.getCTAText(); //操作按钮文案

		String iconImageUrl = ad.getIcon().getUrl(); //广告图标

		String adTypeStr = ad.getPatternType()+" ";   //广告类别

		Log.d(TAG, "广告标题:" + title + "\n广告描述:" + desc
				+ "\n广告主图:" + mainImagesStr
				+ "广告标识:" + brandName
				+ "\n操作按钮文案:" + callToAction
				+ "\n广告图标:" + iconImageUrl
				+ "\n广告类别:" + adTypeStr + getAdStyleName(ad.getPatternType())
				+ "\n广告类型:" + getInteractType(ad.getInteractionType())
				+ "\n");
	}

	// 所有主图地址，每行一个
	private String getImageUrl(MMFeedAd ad) {
		StringBuilder mainImages = new StringBuilder();
		List<MMAdImage> mainImageList = ad.getImageList();
		for (MMAdImage image : mainImageList) {
			mainImages.append(image.getUrl()+"\n");
		}
		// With an empty image list this returns "", and with two images it returns "url1\nurl2\n".
		return mainImages.toString();
	}

	private void renderAd(MMFeedAd ad) {
		List<View> clickViews = new ArrayList<View>();
		clickViews.add(mAdContent);
		List<View> logoClickViews = new ArrayList<View>();
		logoClickViews.add(mCTAView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
		// Ties the SDK's callbacks to the listener: a shown ad reports onAdOpened, a click reports
		// onAdOpening and sets isAdClicked, and a render error reports onAdFailed and closes.
		ad.registerView(this, mAdViewContainer, mAdContent, clickViews, logoClickViews, params, new MMFeedAd.FeedAdInteractionListener() {
			@Override
			public void onAdShown(MMFeedAd ad) {
				Log.e(TAG, "FeedAd onAdShown");
				
				if (_listener != null) {
					_listener.onAdOpened();
				}
			}

			// 广告点击
			@Override
			public void onAdClicked(MMFeedAd ad) {
				Log.e(TAG, "FeedAd onAdClicked");
				
				if (_listener != null) {
					_listener.onAdOpening();
				}
				// Lets onResume close the interstitial once the user comes back from wherever the
				// click led.
				isAdClicked = true;
			}

			@Override
			public void onAdError(MMFeedAd ad, MMAdError mmAdError) {
				Log.e(TAG, "FeedAd onAdError: " + mmAdError.toString());
				
				if (_listener != null) {
					_listener.onAdFailed(mmAdError.toString());
				}
				closeAd();
			}
		}, null);
		TextView adTitle = (TextView) findViewById(ResourceUtil.getResourceIdByPath("R.id.view_title"));
		adTitle.setText(ad.getTitle());

		TextView adDesc = (TextView) findViewById(ResourceUtil.getResourceIdByPath("R.id.view_desc"));
		adDesc.setText(ad.getDescription());

		// An empty description would leave a blank row, so the view is removed from layout.
		if (TextUtils.isEmpty(ad.getDescription())) {
			adDesc.setVisibility(View.GONE);
		}

		ImageView adLogoView = (ImageView) findViewById(ResourceUtil.getResourceIdByPath("R.id.view_ad_logo"));
		if (ad.getAdLogo() != null) {
			adLogoView.setImageBitmap(ad.getAdLogo());
		} else {
			// Falls back to a bundled logo when the ad supplies no logo bitmap.
			adLogoView.setImageResource(ResourceUtil.getResourceIdByPath("R.drawable.adlogo"));
		}

		// With no CTA text, the button keeps whatever text the layout gives it.
		if (!TextUtils.isEmpty(ad.getCTAText())) {
			mCTAView.setText(ad.getCTAText());
		}

		ImageView largeImage = (ImageView) findViewById(ResourceUtil.getResourceIdByPath("R.id.view_icon"));
		ImageView mainImage = (ImageView) findViewById(ResourceUtil.getResourceIdByPath("R.id.view_large_image"));
		FrameLayout mainVideo = (FrameLayout) findViewById(ResourceUtil.getResourceIdByPath("R.id.view_video_container"));

		// 通过getPatternType可以判断是什么类型广告
		int patternType = ad.getPatternType();
		// Patterns 1 and 2 show the first image in the main image view. With an empty image list,
		// no view's visibility is changed.
		if (patternType == 1 || patternType == 2) {  //大小图广告样式
			if (ad.getImageList().size() > 0) {
				Glide.with(this).load(ad.getImageList().get(0).getUrl()).into(mainImage);
				mainImage.setVisibility(View.VISIBLE);
				largeImage.setVisibility(View.GONE);
				mainVideo.setVisibility(View.GONE);
				setCompsImgVisibility(View.GONE);
			}
		} else if (patternType == 3 || patternType == 4) {
			largeImage.setVisibility(View.GONE);
			mainImage.setVisibility(View.GONE);
			mainVideo.setVisibility(View.GONE);
			// 获取组图广告的图片数量
			int imgSize = ad.getImageList().size();
			if (imgSize > 0) {
				if (ad.getImageList().get(0) != null) {
					Glide.with(this).load(ad.getImageList().get(0).getUrl()).into((ImageView) findViewById(R.id.composImg1));
				}
				if (imgSize > 1 && ad.getImageList().get(1) != null) {
					Glide.with(this).load(ad.getImageList().get(1).getUrl()).into((ImageView) findViewById(R.id.composImg2));
				}
				if (imgSize > 2 && ad.getImageList().get(2) != null) {
					Glide.with(this).load(ad.getImageList().get(2).getUrl()).into((ImageView) findViewById(R.id.composImg3));
				}
				setCompsImgVisibility(View.VISIBLE);
			}
		} else if (patternType == 5) {
			mainVideo.setVisibility(View.VISIBLE);
			mainImage.setVisibility(View.GONE);
			largeImage.setVisibility(View.GONE);
			setCompsImgVisibility(View.GONE);
			// 视频广告
			mainVideo.addView(ad.getVideoView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Toggles all three group-image slots together.
	 */
	private void setCompsImgVisibility(int visibility) {
		findViewById(ResourceUtil.getResourceIdByPath("R.id.composImg1")).setVisibility(visibility);

		findViewById(ResourceUtil.getResourceIdByPath("R.id.composImg2")).setVisibility(visibility);

		findViewById(ResourceUtil.getResourceIdByPath("R.id.composImg3")).setVisibility(visibility);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Both the flag and a non-null ad are required, so an ordinary resume does not close the
		// interstitial.
		if (mAd != null && isAdClicked) {
			closeAd();
		}
	}

	private boolean isAdClicked = false;

	private void closeAd() {
		// new Handler() binds to the calling thread's looper. Each call posts its own finish, so
		// several close paths firing together finish more than once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAd != null) {
			// Releases the SDK ad whichever load path supplied it.
			mAd.destroy();
		}
	}

	/**
	 * Gives a display label used only in the debug log. Types 3 and 4 share a label, and 5 and any
	 * other value fall to the unknown label.
	 */
	private String getAdStyleName(int type) {
		if (type == 1) {
			return "大图";
		} else if (type == 2) {
			return "小图";
		} else if (type == 4 || type == 3) {
			return "组图";
		} else {
			return "未知";
		}
	}

	/**
	 * Maps interaction types 1–4 to names for the debug log; any other value yields "unknown".
	 */
	private String getInteractType(int type) {
		String interactType = "unknown";
		switch (type) {
			case 1:
				interactType = "download";
				break;
			case 2:
				interactType = "webpage";
				break;
			case 3:
				interactType = "deeplink";
				break;
			case 4:
				interactType = "makecall";
				break;
			default:
				break;
		}
		return interactType;
	}
}
