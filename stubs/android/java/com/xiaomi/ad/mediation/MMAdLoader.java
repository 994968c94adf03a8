package com.xiaomi.ad.mediation;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Xiaomi ad mediation SDK: what every ad loader shares. A load for a position id
 * is answered on the main looper, with one ad, or with an MMAdError when there is no id to serve.
 */
public abstract class MMAdLoader {
    protected final Application application;
    protected final String positionId;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected MMAdLoader(Application application, String positionId) {
        this.application = application;
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    protected boolean canServe() {
        return !TextUtils.isEmpty(positionId);
    }

    protected MMAdError noAdError() {
        return new MMAdError(MMAdError.LOAD_NO_POSITION, "no ad for position id '" + positionId + "'");
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The ad's image: the app's ad logo resource.
     */
    protected MMAdImage logoImage() {
        return new MMAdImage("android.resource://" + application.getPackageName() + "/drawable/adlogo");
    }
}
