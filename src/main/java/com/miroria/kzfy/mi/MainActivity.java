/*
 * Hands each lifecycle step, activity result, new intent and permission answer of the game's
 * activity to SdkProxy, always after the platform's own handler has run. SdkProxy receives the
 * activity itself for init, creation, resume and pause; the other steps pass none.
 */
package com.miroria.kzfy.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.myapp.sdkproxy.SdkProxy;

/**
 * The game's launcher: it sets the SDK up and hands it the activity's lifecycle and results.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before onCreate, so the SDK is set up before it hears of the creation; in the
        // tests, launching this activity is what starts the phone-state permission screen.
        SdkProxy.init(this);
        SdkProxy.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkProxy.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkProxy.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkProxy.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkProxy.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkProxy.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started for the SDK, such as the native interstitial screen in the
        // tests, come back here and go on to SdkProxy.
        SdkProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkProxy.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
