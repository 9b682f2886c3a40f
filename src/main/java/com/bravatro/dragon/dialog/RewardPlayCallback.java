/*
 * Routes a home-fragment action result for a reward dialog: success makes the dialog play its
 * video, and failure shows a short toast in the dialog's context.
 */
package com.bravatro.dragon.dialog;

import com.garriro.util.ToastUtils;
import com.bravatro.dragon.fragment.HomeFragment;

class RewardPlayCallback implements HomeFragment.ActionCallback {
    final RewardDialog rewardDialog;

    RewardPlayCallback(RewardDialog dialog) {
        rewardDialog = dialog;
    }

    @Override
    public void onSuccess() {
        rewardDialog.playVideo();
    }

    @Override
    public void onFailure() {
        ToastUtils.showShort(rewardDialog.getContext(), "请求失败，请重试");
    }
}
