// Stand-in for the Pangle ad SDK's reward video screen: shows a placeholder instead of a video;
// tapping the ad reports a click and the download of its app at once, and the app's install some
// seconds later; when its time is up it reports the video complete and the reward verified, and
// closing the screen reports the ad closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardExpressVideoActivity extends Activity {
    private static final long VIDEO_MILLIS = 15000;
    private static final long INSTALL_MILLIS = 10000;
    private static final String APK = "example-app.apk", APP = "com.example.app";

    /** The ad being shown, handed over by TTRewardVideoAd.showRewardVideoAd. */
    static TTRewardVideoAd showing;

    private TTRewardVideoAd ad;
    private FrameLayout root;
    private TextView closeView;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            ad.listener.onVideoComplete();
            ad.listener.onRewardVerify(true, ad.adSlot.getRewardAmount(), ad.adSlot.getRewardName());
            closeView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;
        if (ad == null) {
            finish();
            return;
        }
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // Tapping the ad reports a click on its bar, and its app downloads and installs.
        TextView adView = text("视频广告", View.VISIBLE);
        adView.setOnClickListener(view -> {
            ad.listener.onAdVideoBarClick();
            TTAppDownloadListener downloads = ad.downloadListener;
            if (downloads != null) {
                downloads.onDownloadActive(1048576, 0, APK, APP);
                new Handler(Looper.getMainLooper()).postDelayed(() -> downloads.onInstalled(APK, APP), INSTALL_MILLIS);
            }
        });
        root.addView(adView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        // Hidden like the real screen's skip control, which is found by this id name.
        TextView skipView = text("跳过", View.GONE);
        skipView.setId(getResources().getIdentifier("tt_top_skip", "id", getPackageName()));
        root.addView(skipView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));

        closeView = text("关闭", View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        setContentView(root);

        ad.listener.onAdShow();
        root.postDelayed(complete, VIDEO_MILLIS);
    }

    private TextView text(String text, int visibility) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(30, 30, 30, 30);
        view.setVisibility(visibility);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            root.removeCallbacks(complete);
            ad.listener.onAdClose();
        }
    }
}
