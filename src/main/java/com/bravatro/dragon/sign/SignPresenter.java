/*
 * Drives sign-in for a HomeFragment. loadSignInfo fetches the sign state, caches it and updates
 * the fragment's red point. showSignDialog opens a SignDialog with that cache. signIn sends the
 * request and shows a RewardDialog when the returned state is 3. Both requests are bound to the
 * fragment's lifecycle and stop delivering results on its DESTROY event.
 */
package com.bravatro.dragon.sign;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.SignInfoBean;
import com.bravatro.dragon.bean.SignSuccessBean;
import com.bravatro.dragon.dialog.RewardDialog;
import com.bravatro.dragon.dialog.SignDialog;
import com.bravatro.dragon.fragment.HomeFragment;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;

public class SignPresenter {


    private HomeFragment view;

    private Context context;

    /**
     * Null until loadSignInfo succeeds, so a dialog opened before then receives null.
     */
    private SignInfoBean signInfo;

    public SignPresenter(HomeFragment view, Context context) {
        this.view = view;
        this.context = context;
    }


    public void showSignDialog(){
        SignDialog signDialog = new SignDialog(context, view, this,signInfo);
        signDialog.show();
        signDialog.setOnSignListener(view->{

        });
    }



    public void loadSignInfo() {
        ApiClient.getInstance().loadSignInfo(view.bindUntilEvent(FragmentEvent.DESTROY),
                new DecryptedJsonObserver<SignInfoBean>(SignInfoBean.class) {
                    @Override
                    public void onSuccess(SignInfoBean bean) {
                        signInfo = bean;
                        view.updateSignRedPoint(bean.isSigned());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        Log.d("devlog","onFailed = " + msg);
                    }
                });
    }

    public void signIn() {
        ApiClient.getInstance().signIn(view.bindUntilEvent(FragmentEvent.DESTROY), new DecryptedJsonObserver<SignSuccessBean>(SignSuccessBean.class) {
            @Override
            public void onSuccess(SignSuccessBean bean) {

                if (bean.getState() == 3) {
                    // The context is cast to Activity here, so when state 3 comes back the
                    // presenter must have been built with an Activity context; other states show
                    // nothing.
                    new RewardDialog(context, (Activity) context,
                            RewardDialog.TYPE_SIGN, RewardDialog.SCENE_NO_REWARD, bean.getItemNum(), 0, "签到奖励翻倍").show();
                }

            }

            @Override
            public void onFailure(String msg, int code) {
            }
        });
    }
}
