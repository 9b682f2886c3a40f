/*
 * Handles the server reply to filling in a missing invite code. A returned InviteInfoBean with
 * state 3 shows a success toast and closes the activity. Any other state goes through onFailure,
 * which maps codes 261, 262 and 264 to specific toasts and every other code to a generic failure
 * toast.
 */
package com.bravatro.dragon.activity;

import com.garriro.util.ToastUtils;
import com.bravatro.dragon.bean.InviteInfoBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;

class InviteCodeFillCallback extends DecryptedJsonObserver<InviteInfoBean> {

    final FillInInviteCodeActivity activity;

    InviteCodeFillCallback(FillInInviteCodeActivity activity, Class<InviteInfoBean> type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onSuccess(InviteInfoBean bean) {
        if (bean.getState() == 3) {
            ToastUtils.showShort(activity, "补填邀请码成功");
            activity.finish();
        } else {
            // Sends a non-3 state through the same code-to-toast mapping as a failed request;
            // onFailure never reads the empty message.
            onFailure("", bean.getState());
        }
    }

    @Override
    public void onFailure(String msg, int code) {
        if (code == 261) {
            //已经有师傅了
            ToastUtils.showShort(activity, "已经有师傅了");
        } else if (code == 262) {
            //邀请码不存在
            ToastUtils.showShort(activity, "邀请码不存在");
        } else if (code == 264) {
            //超过邀请码填写期限
            ToastUtils.showShort(activity, "超过邀请码填写期限");
        } else {
            ToastUtils.showShort(activity, "补填邀请码失败");
        }
    }
}
