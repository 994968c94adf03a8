/*
 * Checks that start-up sets the SDK up from the app's settings and manifest and reports init
 * success to a listener set before launch. It then checks that a later init by the game replaces
 * the app id and channel. The later init's flag is read right after the call, with no wait, so its
 * success must be reported before init returns.
 */
package com.miroria.kzfy.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.SdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Builds a listener that raises the flag only on success; failure is ignored, so the flag
     * stays false.
     */
    private static OnInitListener noting(AtomicBoolean success) {
        return new OnInitListener() {
            @Override
            public void onInitSuccess() {
                success.set(true);
            }

            @Override
            public void onInitFailure(int errorCode, String errorMessage) {
            }
        };
    }

    @Test
    public void appStartsAndInitListenerHearsSuccess() throws Exception {
        AtomicBoolean success = new AtomicBoolean();
        SdkProxy.setOnInitListener(noting(success));
        MainActivity activity = AppRun.launch();
        // MyApplication has set the SDK up from the settings file and the manifest
        assertEquals("10001", SdkProxy.getAppid());
        assertEquals("mi", SdkProxy.getChannel());
        assertEquals("3.1.18", SdkProxy.getAppVersionName());
        assertEquals("com.miroria.kzfy.mi.MainActivity", SdkProxy.getLauncher(activity));
        AppRun.waitUntil(success::get);
        assertTrue(success.get());
        // the game's own init, soon after the start, is heard and sets its app id and channel
        AtomicBoolean late = new AtomicBoolean();
        SdkProxy.init(activity, "10002", "mi2", noting(late));
        assertTrue(late.get());
        assertEquals("10002", SdkProxy.getAppid());
        assertEquals("mi2", SdkProxy.getChannel());
    }
}
