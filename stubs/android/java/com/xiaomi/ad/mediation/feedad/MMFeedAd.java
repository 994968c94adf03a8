package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK: a loaded native ad, a one-image ad (pattern type 1)
 * whose image and icon are the app's ad logo. Registering its views shows it: it reports it shown,
 * and a click on any registered view reports the click.
 */
public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    private final String positionId;
    private final MMAdImage image;
    private boolean destroyed = false;

    MMFeedAd(String positionId, MMAdImage image) {
        this.positionId = positionId;
        this.image = image;
    }

    public void registerView(Context context, ViewGroup container, View content, List<View> clickViews,
                             List<View> ctaViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMFeedAd.this);
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : ctaViews) {
            view.setOnClickListener(click);
        }
        MMAdLoader.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onAdError(MMFeedAd.this, new MMAdError(-1, "ad destroyed"));
                } else {
                    listener.onAdShown(MMFeedAd.this);
                }
            }
        });
    }

    public String getTitle() {
        return "AD " + positionId;
    }

    public String getDescription() {
        return "stand-in ad for position " + positionId;
    }

    public String getBrand() {
        return "stand-in";
    }

    public String getCTAText() {
        return "OPEN";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public MMAdImage getIcon() {
        return image;
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(image);
    }

    public int getPatternType() {
        return 1;
    }

    public int getInteractionType() {
        return 2;
    }

    public View getVideoView(Context context) {
        return new View(context);
    }

    public void destroy() {
        destroyed = true;
    }
}
