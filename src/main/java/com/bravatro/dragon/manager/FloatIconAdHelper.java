/*
 * Builds a floating-icon ad for the given activity, container and app id, attaches a listener that
 * only logs each callback, and starts loading. The helper keeps no reference, so the caller cannot
 * reach the ad object afterwards.
 */
package com.bravatro.dragon.manager;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bianxianmao.sdk.BDAdvanceFloatIconAd;
import com.bianxianmao.sdk.BDAdvanceFloatIconListener;

public class FloatIconAdHelper {
    public static void showFloatIcon(Activity activity, ViewGroup adContainer, String appSid) {
        BDAdvanceFloatIconAd advanceFloatIconAd = new BDAdvanceFloatIconAd(activity, adContainer, appSid);
        advanceFloatIconAd.setBdAdvanceFloatIconListener(new BDAdvanceFloatIconListener() {
            @Override
            public void onAdShow() {
                Log.d("zyl", "onAdShow");
            }

            @Override
            public void onAdClicked() {
                Log.d("zyl", "onAdClicked");
            }

            @Override
            public void onActivityClosed() {
                Log.d("zyl", "onActivityClosed");
            }

            @Override
            public void onAdFailed() {
                Log.d("zyl", "onAdFailed");
            }
        });
        // The listener is set before loadAd so it is already in place for any callback the load
        // triggers.
        advanceFloatIconAd.loadAd();
    }
}
