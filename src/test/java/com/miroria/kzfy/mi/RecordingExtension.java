/*
 * An IExtension that notes each hook it receives as a text entry, and on onPay also keeps the
 * PayOrder. handIn appends a new instance to ExtensionDispatcher's private static list without
 * calling init, so it hears only calls made after that point. Tests compare calls with exact
 * expected lists or filter them by prefix.
 */
package com.miroria.kzfy.mi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.ext.ExtensionDispatcher;
import com.myapp.sdkproxy.ext.IExtension;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** An extension that notes each hook it is called on; handed to the dispatcher as its scan would. */
public class RecordingExtension implements IExtension {
    /**
     * Each entry is the hook name, followed for some hooks by one argument such as the data or
     * request code.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Filled in the order onPay hooks arrive, before the matching entry is noted in calls.
     */
    public final List<PayOrder> orders = new ArrayList<>();

    public static RecordingExtension handIn() {
        RecordingExtension ext = new RecordingExtension();
        // The same reflective access to the dispatcher's list as ExtensionsTest uses, so renaming
        // the field breaks both.
        List<IExtension> extensions = ReflectionHelpers.getStaticField(ExtensionDispatcher.class, "extensions");
        extensions.add(ext);
        return ext;
    }

    private synchronized void note(String call) {
        calls.add(call);
    }

    @Override public void init(Context context) { note("init"); }
    /**
     * The activity and config are dropped; "initActivity" keeps this overload apart from
     * init(Context).
     */
    @Override public void init(Activity activity, String config) { note("initActivity"); }
    @Override public void onLogin(Activity activity, String data) { note("onLogin " + data); }
    @Override public void onPay(Activity activity, String data, PayOrder order) { orders.add(order); note("onPay " + data); }
    /**
     * Only the data and the success code are kept, for example "onPayResult 1 -18006"; the order
     * and message are dropped.
     */
    @Override public void onPayResult(Activity activity, String data, PayOrder order, int success, String message) { note("onPayResult " + data + " " + success); }
    @Override public void onAgreePrivacy(Activity activity) { note("onAgreePrivacy"); }
    @Override public void onActive(Activity activity) { note("onActive"); }
    @Override public void onCreate(Activity activity) { note("onCreate"); }
    @Override public void onStart() { note("onStart"); }
    @Override public void onResume(Activity activity) { note("onResume"); }
    /**
     * Only the request code is kept, so "onActivityResult 42" matches the lifecycle test.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { note("onActivityResult " + requestCode); }
    @Override public void onNewIntent(Intent intent) { note("onNewIntent"); }
    /**
     * Only the event name is recorded; its data is dropped.
     */
    @Override public void logEvent(String event, String data) { note("logEvent " + event); }
    @Override public void onPause(Activity activity) { note("onPause"); }
    @Override public void onStop() { note("onStop"); }
    @Override public void onRestart() { note("onRestart"); }
    @Override public void onDestroy() { note("onDestroy"); }
    @Override public void onExit(Activity activity) { note("onExit"); }
    @Override public void onBannerAdOpened() { note("onBannerAdOpened"); }
    @Override public void onInterstitialAdOpened() { note("onInterstitialAdOpened"); }
    @Override public void onRewardVideoAdClosed() { note("onRewardVideoAdClosed"); }
}
