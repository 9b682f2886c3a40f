package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Shows a page such as the user agreement.
 */
public class WebViewActivity extends CommonWebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
