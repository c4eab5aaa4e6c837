package com.elmetix.wlb_man.ui.util;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.utils.URl;

/**
 * A web page (rules, statements) in the app. Extras: "url"; "show" true: the title bar shows the
 * caller's "title", else the page's own title. The page comes from the host set by app.server, as
 * every call does.
 */
public class WebViewActivity extends BaseRxDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        TextView title = findViewById(R.id.toolbar_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        boolean show = getIntent().getBooleanExtra("show", false);
        if (show) {
            title.setText(getIntent().getStringExtra("title"));
        }
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!show) {
                    title.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(URl.server(getIntent().getStringExtra("url")));
    }
}
