package com.myapp.sdkproxy.app;

import android.content.Context;

import com.myapp.sdkproxy.net.ResourceUtil;

/**
 * Application-wide set-up that MyApplication runs first: the SDK's screens look their resources up
 * through ResourceUtil, with any channel client.
 */
public class AppInitializer {
    /**
     * Created when the class loads, so every getInstance call returns this one object.
     */
    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * Must run before any SDK screen looks up a resource by path, because ResourceUtil keeps the
     * context passed here.
     */
    public void init(Context context) {
        ResourceUtil.setContext(context);
    }
}
