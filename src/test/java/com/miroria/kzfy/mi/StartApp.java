/*
 * Runs the app under Robolectric with MainApplication and prints, rather than asserts, what the
 * SDK reports after start-up. The init listener is set before the launch. Either callback raises
 * the flag that waitUntil waits on, so a failed init also lets the run go on. It then prints the
 * app info the SDK holds, loads and shows a banner ad, and prints the Recorder's entries and the
 * child count of view_ad_container.
 */
package com.miroria.kzfy.mi;

import android.view.ViewGroup;

import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.SdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The start (README): runs the app in Robolectric and prints what the SDK reports.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final AtomicBoolean initDone = new AtomicBoolean();
        SdkProxy.setOnInitListener(new OnInitListener() {
            @Override
            public void onInitSuccess() {
                System.out.println("SDK init succeeded");
                initDone.set(true);
            }

            @Override
            public void onInitFailure(int errorCode, String errorMessage) {
                System.out.println("SDK init failed: " + errorCode + " " + errorMessage);
                initDone.set(true);
            }
        });
        MainActivity activity = AppRun.launch();
        AppRun.waitUntil(initDone::get);
        System.out.println("app name:     " + SdkProxy.getAppName());
        System.out.println("version:      " + SdkProxy.getAppVersionName() + " (" + SdkProxy.getAppVersionCode() + ")");
        System.out.println("package:      " + SdkProxy.getPackageName());
        System.out.println("appid:        " + SdkProxy.getAppid());
        System.out.println("channel:      " + SdkProxy.getChannel());
        System.out.println("launcher:     " + SdkProxy.getLauncher(activity));
        Recorder banner = new Recorder();
        SdkProxy.loadBannerAd(activity, null, banner);
        // The banner is shown only after runFor(1000) has given the load time to answer; the
        // Recorder then holds whatever the load reported.
        AppRun.runFor(1000);
        SdkProxy.showBannerAd(activity);
        AppRun.runFor(100);
        ViewGroup container = AppRun.view(activity, "view_ad_container");
        // The child count tells whether the shown banner reached the launcher's layout.
        System.out.println("banner:       " + banner.calls + ", " + container.getChildCount() + " view in the launcher's layout");
    }
}
