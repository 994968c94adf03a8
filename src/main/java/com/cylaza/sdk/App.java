package com.cylaza.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.billing.Billing;

/**
 * Process-wide app controller of the Xiaomi channel: its permission request, login, pay and exit.
 * Login and exit use the SDK's own screens; payments go through the channel's billing.
 */
public class App {
    /**
     * Created on the first GET and kept for the whole process, so APP_ID and isPaying are shared
     * by every caller.
     */
    private static App _this;

    public String APP_ID;
    /**
     * True from the start of a payment until its listener is told; Ads holds interstitials while
     * it is set.
     */
    public boolean isPaying = false;

    /**
     * Every caller gets the same instance, made on the first call.
     */
    public static App GET() {
        if(_this == null) {
            _this = new App();
        }
        return _this;
    }

    public void init(Activity activity) {
    }

    /**
     * Asks for the phone-state permission that the SDK's device values need.
     */
    public void onCreate(Activity activity) {
        // PermissionActivity asks for the permission and finishes once it has an answer; if the
        // permission is already granted, it closes at once.
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("permissions", new String[]{Manifest.permission.READ_PHONE_STATE});
        activity.startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy() {
    }

    public void onExit(Activity activity, OnExitListener listener) {
        SdkProxy.showDefaultExit(activity, listener);
    }

    public void login(Activity activity, OnLoginListener listener) {
        SdkProxy.autologin(activity, listener);
    }

    public void pay(Activity activity, String payPointId, PayOrder order, OnPayListener listener) {
        charge(activity, order, listener);
    }

    /**
     * Takes the same path as pay. Neither uses the pay point id.
     */
    public void check_pay(Activity activity, String payPointId, PayOrder order, OnPayListener listener) {
        charge(activity, order, listener);
    }

    private void charge(Activity activity, PayOrder order, final OnPayListener listener) {
        // Set before Billing.pay and cleared only in onFinished, so it stays set if billing never
        // calls back.
        isPaying = true;
        // The amount goes to billing unchanged, in the same units PayOrder holds.
        Billing.pay(activity, APP_ID, order.getCode(), order.getAmount(), new Billing.Callback() {
            @Override
            public void onFinished(boolean paid, int code, String message) {
                isPaying = false;
                // A payment that was not made, whether failed or cancelled, goes to onPayFailure
                // with billing's code. onPayCanceled is never called from here.
                if(paid) {
                    listener.onPaySuccess();
                } else {
                    listener.onPayFailure(code, message);
                }
            }
        });
    }
}
