package com.miroria.kzfy.mi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import sdkservice.SdkService;

/**
 * Starts the app as a device would: the SDK service stand-in up, MyApplication from the manifest
 * (Robolectric makes it), then the launcher activity.
 */
public final class AppRun {
    private AppRun() {
    }

    public static MainActivity launch() throws Exception {
        SdkService.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; background requests answer meanwhile. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
