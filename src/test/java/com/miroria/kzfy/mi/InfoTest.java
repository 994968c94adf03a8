/*
 * Checks SdkProxy's info getters against the bundled settings and Android state, that uid and
 * openid persist across a simulated restart, and DigestUtils. The first test reads the defaults,
 * then grants phone-state and feeds telephony values, then overrides settings through setters. Its
 * later asserts depend on that order. restart drops PrefsStore's cached instances and runs
 * SdkInfo.init again, so values must come back from what was stored.
 */
package com.miroria.kzfy.mi;

import static com.miroria.kzfy.mi.AppRun.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.miui.zeus.mimo.sdk.DigestUtils;
import com.myapp.sdkproxy.AdPoint;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.facade.SdkInfo;
import com.myapp.sdkproxy.net.Logger;
import com.myapp.sdkproxy.net.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void infoCallsAnswerFromSettingsAndAndroid() throws Exception {
        MainActivity game = launch();
        Application app = RuntimeEnvironment.getApplication();
        // These first values come from the app's bundled settings before any setter has run.
        assertEquals("10001", SdkProxy.getAppid());
        assertEquals("mi", SdkProxy.getChannel());
        assertEquals("mi01", SdkProxy.getPid());
        // While pid is "mi01" this is false; once pid is set to "" further down, the same call
        // returns true.
        assertFalse(SdkProxy.isDefPid());
        assertEquals("mi", SdkProxy.getPayProvider(game));
        assertEquals("秘境探险", SdkProxy.getAppName());
        assertEquals("3.1.18", SdkProxy.getAppVersionName());
        assertEquals("3118", SdkProxy.getAppVersionCode());
        // The icon is returned as the resource id, so it is compared with R.drawable rather than
        // with a bitmap.
        assertEquals(R.drawable.app_icon, SdkProxy.getAppIcon());
        assertEquals("com.miroria.kzfy.mi", SdkProxy.getPackageName());
        assertEquals("com.miroria.kzfy.mi.MainActivity", SdkProxy.getLauncher(game));
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Robolectric may report no ANDROID_ID, and getAndroidId answers "" for that case, so the
        // expected value falls back the same way.
        assertEquals(androidId == null ? "" : androidId, SdkProxy.getAndroidId());
        assertFalse(SdkProxy.isDemo());
        // With no monetization type configured the type is null and neither IAA nor IAP is
        // reported.
        assertNull(SdkProxy.getMonetizationType());
        assertFalse(SdkProxy.hasIAA());
        assertFalse(SdkProxy.hasIAP());
        assertEquals("mi", SdkProxy.obtainWoChannel());
        assertEquals("mi", SdkProxy.obtainMm1Channel());
        assertEquals("{}", SdkProxy.getConfig());
        // AdPoint's fields are read by reflection and joined with spaces: the name, a numeric type
        // (3 here) and the value.
        AdPoint revive = SdkProxy.getAdPoint("revive");
        assertEquals("复活 3 reward_video", ReflectionHelpers.getField(revive, "name") + " "
                + ReflectionHelpers.getField(revive, "type") + " " + ReflectionHelpers.getField(revive, "value"));
        assertNull(SdkProxy.getAdPoint("none"));
        assertFalse(SdkProxy.hasNotchInScreen(game));

        // no phone-state permission: the phone values stay empty until it is granted
        assertEquals("", SdkProxy.getImei());
        // The permission is granted first and the telephony shadow then given fixed device,
        // subscriber and operator values.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimOperatorName("中国移动");
        // SdkProxy is told of the grant through the callback the activity would forward, after
        // which the three getters return the shadow's values.
        SdkProxy.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("861234567890123", SdkProxy.getImei());
        assertEquals("460001234567890", SdkProxy.getImsi());
        assertEquals("中国移动", SdkProxy.getOperatorName());

        // The setters override the bundled settings for the rest of the test, and the getters
        // below return the new values.
        SdkProxy.setAppid("20002");
        SdkProxy.setChannel("cy01");
        SdkProxy.setAppInfo("launcher", "com.example.Other");
        // Empty strings here flip the flags: an empty pid makes isDefPid true and an empty demo
        // makes isDemo true.
        SdkProxy.setAppInfo("pid", "");
        SdkProxy.setAppInfo("demo", "");
        assertEquals("20002", SdkProxy.getAppid());
        assertEquals("cy01", SdkProxy.getChannel());
        assertEquals("com.example.Other", SdkProxy.getLauncher(game));
        // getAppInfo takes a section and a key. "." reaches the values changed by setAppInfo,
        // "paypoint" still holds the bundled appid 10001 after setAppid, and an unknown section
        // gives null.
        assertEquals("com.example.Other", SdkProxy.getAppInfo(".", "launcher"));
        assertEquals("10001", SdkProxy.getAppInfo("paypoint", "appid"));
        assertNull(SdkProxy.getAppInfo("nosuch", "appid"));
        assertTrue(SdkProxy.isDefPid());
        assertTrue(SdkProxy.isDemo());

        assertFalse(SdkProxy.isLandscape(game));
        // The qualifier change reaches the running activity's configuration, and isLandscape reads
        // it each time it is called.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(SdkProxy.isLandscape(game));
        // Fifty draws check both overloads for the range: the lower bound is included and the
        // upper one is not, for example 3 ≤ n < 7.
        for (int i = 0; i < 50; i++) {
            int n = SdkProxy.random(3, 7);
            float f = SdkProxy.random(3, 7.5f);
            assertTrue(n >= 3 && n < 7 && f >= 3 && f < 7.5f);
        }
        SdkProxy.updateSystemUI(game);
        int flags = game.getWindow().getDecorView().getSystemUiVisibility();
        // Only the two flags are masked out, so other visibility bits set by updateSystemUI do not
        // affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
        // Logger.enabled is a static flag, so it is switched back off before the test ends.
        SdkProxy.setLogger(true);
        assertTrue(Logger.enabled);
        SdkProxy.setLogger(false);
    }

    /** What a new process of this app does: no cached stores, settings read again. */
    private static void restart() {
        // Emptying the static instances map makes the stores be built again, so the values below
        // must come from what was saved and not from objects kept in memory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(PrefsStore.class, "instances").clear();
        SdkInfo.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void uidAndOpenidSurviveARestart() throws Exception {
        launch();
        // The values are set after a first restart so that they are written through freshly built
        // stores.
        restart();
        SdkInfo.setUid("u100001");
        SdkInfo.setOpenid("0a1b2c");
        restart();
        assertEquals("u100001", SdkInfo.getUid());
        assertEquals("0a1b2c", SdkInfo.getOpenid());
        // The device token has 32 characters and is the same on a second call, so it is computed
        // once and then kept or derived the same way.
        String token = SdkInfo.getDeviceToken(RuntimeEnvironment.getApplication());
        assertEquals(32, token.length());
        assertEquals(token, SdkInfo.getDeviceToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void digestsWithHiddenAlgorithmsFailAndMurmurHashComputes() throws Exception {
        // the decoder stand-in decodes nothing, so every hidden algorithm name stays empty
        assertNull(DigestUtils.stringDigest("abc"));
        // An empty input gives null as well, the same as a non-empty one.
        assertNull(DigestUtils.stringDigest(""));
        // The hex variant answers "" where the others answer null.
        assertEquals("", DigestUtils.stringDigestHex("abc"));
        assertNull(DigestUtils.digestBase64("abc"));
        // A real file with content is used so that both the existing-file case and the
        // missing-file case give null.
        File file = File.createTempFile("digest", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes(StandardCharsets.UTF_8));
        }
        assertNull(DigestUtils.fileDigestBigHex(file));
        assertNull(DigestUtils.fileDigestBigHex(new File(file.getPath() + ".missing")));
        assertNull(DigestUtils.fileDigestHex(file));
        assertNull(DigestUtils.fileDigest(new File(file.getPath() + ".missing")));

        // murmurHash3 takes the bytes, the count of bytes to hash and a seed; these are fixed
        // known-answer checks, starting with empty input under seeds 0 and 1.
        assertEquals(0, DigestUtils.murmurHash3(new byte[0], 0, 0));
        assertEquals(0x514e28b7, DigestUtils.murmurHash3(new byte[0], 0, 1));
        byte[] hello = "hello".getBytes(StandardCharsets.UTF_8);
        // The length passed is the UTF-8 byte count, which is 5 for this ASCII word.
        assertEquals(0x248bfa47, DigestUtils.murmurHash3(hello, hello.length, 0));
        byte[] fox = "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.UTF_8);
        assertEquals(0x2fa826cd, DigestUtils.murmurHash3(fox, fox.length, 0x9747b28c));
        byte[] abc = "abc".getBytes(StandardCharsets.UTF_8);
        // The expected value has its sign bit cleared with 0x7fffffff, so this assert passes only
        // if the result here is non-negative.
        assertEquals(0xb3dd93fa & 0x7fffffff, DigestUtils.murmurHash3(abc, abc.length, 0));
    }
}
