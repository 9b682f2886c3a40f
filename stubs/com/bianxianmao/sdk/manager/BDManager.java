// Stand-in for the bianxianmao ad SDK (not served by any registry here): serves no ads.
package com.bianxianmao.sdk.manager;

import android.content.Context;
import android.util.Log;

public class BDManager {
    private static final BDManager instance = new BDManager();

    public static BDManager getStance() {
        return instance;
    }

    public void init(Context context, String appKey) {
        Log.i("BDManager", "init " + appKey);
    }
}
