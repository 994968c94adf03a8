package com.myapp.sdkproxy;

/**
 * Receives the outcome of the SdkProxy pay, check_pay and subscribe calls.
 */
public interface OnPayListener {
    void onPaySuccess();

    /**
     * App.charge reports every unpaid billing result here, with billing's code and message.
     */
    void onPayFailure(int payCode, String msg);

    void onPayCanceled();
}
