package com.elmetix.wlb_man.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.utils.URl;

/**
 * The registration agreement: the web page given by the extra "WebView_url", loaded from the
 * app's server (its host is replaced as for every call, see URl.server).
 */
public class About_registerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_register);
        findViewById(R.id.about_register_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.about_register_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(URl.server(getIntent().getStringExtra("WebView_url")));
    }
}
