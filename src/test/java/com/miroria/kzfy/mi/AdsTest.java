/*
 * Starts the game under Robolectric with the Xiaomi channel's ad settings given as JSON through
 * SdkProxy.setAppInfo. It then drives banners, interstitials, native ads and reward videos through
 * SdkProxy, with runFor letting scheduled work happen between calls. A Recorder collects callback
 * names in order, so each test asserts on an exact sequence. The tests also cover the phone-state
 * permission flow, the interval, delay, ad_state and demo gates on interstitials, and the hold
 * during a payment.
 */
package com.miroria.kzfy.mi;

import static com.miroria.kzfy.mi.AppRun.click;
import static com.miroria.kzfy.mi.AppRun.openStarted;
import static com.miroria.kzfy.mi.AppRun.returnResult;
import static com.miroria.kzfy.mi.AppRun.runFor;
import static com.miroria.kzfy.mi.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import com.cylaza.sdk.Ads;
import com.cylaza.sdk.App;
import com.cylaza.sdk.NativeInterstitialActivity;
import com.cylaza.sdk.PermissionActivity;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.facade.SdkFacade;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The four %s slots take, in order, the banner id list, then the native banner, native
     * interstitial and cached interstitial flags, each formatted as true or false.
     */
    private static final String MI = "{\"mi\":{\"appid\":\"2882303761520000001\",\"appkey\":\"k\",\"bannerad_posid\":\"%s\","
            + "\"interstitialad_posid\":\"i1\",\"rewardvideoad_posid\":\"r1\",\"native_bannerad\":\"%s\","
            + "\"native_interstitialad\":\"%s\",\"cache_interstitialad\":\"%s\"}}";

    /** Starts the game with these Xiaomi ad settings; the app runs with the Xiaomi client. */
    private static MainActivity startWithClient(boolean nativeBanner, boolean nativeInterstitial, boolean cached) throws Exception {
        // Two banner ids by default, so banner loads can move between them.
        return startWithClient("b1,b2", nativeBanner, nativeInterstitial, cached);
    }

    private static MainActivity startWithClient(String bannerIds, boolean nativeBanner, boolean nativeInterstitial, boolean cached) throws Exception {
        // The settings go in before launch so the app starts with them. The mi object's appid then
        // shows up as App.APP_ID.
        SdkProxy.setAppInfo("config.ability.fee", String.format(MI, bannerIds, nativeBanner, nativeInterstitial, cached));
        return AppRun.launch();
    }

    @Test
    public void bannerLoadsShowsHidesAndIsDestroyed() throws Exception {
        MainActivity game = startWithClient(false, false, true);
        assertEquals("2882303761520000001", App.GET().APP_ID);
        // The first activity the game starts is the permission screen, asking for READ_PHONE_STATE
        // only.
        Intent permission = shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        assertEquals(Manifest.permission.READ_PHONE_STATE, permission.getStringArrayExtra("permissions")[0]);
        // the permission screen asks, and its answer refreshes the SDK's phone values
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // The grant must come before the answer, because SdkInfo reads the ids only while
        // checkSelfPermission reports the permission granted. The device id is set now so the
        // refreshed values can be seen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // Answering finishes the screen and refreshes the phone values, so getImei returns the id
        // set just above.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(asking.isFinishing());
        assertEquals("861234567890123", SdkProxy.getImei());
        // asked again with the permission granted, the screen closes at once
        assertTrue(Robolectric.buildActivity(PermissionActivity.class, permission).setup().get().isFinishing());

        RecordingExtension ext = RecordingExtension.handIn();
        Recorder listener = new Recorder();
        SdkProxy.loadBannerAd(game, null, listener);
        // Loading is asynchronous: the banner is not loaded right after the call, and it is loaded
        // one second later.
        assertFalse(SdkProxy.isBannerAdLoaded(game));
        runFor(1000);
        assertEquals("[onAdLoaded]", listener.calls.toString());
        assertTrue(SdkProxy.isBannerAdLoaded(game));
        SdkProxy.showBannerAd(game);
        runFor(100);
        assertEquals("onAdOpened", listener.last());
        // The extension hears the load and show as logged events first, then the opened hook.
        assertEquals("[logEvent onBannerAdLoaded, logEvent onBannerAdShow, onBannerAdOpened]", ext.calls.toString());
        FrameLayout container = view(game, "view_ad_container");
        assertEquals(1, container.getChildCount());
        // Hiding only makes the container INVISIBLE and keeps the banner in it. Showing again
        // makes it VISIBLE, and only destroy removes the child.
        SdkProxy.hideBannerAd(game);
        runFor(100);
        assertEquals(View.INVISIBLE, container.getVisibility());
        SdkProxy.showBannerAd(game);
        runFor(100);
        assertEquals(View.VISIBLE, container.getVisibility());
        SdkProxy.destroyBannerAd(game);
        runFor(100);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aFailedBannerLoadRetriesWithTheNextIdSooner() throws Exception {
        // The first of the two ids is blank. The counter is set to 0 so the load begins with that
        // id and fails.
        MainActivity game = startWithClient(",b1", false, false, true);
        ReflectionHelpers.setField(Ads.GET(), "mBannerAdCounter", 0);
        Recorder listener = new Recorder();
        SdkProxy.loadBannerAd(game, null, listener);
        runFor(1000);
        assertTrue(listener.last(), listener.last().startsWith("onAdFailed no ad for position id"));
        // 30 s divided by the two ids
        runFor(14900);
        assertEquals(1, listener.calls.size());
        runFor(100);
        assertEquals("onAdLoaded", listener.last());
    }

    @Test
    public void nativeBannerRendersAndItsCloseButtonQueuesTheNextLoad() throws Exception {
        // The show is asked for before the load ends, yet the listener gets onAdLoaded and then
        // onAdOpened within the second.
        MainActivity game = startWithClient(true, false, true);
        Recorder listener = new Recorder();
        SdkProxy.loadBannerAd(game, null, listener);
        SdkProxy.showBannerAd(game);
        runFor(1000);
        assertEquals("[onAdLoaded, onAdOpened]", listener.calls.toString());
        assertTrue(((android.widget.TextView) view(game, "view_title")).getText().toString().startsWith("AD b"));
        runFor(1000);
        // The close button appears only after a further second.
        assertEquals(View.VISIBLE, view(game, "close_container").getVisibility());
        // Closing reports onAdClosed and empties the container. Within 30 s a new banner has
        // loaded.
        click(game, "close_layout");
        assertEquals("onAdClosed", listener.last());
        assertEquals(0, ((FrameLayout) view(game, "view_ad_container")).getChildCount());
        runFor(30000);
        assertEquals("onAdLoaded", listener.last());
    }

    @Test
    public void interstitialShowsClosesAndReloadsWithGates() throws Exception {
        MainActivity game = startWithClient(false, false, true);
        Recorder listener = new Recorder();
        SdkProxy.loadInterstitialAd(game, listener);
        runFor(1000);
        assertTrue(SdkProxy.isInterstitialAdLoaded(game));
        SdkProxy.showInterstitialAd(game);
        runFor(100);
        // A plain interstitial opens and closes within 100 ms of the show.
        assertEquals("[onAdLoaded, onAdOpened, onAdClosed]", listener.calls.toString());
        // the next one loads 3 s after the close; the interval holds it for 3 s (real time) after the show
        runFor(3000);
        assertEquals("onAdLoaded", listener.last());
        assertTrue(Ads.GET().isInterstitialAdLoaded(game));
        // Ads already has the next one loaded, but SdkProxy still says no. The interval is checked
        // against the wall clock, so real sleeping is needed before it answers yes.
        assertFalse(SdkProxy.isInterstitialAdLoaded(game));
        Thread.sleep(3000);
        assertTrue(SdkProxy.isInterstitialAdLoaded(game));
        // a payment in progress holds it
        App.GET().isPaying = true;
        // While App.isPaying is set the show does nothing: the last callback stays onAdLoaded.
        SdkProxy.showInterstitialAd(game);
        runFor(100);
        assertEquals("onAdLoaded", listener.last());
        App.GET().isPaying = false;
        // the online config's delay and ad_state
        ReflectionHelpers.setStaticField(SdkFacade.class, "configJson", new JSONObject("{\"delay\":100000}"));
        assertFalse(SdkProxy.isInterstitialAdLoaded(game));
        // With an interval of 60 s, a last show 59000 ms ago is refused and one 61000 ms ago is
        // allowed.
        ReflectionHelpers.setStaticField(SdkFacade.class, "configJson", new JSONObject("{\"interval\":60}"));
        ReflectionHelpers.setStaticField(SdkFacade.class, "lastInterstitialTime", System.currentTimeMillis() - 59000);
        assertFalse(SdkProxy.isInterstitialAdLoaded(game));
        ReflectionHelpers.setStaticField(SdkFacade.class, "lastInterstitialTime", System.currentTimeMillis() - 61000);
        assertTrue(SdkProxy.isInterstitialAdLoaded(game));
        // Each ad type whose ad_state is 0 is reported off; reward_video at 1 stays on.
        ReflectionHelpers.setStaticField(SdkFacade.class, "configJson",
                new JSONObject("{\"ad_state\":{\"interstitial\":0,\"banner\":0,\"splash\":0,\"reward_video\":1}}"));
        assertFalse(SdkProxy.isInterstitialAd());
        assertFalse(SdkProxy.isInterstitialAdLoaded(game));
        assertFalse(SdkProxy.isBannerAd());
        assertFalse(SdkProxy.isSplashAd());
        assertTrue(SdkProxy.isRewardVideoAd());
        // demo mode turns every ad off
        ReflectionHelpers.setStaticField(SdkFacade.class, "configJson", new JSONObject());
        // Setting demo to "false" turns interstitials back on.
        SdkProxy.setAppInfo("demo", "");
        assertFalse(SdkProxy.isInterstitialAdLoaded(game));
        SdkProxy.setAppInfo("demo", "false");
        assertTrue(SdkProxy.isInterstitialAdLoaded(game));
    }

    /** A listener that shows its ad as soon as it hears that the ad loaded. */
    private static Recorder showingOnLoad(Runnable show) {
        // Calls super first so the load is recorded before the show runs.
        return new Recorder() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                show.run();
            }
        };
    }

    @Test
    public void adsShownFromTheirOnAdLoadedPlay() throws Exception {
        MainActivity game = startWithClient(false, false, true);
        // Both ads are shown from inside their own onAdLoaded. Each runs its full sequence within
        // the first second.
        Recorder interstitial = showingOnLoad(() -> SdkProxy.showInterstitialAd(game));
        SdkProxy.loadInterstitialAd(game, interstitial);
        Recorder reward = showingOnLoad(() -> SdkProxy.showRewardVideoAd(game));
        SdkProxy.loadRewardVideoAd(game, reward);
        runFor(1000);
        assertEquals("[onAdLoaded, onAdOpened, onAdClosed]", interstitial.calls.toString());
        assertEquals("[onAdLoaded, onAdOpened, onAdRewarded, onAdCompleted, onAdClosed]", reward.calls.toString());
    }

    /**
     * Shared by the cached and uncached cases; only the cached flag differs.
     */
    private static void nativeInterstitialRunsThroughItsScreen(boolean cached) throws Exception {
        MainActivity game = startWithClient(false, true, cached);
        Recorder listener = new Recorder();
        SdkProxy.loadInterstitialAd(game, listener);
        runFor(1000);
        assertTrue(SdkProxy.isInterstitialAdLoaded(game));
        SdkProxy.showInterstitialAd(game);
        runFor(100);
        // The show starts NativeInterstitialActivity, which carries the cached setting as its
        // "cached" extra.
        NativeInterstitialActivity screen = openStarted(game, NativeInterstitialActivity.class);
        assertEquals(cached, screen.getIntent().getBooleanExtra("cached", false));
        runFor(100);
        assertEquals("onAdOpened", listener.last());
        runFor(3000);
        // The close button is pressed 3 s after the ad opened.
        click(screen, "close_layout");
        runFor(500);
        assertTrue(screen.isFinishing());
        // onAdClosed is reported only after the screen's result is handed back to the game.
        returnResult(game, screen);
        assertEquals("onAdClosed", listener.last());
        // Right after the close no interstitial is loaded, and the next one has loaded 3 s later.
        assertFalse(Ads.GET().isInterstitialAdLoaded(game));
        runFor(3000);
        assertTrue(Ads.GET().isInterstitialAdLoaded(game));
    }

    @Test
    public void nativeInterstitialFromTheCache() throws Exception {
        nativeInterstitialRunsThroughItsScreen(true);
    }

    @Test
    public void nativeInterstitialLoadedByItsScreen() throws Exception {
        nativeInterstitialRunsThroughItsScreen(false);
    }

    @Test
    public void rewardVideoRunsToItsEndAndWaitsThreeSeconds() throws Exception {
        MainActivity game = startWithClient(false, false, true);
        Recorder listener = new Recorder();
        SdkProxy.loadRewardVideoAd(game, listener);
        runFor(1000);
        assertTrue(SdkProxy.isRewardVideoAdLoaded(game));
        SdkProxy.showRewardVideoAd(game);
        runFor(100);
        assertEquals("[onAdLoaded, onAdOpened, onAdRewarded, onAdCompleted, onAdClosed]", listener.calls.toString());
        // Once the video has been played it is no longer loaded, so a second show adds no calls.
        assertFalse(SdkProxy.isRewardVideoAdLoaded(game));
        SdkProxy.showRewardVideoAd(game);
        runFor(100);
        assertEquals(5, listener.calls.size());
        // Both the scheduled 3 s and 3 s of real time pass before the next show plays. It adds
        // five more calls, for 10 in all.
        runFor(3000);
        Thread.sleep(3000);
        SdkProxy.showRewardVideoAd(game);
        runFor(100);
        assertEquals("onAdClosed", listener.last());
        assertEquals(10, listener.calls.size());
        // the full-screen calls answer as the client's defaults do
        SdkProxy.loadFullScreenAd(game, listener);
        SdkProxy.showFullScreenAd(game);
        assertFalse(SdkProxy.isFullScreenAdLoaded(game));
        // The full-screen calls give no callbacks and report nothing loaded.
        assertEquals(10, listener.calls.size());
    }
}
