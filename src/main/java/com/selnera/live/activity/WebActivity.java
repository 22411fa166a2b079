package com.selnera.live.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnera.live.R;

/**
 * 网页，intent参数url和title
 */
public class WebActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
