/*
 * Loads a reward video ad for a fixed ad slot and shows it in the constructor's activity as soon
 * as it loads, relaying playback and download events to an optional RewardVideoListener.
 * Alongside, it counts user actions in preferences: VIDEO_GOLD on each video-bar click,
 * VIDEO_INGOT on the first download activity and VIDEO_COIN on the first install after each show.
 * When the ad shows it also logs a reward_video analytics event with the play source. The two
 * once-per-show flags are fields of the loader, reset on every onAdShow, so loads that overlap on
 * one loader share them.
 */
package com.bravatro.dragon.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renmerel.provider.preference.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.dragon.App;

import java.util.HashMap;
import java.util.Map;

/**
 *  激励视频广告
 */
public class RewardVideoLoader {

    /**
     * Guards that let the ingot and coin counters rise at most once between two onAdShow calls,
     * even when download progress is reported many times.
     */
    private boolean downloadRewarded, installRewarded;


    /**
     * Events relayed from the ad SDK. With a null listener nothing is relayed and the reward_video
     * event is not logged, though the preference counters still change.
     */
    public interface RewardVideoListener {
        void onVideoStart();

        void onVideoComplete();

        void onAdClose();

        void onAdVideoBarClick();

        void onDownloadActive();

        void onInstalled(String appName);
    }

    private TTAdNative adNative;
    private Activity activity;
    private AdSlot adSlot;

    public RewardVideoLoader(Activity activity) {
        this.activity = activity;

        // The slot is built once and reused by every loadRewardVideo call; setAdCount(2) is
        // requested, yet the load callback receives a single ad, which is shown.
        adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("945051863")
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080,1920)
                .setRewardName("金币") //设置奖励的名称
                .setRewardAmount(1)  //设置奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(1)//设置期望视频播放的方向
                .setMediaExtra("media_extra") //设置媒体的扩展字段
                .build();
        // The native loader is created from the same activity that later hosts the video.
        this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    public void loadRewardVideo(RewardVideoListener listener, String playSource) {
        // When no ad loads, the listener hears onAdClose, as if an unwatched ad had closed.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {


            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onRewardVideoCached() {

            }

            // Kept on the anonymous listener so the inner callbacks refer to the same ad; each
            // load call creates its own listener and so its own holder.
            TTRewardVideoAd rewardVideoAd;

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {


                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // Reset at each show so that a new ad can raise the download and install
                        // counters once again.
                        downloadRewarded = false;
                        installRewarded = false;
                        if (listener != null) {
                                Map<String, Object> map = new HashMap<>();
                                // A null or empty playSource is recorded as "", so the analytics
                                // map always carries the key.
                                if (!TextUtils.isEmpty(playSource)) {
                                    map.put("playSource", playSource);
                                } else {
                                    map.put("playSource", "");
                                }
                                MobclickAgent.onEventObject(App.getContext(), "reward_video", map);

                            listener.onVideoStart();
                        }

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Read-then-write of the stored count, e.g. 3 becomes 4; every click
                        // counts, with no once-per-show guard.
                        int videoGold = PreferenceHelper.getInt("VIDEO_GOLD", 0);
                        PreferenceHelper.putInt("VIDEO_GOLD", videoGold + 1);
                        if (listener != null) {
                            listener.onAdVideoBarClick();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }
                });


                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (listener != null) {
                            listener.onDownloadActive();
                        }
                        Log.d("zyl", "onDownloadActive");

                        // Example: the first progress report after a show raises VIDEO_INGOT from
                        // 0 to 1, and later reports for that show leave it at 1 while still
                        // reaching the listener.
                        if (!downloadRewarded) {
                            downloadRewarded = true;

                            int videoIngot = PreferenceHelper.getInt("VIDEO_INGOT", 0);
                            PreferenceHelper.putInt("VIDEO_INGOT", videoIngot + 1);
                        }

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        // The listener hears every install report; only the first one after a show
                        // raises VIDEO_COIN.
                        if (listener != null) {
                            listener.onInstalled(appName);
                        }

                        if (!installRewarded) {
                            installRewarded = true;
                            Log.d("zyl", "onInstalled");
                            int videoCoin = PreferenceHelper.getInt("VIDEO_COIN", 0);
                            PreferenceHelper.putInt("VIDEO_COIN", videoCoin + 1);
                        }

                    }
                });

                // Shown right after loading, without waiting for onRewardVideoCached, in the
                // loader's activity.
                rewardVideoAd.showRewardVideoAd(RewardVideoLoader.this.activity);
            }
        });

    }
}
