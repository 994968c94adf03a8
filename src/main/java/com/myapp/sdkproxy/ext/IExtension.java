/*
 * Lists the events an extension can hear: set-up, login, payment and its result, privacy consent,
 * activation, each lifecycle step, logged events, exit, and the opening, closing and clicking of
 * each ad type. Every hook has an empty default body, so an implementation overrides only the
 * hooks it needs.
 */
package com.myapp.sdkproxy.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.myapp.sdkproxy.PayOrder;

/**
 * An extension that ExtensionDispatcher finds in the app and hands the SDK's events to. Each hook
 * does nothing unless the extension overrides it.
 */
public interface IExtension {
    default void init(Context context) {
    }

    /**
     * A second set-up hook, taking an activity and a config string, beside the one taking a
     * Context.
     */
    default void init(Activity activity, String config) {
    }

    default void onLogin(Activity activity, String data) {
    }

    default void onPay(Activity activity, String payPointId, PayOrder order) {
    }

    /**
     * Gets the same pay point id and order as onPay, plus the outcome's code and message.
     */
    default void onPayResult(Activity activity, String payPointId, PayOrder order, int resultCode, String message) {
    }

    default void onAgreePrivacy(Activity activity) {
    }

    default void onActive(Activity activity) {
    }

    default void onCreate(Activity activity) {
    }

    default void onStart() {
    }

    default void onResume(Activity activity) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onNewIntent(Intent intent) {
    }

    /**
     * In the tests, a banner's load and show arrive here as onBannerAdLoaded and onBannerAdShow,
     * before onBannerAdOpened is called.
     */
    default void logEvent(String event, String data) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop() {
    }

    default void onRestart() {
    }

    default void onDestroy() {
    }

    default void onExit(Activity activity) {
    }

    default void onBannerAdClosed() {
    }

    default void onBannerAdOpened() {
    }

    default void onBannerAdClicked() {
    }

    default void onInterstitialAdClosed() {
    }

    default void onInterstitialAdOpened() {
    }

    default void onInterstitialAdClicked() {
    }

    default void onRewardVideoAdClosed() {
    }

    default void onRewardVideoAdOpened() {
    }

    default void onFullScreenAdClosed() {
    }

    default void onFullScreenAdOpened() {
    }

    default void onFullScreenAdClicked() {
    }
}
