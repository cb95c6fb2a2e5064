/*
 * Opens a news article from the newsUrl extra in a WebView under the toolbar, titled by the title
 * extra or by the default news detail string.
 */
package com.selvabex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

/**
 * 新闻详情：extras newsId、newsUrl，可选 title; 在标题栏下的网页中打开文章
 */
public class NewsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra("title");
        // isEmpty covers both a missing title extra and an empty one.
        toolbar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.news_detail) : title);
        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("newsUrl"));
    }
}
