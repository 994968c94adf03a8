package com.xiaomi.ad.mediation;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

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

    /**
     * Answers a load on the main looper: loaded when there is a position id, else failed.
     */
    protected void answer(final Runnable loaded, final Consumer<MMAdError> failed) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(positionId)) {
                    loaded.run();
                } else {
                    failed.accept(new MMAdError(MMAdError.LOAD_NO_POSITION, "no ad for position id '" + positionId + "'"));
                }
            }
        });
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
