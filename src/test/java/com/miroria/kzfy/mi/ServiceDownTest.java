/*
 * Shows that every SDK network request fails through its listener with the matching error text
 * when no service answers. Requests are made in turn, and waitUntil blocks until the Recorder has
 * one more entry. So calls holds the answers in request order, and they are checked together at
 * the end. The three login-type requests share one message, while excode, checkSensitive and
 * loadUserData each report failure in their own form.
 */
package com.miroria.kzfy.mi;

import static com.miroria.kzfy.mi.AppRun.string;
import static com.miroria.kzfy.mi.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.facade.SdkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The SDK service stand-in is not started in this JVM: every request meets a closed port. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDownTest {

    @Test
    public void eachRequestEndsInItsNetworkError() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Recorder listener = new Recorder();
        SdkProxy.login(game, "player01", "secret01", listener);
        waitUntil(() -> listener.calls.size() == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shown while logging in is expected to be closed again once the failure is
        // reported.
        assertFalse(dialog.isShowing());
        SdkProxy.signup(game, "player01", "secret01", listener);
        // Signup and device login are both sent before waiting for three entries; their order does
        // not matter, since entries 1 and 2 expect the same text.
        SdkProxy.login(game, "device-1", listener);
        waitUntil(() -> listener.calls.size() == 3);
        SdkProxy.excode(game, "GIFT2024", listener);
        waitUntil(() -> listener.calls.size() == 4);
        SdkProxy.checkSensitive(game, "hello", listener);
        waitUntil(() -> listener.calls.size() == 5);
        SdkInfo.setUid("device-1");
        SdkProxy.loadUserData(game, listener);
        waitUntil(() -> listener.calls.size() == 6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String login = "onFailure " + string(game, "login_network_error");
        assertEquals(login, listener.calls.get(0));
        assertEquals(login, listener.calls.get(1));
        assertEquals(login, listener.calls.get(2));
        assertEquals("onFailure " + string(game, "excode_network_error"), listener.calls.get(3));
        // checkSensitive reports code -1 together with its own network error text.
        assertEquals("onCheckFailure -1 " + string(game, "check_network_error"), listener.calls.get(4));
        // loadUserData reports the failure as data: onUserDataLoaded with a JSON object whose code
        // is the string "-1" and whose message is the login network error.
        assertEquals("onUserDataLoaded {\"code\":\"-1\",\"message\":\"" + string(game, "login_network_error") + "\"}", listener.calls.get(5));
    }
}
