package com.miroria.kzfy.mi;

import com.cylaza.sdk.SdkClient;
import com.myapp.sdkproxy.app.MyApplication;
import com.myapp.sdkproxy.facade.SdkFacade;

/**
 * The game's Application: the SDK sets itself up, then the game hands it the Xiaomi channel client.
 */
public class MainApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Created after super.onCreate, so the SDK's own set-up has run before the client is built
        // and handed over.
        SdkClient client = new SdkClient();
        client.onCreate(this);
        SdkFacade.setSdkClient(client);
    }
}
