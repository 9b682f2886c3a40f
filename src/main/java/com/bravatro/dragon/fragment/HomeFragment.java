/*
 * Drives the home screen of a dragon-merging game. It first asks the server for login and update
 * info and stores the config version. It then starts eight JSON config loads and counts successes
 * and failures, and it loads home data and sign info only after all eight succeed. Home data fills
 * the dragon park and sets the shared coin balance, level, video count and shop counts. A
 * ten-second loop, and most user actions, then send local deltas (purchases, sales, merge
 * positions, video clicks) through syncDragonData. EventBus subscribers change the same state from
 * dialogs and ads, and rewards earned in an ad are held until onResume.
 */
package com.bravatro.dragon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.garriro.util.AppUtils;
import com.garriro.util.CacheDirUtils;
import com.garriro.util.CountFormatter;
import com.garriro.util.TimeUtils;
import com.garriro.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.provider.preference.PreferenceHelper;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.activity.EverydayDragonActivity;
import com.bravatro.dragon.activity.HowPlayActivity;
import com.bravatro.dragon.activity.LotteryWebViewActivity;
import com.bravatro.dragon.activity.MyFenhonglongActivity;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.DragonConfig;
import com.bravatro.dragon.bean.DragonShopBean;
import com.bravatro.dragon.bean.DragonUpdateBean;
import com.bravatro.dragon.bean.FreeDragonBean;
import com.bravatro.dragon.bean.HomeDataBean;
import com.bravatro.dragon.bean.InviteTextBean;
import com.bravatro.dragon.bean.ItemBean;
import com.bravatro.dragon.bean.LimitCityBean;
import com.bravatro.dragon.bean.LimitRewardBoxBean;
import com.bravatro.dragon.bean.LotteryItemBean;
import com.bravatro.dragon.bean.ReceiveFenhonglongBean;
import com.bravatro.dragon.bean.StageConfigBean;
import com.bravatro.dragon.bean.TaskCompleteBean;
import com.bravatro.dragon.bean.UpdateBean;
import com.bravatro.dragon.bean.UpdateBuyCountEvent;
import com.bravatro.dragon.bean.UpdateDragonBean;
import com.bravatro.dragon.bean.VideoRewardBean;
import com.bravatro.dragon.bean.event.FenhonglongClickEvent;
import com.bravatro.dragon.bean.event.FreeDragonEvent;
import com.bravatro.dragon.bean.event.LotteryResultEvent;
import com.bravatro.dragon.bean.event.RewardVideoAdEvent;
import com.bravatro.dragon.bean.event.RewardVideoCompleteEvent;
import com.bravatro.dragon.bean.event.StartLotteryEvent;
import com.bravatro.dragon.bean.event.TempDragonVideoCompleteEvent;
import com.bravatro.dragon.bean.event.UpdateLuckEvent;
import com.bravatro.dragon.bean.event.UpdateSlotLeftEvent;
import com.bravatro.dragon.bean.event.UpdateVideoCountEvent;
import com.bravatro.dragon.bean.event.VideoPlayEvent;
import com.bravatro.dragon.bean.event.VideoUpdateCoinEvent;
import com.bravatro.dragon.dialog.CombineDialog;
import com.bravatro.dragon.dialog.DeleteDragonDialog;
import com.bravatro.dragon.dialog.HandBookDialog;
import com.bravatro.dragon.dialog.LotteryDialog;
import com.bravatro.dragon.dialog.LotteryFenhonglongDialog;
import com.bravatro.dragon.dialog.RedbagDialog;
import com.bravatro.dragon.dialog.RewardDialog;
import com.bravatro.dragon.dialog.ShopCommentDialog;
import com.bravatro.dragon.dialog.ShopDialog;
import com.bravatro.dragon.dialog.UpdateDialog;
import com.bravatro.dragon.manager.EventBusPoster;
import com.bravatro.dragon.manager.FloatIconAdHelper;
import com.bravatro.dragon.manager.LoginManager;
import com.bravatro.dragon.manager.RewardVideoLoader;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.network.callback.TypedJsonObserver;
import com.bravatro.dragon.sign.SignPresenter;
import com.bravatro.dragon.util.AppMarketUtil;
import com.bravatro.dragon.util.RewardCalculator;
import com.bravatro.dragon.util.SpecialTaskUtil;
import com.bravatro.dragon.widgets.CombineLayout;
import com.bravatro.dragon.widgets.DragonParkView;
import com.bravatro.dragon.widgets.DragonView;
import com.bravatro.dragon.widgets.FenhonglongView;
import com.bravatro.dragon.widgets.NoDataView;
import com.bravatro.dragon.widgets.QuickBuyGuideLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields below are read and written by click handlers, network callbacks, EventBus subscribers
 * and RefreshHandler, so a change to one of them usually means checking every one of those paths.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout recycleLayout;
    private DragonParkView dragonParkView;
    private RelativeLayout quickBuyLayout;
    private View signRedPoint;
    private RelativeLayout shopLayout;
    private TextView priceIncomeLevelText;
    private TextView priceIncomePriceText;
    private ImageView avatarView;
    private RelativeLayout everydayDragonLayout;
    private TextView coinText;
    private FenhonglongView fenhonglongView;
    private RelativeLayout lotteryLayout;
    private QuickBuyGuideLayout quickBuyGuide;
    private RelativeLayout zhuanpanLayout;
    private View zhuanpanPoint;
    private RelativeLayout signLayout;
    /**
     * Buy count per dragon id as last reported by home data. It is replaced on each home-data load
     * and becomes an empty map when the server sends none. recordShopPurchase also writes local
     * purchases into it, so prices stay current before the next sync.
     */
    HashMap<Integer, Integer> shopMap;
    /**
     * Dragon id mapped to the number sold locally since the last sync response. It is sent as
     * sellMap and cleared on both a successful and a failed sync.
     */
    private HashMap<Integer, Integer> sellMap;
    private RefreshHandler refreshHandler;
    private SignPresenter signPresenter;
    private FrameLayout adContainer;
    private RewardVideoLoader rewardManager;
    private HomeDataBean homeData;
    private CombineLayout combineLayout;
    /**
     * Positions of the last merge, sent with the next sync only when greater than 0. A value of -1
     * means no merge is pending, and they are reset to -1 only when a sync returns a special
     * dragon.
     */
    private int fromPos = -1, toPos = -1;
    /**
     * Highest dragon level. Every place that changes it also copies it to App.maxDragonLevel. It
     * is package-visible so ExtraRewardAction can price its reward.
     */
    int dragonLevel;
    /**
     * Lottery dragon id recorded when its video finishes. onResume turns it into a red-bag dialog
     * and sets it back to -1, so the dialog shows once.
     */
    private int pendingLotteryDragonId = -1;
    /**
     * Set by RewardVideoCompleteEvent together with rewardScene. The reward request waits until
     * the fragment resumes after the ad.
     */
    private boolean rewardPending = false;
    private int rewardScene = -1;
    /**
     * Reset in loadAllConfigs. Each config loader adds to one of these and then calls
     * checkConfigLoaded, which acts once their sum reaches eight.
     */
    private int successCount = 0;
    private int failCount = 0;
    /**
     * Remaining video views. It is set from home data and lowered locally by VideoPlayEvent and
     * UpdateBuyCountEvent until the next home-data load.
     */
    int adLeft;
    /**
     * Purchases made since the last sync response, mapping dragon id to the new total count. It is
     * sent as shopMap and cleared after every sync reply.
     */
    HashMap<Integer, Integer> purchaseMap;
    private int unusedCount;
    /**
     * Coin balance. onLuckUpdate overwrites it whenever an UpdateLuckEvent arrives, and
     * tryBuyDragon and onVideoUpdateCoin change it locally before broadcasting.
     */
    private double luck;
    /**
     * Rewarded-ad clicks counted since the last sync. It is sent as videoClick only when nonzero
     * and reset after the reply.
     */
    private int videoClickCount;
    /**
     * Becomes true after the first accepted home-data load, so onResume knows it may restart the
     * refresh loop.
     */
    private boolean dataLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void loadData() {
    }

    /**
     * Every config loader follows this pattern. When the saved version for this config equals
     * CONFIG_VERSION, the load counts as a success without a request. Otherwise it fetches the
     * JSON for that version, then stores the version and the serialized list. For example, with
     * CONFIG_VERSION v5 and a saved version v4, it fetches, and the next launch skips the request.
     */
    private void loadLimitRewardBoxConfig() {
        String configVersion = PreferenceHelper.getString("CONFIG_VERSION", "");
        if (configVersion.equals(PreferenceHelper.getString("LIMIT_REWARD_BOX_CONFIG_VERSION", ""))) {
            successCount++;
            checkConfigLoaded();
            return;
        }
        String url = "https://static.example/" + configVersion + "/LimitRewardBox.json";
        // Binding to the fragment's DESTROY event disposes the request if the fragment goes away,
        // so the callbacks never run against destroyed views.
        ApiClient.getInstance().loadConfig(url, new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new TypedJsonObserver<List<LimitRewardBoxBean>>(new TypeToken<List<LimitRewardBoxBean>>() {
                }.getType()) {

                    @Override
                    public void onSuccess(List<LimitRewardBoxBean> data) {
                        successCount++;
                        Log.d("dragon", "initLimitRewardBoxConfig");
                        // The version is stored only on success, so a failed fetch leaves the old
                        // version in place and the next load tries again.
                        PreferenceHelper.putString("LIMIT_REWARD_BOX_CONFIG_VERSION", configVersion);
                        PreferenceHelper.putString("LIMIT_REWARD_BOX_CONFIG", new Gson().toJson(data));
                        checkConfigLoaded();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        failCount++;
                        checkConfigLoaded();
                    }

                });
    }

    /**
     * Starts a background download of one image into the cache path CacheDirUtils derives from its
     * URL. No outcome of the download is acted on here.
     */
    private void preloadPic() {
        String loginPic = "https://assets.example/webImgs/2.jpg";
        String path = CacheDirUtils.getCacheFilePath(App.getContext(), loginPic);
        if (!TextUtils.isEmpty(loginPic)) {
            FileDownloader.getImpl().create(loginPic).setListener(new FileDownloadListener() {
                @Override
                protected void error(BaseDownloadTask task, Throwable e) {

                }

                @Override
                protected void paused(BaseDownloadTask task, final int soFar, final int totalKB) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {

                }

                @Override
                protected void pending(BaseDownloadTask task, final int soFar, final int totalKB) {

                }

                @Override
                protected void progress(BaseDownloadTask task, final int soFar, final int totalKB) {

                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }
            }).setPath(path).start();
        }
    }

    /**
     * Entry point from initView and from the retry button. Only a reply with state 3 moves on; any
     * other state, or a request failure, shows the network-error view. Within an accepted reply,
     * the update prompt and the picture preload run only on the first reply of each day-of-year
     * value.
     */
    private void requestUpdateInfo() {
        Log.d("dragon", "requestUpdateInfo");
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        ApiClient.getInstance().loginOrCheckUpdate(new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new DecryptedJsonObserver<UpdateBean>(UpdateBean.class) {

                    @Override
                    public void onSuccess(UpdateBean data) {
                        Log.d("dragon", "requestUpdateInfo  onSuccess");
                        noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                        if (data.getState() == 3) {
                            if (!TextUtils.isEmpty(data.getQqCode())) {
                                PreferenceHelper.putString("QQCODE", data.getQqCode());
                            }
                            int dayOfYear = TimeUtils.getDayOfYear();
                            if (dayOfYear != PreferenceHelper.getInt("DAY_OF_YEAR", 0)) {
                                PreferenceHelper.putInt("DAY_OF_YEAR", dayOfYear);
                                // The update dialog appears only when the server's client version
                                // is higher than the installed version code.
                                if (data.getClientVersion() > AppUtils.getVersionCode(App.getContext())) {
                                    UpdateDialog updateDialog = new UpdateDialog(getContext(), data, true);
                                    updateDialog.setListener(new UpdateDialog.UpdateListener() {
                                        @Override
                                        public void onDownloadFailed() {
                                            ToastUtils.showShort(getContext(), "下载失败");
                                            updateDialog.dismiss();
                                        }

                                        @Override
                                        public void onDownloadComplete() {
                                            updateDialog.dismiss();
                                        }

                                        @Override
                                        public void onClose() {
                                            updateDialog.dismiss();
                                        }
                                    });
                                    updateDialog.show();
                                }
                                preloadPic();
                            }
                            // CONFIG_VERSION must be written before loadAllConfigs runs, because
                            // each loader compares it with its own saved version and builds its
                            // fetch URL from it.
                            PreferenceHelper.putString("CONFIG_VERSION", data.getSysDataVersion());
                            PreferenceHelper.putString("H5_VERSION", data.getH5Version());
                            PreferenceHelper.putString("H5_URL", data.getH5Url());
                            Log.d("dragon", "initConfig");
                            loadAllConfigs();
                        } else {
                            noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
                    }

                });
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep a destroyed
     * fragment alive. If the fragment has been collected, the loop simply ends.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<HomeFragment> fragmentRef;

        public RefreshHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final HomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.syncDragonData(null);
            // The next tick is queued right after the sync request is sent, not after its reply.
            // Syncs therefore fire every ten seconds even when an earlier one has not answered,
            // until onPause removes all messages.
            sendEmptyMessageDelayed(0, 10000);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Offers the rating prompt whenever this page becomes visible to the user.
        if (isVisibleToUser) {
            showAppStoreEvaluate();
        }
    }

    /**
     * Works as a one-shot prompt. The app-wide flag is cleared before the dialog shows, so it
     * appears at most once while the flag stays false. When the context is not a live Activity,
     * the flag is left set, so a later visibility change can try again.
     */
    private void showAppStoreEvaluate() {
        if (!App.showAppStoreEvaluate) {
            return;
        }
        if (!(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing()) {
            return;
        }
        App.showAppStoreEvaluate = false;
        ShopCommentDialog dialog = new ShopCommentDialog(getContext());
        dialog.setContent("给我们一个好评，鼓励" + getString(R.string.app_name) + "变得更好吧~");
        dialog.setOkStr("好评");
        dialog.setCancelStr("一般般");
        dialog.setCancelListener(v -> {
            dialog.dismiss();
            ToastUtils.showShort(getContext(), "感谢您的反馈，我们会继续完善产品");
        });
        dialog.setOnOkListener(v -> {
            dialog.dismiss();
            // 跳转到应用商店进行评分
            AppMarketUtil.openAppMarket(getContext(), "com.example.app");
        });
        dialog.show();
    }

    /**
     * Highlights a rectangle from the park's top-left corner to its horizontal middle and a
     * quarter of its height. For example, a park at left 0, top 200, size 1000×800 gives the
     * target 0, 200, 500, 400.
     */
    private void showCombineGuide() {
        combineLayout.setTarget(dragonParkView.getLeft(), dragonParkView.getTop(), dragonParkView.getLeft() + dragonParkView.getWidth() / 2, dragonParkView.getTop() + dragonParkView.getHeight() / 4);
        combineLayout.show((ViewGroup) rootView);
    }

    private void showQuickBuyGuide() {
        quickBuyGuide.setTarget(quickBuyLayout);
        quickBuyGuide.show((ViewGroup) rootView);
    }

    /**
     * Does nothing until exactly eight loaders have reported. Only eight successes lead on to home
     * data and sign info. For example, seven successes and one failure show the network-error
     * view, and retrying restarts from requestUpdateInfo with both counters reset.
     */
    private void checkConfigLoaded() {
        Log.d("dragon", "configFailCount = " + failCount);
        Log.d("dragon", "configSuccessCount = " + successCount);
        if (failCount + successCount == 8) {
            if (successCount == 8) {
                noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                loadHomeData();
                signPresenter.loadSignInfo();
            } else {
                noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
            }
        }
    }

    private void showShopDialog() {
        new ShopDialog(getContext(), this, shopMap, purchaseMap, dragonLevel, luck, rewardManager, adLeft).show();
    }

    /**
     * Finds the dragon with the best price-to-income rate up to the highest buyable id, then shows
     * its level, its avatar and its next price. The avatar resource index is level minus one, so
     * level 5 uses ic_dragon_avatar_4. Call it after any change to shopMap, purchaseMap or
     * dragonLevel.
     */
    private void refreshPriceIncome() {
        int dragonId = DragonConfig.getInstance().getMaxBuyShopBeanByLevel(dragonLevel).getId();
        int level = DragonConfig.getInstance().getMinPriceIncomeRateLevel(shopMap, purchaseMap, dragonId);
        int count = DragonConfig.getBuyCount(shopMap, purchaseMap, level);
        double price = DragonConfig.getInstance().getCost(level, count);
        priceIncomeLevelText.setText("LV" + level);
        avatarView.setImageResource(DragonConfig.getInstance().getResourceByString(getContext(), "ic_dragon_avatar_" + (level - 1)));
        priceIncomePriceText.setText(DragonConfig.getInstance().getLuckStr(price));
    }

    /**
     * Asks the server for the highest buyable dragon and gives it the first empty slot; it stops
     * early with a toast when no slot is free. A reply with state 3 places the dragon and uses up
     * one app-wide free-dragon time. Any other state goes to onFailure and shows the retry toast.
     */
    private void buyFreeDragon() {
        int dragonId = DragonConfig.getInstance().getMaxBuyShopBeanByLevel(dragonLevel).getId();
        int toPos = dragonParkView.getFirstEmptyPos();
        if (toPos == -1) {
            ToastUtils.showShort(getContext(), "场地满了，请先清空场地");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("dragonId", "" + dragonId);
        map.put("toPos", "" + toPos);
        ApiClient.getInstance().receiveFreeDragon(map, bindUntilEvent(FragmentEvent.DESTROY),
                new DecryptedJsonObserver<FreeDragonBean>(FreeDragonBean.class) {

                    @Override
                    public void onSuccess(FreeDragonBean data) {
                        if (data.getState() == 3) {
                            Log.d("dragon", "onFreeDragonBuy   success = " + data.toString());
                            if (data != null && data.getDragon() != null) {
                                dragonParkView.setDragonData(data.getDragon());
                                App.freeDragonTimes--;
                            }
                        } else {
                            onFailure("", data.getState());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        ToastUtils.showShort(getContext(), "免费领龙失败，请重试");
                    }

                });
    }

    /**
     * Claims the video reward for rewardScene. The request is bound to the activity's lifecycle,
     * not the fragment's. It reads rewardScene when it is called, which is why onResume resets the
     * scene only afterwards.
     */
    private void requestVideoReward() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + rewardScene);
        ApiClient.getInstance().requestVideoReward(map,
                ((RxAppCompatActivity) getActivity()).bindUntilEvent(ActivityEvent.DESTROY),
                new DecryptedJsonObserver<VideoRewardBean>(VideoRewardBean.class) {

                    @Override
                    public void onSuccess(VideoRewardBean data) {
                        Log.d("dragon", "getVideoReward = " + new Gson().toJson(data));
                        if (data != null && data.getReward() != null) {
                            // The reward is first added to the local balance through
                            // onVideoUpdateCoin, so the coin text updates at once. After a
                            // successful sync, the server's balance is broadcast in its place.
                            EventBus.getDefault().post(new VideoUpdateCoinEvent(data.getReward().getItemNum()));
                            syncDragonData(new ActionCallback() {
                                @Override
                                public void onSuccess() {
                                    new RewardDialog(getContext(), getActivity(), RewardDialog.TYPE_LOTTERY_COIN, RewardDialog.SCENE_NO_REWARD, data.getReward().getItemNum(), adLeft, "获得播放视频奖励").show();
                                    EventBusPoster.postUpdateLuckEvent(new UpdateLuckEvent(data.getLuck(), -1));
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {

                    }

                });
    }

    /**
     * Both counters are reset before the eight loads start, so a retry counts from zero. Loads
     * that answer from cache report at once, while fetched ones report whenever their replies
     * arrive, in any order.
     */
    private void loadAllConfigs() {
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        successCount = 0;
        failCount = 0;
        loadShopConfig();
        loadItemConfig();
        requestLotteryConfig(false);
        loadDragonUpgradeConfig();
        loadLimitRewardBoxConfig();
        loadInviteTextConfig();
        loadInviteStageConfig();
        loadLimitCityConfig();
    }

    /**
     * Performs a full reload, reached after the configs load and after any failed sync. Only a
     * non-null reply with state 3 is applied; anything else shows the no-data view. The steps
     * below depend on order: shopMap and dragonLevel must be set before refreshPriceIncome and
     * tryBuyDragon read them.
     */
    private void loadHomeData() {
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        ApiClient.getInstance().syncHomeData(new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new DecryptedJsonObserver<HomeDataBean>(HomeDataBean.class) {

                    @Override
                    public void onSuccess(HomeDataBean data) {
                        noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                        if (data == null || data.getState() != 3) {
                            noDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
                        } else {
                            dataLoaded = true;
                            homeData = data;
                            if (data.getDragons() != null && data.getDragons().size() > 0) {
                                for (HomeDataBean.DragonInfo info : data.getDragons()) {
                                    info.initRealCd();
                                }
                            }
                            dragonParkView.setDragonData(data.getDragons());
                            // Only shopMap is replaced here. purchaseMap keeps any purchases not
                            // yet synced.
                            shopMap = data.getShopMap();
                            if (shopMap == null) {
                                shopMap = new HashMap<>();
                            }
                            // The wheel's dot shows only while the server reports spins left.
                            if (homeData.getSlotLeft() > 0) {
                                zhuanpanPoint.setVisibility(View.VISIBLE);
                            } else {
                                zhuanpanPoint.setVisibility(View.GONE);
                            }
                            App.dayRedValue = data.getDayRedValue();
                            fenhonglongView.setIncomeValue(App.dayRedValue);
                            dragonLevel = data.getLevel();
                            // App.maxDragonLevel is kept equal to dragonLevel wherever the level
                            // changes.
                            App.maxDragonLevel = dragonLevel;
                            adLeft = data.getAdLeft();
                            luck = data.getLuck();
                            updateLuck(data);
                            // A positive offline amount from the server opens the offline-reward
                            // dialog with that amount.
                            if (data.getPack() > 0) {
                                new RewardDialog(getContext(), (Activity) getContext(), RewardDialog.TYPE_OFF_LINE, RewardDialog.SCENE_OFF_LINE, data.getPack(), adLeft, "离线奖励翻倍").show();
                            }
                            refreshPriceIncome();
                            // For a new player with an empty park at level 1, this tries one
                            // purchase. Passing true suppresses the not-enough-coins dialogs, and
                            // the quick-buy guide is shown either way.
                            if (dragonParkView.isDragonEmpty() && data.getLevel() == 1) {
                                tryBuyDragon(true);
                                showQuickBuyGuide();
                            }
                            // Syncs at once, so a purchase made by the first-time buy above
                            // reaches the server without waiting for the first tick.
                            syncDragonData(null);
                            // Stores the server's download-task settings under these preference
                            // keys for later reads.
                            PreferenceHelper.putFloat("SPECIAL_TASK_RATE", data.getDownloadTaskRate());
                            PreferenceHelper.putInt("SPECIAL_TASK_TIME", data.getDownloadTaskReward());
                            PreferenceHelper.putInt("SPECIAL_TASK_LEFT_COUNT", data.getDownloadTaskDay());
                            PreferenceHelper.putInt("ONE_TASK_FREE_COUNT", data.getDownloadTaskTimes());
                            // Starts the refresh loop, or restarts the one running on a reload;
                            // dataLoaded lets onResume restart it later.
                            refreshHandler.removeMessages(0);
                            refreshHandler.sendEmptyMessageDelayed(0, 10000);
                            FloatIconAdHelper.showFloatIcon(getActivity(), adContainer, "AD_SLOT_ID");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
                        Log.d("dragon", "message = " + msg);
                    }

                });
    }

    /**
     * Loads the shop config with the same version check and storage as the other loaders, saving
     * the list under DRAGON_SHOP_CONFIG.
     */
    private void loadShopConfig() {
        String configVersion = PreferenceHelper.getString("CONFIG_VERSION", "");
        if (configVersion.equals(PreferenceHelper.getString("DRAGON_SHOP_CONFIG_VERSION", ""))) {
            successCount++;
            checkConfigLoaded();
            return;
        }
        String url = "https://static.example/" + configVersion + "/Shop.json";
        ApiClient.getInstance().loadDragonConfig(url, new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new TypedJsonObserver<List<DragonShopBean>>(new TypeToken<List<DragonShopBean>>() {
                }.getType()) {

                    @Override
                    public void onSuccess(List<DragonShopBean> data) {
                        successCount++;
                        Log.d("dragon", "initDragonShopData");
                        PreferenceHelper.putString("DRAGON_SHOP_CONFIG_VERSION", configVersion);
                        PreferenceHelper.putString("DRAGON_SHOP_CONFIG", new Gson().toJson(data));
                        Log.d("dragon", "shopData = " + PreferenceHelper.getString("DRAGON_SHOP_CONFIG", ""));
                        checkConfigLoaded();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        failCount++;
                        checkConfigLoaded();
                    }

                });
    }

    /**
     * Fetches the per-level upgrade list and gives each entry a popType from its reward codes,
     * checked in this order. An entry with 2001 gets 4. An entry with both 2023 and 2024 gets 2 or
     * 3 at even odds. An entry with only 2023 gets 2, only 2024 gets 3, and 2006 gets 1. An entry
     * with none of these keeps its parsed value.
     */
    private void loadDragonUpgradeConfig() {
        String configVersion = PreferenceHelper.getString("CONFIG_VERSION", "");
        if (configVersion.equals(PreferenceHelper.getString("DRAGON_UPDATE_CONFIG_VERSION", ""))) {
            successCount++;
            checkConfigLoaded();
            return;
        }
        String url = "https://static.example/" + configVersion + "/DragonUpgrade.json";
        ApiClient.getInstance().loadDragonConfig(url, new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new TypedJsonObserver<List<DragonUpdateBean>>(new TypeToken<List<DragonUpdateBean>>() {
                }.getType()) {

                    @Override
                    public void onSuccess(List<DragonUpdateBean> data) {
                        successCount++;
                        for (int i = 0; i < data.size(); i++) {
                            DragonUpdateBean bean = data.get(i);
                            if (data.get(i).getRewards().contains("2001")) {
                                bean.setPopType(4);
                            } else if (data.get(i).getRewards().contains("2023") && data.get(i).getRewards().contains("2024")) {
                                // The random pick is made once at fetch time and then stored, so
                                // it stays the same until a new config version is fetched.
                                if (new Random().nextInt(2) == 0) {
                                    bean.setPopType(2);
                                } else {
                                    bean.setPopType(3);
                                }
                            } else if (data.get(i).getRewards().contains("2023")) {
                                bean.setPopType(2);
                            } else if (data.get(i).getRewards().contains("2024")) {
                                bean.setPopType(3);
                            } else if (data.get(i).getRewards().contains("2006")) {
                                bean.setPopType(1);
                            }
                        }
                        PreferenceHelper.putString("DRAGON_UPDATE_CONFIG_VERSION", configVersion);
                        PreferenceHelper.putString("DRAGON_UPDATE_CONFIG", new Gson().toJson(data));
                        checkConfigLoaded();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        failCount++;
                        checkConfigLoaded();
                    }

                });
    }

    /**
     * Fetches the friend-income stage list with the same version check, storing it under
     * INVITE_STAGE_CONFIG.
     */
    private void loadInviteStageConfig() {
        String configVersion = PreferenceHelper.getString("CONFIG_VERSION", "");
        if (configVersion.equals(PreferenceHelper.getString("INVITE_STAGE_CONFIG_VERSION", ""))) {
            successCount++;
            checkConfigLoaded();
            return;
        }
        String url = "https://static.example/" + configVersion + "/FriendIncomeStage.json";
        ApiClient.getInstance().loadConfig(url, new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new TypedJsonObserver<List<StageConfigBean>>(new TypeToken<List<StageConfigBean>>() {
                }.getType()) {

                    @Override
                    public void onSuccess(List<StageConfigBean> data) {
                        successCount++;
                        Log.d("dragon", "initInviteTextConfig");
                        PreferenceHelper.putString("INVITE_STAGE_CONFIG_VERSION", configVersion);
                        String dataStr = new Gson().toJson(data);
                        Log.d("dragon", dataStr);
                        PreferenceHelper.putString("INVITE_STAGE_CONFIG", dataStr);
                        checkConfigLoaded();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        failCount++;
                        checkConfigLoaded();
                    }

                });
    }

    /**
     * Fetches the invite text list with the same version check, storing it under
     * INVITE_TEXT_CONFIG.
     */
    private void loadInviteTextConfig() {
        String configVersion = PreferenceHelper.getString("CONFIG_VERSION", "");
        if (configVersion.equals(PreferenceHelper.getString("INVITE_TEXT_CONFIG_VERSION", ""))) {
            successCount++;
            checkConfigLoaded();
            return;
        }
        String url = "https://static.example/" + configVersion + "/InviteText.json";
        ApiClient.getInstance().loadConfig(url, new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new TypedJsonObserver<List<InviteTextBean>>(new TypeToken<List<InviteTextBean>>() {
                }.getType()) {

                    @Override
                    public void onSuccess(List<InviteTextBean> data) {
                        successCount++;
                        Log.d("dragon", "initInviteTextConfig");
                        PreferenceHelper.putString("INVITE_TEXT_CONFIG_VERSION", configVersion);
                        String dataStr = new Gson().toJson(data);
                        Log.d("dragon", dataStr);
                        PreferenceHelper.putString("INVITE_TEXT_CONFIG", dataStr);
                        checkConfigLoaded();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        failCount++;
                        checkConfigLoaded();
                    }

                });
    }

    /**
     * Fetches the item list with the same version check. Note that it is stored under ITEM_INFO,
     * not a name ending in CONFIG.
     */
    private void loadItemConfig() {
        String configVersion = PreferenceHelper.getString("CONFIG_VERSION", "");
        if (configVersion.equals(PreferenceHelper.getString("ITEM_CONFIG_VERSION", ""))) {
            successCount++;
            checkConfigLoaded();
            return;
        }
        String url = "https://static.example/" + configVersion + "/Item.json";
        ApiClient.getInstance().loadItemConfig(url, new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new TypedJsonObserver<List<ItemBean>>(new TypeToken<List<ItemBean>>() {
                }.getType()) {

                    @Override
                    public void onSuccess(List<ItemBean> data) {
                        successCount++;
                        Log.d("dragon", "initItemData");
                        PreferenceHelper.putString("ITEM_CONFIG_VERSION", configVersion);
                        PreferenceHelper.putString("ITEM_INFO", new Gson().toJson(data));
                        checkConfigLoaded();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        failCount++;
                        checkConfigLoaded();
                    }

                });
    }

    /**
     * Fetches the city filter list with the same version check, storing it under
     * LIMIT_CITY_CONFIG.
     */
    private void loadLimitCityConfig() {
        String configVersion = PreferenceHelper.getString("CONFIG_VERSION", "");
        if (configVersion.equals(PreferenceHelper.getString("LIMIT_CITY_CONFIG_VERSION", ""))) {
            successCount++;
            checkConfigLoaded();
            return;
        }
        String url = "https://static.example/" + configVersion + "/CityFilter.json";
        ApiClient.getInstance().loadConfig(url, new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new TypedJsonObserver<List<LimitCityBean>>(new TypeToken<List<LimitCityBean>>() {
                }.getType()) {

                    @Override
                    public void onSuccess(List<LimitCityBean> data) {
                        successCount++;
                        PreferenceHelper.putString("LIMIT_CITY_CONFIG_VERSION", configVersion);
                        String dataStr = new Gson().toJson(data);
                        Log.d("dragon", dataStr);
                        PreferenceHelper.putString("LIMIT_CITY_CONFIG", dataStr);
                        checkConfigLoaded();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        failCount++;
                        checkConfigLoaded();
                    }

                });
    }


    /**
     * Binds views and creates the maps, refresh handler, sign presenter, video loader and guide
     * overlays. requestUpdateInfo must stay last, because its callbacks and the later loads use
     * every object created here.
     */
    @Override
    public void initView() {
        recycleLayout = rootView.findViewById(R.id.recycleLayout);
        dragonParkView = rootView.findViewById(R.id.dragonParkView);
        quickBuyLayout = rootView.findViewById(R.id.quickBuyLayout);
        signRedPoint = rootView.findViewById(R.id.signRedPoint);
        shopLayout = rootView.findViewById(R.id.shopLayout);
        priceIncomeLevelText = rootView.findViewById(R.id.priceIncomeLevelText);
        avatarView = rootView.findViewById(R.id.avatarIv);
        priceIncomePriceText = rootView.findViewById(R.id.priceIncomePriceText);
        signLayout = rootView.findViewById(R.id.signLayout);
        coinText = rootView.findViewById(R.id.coinText);
        everydayDragonLayout = rootView.findViewById(R.id.everydayDragonLayout);
        fenhonglongView = rootView.findViewById(R.id.fenhonglongView);
        lotteryLayout = rootView.findViewById(R.id.lotteryLayout);
        dragonParkView.setRecycleDragonView(recycleLayout);
        zhuanpanLayout = rootView.findViewById(R.id.zhuanpanLayout);
        zhuanpanLayout.setVisibility(View.GONE);
        zhuanpanPoint = rootView.findViewById(R.id.zhuanpanPoint);
        adContainer = rootView.findViewById(R.id.adContainer);
        // Both delta maps are created here, before any sync can run, and are only cleared
        // afterwards, never replaced.
        purchaseMap = new HashMap<>();
        sellMap = new HashMap<>();
        refreshHandler = new RefreshHandler(this);
        signPresenter = new SignPresenter(this, getContext());
        rewardManager = new RewardVideoLoader(getActivity());
        quickBuyGuide = new QuickBuyGuideLayout(getContext());
        combineLayout = new CombineLayout(getContext());
        requestUpdateInfo();
    }

    /**
     * The retry button restarts the whole startup chain from requestUpdateInfo, not just the step
     * that failed.
     */
    @Override
    public void initListener() {
        quickBuyLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        everydayDragonLayout.setOnClickListener(this);
        lotteryLayout.setOnClickListener(this);
        fenhonglongView.setOnClickListener(this);
        zhuanpanLayout.setOnClickListener(this);
        rootView.findViewById(R.id.handbookRv).setOnClickListener(this);
        rootView.findViewById(R.id.howPlayIv).setOnClickListener(this);
        noDataView.setOnRetryListener(new NoDataView.OnRetryListener() {
            @Override
            public void onRetry() {
                requestUpdateInfo();
            }
        });
        dragonParkView.setOnDragonListener(new DragonParkView.DragonListener() {

            // Records the new level and the merge positions, then syncs at once so the server sees
            // the merge.
            @Override
            public void onMerge(int fromPos, int toPos, int level) {
                dragonLevel = level;
                App.maxDragonLevel = dragonLevel;
                HomeFragment.this.fromPos = fromPos;
                HomeFragment.this.toPos = toPos;
                syncDragonData(null);
            }

            // The dialog and the level reward fire only when the new level is above the stored
            // one. For example, with stored level 5, reaching 6 opens the dialog, while another
            // level-5 merge only plays the sound. applyCombineReward runs before dragonLevel is
            // raised.
            @Override
            public void onLevelUp(int level) {
                Log.d("dragon", "onDragonCombine");
                if (combineLayout.isShowing()) {
                    combineLayout.hide((ViewGroup) rootView);
                }
                DragonConfig.getInstance().playSound(getContext(), "hecheng");
                if (dragonLevel < level) {
                    new CombineDialog(getContext(), 1, level, DragonConfig.getInstance().getDragonUpdateInfoByLevel(level)).show();
                    applyCombineReward(level);
                }
                dragonLevel = level;
                App.maxDragonLevel = dragonLevel;
                refreshPriceIncome();
            }

            // Opens a confirm dialog. On delete, the dragon id is read before the view is reset,
            // the sale is counted, and the sale price is added to the balance through
            // UpdateLuckEvent.
            @Override
            public void onRecycle(DragonView dragonView, int level) {
                DeleteDragonDialog dialog = new DeleteDragonDialog(getContext(), dragonView.getDragon().getId());
                dialog.setOnDeleteListener(new DeleteDragonDialog.OnDeleteListener() {

                    @Override
                    public void onDelete(double price) {
                        int dragonId = dragonView.getDragon().getId();
                        dragonView.setDragon(dragonView.getDragon().reset());
                        Integer soldCount = sellMap.get(dragonId);
                        // Counts the sale for this id: the first sale stores 1, and a later one
                        // adds one (2 becomes 3).
                        sellMap.put(dragonId, soldCount == null ? 1 : ++soldCount);
                        dragonLevel = level;
                        App.maxDragonLevel = dragonLevel;
                        DragonConfig.getInstance().playSound(getContext(), "huishou");
                        EventBus.getDefault().post(new UpdateLuckEvent(luck + price, -1));
                        dialog.dismiss();
                        refreshPriceIncome();
                    }

                });
                dialog.show();
            }
        });
    }

    /**
     * Removes every queued tick, which stops the refresh loop until onResume or a home-data reload
     * restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataLoaded) {
            // A reload answered while paused has started the loop already.
            refreshHandler.removeMessages(0);
            refreshHandler.sendEmptyMessageDelayed(0, 10000);
        }
        // Maps the stored lottery dragon id to minutes: 12006 gives 1440, 12005 gives 60, 12004
        // gives 30, 12003 gives 10, and any other positive id gives 5. RewardCalculator turns the
        // minutes into the red-bag amount.
        if (pendingLotteryDragonId > 0) {
            int minutes;
            if (pendingLotteryDragonId == 12006) {
                minutes = 24 * 60;
            } else if (pendingLotteryDragonId == 12005) {
                minutes = 60;
            } else if (pendingLotteryDragonId == 12004) {
                minutes = 30;
            } else if (pendingLotteryDragonId == 12003) {
                minutes = 10;
            } else {
                minutes = 5;
            }
            // Cleared before the dialog is shown, so the dialog appears only once per finished
            // video.
            pendingLotteryDragonId = -1;
            new RedbagDialog(getContext(), null, RewardCalculator.calculateReward(minutes), RedbagDialog.TYPE_FENHONGLONG).show();
        }
        if (rewardPending) {
            rewardPending = false;
            // The two surprise scenes go through rewardAfterAd, which syncs and then reports the
            // task. Every other scene claims a plain video reward.
            if (rewardScene == RewardDialog.SCENE_SURPRISE_FAIL || rewardScene == RewardDialog.SCENE_SURPRISE_COMPLETE) {
                rewardAfterAd(rewardScene);
            } else {
                requestVideoReward();
            }
            rewardScene = -1;
        }
    }

    public DragonParkView getDragonParkView() {
        return dragonParkView;
    }

    public boolean isDragonParkFull() {
        return dragonParkView.isDragonFull();
    }

    /**
     * Serves two roles. As a startup loader (false), it reports to checkConfigLoaded. On demand
     * from the lottery entry (true), it opens the lottery dialog instead and shows a toast on
     * failure. The dialog path reads homeData, so it relies on home data having loaded.
     */
    private void requestLotteryConfig(boolean showDialog) {
        String configVersion = PreferenceHelper.getString("CONFIG_VERSION", "");
        if (configVersion.equals(PreferenceHelper.getString("LOTTERY_CONFIG_VERSION", ""))) {
            successCount++;
            if (showDialog) {
                String dataStr = PreferenceHelper.getString("LOTTERY_INFO", "");
                List<LotteryItemBean> data = new Gson().fromJson(dataStr, new TypeToken<List<LotteryItemBean>>() {
                }.getType());
                new LotteryDialog(getContext(), homeData.getChouLeft(), data, bindUntilEvent(FragmentEvent.DESTROY), this).show();
            }
            checkConfigLoaded();
            return;
        }
        String url = "https://static.example/" + configVersion + "/Random.json";
        ApiClient.getInstance().loadLotteryConfig(url, new HashMap<>(), bindUntilEvent(FragmentEvent.DESTROY),
                new TypedJsonObserver<List<LotteryItemBean>>(new TypeToken<List<LotteryItemBean>>() {
                }.getType()) {

                    @Override
                    public void onSuccess(List<LotteryItemBean> data) {
                        successCount++;
                        Log.d("dragon", "initLotteryInfo");
                        PreferenceHelper.putString("LOTTERY_CONFIG_VERSION", configVersion);
                        // The fetched list is split by type: entries of type 2006 feed the lottery
                        // dialog and entries of type 2005 feed the wheel page. Each part is stored
                        // separately.
                        List<LotteryItemBean> lotteryList = filterLotteryByType(data, 2006);
                        PreferenceHelper.putString("LOTTERY_INFO", new Gson().toJson(lotteryList));
                        List<LotteryItemBean> wheelList = filterLotteryByType(data, 2005);
                        PreferenceHelper.putString("ZHUANPAN_LOTTERY_IFNO", new Gson().toJson(wheelList));
                        if (showDialog) {
                            new LotteryDialog(getContext(), homeData.getChouLeft(), lotteryList, bindUntilEvent(FragmentEvent.DESTROY), HomeFragment.this).show();
                        }
                        checkConfigLoaded();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        failCount++;
                        if (!showDialog) {
                            checkConfigLoaded();
                        }
                        if (showDialog) {
                            ToastUtils.showShort(getContext(), "数据加载失败，请重试");
                        }
                    }
                });
    }

    /**
     * All buttons bound in initListener route here. The lottery and wheel cases read homeData, so
     * they rely on home data having loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quickBuyLayout:
                DragonConfig.getInstance().playSound(getContext(), "goumai");
                tryBuyDragon(false);
                break;
            case R.id.shopLayout:
                showShopDialog();
                break;
            case R.id.signLayout:
                signPresenter.showSignDialog();
                break;
            case R.id.everydayDragonLayout:
                EverydayDragonActivity.start(context);
                break;
            case R.id.lotteryLayout:
                // Reuses the cached lottery list when there is one, and fetches it with the dialog
                // flag only when the cache is empty.
                String dataStr = PreferenceHelper.getString("LOTTERY_INFO", "");
                if (TextUtils.isEmpty(dataStr)) {
                    requestLotteryConfig(true);
                } else {
                    List<LotteryItemBean> data = new Gson().fromJson(dataStr, new TypeToken<List<LotteryItemBean>>() {
                    }.getType());
                    new LotteryDialog(getContext(), homeData.getChouLeft(), data, bindUntilEvent(FragmentEvent.DESTROY), this).show();
                }
                break;
            case R.id.fenhonglongView:
                MyFenhonglongActivity.start(context);
                break;
            case R.id.zhuanpanLayout:
                // Opens the wheel web page only while spins remain. The current home data is
                // passed to it as JSON.
                if (homeData.getSlotLeft() > 0) {
                    LotteryWebViewActivity.start(getContext(), "https://h5.example/www/v" + PreferenceHelper.getString("H5_VERSION", "1") + "/index.html#/lottery-draw", new Gson().toJson(homeData));
                } else {
                    ToastUtils.showShort(getContext(), "您的抽奖机会已用尽");
                }
                break;
            case R.id.handbookRv:
                new HandBookDialog(getContext()).show();
                break;
            case R.id.howPlayIv:
                HowPlayActivity.start(context);
                break;
        }
    }

    /**
     * Sends type 0 for SCENE_SURPRISE_COMPLETE and type 2 for any other scene.
     * TaskCompleteCallback handles the reply with a resync and the extra reward.
     */
    private void reportTaskComplete(int scene) {
        HashMap<String, String> map = new HashMap<>();
        if (scene == RewardDialog.SCENE_SURPRISE_COMPLETE) {
            map.put("type", "0");
        } else {
            map.put("type", "2");
        }
        ApiClient.getInstance().completeTask(map,
                ((RxAppCompatActivity) getActivity()).bindUntilEvent(ActivityEvent.DESTROY),
                new TaskCompleteCallback(this, TaskCompleteBean.class, scene));
    }

    /**
     * Syncs first so the server holds the latest park state. The completion is then reported
     * whether the sync succeeded or failed.
     */
    private void rewardAfterAd(int scene) {
        syncDragonData(new ActionCallback() {
            @Override
            public void onSuccess() {
                reportTaskComplete(scene);
            }

            @Override
            public void onFailure() {
                reportTaskComplete(scene);
            }
        });
    }

    /**
     * Shows the sign-in dot while not yet signed and hides it once signed.
     */
    public void updateSignRedPoint(boolean signed) {
        if (signed) {
            signRedPoint.setVisibility(View.GONE);
        } else {
            signRedPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works out two prices. The first is the cheapest-rate dragon, which a coin purchase actually
     * buys. The second is the highest buyable dragon, whose price is the amount the reward dialogs
     * offer. Free-dragon times take priority over coins. Then, when coins run short, a manual tap
     * offers a video route while video views remain; otherwise the purchase goes ahead.
     */
    private void tryBuyDragon(boolean isFirstTime) {
        // 根据龙的价格检查会进行哪种方式进行购买龙，只能是选择这里面展示的那种方式
        int maxDragonId = DragonConfig.getInstance().getMaxBuyShopBeanByLevel(dragonLevel).getId();
        int minDragonId = DragonConfig.getInstance().getMinPriceIncomeRateLevel(shopMap, purchaseMap, maxDragonId);
        int buyCount = DragonConfig.getBuyCount(shopMap, purchaseMap, minDragonId);
        double price = DragonConfig.getInstance().getCost(minDragonId, buyCount);
        int buyFreeDragonId = DragonConfig.getInstance().getMaxBuyShopBeanByLevel(dragonLevel).getId();
        int buyFreeCount = DragonConfig.getBuyCount(shopMap, purchaseMap, buyFreeDragonId);
        double buyFreePrice = DragonConfig.getInstance().getCost(buyFreeDragonId, buyFreeCount);
        if (App.freeDragonTimes > 0) {
            if (dragonParkView.isDragonFull()) {
                ToastUtils.showShort(getContext(), "场地满了，请先合成或者回收龙");
                return;
            }
            new RewardDialog(getContext(), this, (Activity) getContext(), RewardDialog.NO_MORE_COIN_SURPRISE_RECEIVE, RewardDialog.SCENE_SHOP, buyFreePrice, adLeft, "").show();
        } else {
            // 判断现有金额是否可以购买？
            if (luck < price) {
                if (!isFirstTime) {
                    // 按照优先级方式来进行快速购买龙：
                    // 1. 特殊任务
                    // 2. 普通观看视频
                    if (adLeft > 0) {
                        if (SpecialTaskUtil.shouldTriggerSpecialTask()) {
                            new RewardDialog(getContext(), this, (Activity) getContext(), RewardDialog.NO_MORE_COIN_SURPRISE, RewardDialog.SCENE_SHOP, buyFreePrice, adLeft, "特殊任务快速购买买龙金币不足").show();
                        } else {
                            new RewardDialog(getContext(), this, (Activity) getContext(), RewardDialog.NO_MORE_COIN, RewardDialog.SCENE_SHOP, buyFreePrice, adLeft, "快速购买买龙金币不足").show();
                        }
                    } else {
                        ToastUtils.showShort(getContext(), "您今天看视频的次数已用尽");
                    }
                }
            } else {
                // The first purchase made while the quick-buy guide is showing replaces it with
                // the merge guide.
                if (quickBuyGuide.isShowing()) {
                    quickBuyGuide.hide((ViewGroup) rootView);
                    showCombineGuide();
                }
                if (dragonParkView.isDragonFull()) {
                    ToastUtils.showShort(getContext(), "场地满了，请先合成或者回收龙");
                    return;
                }
                // The coins are deducted only locally here. The server learns of the purchase from
                // purchaseMap on the next sync.
                luck -= price;
                // 购买龙
                EventBusPoster.postUpdateLuckEvent(new UpdateLuckEvent(luck, -1));
                // Records the purchase as the current count plus one, so a buyCount of 3 is stored
                // as 4.
                recordShopPurchase(minDragonId, buyCount);
            }
        }
    }

    private void updateLuck(HomeDataBean homeData) {
        EventBusPoster.postUpdateLuckEvent(new UpdateLuckEvent(homeData.getLuck(), -1));
    }

    /**
     * Indexes the upgrade list by level minus one, so level 6 reads entry 5, and it skips the
     * reward when the list is shorter than the level. Reward code 2006 adds one local lottery
     * chance, and 2001 triggers a sync.
     */
    private void applyCombineReward(int level) {
        String dataStr = PreferenceHelper.getString("DRAGON_UPDATE_CONFIG", "");
        if (!TextUtils.isEmpty(dataStr)) {
            List<DragonUpdateBean> data = new Gson().fromJson(dataStr, new TypeToken<List<DragonUpdateBean>>() {
            }.getType());
            if (data != null && data.size() >= level) {
                DragonUpdateBean bean = data.get(level - 1);
                if (bean.getRewards().contains("2006")) {
                    homeData.setChouLeft(homeData.getChouLeft() + 1);
                }
                if (bean.getRewards().contains("2001")) {
                    syncDragonData(null);
                }
            }
        }
    }

    /**
     * Sends only the parts that hold data: park layout, purchases, sales, video clicks, merge
     * positions and app-wide coins. Any reply clears these local deltas. Success applies the
     * server's balance, per-dragon amounts and level. Failure logs an analytics event with the
     * code and reloads home data, so the server's state replaces local state. The optional
     * callback receives onSuccess or onFailure.
     */
    public void syncDragonData(ActionCallback actionCallback) {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, String> dragonMap = dragonParkView.getDragonMap();
        if (dragonMap != null && !dragonMap.isEmpty()) {
            map.put("dragonMap", dragonMap);
        }
        if (purchaseMap != null && !purchaseMap.isEmpty()) {
            map.put("shopMap", purchaseMap);
        }
        if (sellMap != null && !sellMap.isEmpty()) {
            map.put("sellMap", sellMap);
        }
        if (videoClickCount != 0) {
            map.put("videoClick", videoClickCount);
        }
        // The value -1 marks no merge, and only positions above 0 are sent.
        if (fromPos > 0) {
            map.put("fromPos", "" + fromPos);
        }
        if (toPos > 0) {
            map.put("toPos", "" + toPos);
        }
        if (App.coinNum > 0) {
            map.put("coinNum", "" + App.coinNum);
        }
        ApiClient.getInstance().syncHomeData(map, bindUntilEvent(FragmentEvent.DESTROY),
                new DecryptedJsonObserver<UpdateDragonBean>(UpdateDragonBean.class) {

                    @Override
                    public void onSuccess(UpdateDragonBean data) {
                        if (data != null && data.getState() == 3) {
                            sellMap.clear();
                            purchaseMap.clear();
                            videoClickCount = 0;
                            App.coinNum = 0;
                            EventBusPoster.postUpdateLuckEvent(new UpdateLuckEvent(data.getLuck(), -1));
                            dragonParkView.updateDragonLuck(data.getLuckMap());
                            // A returned dragon sets the level to 38, opens the combine dialog,
                            // and applies the special merge at the stored positions, which are
                            // then cleared.
                            if (data.getDragon() != null) {
                                dragonLevel = 38;
                                App.maxDragonLevel = dragonLevel;
                                new CombineDialog(getContext(), 1, data.getDragon().getId(), DragonConfig.getInstance().getDragonUpdateInfoByLevel(dragonLevel)).show();
                                dragonParkView.dealSpecialCombine(fromPos, toPos, data.getDragon().getId());
                                fromPos = -1;
                                toPos = -1;
                            }
                            // A nonzero level from the server overrides the local level, including
                            // the value set just above.
                            if (data.getLevel() != 0) {
                                dragonLevel = data.getLevel();
                                App.maxDragonLevel = dragonLevel;
                            }
                            refreshPriceIncome();
                            if (actionCallback != null) {
                                actionCallback.onSuccess();
                            }
                        } else {
                            onFailure("", data.getState());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", code);
                        MobclickAgent.onEventObject(App.getContext(), "update_error", map);
                        // The deltas are dropped, not resent, because the home-data reload that
                        // follows brings the server's counts instead.
                        sellMap.clear();
                        purchaseMap.clear();
                        videoClickCount = 0;
                        App.coinNum = 0;
                        loadHomeData();
                        if (actionCallback != null) {
                            actionCallback.onFailure();
                        }
                    }

                });
    }

    /**
     * Follow-up for syncDragonData. Each sync reply calls onSuccess or onFailure, and callers use
     * it to order steps after the sync.
     */
    public interface ActionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Returns a new list of the entries with the given type, which is empty when none match. The
     * input list is left unchanged.
     */
    private List<LotteryItemBean> filterLotteryByType(List<LotteryItemBean> data, int type) {
        List<LotteryItemBean> result = new ArrayList<>();
        for (LotteryItemBean bean : data) {
            if (bean.getType() == type) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Writes the new count into both maps. purchaseMap carries the purchase to the next sync, and
     * shopMap lets the price lookups see it at once. For example, buyCount 2 for id 7 stores 3 in
     * both.
     */
    public void recordShopPurchase(int dragonId, int buyCount) {
        purchaseMap.put(dragonId, buyCount + 1);
        shopMap.put(dragonId, purchaseMap.get(dragonId));
        dragonParkView.updateDragonData(dragonId);
        refreshPriceIncome();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle(@NonNull FragmentEvent event) {
        return bindUntilEvent(event);
    }

    /**
     * Syncs before claiming the free dragon, so the server has the current park when the slot is
     * chosen. The claim runs whether or not the sync succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeDragonBuy(FreeDragonEvent event) {
        syncDragonData(new ActionCallback() {
            @Override
            public void onSuccess() {
                buyFreeDragon();
            }

            @Override
            public void onFailure() {
                buyFreeDragon();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTempDragonVideoComplete(TempDragonVideoCompleteEvent event) {
        pendingLotteryDragonId = event.getLotteryDragonId();
    }

    /**
     * Spends one local lottery chance, never going below zero. It replaces the park with the
     * dragons the result carries, after calling initRealCd on each of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLotteryResult(LotteryResultEvent event) {
        if (homeData != null && homeData.getChouLeft() > 0) {
            homeData.setChouLeft(homeData.getChouLeft() - 1);
        }
        if (event.getBean().getDragons() != null) {
            List<HomeDataBean.DragonInfo> dragons = event.getBean().getDragons();
            for (HomeDataBean.DragonInfo info : dragons) {
                info.initRealCd();
            }
            dragonParkView.setDragonData(event.getBean().getDragons());
        }
    }

    /**
     * Uses the same cached-or-fetch path as the lottery button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartLottery(StartLotteryEvent event) {
        String dataStr = PreferenceHelper.getString("LOTTERY_INFO", "");
        if (TextUtils.isEmpty(dataStr)) {
            requestLotteryConfig(true);
        } else {
            List<LotteryItemBean> data = new Gson().fromJson(dataStr, new TypeToken<List<LotteryItemBean>>() {
            }.getType());
            new LotteryDialog(getContext(), homeData.getChouLeft(), data, bindUntilEvent(FragmentEvent.DESTROY), this).show();
        }
    }

    /**
     * Only records the scene here. onResume claims the reward once the fragment is back in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardVideoComplete(RewardVideoCompleteEvent event) {
        rewardPending = true;
        rewardScene = event.getScene();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoUpdateCoin(VideoUpdateCoinEvent event) {
        // Adds the reward to the balance and rebroadcasts it, and onLuckUpdate then refreshes the
        // coin text.
        luck += event.getLuck();
        EventBus.getDefault().post(new UpdateLuckEvent(luck, -1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlay(VideoPlayEvent event) {
        // Uses up one video view locally and broadcasts the new count for other views to show.
        adLeft--;
        EventBus.getDefault().post(new UpdateVideoCountEvent(adLeft));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardVideoClick(RewardVideoAdEvent event) {
        // Counted here and sent as videoClick with the next sync.
        videoClickCount++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBuyCount(UpdateBuyCountEvent event) {
        // This event also uses up one video view locally, but it does not broadcast the count.
        adLeft--;
    }

    /**
     * Copies the wheel's remaining spins and times into homeData, so it relies on home data having
     * loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSlotEvent(UpdateSlotLeftEvent event) {
        homeData.setSlotLeft(event.getSlotLeft());
        homeData.setSlotTimes(event.getSlotTimes());
    }

    /**
     * Every balance change ends here, which sets luck and the coin text. An index other than -1
     * marks a shop purchase of dragon id index plus one; for example, index 0 records a purchase
     * of id 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLuckUpdate(UpdateLuckEvent event) {
        luck = event.getLuck();
        coinText.setText(CountFormatter.formatCount(luck));
        if (event.getIndex() != -1) {
            int buyCount = DragonConfig.getBuyCount(shopMap, purchaseMap, event.getIndex() + 1);
            recordShopPurchase(event.getIndex() + 1, buyCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFenhonglongClick(FenhonglongClickEvent fenhonglongClickEvent) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pos", "" + fenhonglongClickEvent.getPos());
        ApiClient.getInstance().receiveFenhonglong(map, bindUntilEvent(FragmentEvent.DESTROY),
                new DecryptedJsonObserver<ReceiveFenhonglongBean>(ReceiveFenhonglongBean.class) {

                    @Override
                    public void onSuccess(ReceiveFenhonglongBean data) {
                        // The dragon id is read before the dragon is removed from its slot,
                        // because the view at that position no longer holds it afterwards.
                        if (data.getState() == 3) {
                            DragonView dragonView = dragonParkView.getDragonViewByPos(fenhonglongClickEvent.getPos());
                            int dragonId = dragonView.getDragon().getId();
                            dragonParkView.deleteDragonByPos(fenhonglongClickEvent.getPos());
                            new LotteryFenhonglongDialog(getContext(), LotteryFenhonglongDialog.TYPE_RECEIVE, rewardManager, dragonId).show();
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {

                    }

                });
    }
}
