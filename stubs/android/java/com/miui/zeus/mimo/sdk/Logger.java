package com.miui.zeus.mimo.sdk;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger that DigestUtils calls.
 */
public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String message, Throwable tr) {
        Log.e(tag, message, tr);
    }
}
