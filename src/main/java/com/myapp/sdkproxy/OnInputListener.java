package com.myapp.sdkproxy;

/**
 * Receives the text entered on the screen of SdkProxy.getInputString.
 */
public interface OnInputListener {
    /**
     * This is the screen's only outcome; there is no cancel callback.
     */
    void onInput(String text);
}
