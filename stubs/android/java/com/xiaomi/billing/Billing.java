package com.xiaomi.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Xiaomi channel's billing service, which can't be had here. It charges nothing
 * and answers every payment unpaid; only a test's own call to setPaidForTest makes it answer paid.
 * The answer comes on the main looper, as a billing screen's would.
 */
public final class Billing {
    public static final int CODE_PAID = 0;
    public static final int CODE_UNPAID = -18006;

    public interface Callback {
        void onFinished(boolean paid, int code, String message);
    }

    private static boolean paid = false;

    private Billing() {
    }

    public static void setPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void pay(Activity activity, String appId, String productCode, int amount, final Callback callback) {
        final boolean result = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(result, result ? CODE_PAID : CODE_UNPAID,
                        result ? "paid " + productCode : "not paid: " + productCode);
            }
        });
    }
}
