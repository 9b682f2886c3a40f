/*
 * Sign-in dialog with seven reward slots. onCreate binds the slot views, draws them from the
 * SignInfoBean passed in, and immediately sends a sign-in request. A response with state 3 logs an
 * analytics event, shows a sign RewardDialog, and reloads the sign info. That reload updates the
 * home fragment's red point and redraws the slots. Slot names come from an item list cached as
 * JSON in preferences, and slot pictures come from a fixed item-id-to-drawable choice. Both
 * requests are bound to the fragment's lifecycle until DESTROY.
 */
package com.bravatro.dragon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.provider.preference.PreferenceHelper;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.ItemBean;
import com.bravatro.dragon.bean.SignInfoBean;
import com.bravatro.dragon.bean.SignSuccessBean;
import com.bravatro.dragon.fragment.HomeFragment;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.sign.SignPresenter;

import java.util.List;

public class SignDialog extends Dialog {
    /**
     * Drives the slots; when null, setSignView draws nothing. It starts as the constructor's bean
     * and is replaced by each successful getSignInfo.
     */
    private SignInfoBean signInfoBean;

    private ImageView closeIv;
    /**
     * Slot labels one to seven, filled in order from the first seven reward items.
     */
    private TextView rewardOneText;
    private TextView rewardTwoText;
    private TextView rewardThreeText;
    private TextView rewardFourText;
    private TextView rewardFiveText;
    private TextView rewardSixText;
    private TextView rewardSevenText;

    /**
     * Slot pictures, chosen by getBitmapResource from the matched cached item's id.
     */
    private ImageView rewardOneIv;
    private ImageView rewardTwoIv;
    private ImageView rewardThreeIv;
    private ImageView rewardFourIv;
    private ImageView rewardFiveIv;
    private ImageView rewardSixIv;
    private ImageView rewardSevenIv;

    /**
     * Slot covers; setSignView makes a cover visible when its index is below the sign times, and
     * nothing in this class hides one again.
     */
    private RelativeLayout coverOneLayout;
    private RelativeLayout coverTwoLayout;
    private RelativeLayout coverThreeLayout;
    private RelativeLayout coverFourLayout;
    private RelativeLayout coverFiveLayout;
    private RelativeLayout coverSixLayout;
    private RelativeLayout coverSevenLayout;

    /**
     * Kept for the RewardDialog in doSign, which casts it to Activity.
     */
    private Context context;
    private SignPresenter signPresenter;
    /**
     * Gives the lifecycle binding for both requests and takes the signed flag for its red point.
     */
    private HomeFragment fragment;

    public SignDialog(@NonNull Context context, HomeFragment fragment, SignPresenter signPresenter, SignInfoBean bean) {
        super(context, R.style.TransparentDialog);
        signInfoBean = bean;
        this.context = context;
        this.fragment = fragment;
        this.signPresenter = signPresenter;
    }

    public void setOnSignListener(View.OnClickListener listener){
    }
    /**
     * Sends the sign-in request each time the dialog is created. Only state 3 leads to the reward
     * dialog and the refresh. Other states and failures leave the dialog unchanged.
     */
    private void doSign(){

        // The subscription is bound to the fragment until DESTROY, so the callbacks stop once the
        // home fragment is destroyed.
        ApiClient.getInstance().signIn(fragment.bindUntilEvent(FragmentEvent.DESTROY), new DecryptedJsonObserver<SignSuccessBean>(
                SignSuccessBean.class) {
            @Override
            public void onSuccess(SignSuccessBean signSuccessBean) {
                if (signSuccessBean.getState() ==3){
                    MobclickAgent.onEvent(App.getContext(), "signin");
                    // The reward amount is the response's item number, and the video count passed
                    // is 0. A context that is not an Activity makes the cast throw
                    // ClassCastException.
                    RewardDialog rewardDialog = new RewardDialog(context, (Activity) context,
                            RewardDialog.TYPE_SIGN, RewardDialog.SCENE_NO_REWARD, signSuccessBean.getItemNum(), 0, "签到奖励");
                    rewardDialog.show();
                    // Reloads from the server so the slot just claimed gets its cover and the red
                    // point reflects the new state.
                    getSignInfo();
                }
            }

            @Override
            public void onFailure(String msg, int retCode) {

            }
        });
    }

    /**
     * Parses the whole item list cached under "ITEM_INFO" on every call and returns the first
     * entry with a matching id, or an empty item (no name, no picture) if none matches.
     */
    private ItemBean getItemById(int id){
        Gson gson = new Gson();
        String itemJson = PreferenceHelper.getString("ITEM_INFO", "");
        List<ItemBean> itemBeanList = gson.fromJson(itemJson, new TypeToken<List<ItemBean>>() {}.getType());
        for (ItemBean item :itemBeanList){
            if (item.getId()==id){
                return item;
            }

        }
        return new ItemBean();

    }

    /**
     * On success, stores the new bean, passes isSigned to the fragment and redraws the slots; on
     * failure, it only logs the message.
     */
    private void  getSignInfo(){
        ApiClient.getInstance().loadSignInfo(fragment.bindUntilEvent(FragmentEvent.DESTROY), new DecryptedJsonObserver<SignInfoBean>(SignInfoBean.class) {
            @Override
            public void onSuccess(SignInfoBean signInfoBean) {
                SignDialog.this.signInfoBean = signInfoBean;
                fragment.updateSignRedPoint(signInfoBean.isSigned());
                setSignView();
            }

            @Override
            public void onFailure(String msg, int retCode) {
                Log.d("SignDialog","onFailed = "+ msg);
            }
        });
    }


    /**
     * Slot i, for i from 0 to 6, gets the name and picture of reward i, and entries past the
     * seventh are ignored. A slot is covered when i is below getTimes(): with times 3, slots one
     * to three are covered. Covers are only ever set visible, so a redraw with lower times leaves
     * earlier covers shown.
     */
    private void setSignView(){
        if(signInfoBean!= null && signInfoBean.getRewardItem() != null && signInfoBean.getRewardItem().size() > 0 ) {
            for (int i = 0; i < signInfoBean.getRewardItem().size(); i++) {
                if (i == 0) {
                    // The picture is chosen from the id of the cached item found, not from the
                    // reward's itemId; when no cached item matches, the empty ItemBean's id is
                    // used.
                    ItemBean bean = getItemById(signInfoBean.getRewardItem().get(i).getItemId());
                    rewardOneText.setText(bean.getName());
                    rewardOneIv.setImageResource(getBitmapResource(bean.getId()));
                    // The cover check uses the loop index, so times 0 covers nothing and times of
                    // 7 or more covers every drawn slot.
                    if (i < signInfoBean.getTimes()) {
                        coverOneLayout.setVisibility(View.VISIBLE);
                    }
                } else if (i == 1) {
                    ItemBean bean = getItemById(signInfoBean.getRewardItem().get(i).getItemId());
                    rewardTwoText.setText(bean.getName());
                    rewardTwoIv.setImageResource(getBitmapResource(bean.getId()));
                    if (i < signInfoBean.getTimes()) {
                        coverTwoLayout.setVisibility(View.VISIBLE);
                    }
                }else if(i == 2){

                    ItemBean bean = getItemById(signInfoBean.getRewardItem().get(i).getItemId());
                    rewardThreeText.setText(bean.getName());
                    rewardThreeIv.setImageResource(getBitmapResource(bean.getId()));
                    if (i < signInfoBean.getTimes()) {
                        coverThreeLayout.setVisibility(View.VISIBLE);
                    }
                }else if(i == 3){

                    ItemBean bean = getItemById(signInfoBean.getRewardItem().get(i).getItemId());
                    rewardFourText.setText(bean.getName());
                    rewardFourIv.setImageResource(getBitmapResource(bean.getId()));
                    if (i < signInfoBean.getTimes()) {
                        coverFourLayout.setVisibility(View.VISIBLE);
                    }
                }else if(i == 4){

                    ItemBean bean = getItemById(signInfoBean.getRewardItem().get(i).getItemId());
                    rewardFiveText.setText(bean.getName());
                    rewardFiveIv.setImageResource(getBitmapResource(bean.getId()));
                    if (i < signInfoBean.getTimes()) {
                        coverFiveLayout.setVisibility(View.VISIBLE);
                    }
                }else if(i == 5){

                    ItemBean bean = getItemById(signInfoBean.getRewardItem().get(i).getItemId());
                    rewardSixText.setText(bean.getName());
                    rewardSixIv.setImageResource(getBitmapResource(bean.getId()));
                    if (i < signInfoBean.getTimes()) {
                        coverSixLayout.setVisibility(View.VISIBLE);
                    }
                }else if(i == 6){

                    ItemBean bean = getItemById(signInfoBean.getRewardItem().get(i).getItemId());
                    rewardSevenText.setText(bean.getName());
                    rewardSevenIv.setImageResource(getBitmapResource(bean.getId()));
                    if (i < signInfoBean.getTimes()) {
                        coverSevenLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign);
        closeIv = findViewById(R.id.closeIv);

        rewardOneText = findViewById(R.id.rewardOneText);
        rewardTwoText = (TextView )findViewById(R.id.rewardTwoText);
        rewardThreeText = (TextView )findViewById(R.id.rewardThreeText);
        rewardFourText = (TextView )findViewById(R.id.rewardFourText);
        rewardFiveText = (TextView )findViewById(R.id.rewardFiveText);
        rewardSixText = (TextView )findViewById(R.id.rewardSixText);
        rewardSevenText = (TextView )findViewById(R.id.rewardSevenText);

        rewardOneIv = findViewById(R.id.rewardOneIv);
        rewardTwoIv = findViewById(R.id.rewardTwoIv);
        rewardThreeIv = (ImageView )findViewById(R.id.rewardThreeIv);
        rewardFourIv = (ImageView )findViewById(R.id.rewardFourIv);
        rewardFiveIv = (ImageView )findViewById(R.id.rewardFiveIv);
        rewardSixIv = (ImageView )findViewById(R.id.rewardSixIv);
        rewardSevenIv = (ImageView )findViewById(R.id.rewardSevenIv);

        coverOneLayout = findViewById(R.id.coverOneLayout);
        coverTwoLayout = findViewById(R.id.coverTwoLayout);
        coverThreeLayout = findViewById(R.id.coverThreeLayout);
        coverFourLayout = findViewById(R.id.coverFourLayout);
        coverFiveLayout = findViewById(R.id.coverFiveLayout);
        coverSixLayout = findViewById(R.id.coverSixLayout);
        coverSevenLayout = findViewById(R.id.coverSevenLayout);

        // Must follow the findViewById calls because it writes into those views; it draws the
        // constructor's bean before any server reply.
        setSignView();

        closeIv.setOnClickListener(v -> dismiss());
        // Runs after the views are ready, because a state-3 reply redraws them through
        // getSignInfo.
        doSign();
    }

    /**
     * Ids 3002 and 3004 share one drawable, while 2004 and 2006 each have their own. Any other id
     * returns 0 instead of a drawable id.
     */
    private int getBitmapResource(int itemID){
        if(itemID == 3002){
            return R.drawable.ic_sign_jinbi;
        }else if(itemID == 3004){
            return R.drawable.ic_sign_jinbi;
        }else if(itemID == 2004){
            return R.drawable.ic_sign_duobaoquan;
        }else if(itemID==2006){
            return  R.drawable.fenhonglong_tujian_yongjiu1;
        }else {
            return 0;
        }
    }
}
