/*
 * Listens for the end of a reward video started from the lottery dialog. When the video completes,
 * it posts a TempDragonVideoCompleteEvent carrying that dialog's dragonId on the default EventBus,
 * then dismisses the dialog. Every other video and ad callback does nothing.
 */
package com.bravatro.dragon.dialog;

import com.bravatro.dragon.bean.event.TempDragonVideoCompleteEvent;
import com.bravatro.dragon.manager.RewardVideoLoader;

import org.greenrobot.eventbus.EventBus;

class LotteryVideoCallback implements RewardVideoLoader.RewardVideoListener {
    final LotteryFenhonglongDialog lotteryDialog;

    LotteryVideoCallback(LotteryFenhonglongDialog lotteryFenhonglongDialog) {
        lotteryDialog = lotteryFenhonglongDialog;
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoComplete() {
        EventBus.getDefault().post(new TempDragonVideoCompleteEvent(lotteryDialog.dragonId));
        lotteryDialog.dismiss();
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onDownloadActive() {
    }

    @Override
    public void onInstalled(String apkName) {
    }
}
