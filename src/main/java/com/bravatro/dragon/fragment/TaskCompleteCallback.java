/*
 * Handles the server reply to a completed-task report. A non-null reply sets the app-wide
 * free-dragon count, then resyncs the fragment and runs ExtraRewardAction after a successful sync.
 */
package com.bravatro.dragon.fragment;

import android.util.Log;

import com.bravatro.dragon.App;
import com.bravatro.dragon.bean.TaskCompleteBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;

class TaskCompleteCallback extends DecryptedJsonObserver<TaskCompleteBean> {

    final HomeFragment fragment;
    /**
     * The scene is kept so ExtraRewardAction can pass it to the reward dialog.
     */
    final int scene;

    TaskCompleteCallback(HomeFragment fragment, Class classOfT, int scene) {
        super(classOfT);
        this.fragment = fragment;
        this.scene = scene;
    }

    @Override
    public void onSuccess(TaskCompleteBean data) {
        if (data != null) {
            // The server's remaining count replaces the local value, not adds to it.
            App.freeDragonTimes = data.getLeftTimes();
            fragment.syncDragonData(new ExtraRewardAction(this));
        }
    }

    @Override
    public void onFailure(String msg, int code) {
        Log.d("dragon", "message = " + msg);
    }

}
