package com.myapp.sdkproxy;

/**
 * Receives the player's answer to the exit dialog of SdkProxy.onExit.
 */
public interface OnExitListener {
    /**
     * App.onExit passes this listener unchanged to the SDK's default exit screen.
     */
    void onExitConfirm();

    void onExitCancel();
}
