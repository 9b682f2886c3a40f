/*
 * Displays the how-to-play page from a bundled HTML asset in a WebView, with a back button that
 * finishes the activity.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bravatro.dragon.R;

public class HowPlayActivity extends BaseActivity {
    private WebView explainWv;

    @Override
    public void initView() {
        findViewById(R.id.title_back).setOnClickListener(view -> finish());
        explainWv = findViewById(R.id.explainWv);
        WebSettings webSettings = explainWv.getSettings();
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        explainWv.getSettings().setSupportZoom(true);          //支持缩放，默认为true。
        explainWv.loadUrl("file:///android_asset/how_play_duoduo.html");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HowPlayActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_how_play;
    }

    @Override
    public void initListener() {

    }
}
