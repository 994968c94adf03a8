package com.myapp.sdkproxy;

import org.json.JSONObject;

/**
 * Receives the outcome of SdkProxy.excode: the redeemed content, the service's message, or a
 * cancel on the code entry screen.
 */
public interface OnExcodeListener {
    void onSuccess(JSONObject values);

    /**
     * Gets the service's message. A cancel goes to onCanceled instead.
     */
    void onFailure(String failMessage);

    void onCanceled();
}
