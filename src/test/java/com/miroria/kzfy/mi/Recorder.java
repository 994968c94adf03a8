/*
 * One object standing in for every listener type SdkProxy takes, so one Recorder can be passed to
 * login, pay, exit, ad, redeem, input and check calls alike. Each callback appends a line of text
 * to calls, and tests compare those lines exactly or wait on their count. The three JSON-carrying
 * callbacks also keep their argument in lastJson. last and heard take the same lock as note.
 */
package com.miroria.kzfy.mi;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnCheckSensitiveListener;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnInputListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A listener of every kind that the game gives SdkProxy; it notes each call it hears, in order. */
public class Recorder implements OnLoginListener, OnPayListener, OnExitListener, OnAdListener,
        OnExcodeListener, OnInputListener, OnCheckSensitiveListener {
    /**
     * Entries take the form of the callback name followed by its arguments, separated by spaces,
     * so changing a format breaks tests that compare exact text.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Overwritten by each JSON callback and never cleared, so it may still hold a value from an
     * earlier call.
     */
    public JSONObject lastJson;

    private synchronized void note(String call) {
        calls.add(call);
    }

    public synchronized boolean heard(String prefix) {
        // Matches by prefix, so "onPay" would also match "onPayFailure ...".
        for (String call : calls) {
            if (call.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public synchronized String last() {
        // Answers null when nothing has been heard yet, rather than throwing.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    @Override public void onSuccess(JSONObject values) { lastJson = values; note("onSuccess " + values); }
    @Override public void onFailure(String msg) { note("onFailure " + msg); }
    @Override public void onUserDataLoaded(JSONObject values) { lastJson = values; note("onUserDataLoaded " + values); }
    @Override public void onUserDataUpdate(JSONObject values) { lastJson = values; note("onUserDataUpdate " + values); }
    @Override public void onLogout() { note("onLogout"); }
    @Override public void onPaySuccess() { note("onPaySuccess"); }
    @Override public void onPayFailure(int code, String msg) { note("onPayFailure " + code + " " + msg); }
    @Override public void onPayCanceled() { note("onPayCanceled"); }
    @Override public void onExitConfirm() { note("onExitConfirm"); }
    @Override public void onExitCancel() { note("onExitCancel"); }
    @Override public void onAdStarted() { note("onAdStarted"); }
    /**
     * The reward type and amount are dropped; only the fact of the call is noted.
     */
    @Override public void onAdRewarded(String type, float amount) { note("onAdRewarded"); }
    @Override public void onAdOpening() { note("onAdOpening"); }
    @Override public void onAdOpened() { note("onAdOpened"); }
    @Override public void onAdLoaded() { note("onAdLoaded"); }
    @Override public void onAdLeavingApplication() { note("onAdLeavingApplication"); }
    @Override public void onAdFailed(String msg) { note("onAdFailed " + msg); }
    @Override public void onAdCompleted() { note("onAdCompleted"); }
    @Override public void onAdClosed() { note("onAdClosed"); }
    @Override public void onCanceled() { note("onCanceled"); }
    @Override public void onInput(String text) { note("onInput " + text); }
    /**
     * The no-argument onSuccess and the (int, String) onFailure are noted as onCheck entries so
     * they stay apart from the other onSuccess and onFailure overloads.
     */
    @Override public void onSuccess() { note("onCheckSuccess"); }
    @Override public void onFailure(int state, String msg) { note("onCheckFailure " + state + " " + msg); }
}
