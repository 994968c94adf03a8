/*
 * Resets the SDK's static state before each test's app is created, then runs MainApplication's own
 * setup. It sets private static fields of the SDK classes back to start values through reflection.
 * The resets must come before super.onCreate(), which sets the SDK up again; run after it, they
 * would wipe that setup.
 */
package com.myapp.sdkproxy.app;

import com.cylaza.sdk.Ads;
import com.cylaza.sdk.App;
import com.miroria.kzfy.mi.MainApplication;
import com.myapp.sdkproxy.ext.ExtensionDispatcher;
import com.myapp.sdkproxy.facade.SdkFacade;
import com.myapp.sdkproxy.net.PrefsStore;
import com.myapp.sdkproxy.net.ProtocolStore;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app as each test starts it (robolectric.properties): a new process, so the SDK's
 * process-wide state is cleared before the app sets it up again.
 */
public class TestMyApplication extends MainApplication {
    @Override
    public void onCreate() {
        // Fields are named as strings, so a renamed or retyped field fails only at run time, when
        // ReflectionHelpers cannot set it.
        ReflectionHelpers.setStaticField(SdkFacade.class, "contextReady", false);
        ReflectionHelpers.setStaticField(SdkFacade.class, "initialized", false);
        ReflectionHelpers.setStaticField(SdkFacade.class, "lastInitTime", 0L);
        ReflectionHelpers.setStaticField(SdkFacade.class, "lastInterstitialTime", 0L);
        ReflectionHelpers.setStaticField(SdkFacade.class, "lastFullScreenTime", 0L);
        ReflectionHelpers.setStaticField(SdkFacade.class, "lastRewardTime", 0L);
        // A fresh list, so init listeners added in earlier tests are not called again.
        ReflectionHelpers.setStaticField(SdkFacade.class, "initListeners", new ArrayList<>());
        ReflectionHelpers.setStaticField(SdkFacade.class, "configJson", new JSONObject());
        ReflectionHelpers.setStaticField(ExtensionDispatcher.class, "initialized", false);
        // A new empty map and null instances drop the store objects kept from earlier tests.
        ReflectionHelpers.setStaticField(PrefsStore.class, "instances", new HashMap<>());
        ReflectionHelpers.setStaticField(ProtocolStore.class, "instance", null);
        ReflectionHelpers.setStaticField(Ads.class, "_this", null);
        ReflectionHelpers.setStaticField(App.class, "_this", null);
        super.onCreate();
    }
}
