/*
 * Stores the Application in the static context and then sets up preferences, activity lifecycle
 * tracking and downloads. The static fields hold app-wide values that other code reads; for
 * example, RewardCalculator divides dayRedValue by 10000 to get yuan.
 */
package com.bravatro.dragon;

import android.app.Application;
import android.content.Context;

import com.bravatro.dragon.manager.GlobalActivityLifecycle;
import com.liulishuo.filedownloader.FileDownloader;
import com.renmerel.provider.preference.PreferenceHelper;

public class App extends Application {
    public static Context context;
    public static boolean showAppStoreEvaluate;
    public static int freeDragonTimes;
    public static int dayRedValue;
    public static int maxDragonLevel;
    public static int coinNum;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // App.getContext() returns null until this assignment runs.
        context = this;
        PreferenceHelper.setContext(this);
        GlobalActivityLifecycle.register(this);
        FileDownloader.setup(this);
    }
}
