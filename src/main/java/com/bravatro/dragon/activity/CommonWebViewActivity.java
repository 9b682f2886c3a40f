/*
 * Builds an EWebView for the page named in the "url" extra and adds it to webViewLayout. Extending
 * BaseVideoActivity gives this screen a reward video loader as well.
 */
package com.bravatro.dragon.activity;

import android.view.ViewGroup;

import com.bravatro.dragon.R;
import com.bravatro.dragon.widgets.EWebView;

/**
 * Shows the page named by the "url" extra.
 */
public class CommonWebViewActivity extends BaseVideoActivity {
    protected EWebView webView;

    @Override
    public int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        webView = new EWebView(this, getIntent().getStringExtra("url"));
        ((ViewGroup) findViewById(R.id.webViewLayout)).addView(webView);
    }

    @Override
    public void initListener() {
    }
}
