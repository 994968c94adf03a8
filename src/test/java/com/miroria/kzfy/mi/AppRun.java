package com.miroria.kzfy.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdkservice.SdkService;

/**
 * Starts the app as a device would: the SDK service stand-in up, MyApplication from the manifest
 * (Robolectric makes it), then the launcher activity.
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Starts the service before the activity so requests made while the app starts have something
     * to answer them. Events are cleared before the build, so whatever launch itself posts stays
     * visible to the test.
     */
    public static MainActivity launch() throws Exception {
        SdkService.start();
        SdkService.events.clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; background requests answer meanwhile. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of ten seconds. Background requests run in real time, not on the
        // looper's paused clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads real time to answer. Idling the looper alone
            // would spin without waiting for them.
            Thread.sleep(20);
        }
        // Idles once more so callbacks posted by the step that met the condition run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock forward, as that much time passing would. */
    public static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen that the activity started last, built from its intent as Android would. */
    public static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // Only the most recent start is checked, and peeking leaves it in place. A start of any
        // other class fails here.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result back to the activity that started it for a result. */
    public static void returnResult(Activity from, Activity screen) {
        ShadowActivity.IntentForResult started;
        // Drops earlier for-result starts until it reaches the one for this screen's class. The
        // screen must have been started for a result.
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (!started.intent.getComponent().getClassName().equals(screen.getClass().getName()));
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <V extends View> V view(Activity activity, String id) {
        // Ids are resolved by name at run time. An unknown name resolves to 0, finds no view, and
        // fails below.
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        V view = activity.findViewById(res);
        if (view == null) {
            throw new AssertionError("no view " + id);
        }
        return view;
    }

    public static void click(Activity activity, String id) {
        view(activity, id).performClick();
        // Idles so work that the click posts runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does not idle; the text is read when a later click runs.
     */
    public static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    public static String string(Activity activity, String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }
}
