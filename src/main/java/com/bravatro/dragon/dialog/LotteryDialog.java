/*
 * Runs a twelve-cell lottery wheel in a dialog. The cells sit clockwise around the edge of a 4×4
 * grid. Pressing start asks the host fragment to sync, then checks the remaining draws and the
 * park space, then requests a draw from the server. The server result fixes the prize before
 * anything moves. A Handler then steps the highlight through start, spin, slow-down and catch-up
 * phases until it lands on the winning cell, and only then shows the matching reward dialog.
 * selectIndex carries over between draws, so each spin starts where the last one stopped.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garriro.util.DensityUtil;
import com.garriro.util.ToastUtils;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.LotteryItemBean;
import com.bravatro.dragon.bean.LotteryResultBean;
import com.bravatro.dragon.bean.event.LotteryResultEvent;
import com.bravatro.dragon.fragment.HomeFragment;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.widgets.LotteryItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class LotteryDialog extends Dialog {
    private RelativeLayout lotteryLayout;
    private ImageView startBtn;
    private TextView countText;
    private ImageView closeIv;

    /**
     * Draws left, shown in countText. It is set only by the constructor and is decremented locally
     * after each accepted server result.
     */
    private int count;
    private List<LotteryItemView> itemViewList;

    private LotteryHandler handler;
    /**
     * Holds an indexId (0–11), not a list position; the two agree only because initLotteryItem
     * gives item i the indexId i.
     */
    private int selectIndex = 0; // 初始选中第一个
    /**
     * Must hold at least 12 items, because initLotteryItem writes positions 0–11 and
     * setSelectItemView always loops over 12.
     */
    private List<LotteryItemBean> itemBeanList;
    private LifecycleTransformer transformer;
    private HomeFragment fragment;

    /**
     * Cleared for the length of a spin so the close icon is ignored; with setCancelable(false),
     * nothing closes the dialog until the wheel stops.
     */
    private boolean closeBtnEnable = true;

    private static final int START_END_DELAY = 400; // 开始停止延迟
    private static final int MIDDLE_DELAY = 30; // 中间转圈时间

    private static final int START_STEP_COUNT = 4; // 开始变化次数
    /**
     * Recomputed for each draw as 24 or 36.
     */
    private int middleStepCount; // 中间转圈次数
    private static final int END_STEP_COUNT = 4; // 结束变化次数

    /**
     * Cells still needed after the slow-down phase to reach the winning cell; calculateAppendStep
     * sets it.
     */
    private int appendStepCount; // 结束继续走的次数

    /**
     * Per-phase step counters that LotteryHandler reads and advances; reset() zeroes them after
     * each finished spin so the next draw starts again at phase one.
     */
    private int startCount;
    private int middleCount;
    private int endCount;
    private int appendCount;

    /**
     * The last accepted server result, read at the end of a spin by calculateAppendStep and
     * showRewardDialog.
     */
    private LotteryResultBean resultBean;

    public LotteryDialog(@NonNull Context context, int count, List<LotteryItemBean> itemBeanList, LifecycleTransformer transformer, HomeFragment fragment) {
        super(context, R.style.TransparentDialog);
        this.count = count;
        this.itemBeanList = itemBeanList;
        this.transformer = transformer;
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_lottery);

        lotteryLayout = findViewById(R.id.lotteryLayout);
        startBtn = findViewById(R.id.startBtn);
        countText = findViewById(R.id.countText);
        closeIv = findViewById(R.id.closeIv);

        itemViewList = new ArrayList<>();

        countText.setText(String.format("抽奖次数：%d", count));

        // Created on the UI thread in onCreate, so its delayed messages run there and can update
        // views directly.
        handler = new LotteryHandler();
        initLotteryItem();

        startBtn.setOnClickListener(v->{
            prepareLottery();
        });

        closeIv.setOnClickListener(v->{
            if (closeBtnEnable) {
                dismiss();
            }
        });

        // Records an analytics event each time the dialog is created.
        MobclickAgent.onEvent(App.getContext(), "dragonLottery");
    }

    /**
     * 根据中奖id算出需要多走的次数
     */
    private void calculateAppendStep() {
        // Finds the list position whose id matches the server's randomId; -1 means no cell
        // matches.
        int targetIndex = -1;
        for (int i = 0; i < itemBeanList.size(); i++) {
            if (itemBeanList.get(i).getId() == resultBean.getRandomId()) {
                targetIndex = i;
                break;
            }
        }

        Log.d("zyl", "targetIndex = " + targetIndex);
        Log.d("zyl", "selectIndex = " + selectIndex);
        // With no matching cell, the wheel stays where the slow-down left it and the reward is
        // still shown.
        if (targetIndex == -1) {
            appendStepCount = 0;
            return;
        }

        // Distance is counted clockwise and wraps at 12: from 2 to 5 is 3 steps, and from 9 to 2
        // is 12 − 9 + 2 = 5 steps.
        if (targetIndex > selectIndex) {
            appendStepCount = targetIndex - selectIndex;
        } else if (targetIndex < selectIndex) {
            appendStepCount = 12 - selectIndex + targetIndex;
        } else {
            appendStepCount = 0;
        }
        Log.d("zyl", "appendStepCount = " + appendStepCount);
    }

    private void initLotteryItem() {
        int itemMargin = DensityUtil.dp2px(getContext(), 15); // 抽奖Item的间距
        int gridSize = DensityUtil.dp2px(getContext(), 280);
        // Four cells and three gaps fill the 280dp square. At density 1 the gap is 15 px and each
        // cell is (280 − 45) / 4 = 58 px, so a cell in column 3 sits at 3·58 + 3·15 = 219 px.
        int itemSize = (gridSize - itemMargin * 3) / 4;

        // Each item gets its ring index, column and row. The order goes from row 1 of the left
        // column up to the top-left corner, along the top, down the right side, back along the
        // bottom and up the left side, so consecutive indexes are neighbouring cells.
        itemBeanList.get(0).setData(0, 0,1);
        itemBeanList.get(1).setData(1, 0,0);
        itemBeanList.get(2).setData(2, 1,0);
        itemBeanList.get(3).setData(3, 2,0);
        itemBeanList.get(4).setData(4, 3,0);
        itemBeanList.get(5).setData(5, 3,1);
        itemBeanList.get(6).setData(6, 3,2);
        itemBeanList.get(7).setData(7, 3,3);
        itemBeanList.get(8).setData(8, 2,3);
        itemBeanList.get(9).setData(9, 1,3);
        itemBeanList.get(10).setData(10, 0,3);
        itemBeanList.get(11).setData(11, 0,2);

        for (int i = 0; i < itemBeanList.size(); i++) {
            LotteryItemView itemView = new LotteryItemView(getContext());

            itemView.setData(itemBeanList.get(i));
            lotteryLayout.addView(itemView);

            // The cast relies on the item carrying RelativeLayout params once it has been added;
            // they are changed in place.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();

            params.height = itemSize;
            params.width = itemSize;
            // Cell x sits x cells plus x 15dp gaps from the left edge; the top margin uses y
            // the same way.
            params.leftMargin = itemBeanList.get(i).getPointX() * itemSize + itemBeanList.get(i).getPointX() * itemMargin;
            params.topMargin = itemBeanList.get(i).getPointY() * itemSize + itemBeanList.get(i).getPointY() * itemMargin;

            itemView.setLayoutParams(params);
            itemViewList.add(itemView);
        }
        // Highlights the cell for the current selectIndex before any draw.
        setSelectItemView();
    }

    /**
     * The button is re-enabled on sync failure, when no draw is made or the request fails or is
     * refused, or when the spin finishes.
     */
    private void prepareLottery() {
        // 避免用户疯狂点击，在请求过程中禁用抽奖按钮
        startBtn.setEnabled(false);
        // startLottery runs only after the fragment reports a successful sync, so the count and
        // full-park checks come after the sync.
        fragment.syncDragonData(new HomeFragment.ActionCallback() {
            @Override
            public void onSuccess() {
                startLottery();
            }

            @Override
            public void onFailure() {
                startBtn.setEnabled(true);
                ToastUtils.showShort(getContext(), "抽奖失败，请重试");
            }
        });
    }

    /**
     * 开始抽奖
     */
    private void startLottery() {
        if (count <= 0) {
            startBtn.setEnabled(true);
            ToastUtils.showShort(getContext(), "您已没有抽奖机会了");
            return;
        }

        if (fragment.isDragonParkFull()) {
            startBtn.setEnabled(true);
            ToastUtils.showShort(getContext(), "草地满了，请合成或者回收恐龙");
            return;
        }

        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("type", "2006");
        // Sends type 2006 as the request's only field; DecryptedJsonObserver decodes the response
        // as LotteryResultBean.
        ApiClient.getInstance().drawLottery(requestData, transformer, new DecryptedJsonObserver<LotteryResultBean>(LotteryResultBean.class) {
            @Override
            public void onSuccess(LotteryResultBean lotteryResultBean) {
                // Only state 3 counts as a result. A null body or any other state re-enables the
                // button without spending a draw or moving the wheel.
                if (lotteryResultBean != null && lotteryResultBean.getState() == 3) {
                    // 拿到结果
                    resultBean = lotteryResultBean;
                    count--;
                    countText.setText(String.format("抽奖次数：%d", count));

                    // The result is posted on EventBus at once, before the animation starts, so
                    // subscribers get it while the wheel is still spinning.
                    EventBus.getDefault().post(new LotteryResultEvent(lotteryResultBean));

                    // 先确定随机圈数，要冲2到3圈
                    int randomCount = new Random().nextInt(2) + 2;
                    // nextInt(2) + 2 is 2 or 3, giving 24 or 36 middle steps.
                    middleStepCount = randomCount * 12;
                    closeBtnEnable = false;
                    // Message 1 starts the phase chain. The prize is already fixed, so the
                    // animation only has to land on it.
                    handler.sendEmptyMessageDelayed(1, START_END_DELAY);
                } else {
                    startBtn.setEnabled(true);
                }
            }

            @Override
            public void onFailure(String tip, int err) {
                startBtn.setEnabled(true);
            }
        });
    }

    /**
     * State machine keyed on msg.what: 1 start, 2 middle, 3 stop, 4 catch-up. Each handled message
     * first moves the highlight one cell clockwise, then schedules at most one next message.
     */
    public class LotteryHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            selectIndex++;
            // Wraps 11 back to 0, keeping selectIndex within the ring's 0–11 range.
            selectIndex %= 12;
            setSelectItemView();

            // The check runs after the advance, so each phase moves count+1 cells. Start moves 5
            // cells at 400 ms, middle moves middleStepCount+1 at 30 ms, and stop moves 5 at 400
            // ms.
            if (msg.what == 1) {
                // 开始步骤
                if (startCount < START_STEP_COUNT) {
                    startCount++;
                    handler.sendEmptyMessageDelayed(1, START_END_DELAY);
                } else {
                    handler.sendEmptyMessageDelayed(2, MIDDLE_DELAY);
                }
            } else if (msg.what == 2) {
                // 中间转圈
                if (middleCount < middleStepCount) {
                    middleCount++;
                    handler.sendEmptyMessageDelayed(2, MIDDLE_DELAY);
                } else {
                    handler.sendEmptyMessageDelayed(3, START_END_DELAY);
                }
            } else if (msg.what == 3) {
                // 停止步骤
                if (endCount < END_STEP_COUNT) {
                    endCount++;
                    handler.sendEmptyMessageDelayed(3, START_END_DELAY);
                } else {
                    // Start, middle and stop together advance middleStepCount + 11 cells, that is
                    // 35 or 47. Both are one short of whole laps, so the wheel rests one cell
                    // behind its starting cell before the catch-up distance is measured.
                    calculateAppendStep();
                    // Zero means the wheel is already on the winning cell, or no cell matched, so
                    // the spin ends here without a catch-up phase.
                    if (appendStepCount <= 0) {
                        startBtn.setEnabled(true);
                        closeBtnEnable = true;
                        showRewardDialog();
                        // reset() clears the phase counters but keeps selectIndex, so the next
                        // draw starts from the cell just won.
                        reset();
                    } else {
                        // The append phase advances exactly appendStepCount cells. With 3, the
                        // message is handled at appendCount 0, 1 and 2, and the last pass stops.
                        handler.sendEmptyMessageDelayed(4, START_END_DELAY);
                    }
                }
            } else if (msg.what == 4) {
                // 追加走的次数
                if (appendCount < appendStepCount - 1) {
                    appendCount++;
                    handler.sendEmptyMessageDelayed(4, START_END_DELAY);
                } else {
                    startBtn.setEnabled(true);
                    closeBtnEnable = true;
                    showRewardDialog();
                    reset();
                }
            }
        }
    };

    private void reset() {
        startCount = 0;
        middleCount = 0;
        endCount = 0;
        appendCount = 0;
    }

    /**
     * 更新UI
     */
    private void setSelectItemView() {
        // Matches on indexId rather than list position and always visits 12 items; with the
        // indexIds set by initLotteryItem, exactly one cell stays highlighted.
        for (int i = 0; i < 12; i++) {
            if (itemBeanList.get(i).getIndexId() == selectIndex) {
                itemViewList.get(i).setSelectStatus(true);
            } else {
                itemViewList.get(i).setSelectStatus(false);
            }
        }
    }

    private void showRewardDialog() {
        // Item ids 12002–12008 open the Fenhonglong dialog in TYPE_GET form with no video loader,
        // and id 2003 opens a coin RewardDialog for getItemNum(). Any other id shows nothing more.
        if (resultBean.getItemId() >= 12002 && resultBean.getItemId() <= 12008) {
            new LotteryFenhonglongDialog(getContext(), LotteryFenhonglongDialog.TYPE_GET, null, resultBean.getItemId()).show();
        } else if (resultBean.getItemId() ==  2003 ) {
            // 金币
            new RewardDialog(
                    getContext(),
                    null,
                    RewardDialog.TYPE_LOTTERY_COIN,
                    RewardDialog.SCENE_NO_REWARD,
                    resultBean.getItemNum(),
                    0,
                    "分红龙抽到金币").show();
        }
    }
}
