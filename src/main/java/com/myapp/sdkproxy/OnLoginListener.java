/*
 * Receives login results: success or failure, user data loads and updates, and logout.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

public interface OnLoginListener {
    void onSuccess(JSONObject userdata);

    void onFailure(String msg);

    void onUserDataLoaded(JSONObject userdata);

    void onUserDataUpdate(JSONObject userdata);

    void onLogout();
}
