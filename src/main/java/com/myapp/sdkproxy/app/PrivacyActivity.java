/*
 * Shows the web page named by the "url" extra. The layout and views are looked up by ResourceUtil
 * from "R." path strings at run time, not from compiled ids. The back button finishes the screen
 * and does nothing else.
 */
package com.myapp.sdkproxy.app;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.myapp.sdkproxy.net.ResourceUtil;

/**
 * Shows the agreement or privacy page of the "url" extra; back closes it.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceIdByPath("R.layout._privacy_activity"));

        WebView webView = (WebView) findViewById(ResourceUtil.getResourceIdByPath("R.id._privacy_wv"));
        webView.loadUrl(getIntent().getStringExtra("url"));

        findViewById(ResourceUtil.getResourceIdByPath("R.id._privacy_back_btn")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
