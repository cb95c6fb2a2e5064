/*
 * Loads a URL in a WebView with JavaScript enabled, titled by the title extra.
 */
package com.selvabex.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

/**
 * 网页界面：extras title、url，可选 session_key（替换 url 中的 %@）
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        String sessionKey = getIntent().getStringExtra("session_key");
        // Without a session_key the url loads as given; with one, every "%@" in it is replaced, so
        // "a?k=%@" with key "abc" becomes "a?k=abc".
        if (sessionKey != null) {
            url = url.replace("%@", sessionKey);
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
