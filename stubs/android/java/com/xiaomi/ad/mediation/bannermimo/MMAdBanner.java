package com.xiaomi.ad.mediation.bannermimo;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK: loads a banner ad for a position id.
 */
public class MMAdBanner extends MMAdLoader {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Application application, String positionId) {
        super(application, positionId);
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        // No ad is fetched, unlike the real SDK: a non-empty position id always gets one banner.
        answer(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, positionId))), listener::onBannerAdLoadError);
    }
}
