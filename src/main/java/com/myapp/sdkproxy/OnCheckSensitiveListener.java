/*
 * Text-check callback: success, or failure with a state and message.
 */
package com.myapp.sdkproxy;

public interface OnCheckSensitiveListener {
    public void onFailure(int state, String msg);

    public void onSuccess();

}
