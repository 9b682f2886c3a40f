// Stand-in for the bianxianmao ad SDK's float icon ad: no icon ad comes, loadAd reports a failure.
package com.bianxianmao.sdk;

import android.app.Activity;
import android.view.ViewGroup;

public class BDAdvanceFloatIconAd {
    private BDAdvanceFloatIconListener listener;

    public BDAdvanceFloatIconAd(Activity activity, ViewGroup container, String adSlotId) {
    }

    public void setBdAdvanceFloatIconListener(BDAdvanceFloatIconListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdFailed();
    }
}
