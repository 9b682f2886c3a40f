/*
 * Shows the dragon shop as a vertical list with the player's luck balance, and handles each buy
 * click. A click may open a RewardDialog (free-dragon claim or not enough luck), show a toast, or
 * post an UpdateLuckEvent with the reduced balance. Between onStart and onStop the dialog is
 * registered on EventBus, so that luck event and video-count events come back to it and update
 * currentLuck, the label and videoCount. The adapter gets the same maps, maxLevel, loader and this
 * dialog.
 */
package com.bravatro.dragon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriro.util.DensityUtil;
import com.garriro.util.ToastUtils;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.DragonShopAdapter;
import com.bravatro.dragon.bean.DragonConfig;
import com.bravatro.dragon.bean.event.UpdateLuckEvent;
import com.bravatro.dragon.bean.event.UpdateVideoCountEvent;
import com.bravatro.dragon.fragment.HomeFragment;
import com.bravatro.dragon.manager.EventBusPoster;
import com.bravatro.dragon.manager.RewardVideoLoader;
import com.bravatro.dragon.util.SpecialTaskUtil;
import com.bravatro.dragon.widgets.SpacingItemDecoration;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDialog extends Dialog {

    private RecyclerView shopRv;
    private TextView luckText;
    private ImageView closeIv;
    private Activity activity;
    private HomeFragment homeFragment;

    /**
     * Both maps are passed to the adapter and, with a dragon id, to DragonConfig.getBuyCount,
     * whose count sets the price shown in RewardDialog.
     */
    private HashMap<Integer, Integer> shopMap;
    private HashMap<Integer, Integer> updateMap;
    private int maxLevel;
    /**
     * Balance shown in luckText and compared with row prices; it starts from the constructor and
     * is replaced by every UpdateLuckEvent received while started.
     */
    private double currentLuck;
    private RewardVideoLoader adManager;

    /**
     * Remaining video plays; at 0 or below, a buy that luck cannot cover shows the used-up toast
     * instead of a RewardDialog.
     */
    private int videoCount;

    public ShopDialog(@NonNull Context context, HomeFragment homeFragment,
                      HashMap<Integer, Integer> shopMap,
                      HashMap<Integer, Integer> updateMap,
                      int maxLevel,
                      double currentLuck,
                      RewardVideoLoader adManager,
                      int videoCount) {
        super(context, R.style.TransparentDialog);
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // passed on to the adapter and to each RewardDialog.
        this.activity = (Activity) context;
        this.homeFragment = homeFragment;
        this.shopMap = shopMap;
        this.updateMap = updateMap;
        this.maxLevel = maxLevel;
        this.currentLuck = currentLuck;
        this.adManager = adManager;
        this.videoCount = videoCount;
    }

    public double getCurrentLuck() {
        return currentLuck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop);
        shopRv = findViewById(R.id.shopRv);
        luckText = findViewById(R.id.luckText);
        closeIv = findViewById(R.id.closeIv);
        setCanceledOnTouchOutside(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shopRv.setLayoutManager(layoutManager);
        shopRv.addItemDecoration(new SpacingItemDecoration(DensityUtil.dp2px(getContext(), 5)));

        DragonShopAdapter shopAdapter = new DragonShopAdapter(activity, shopMap, updateMap, maxLevel, this, adManager);
        shopAdapter.setOnBuyClickListener(new DragonShopAdapter.OnBuyClickListener() {
            @Override
            public void onBuy(double price, int position) {
                // curPrice does not come from the clicked row: it is the cost of the top buyable
                // dragon for maxLevel at its current buy count, and it goes only into
                // RewardDialog. The row's own price is what gets checked and deducted.
                int id = DragonConfig.getInstance().getMaxBuyShopBeanByLevel(maxLevel).getId();
                int count = DragonConfig.getBuyCount(shopMap, updateMap, id);
                final double curPrice = DragonConfig.getInstance().getCost(id, count);
                // While free-dragon times remain, every click goes to the claim dialog whatever
                // the price or luck, and nothing is deducted here; a full park only shows a toast.
                if (App.freeDragonTimes > 0) {
                    // 还有免费龙次数时弹出领取弹窗
                    if (homeFragment.isDragonParkFull()) {
                        ToastUtils.showShort(getContext(), "场地满了，请先合成或者回收龙");
                        return;
                    }
                    RewardDialog rewardDialog= new RewardDialog(activity, homeFragment, activity,RewardDialog.NO_MORE_COIN_SURPRISE_RECEIVE, RewardDialog.SCENE_SHOP,
                            curPrice, videoCount, "特殊任务商店买龙金币不足");
                    rewardDialog.show();
                } else {
                    // Strict comparison, so a price equal to the balance is affordable: luck 100
                    // and price 100 take the purchase branch and leave 0.
                    if (price > getCurrentLuck()) {
                        DragonConfig.getInstance().playSound(getContext(), "goumai");

                        if (videoCount > 0) {
                            // With videos left, the special-task check picks the surprise dialog
                            // type over the plain one; both use the same price and video count.
                            if (SpecialTaskUtil.shouldTriggerSpecialTask()) {
                                RewardDialog rewardDialog = new RewardDialog(activity, homeFragment, activity, RewardDialog.NO_MORE_COIN_SURPRISE,
                                        RewardDialog.SCENE_SHOP, curPrice, videoCount, "特殊任务商店买龙金币不足");
                                rewardDialog.show();
                            } else {
                                RewardDialog rewardDialog = new RewardDialog(activity, homeFragment, activity, RewardDialog.NO_MORE_COIN,
                                        RewardDialog.SCENE_SHOP, curPrice, videoCount, "商店买龙金币不足");
                                rewardDialog.show();
                            }
                        } else {
                            ToastUtils.showShort(getContext(), "您今天看视频的次数已用尽");
                        }

                    } else {
                        if (homeFragment.isDragonParkFull()) {
                            ToastUtils.showShort(getContext(), "场地满了，请先合成或者回收龙");
                        } else {
                            // The balance is not changed here. The new value is posted as an event
                            // with the row position, and onUpdateLuck applies it to this dialog;
                            // for example, luck 500 and price 120 post 380.
                            double finalLuck = getCurrentLuck() - price;
                            EventBusPoster.postUpdateLuckEvent(new UpdateLuckEvent(finalLuck, position));
                            // Redraws only the bought row; the label updates when the posted event
                            // arrives.
                            shopAdapter.notifyItemChanged(position);
                        }

                    }
                }
            }
        });
        shopRv.setAdapter(shopAdapter);

        luckText.setText(DragonConfig.getLuckStr(currentLuck));

        closeIv.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Runs again on every show, so the label shows the stored balance, which the event
        // handlers may have changed since onCreate.
        luckText.setText(DragonConfig.getLuckStr(currentLuck));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register in onStart; no event reaches this dialog while it is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLuck(UpdateLuckEvent updateLuckEvent) {
        // currentLuck must be updated as well as the label, because later buy clicks compare
        // against it.
        currentLuck = updateLuckEvent.getLuck();
        luckText.setText(DragonConfig.getLuckStr(updateLuckEvent.getLuck()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVideoCountEvent(UpdateVideoCountEvent updateVideoCountEvent) {
        // Keeps the video-count check in buy clicks current once this dialog has been shown.
        videoCount = updateVideoCountEvent.getVideoCount();
    }
}
