package com.myapp.sdkproxy;

/**
 * Receives the events of one ad type from the channel client, through SdkFacade's ad calls.
 */
public interface OnAdListener {
    void onAdStarted();

    /**
     * For reward videos this comes before onAdCompleted and onAdClosed, as AdsTest records.
     */
    void onAdRewarded(String type, float amount);

    void onAdOpening();

    void onAdOpened();

    void onAdLoaded();

    void onAdLeavingApplication();

    void onAdFailed(String errorMessage);

    void onAdCompleted();

    void onAdClosed();
}
