package com.bravatro.dragon.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens of the signed-in account, so that logout can close them all.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity) {
        activities.add(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen.
     */
    public void clear() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
