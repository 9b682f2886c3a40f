/*
 * Shows a reward or prompt popup whose title, amount line and button are chosen by a type code and
 * then overridden by a scene code. The button can dismiss, post an event, ask the home fragment to
 * sync, or start a rewarded video through the hosting activity's loader, whose listener posts
 * result events on the EventBus. For the surprise task type, a gift needs an app advertised in the
 * video to be installed long enough after the ad bar was clicked, and each package name grants
 * once, tracked in a preference string. A four-second countdown hides the close icon until it
 * ends, and a native ad is loaded into the ad layout.
 */
package com.bravatro.dragon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garriro.util.CountFormatter;
import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.activity.BaseVideoActivity;
import com.bravatro.dragon.bean.DragonConfig;
import com.bravatro.dragon.bean.event.FreeDragonEvent;
import com.bravatro.dragon.bean.event.RewardVideoAdEvent;
import com.bravatro.dragon.bean.event.RewardVideoCompleteEvent;
import com.bravatro.dragon.bean.event.VideoPlayEvent;
import com.bravatro.dragon.fragment.HomeFragment;
import com.bravatro.dragon.manager.NativeExpressAdLoader;
import com.bravatro.dragon.manager.RewardVideoLoader;
import com.bravatro.dragon.util.WeChatShareUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RewardDialog extends Dialog {

    /**
     * Loads the native ad shown in adLayout; both constructors create it, so onCreate can always
     * use it.
     */
    private NativeExpressAdLoader manager;
    private ImageView closeIv;

    private TextView typeText, luckText, descText;
    private TextView videoNoticeText;
    private Button receiveBtn;
    private Activity activity;
    /**
     * Set only by the second constructor; when it is null, pressing the NO_MORE_COIN button does
     * nothing.
     */
    private HomeFragment homeFragment;
    private RelativeLayout adLayout;
    /**
     * Countdown start: each timer tick shows one less than this and then decrements it, so the
     * label reads 3, 2, 1, 0.
     */
    private int timeCount = 4;


    /**
     * Type codes pick the title and button text in onCreate and change how the video listener
     * reports results.
     */
    public static int
            TYPE_OFF_LINE = 1,  // 离线收益
            TYPE_HOUR = 2, // 整点收益
            TYPE_SIGN = 3, // 每日签到
            TYPE_LOTTERY_COIN = 4, // 抽奖奖励
            TYPE_DAZHUANPAN = 6, // 大转盘
            NO_MORE_COIN = 5, // 金币不足 ，免费获得金币
            NO_MORE_COIN_SURPRISE = 7, // 金币不足 ，惊喜任务
            NO_MORE_COIN_SURPRISE_RECEIVE = 8; // 领取赠送龙

    /**
     * Scene codes decide what the button does: the no-reward and surprise-result scenes only
     * dismiss, others start a video, and the scene is sent on in RewardVideoCompleteEvent.
     */
    public static int SCENE_NO_REWARD = -1, // 无奖励
            SCENE_OFF_LINE = 3,
            SCENE_SHOP = 2, // 商店
            SCENE_SURPRISE_COMPLETE = 5, // 惊喜任务完成
            SCENE_SURPRISE_FAIL = 6, // 惊喜任务未完成
            SCENE_COIN_DOUBLE = 4; // 双倍金币

    /**
     * videoCount is only displayed as the remaining video count, luck is the formatted amount
     * shown, and from is handed to the reward video loader.
     */
    private int type, scene, videoCount;
    private double luck;
    private String from;
    private TextView countDownText;

    public RewardDialog(@NonNull Context context, Activity activity, int type, int scene, double luck, int videoCount, String from) {
        super(context, R.style.TransparentDialog);
        this.activity = activity;
        this.type = type;
        this.luck = luck;
        this.scene = scene;
        this.videoCount = videoCount;
        this.from = from;
        manager = new NativeExpressAdLoader();
    }

    public RewardDialog(@NonNull Context context, HomeFragment homeFragment, Activity activity, int type, int scene, double luck, int videoCount, String from) {
        super(context, R.style.TransparentDialog);
        this.activity = activity;
        this.homeFragment = homeFragment;
        this.type = type;
        this.luck = luck;
        this.scene = scene;
        this.videoCount = videoCount;
        this.from = from;
        manager = new NativeExpressAdLoader();
    }

    /**
     * Does nothing unless the activity is a BaseVideoActivity, since the loader comes from it.
     * Each call builds a new listener, so every video gets fresh flags and timestamps.
     */
    final void playVideo() {
        if (activity instanceof BaseVideoActivity) {
            BaseVideoActivity activity = (BaseVideoActivity) this.activity;
            activity.getRewardVideoLoader().loadRewardVideo(new RewardVideoLoader.RewardVideoListener() {
                // flags[2] starts true and is cleared if the first install comes too soon after
                // video start; flags[3] marks that this first-install check has not run yet.
                boolean[] flags = {false, false, true, true};  //看完 --0,赠送成功 --1,是否下载 -- 2 ，立即下载--3
                // times[0] is the video start, preset to creation time so it is never zero;
                // times[1] is the last ad bar click, -1 until one happens.
                long[] times = {System.currentTimeMillis(), -1};

                @Override
                public void onDownloadActive() {
                    EventBus.getDefault().post(new RewardVideoAdEvent());
                }

                @Override
                public void onVideoComplete() {
                    // Marks the video as watched, so onAdClose dismisses and the surprise result
                    // is at least a fail.
                    flags[0] = true;
                    if (isShowing()) {
                        dismiss();
                    }
                    // The surprise type gets its result from dispatchSurpriseResult on close
                    // instead, so no scene event is sent here for it.
                    if (type != NO_MORE_COIN_SURPRISE)
                        EventBus.getDefault().post(new RewardVideoCompleteEvent(scene));
                }

                @Override
                public void onAdVideoBarClick() {
                    times[1] = System.currentTimeMillis();
                    EventBus.getDefault().post(new RewardVideoAdEvent());
                }

                // 是否记录过该包名
                public boolean isAppRecorded(String packageName) {
                    if (TextUtils.isEmpty(packageName)) {
                        return false;
                    }

                    // All recorded names share one string, each followed by ';', and the check
                    // matches a whole name.
                    String existingData = PreferenceHelper.getString("KEY_INSTALLED_APP_NAMES", "");
                    return (";" + existingData).contains(";" + packageName + ";");
                }

                // 记录用过的包名
                public void recordAppName(String packageName) {
                    if (TextUtils.isEmpty(packageName)) {
                        return;
                    }

                    String existingData = PreferenceHelper.getString("KEY_INSTALLED_APP_NAMES", "");
                    if (!isAppRecorded(packageName)) {
                        existingData = existingData + packageName + ";";
                    }
                    PreferenceHelper.putString("KEY_INSTALLED_APP_NAMES", existingData);
                }

                @Override
                public void onVideoStart() {
                    times[0] = System.currentTimeMillis();
                    videoNoticeText.setText(String.format("每天晚上8点重置看视频次数(剩余%d次)", videoCount));
                    if (type == RewardDialog.NO_MORE_COIN) {
                        EventBus.getDefault().post(new VideoPlayEvent());
                    }
                }

                @Override
                public void onInstalled(String packageName) {
                    // Only the first install event runs the timing check: an install under 4000 ms
                    // after video start clears flags[2] and blocks gifts for the rest of this
                    // video. Example: start at t, install at t+2500 blocks, install at t+4500 does
                    // not.
                    long current = System.currentTimeMillis();
                    //判定是否立即下载 or 下载
                    if (flags[3] && times[0] > 0) {
                        long sinceStart = current - times[0];
                        if (sinceStart > 0 && sinceStart < 4 * 1000) {
                            flags[2] = false;
                        }
                        flags[3] = false;
                    }
                    long sinceBarClick = -1;
                    if (times[1] > 0) {
                        sinceBarClick = current - times[1];
                    }
                    // A gift needs flags[2] still set and more than 5 s since the bar click.
                    // Without a click, sinceBarClick stays -1 and nothing is granted. Example: a
                    // click at t and progress at t+6000 grant one gift per package name.
                    if (flags[2] && sinceBarClick > (5 * 1000)) {
                        // Because the record lives in preferences, a package name can grant a gift
                        // at most once across all videos.
                        if (!isAppRecorded(packageName)) {
                            flags[1] = true;
                            recordAppName(packageName);
                        }
                    }
                }

                @Override
                public void onAdClose() {
                    // Dismisses only if the video was watched or a gift was granted; closing the
                    // ad early leaves the dialog open.
                    if ((flags[0] || flags[1]) && isShowing()) {
                        dismiss();
                    }
                    if (type == NO_MORE_COIN_SURPRISE) {
                        dispatchSurpriseResult(getContext(), flags);
                    }
                }
            }, this.from);
        }
    }


    /**
     * Emits at 0, 1, 2 and 3 seconds on the main thread, so the label updates four times and the
     * close icon appears about three seconds after opening.
     */
    private void startTimer() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        countDownText.setText(timeCount - 1 + "");
                        timeCount--;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        countDownText.setVisibility(View.GONE);
                        closeIv.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);

        closeIv = findViewById(R.id.closeIv);
        receiveBtn = findViewById(R.id.receiveBtn);
        luckText = findViewById(R.id.luckText);
        typeText = findViewById(R.id.typeText);
        videoNoticeText = findViewById(R.id.videoNoticeText);
        adLayout = findViewById(R.id.adLayout);
        countDownText = findViewById(R.id.countDownText);
        descText = findViewById(R.id.descText);
        videoNoticeText.setVisibility(View.GONE);
        if (type == TYPE_OFF_LINE) {
            typeText.setText("离线收益");
        } else if (type == TYPE_HOUR) {
            typeText.setText("整点收益");
        } else if (type == TYPE_SIGN) {
            typeText.setText("恭喜获得");
        } else if (type == TYPE_LOTTERY_COIN) {
            typeText.setText("恭喜获得");
        } else if (type == NO_MORE_COIN) {
            typeText.setText("金币不足");
            videoNoticeText.setVisibility(View.VISIBLE);
            videoNoticeText.setText(String.format("每天晚上8点重置看视频次数(剩余%d次)", videoCount));

        } else if (type == TYPE_DAZHUANPAN) {
            typeText.setText("抽奖奖励");
        } else if (type == NO_MORE_COIN_SURPRISE) {
            typeText.setText("金币不足");
        } else if (type == NO_MORE_COIN_SURPRISE_RECEIVE) {
            typeText.setText("");
        }
        if (type == TYPE_LOTTERY_COIN || type == TYPE_DAZHUANPAN) {
            receiveBtn.setText("领取");
        } else if (type == TYPE_SIGN) {
            receiveBtn.setText("分享签到");
        } else if (type == NO_MORE_COIN) {
            receiveBtn.setText("免费获得金币");
        } else if (type == NO_MORE_COIN_SURPRISE) {
            receiveBtn.setTextSize(16f);
            receiveBtn.setText("看视频时下载并安装应用");
        } else if (type == NO_MORE_COIN_SURPRISE_RECEIVE) {
            receiveBtn.setText("领取赠送龙");
        } else {
            // Types 1 and 2 and any code not listed above fall through to this label.
            receiveBtn.setText("再领一次");
        }
        // The condition guards only the sound call; the braced block after it runs for every type.
        if (type != NO_MORE_COIN && type != NO_MORE_COIN_SURPRISE)
            DragonConfig.getInstance().playSound(getContext(), "money");
        {
            // The description stays hidden except for the surprise type, which shows the stored
            // SPECIAL_TASK_TIME count, read with 0 as default.
            descText.setVisibility(View.GONE);
            if (type == NO_MORE_COIN_SURPRISE) {
                luckText.setTextSize(14);
                luckText.setText("惊喜任务");
                descText.setVisibility(View.VISIBLE);
                descText.setText(String.format("可获得%d次无需看视频直接赠送龙的机会",
                        PreferenceHelper.getInt("SPECIAL_TASK_TIME", 0)));
            } else if (type == NO_MORE_COIN_SURPRISE_RECEIVE) {
                luckText.setText(String.format("还有%d次机会，无需看视频直接赠龙", App.freeDragonTimes));
            } else {
                luckText.setText("+" + CountFormatter.formatCount(luck));
            }
        }

        // Scene overrides run last, replacing the amount line and button text for the two surprise
        // results.
        if (scene == SCENE_SURPRISE_FAIL) {
            luckText.setText(String.format("因任务未完成，只获得%s金币", CountFormatter.formatCount(luck)));
            receiveBtn.setText("领取");
        } else if (scene == SCENE_SURPRISE_COMPLETE) {
            luckText.setText(String.format("恭喜获得%d次赠送龙的机会", App.freeDragonTimes));
            receiveBtn.setText("领取");
        }
        // The receive type dismisses and posts FreeDragonEvent; no-reward and surprise-result
        // scenes dismiss, sharing first for the sign-in type; NO_MORE_COIN asks the home fragment
        // to sync with a RewardPlayCallback; every other case plays a video.
        receiveBtn.setOnClickListener(view -> {
            if (type == NO_MORE_COIN_SURPRISE_RECEIVE) {
                dismiss();
                EventBus.getDefault().post(new FreeDragonEvent());
            } else {
                if (scene == SCENE_NO_REWARD
                        || scene == SCENE_SURPRISE_COMPLETE
                        || scene == SCENE_SURPRISE_FAIL) {
                    if (type == TYPE_SIGN) {
                        WeChatShareUtil.shareImageToTimeline(getContext(), WeChatShareUtil.buildInviteShareUrl(getContext()), "");
                    }
                    dismiss();
                } else {
                    if (type == NO_MORE_COIN) {
                        if (homeFragment != null)
                            homeFragment.syncDragonData(new RewardPlayCallback(this));
                    } else {
                        playVideo();
                    }
                }
            }
        });

        closeIv.setOnClickListener(view -> dismiss());

        // Each render clears adLayout first, so a new ad view replaces the old one instead of
        // stacking.
        manager.loadAd(activity, new NativeExpressAdLoader.RenderCallback() {
            @Override
            public void onRender(View view) {
                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                adLayout.addView(view);
            }
        });

        startTimer();

    }


    /**
     * A granted gift reports the complete scene, and a watched video without a gift reports the
     * fail scene. If neither happened, nothing is posted.
     */
    private void dispatchSurpriseResult(Context context, boolean[] flags) {
        if (flags[1]) {
            EventBus.getDefault().post(new RewardVideoCompleteEvent(SCENE_SURPRISE_COMPLETE));
        } else if (flags[0]) {
            EventBus.getDefault().post(new RewardVideoCompleteEvent(SCENE_SURPRISE_FAIL));
        }
    }
}
