/*
 * Tests that extensions registered with ExtensionDispatcher receive the SdkProxy calls the game
 * makes. Both scanFinds and RecordingExtension.handIn append to the dispatcher's private static
 * "extensions" list by reflection, so an extension hears only the calls made after it is added.
 * The Umeng test therefore adds its recorder before launch, so the activity-level init reaches it.
 * The lifecycle test adds its recorder after launch, so its list starts at onStart.
 */
package com.miroria.kzfy.mi;

import static com.miroria.kzfy.mi.AppRun.launch;
import static com.miroria.kzfy.mi.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.cylaza.sdk.Ads;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.ext.ExtensionDispatcher;
import com.myapp.sdkproxy.ext.IExtension;
import com.myapp.support.sdk.ext.umeng.UmengExtension;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.billing.Billing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

    /** What the dispatcher's scan does with each extension it finds. */
    private static <T extends IExtension> T scanFinds(T extension) {
        // init(Context) runs before the extension joins the list, as the scan would do it; after
        // this call UMConfigure's static key and channel fields hold the configured values that
        // the next two asserts read.
        extension.init(RuntimeEnvironment.getApplication());
        // The field is found by its name, so renaming it in the dispatcher makes this call throw
        // rather than silently register nothing.
        List<IExtension> extensions = ReflectionHelpers.getStaticField(ExtensionDispatcher.class, "extensions");
        extensions.add(extension);
        return extension;
    }

    private static boolean on(UmengExtension umeng) {
        // The private "initialized" flag is what these tests take as Umeng being switched on.
        return ReflectionHelpers.getField(umeng, "initialized");
    }

    @Test
    public void umengHooksRunOnTheRealPackage() throws Exception {
        UmengExtension umeng = scanFinds(new UmengExtension());
        assertEquals("5f849e9f946c9b536e4659dc", UMConfigure.sAppkey);
        assertEquals("mi", UMConfigure.sChannel);
        // Added before launch so that the activity-level init reaches it; the initActivity assert
        // below depends on this order.
        RecordingExtension beside = RecordingExtension.handIn();
        MainActivity game = launch();
        // Umeng's flag is not set as soon as launch returns, so the main looper is run until it
        // turns true or ten seconds pass.
        waitUntil(() -> on(umeng));
        assertTrue(beside.calls.contains("initActivity"));

        SdkProxy.onAgreePrivacy(game);
        SdkProxy.onLogin(game, "{\"provider\":\"mi\",\"userId\":\"u100001\"}");
        SdkProxy.logEvent("level_up", "{\"level\":3}");
        // Billing reports a purchase as paid only while this flag is set; the finally block clears
        // it so later pays fail as unpaid.
        Billing.setPaidForTest(true);
        try {
            SdkProxy.pay(game, "1", new Recorder());
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Billing.setPaidForTest(false);
        }
        SdkProxy.onPause(game);
        SdkProxy.onResume(game);
        SdkProxy.onExit(game, new Recorder());
        // onExit only shows a confirm dialog; pressing its positive button is what adds the
        // "logEvent onExit" and "onExit" entries checked below.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The slice starts at onAgreePrivacy to leave out the init and launch entries. It shows
        // that login and exit each also fire a logEvent, and that pay gives onPay followed by
        // onPayResult with 0 for the paid case.
        assertEquals("[onAgreePrivacy, logEvent onLogin, onLogin {\"provider\":\"mi\",\"userId\":\"u100001\"}, logEvent level_up, "
                + "onPay 1, onPayResult 1 0, onPause, onResume, logEvent onExit, onExit]",
                beside.calls.subList(beside.calls.indexOf("onAgreePrivacy"), beside.calls.size()).toString());

        // with no app key Umeng stays off
        SdkProxy.setAppInfo("umeng.appkey", "");
        // Each hook is called on a fresh extension to show that none of them turns it on after the
        // key was emptied.
        UmengExtension off = new UmengExtension();
        off.init(RuntimeEnvironment.getApplication());
        off.init(game, "{}");
        off.logEvent("level_up", "{}");
        assertFalse(on(off));
    }

    private static boolean adsPaused() {
        // The ads singleton's private isPause flag is set by onPause and cleared by onResume, as
        // the asserts below check.
        return ReflectionHelpers.getField(Ads.GET(), "isPause");
    }

    @Test
    public void lifecycleReachesExtensionsAndTheXiaomiClient() throws Exception {
        MainActivity game = launch();
        // Added after launch, so the launch-time init hooks are absent and the expected list
        // begins with onStart.
        RecordingExtension ext = RecordingExtension.handIn();

        SdkProxy.onStart();
        SdkProxy.onPause(game);
        assertTrue(adsPaused());
        SdkProxy.onResume(game);
        assertFalse(adsPaused());
        SdkProxy.onActive(game);
        SdkProxy.onStop();
        SdkProxy.onRestart();
        SdkProxy.onNewIntent(new Intent());
        SdkProxy.onActivityResult(42, Activity.RESULT_OK, null);
        // This call is absent from the expected list because RecordingExtension has no hook for
        // permission results.
        SdkProxy.onRequestPermissionsResult(1, new String[0], new int[0]);
        SdkProxy.onDestroy();
        assertEquals("[onStart, onPause, onResume, onActive, onStop, onRestart, onNewIntent, onActivityResult 42, onDestroy]",
                ext.calls.toString());

        // the Xiaomi client has none of these, so they answer as the client's defaults do
        SdkProxy.onMoreGame(game);
        SdkProxy.showFloatAd(game, 2);
        SdkProxy.setFloatAdPosition(game, 3);
        SdkProxy.hideFloatAd(game);
        SdkProxy.startFromGameCenter(game);
        assertFalse(SdkProxy.isStartFromGameCenter());
        assertFalse(SdkProxy.isMusicEnable(game));
        // The count is still the nine entries from above, so none of these calls reached an
        // extension hook.
        assertEquals(9, ext.calls.size());
    }
}
