package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the Xiaomi ad mediation SDK, which can't be had here (the whole stand-in is this
 * package and its sub-packages): the settings of one ad load.
 */
public class MMAdConfig {
    public enum Orientation {
        ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL
    }

    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public boolean supportDeeplink;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public Orientation videoOrientation;

    private ViewGroup bannerContainer;

    public void setFeedActivity(Activity activity) {
        // the stand-in shows nothing in the activity
    }

    public void setBannerActivity(Activity activity) {
        // the stand-in shows nothing in the activity
    }

    public void setInsertActivity(Activity activity) {
        // the stand-in shows nothing in the activity
    }

    public void setRewardVideoActivity(Activity activity) {
        // the stand-in shows nothing in the activity
    }

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
