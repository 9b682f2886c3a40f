/*
 * Runs once a task completion has been reported and the dragon data has been resynced. It uses up
 * one special-task count and then shows a lottery-coin reward dialog. The amount in that dialog is
 * the current price of the highest dragon the player's level allows buying.
 */
package com.bravatro.dragon.fragment;

import com.bravatro.dragon.bean.DragonConfig;
import com.bravatro.dragon.dialog.RewardDialog;
import com.bravatro.dragon.util.SpecialTaskUtil;

class ExtraRewardAction implements HomeFragment.ActionCallback {

    /**
     * Supplies the fragment whose state sets the reward amount, and the scene passed on to the
     * dialog.
     */
    final TaskCompleteCallback taskCallback;

    ExtraRewardAction(TaskCompleteCallback callback) {
        this.taskCallback = callback;
    }

    @Override
    public void onSuccess() {
        SpecialTaskUtil.decrementSpecialTaskLeftCount();
        int createDragonId = DragonConfig.getInstance().getMaxBuyShopBeanByLevel(taskCallback.fragment.dragonLevel).getId();
        // The price uses the buy count already recorded for that dragon in the fragment's shopMap
        // and purchaseMap, so it matches what the shop would charge for the next purchase.
        double createDragonPrice = DragonConfig.getInstance().getCost(createDragonId, DragonConfig.getBuyCount(taskCallback.fragment.shopMap, taskCallback.fragment.purchaseMap, createDragonId));
        new RewardDialog(taskCallback.fragment.getContext(), taskCallback.fragment.getActivity(),
                RewardDialog.TYPE_LOTTERY_COIN, taskCallback.scene, createDragonPrice, taskCallback.fragment.adLeft, "额外任务获得播放视频奖励").show();
    }

    @Override
    public void onFailure() {

    }

}
