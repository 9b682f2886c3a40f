/*
 * Requests one template ad from the ad SDK, keeps the first result, wires its interaction, dislike
 * and optional download listeners, and renders it. Once rendering succeeds, the rendered view is
 * handed to the caller's RenderCallback, which decides where to show it. destroy releases the held
 * ad. The context passed to loadAd must be an Activity, because the dislike setup casts it.
 */
package com.bravatro.dragon.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravatro.dragon.dialog.DislikeDialog;

import java.util.List;

public class NativeExpressAdLoader {

    /**
     * The last loaded ad; it is replaced on each successful load and is the only one destroy
     * releases.
     */
    private TTNativeExpressAd ad;
    private RenderCallback callback;

    public void loadAd(Context context, RenderCallback callback) {
        // step1:创建TTAdNative
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        float expressViewWidth = 300;
        float expressViewHeight = 250;

        //step2:创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位ID
                .setCodeId("945476632")
                // 是否支持DeepLink,true支持，false不支持
                .setSupportDeepLink(true)
                // 请求的广告数量
                .setAdCount(1)
                // 期望的模板广告大小
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                // 期望的图片大小
                .setImageAcceptedSize(640, 320)
                .build();

        // step3:请求广告
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("zyl", "code = " + code + "    message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list ends the load silently; the caller's callback is never
                // called then, nor after onError, which only logs.
                if (list == null || list.size() == 0) {
                    return;
                }
                ad = list.get(0);
                // Listeners are bound before render so the render result has a listener to reach
                // the callback.
                bindAdInteraction(context, ad, callback);

                ad.render();
            }
        });
    }

    private void bindAdInteraction(Context context, TTNativeExpressAd ad, RenderCallback callback) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String message, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Only render success reaches the caller; clicks, shows and render failures are
                // ignored.
                callback.onRender(view);
            }
        });
        // Passing false selects the SDK's own dislike callback instead of the custom DislikeDialog
        // branch; this path casts the context to Activity.
        configureDislike(context, ad, false);

        // The download listener is attached only when the interaction type is 4; every other type
        // returns here.
        if(ad.getInteractionType() != 4){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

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

            }
        });

    }

    private void configureDislike(Context context, TTNativeExpressAd ad, boolean show) {
        // 使用自定义的DislikeDialog
        if (show) {
            // In the custom-dialog branch, having no filter words means no dialog is attached.
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(context, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.DislikeItemListener() {
                @Override
                public void onItemClick(FilterWord filterWord) {

                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            // 使用SDK自带的dislike回调
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {
                }
            });
        }
    }

    public void destroy() {
        // Does nothing when no ad has been loaded yet.
        if (this.ad != null) {
            ad.destroy();
        }
    }

    /**
     * Receives the ad view once rendering succeeds; the implementer decides where to attach it.
     */
    public interface RenderCallback {
        void onRender(View view);
    }
}
