package com.belrero.kqjj.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;

/**
 * Shows the page given by the "url" extra. Links open inside the same WebView.
 */
public class WebViewActivity extends BaseActivity {

    private WebView wvWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("详情");
        setBaseContentLayout(R.layout.activity_web_view);
        loadFrame();
    }

    @Override
    public void init() {
        super.init();
        wvWeb = (WebView) findViewById(R.id.wv_web);
        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null)
            wvWeb.loadUrl(url);
    }
}
