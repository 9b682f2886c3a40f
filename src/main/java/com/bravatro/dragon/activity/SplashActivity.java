/*
 * Launch screen. It first requests location, storage and phone-state permissions. Whether they are
 * granted or denied, it then loads a splash ad through the TTAdSdk ad manager into adContainer.
 * The app moves on through goToNextActivity when the ad fails to load, times out, is skipped or
 * finishes its time, or when its view cannot be attached.
 */
package com.bravatro.dragon.activity;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bravatro.dragon.R;
import com.bravatro.dragon.manager.LoginManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Ad loader created in initView. It must exist before requestPermission can lead to
     * loadSplashAd.
     */
    private TTAdNative mTTAdNative;
    //展示广告的container
    private FrameLayout adContainer;
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        adContainer = findViewById(R.id.adContainer);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        requestPermission();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    /**
     * Opens LoginActivity when there is no saved login bean and MainActivity otherwise. It then
     * finishes the splash so Back does not return to it.
     */
    private void goToNextActivity() {
        if(LoginManager.getLoginBean() == null){
            LoginActivity.start(SplashActivity.this);
        } else {
            MainActivity.start(SplashActivity.this);
        }

        finish();
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        AndPermission.with(this)
                // 申请多个权限。
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .onGranted(new Action() {
                    // Both the granted and the denied paths load the ad, so the permission result
                    // never blocks startup.
                    @Override
                    public void onAction(List<String> permissions) {
                        loadSplashAd();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        loadSplashAd();
                    }
                })
                .start();
    }

    private void loadSplashAd() {
        // Asks for a 1080x1920 image with deep links allowed. AD_TIME_OUT is passed to
        // loadSplashAd as the load timeout, and onTimeout fires when it runs out.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                goToNextActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is attached only while the activity is not finishing. Old children
                // are removed first, so only one splash view is shown. If the view cannot be
                // shown, startup moves straight on.
                if (view != null && adContainer != null && !SplashActivity.this.isFinishing()) {
                    adContainer.removeAllViews();
                    //把SplashView添加到ViewGroup中
                    adContainer.addView(view);
                } else {
                    goToNextActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        goToNextActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToNextActivity();
                    }
                });

                //为SplashView设置下载监听器
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // hasShow is set on the first active-download callback and stays true
                            // for later ones.
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }
                    });
                }
            }

            @MainThread
            @Override
            public void onTimeout() {
                goToNextActivity();
            }
        }, AD_TIME_OUT);
    }
}
