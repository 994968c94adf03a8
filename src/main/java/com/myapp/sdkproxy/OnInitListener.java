package com.myapp.sdkproxy;

/**
 * Told when SdkProxy.init has finished: SdkFacade calls onInitSuccess once the start-up report is
 * done, or at once when the SDK is already initialized.
 */
public interface OnInitListener {
    void onInitSuccess();

    /**
     * Carries the SDK's code and message when set-up could not finish.
     */
    void onInitFailure(int errorCode, String errorMessage);
}
