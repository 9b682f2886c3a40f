// Stand-in for the Pangle ad SDK (not served by any registry here): plays no real ads.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    /** Needs no init: the stand-in has nothing to set up. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
