/*
 * Shows a Fenhonglong reward card whose duration label and estimated income depend on dragonId, in
 * one of two modes chosen by type. TYPE_GET only shows the prize, and its button dismisses the
 * dialog. TYPE_RECEIVE changes the wording, and its button loads a rewarded video through the
 * supplied RewardVideoLoader, handing this dialog to LotteryVideoCallback.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravatro.dragon.R;
import com.bravatro.dragon.manager.RewardVideoLoader;
import com.bravatro.dragon.util.RewardCalculator;

public class LotteryFenhonglongDialog extends Dialog {
    private Button closeBtn;
    private TextView adTimeText;
    private TextView fenhonglongText;
    private TextView incomeText;

    private int type;
    public static final int TYPE_RECEIVE = 1; // 看完视频领取
    public static final int TYPE_GET = 2; // 抽到分红龙

    /**
     * Read only in TYPE_RECEIVE mode; callers passing TYPE_GET may leave it null.
     */
    private RewardVideoLoader manager;

    private boolean adComplete = false;

    private Context context;
    int dragonId;

    public LotteryFenhonglongDialog(@NonNull Context context, int type, RewardVideoLoader manager, int dragonId) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.type = type;
        this.manager = manager;
        this.dragonId = dragonId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery_fenhonglong);
        // Outside taps are ignored, but the dialog stays cancelable, so the back key still closes
        // it.
        setCanceledOnTouchOutside(false);

        closeBtn = findViewById(R.id.closeBtn);
        adTimeText = findViewById(R.id.adTimeText);
        fenhonglongText = findViewById(R.id.fenhonglongText);
        incomeText = findViewById(R.id.incomeText);

        // Ids outside 12002–12006, such as 12007 or 12008, keep this 5-minute default. The minute
        // count feeds RewardCalculator.calculateReward below.
        int minute = 5;
        String adDesc = "瓜分5分钟平台广告分红";
        if (dragonId == 12002) {
            minute = 5;
            adDesc = "瓜分5分钟平台广告分红";
        } else if (dragonId == 12003) {
            minute = 10;
            adDesc = "瓜分10分钟平台广告分红";
        } else if (dragonId == 12004) {
            minute = 30;
            adDesc = "瓜分半小时平台广告分红";
        } else if (dragonId == 12005) {
            minute = 60;
            adDesc = "瓜分一小时平台广告分红";
        } else if (dragonId == 12006) {
            minute = 60 * 24;
            adDesc = "瓜分一天平台广告分红";
        }

        adTimeText.setText(adDesc);

        // The amount is shown with two decimals. With a type that is neither constant, these texts
        // keep their layout values.
        if (type == TYPE_GET) {
            incomeText.setText(String.format("预计%.2f元", RewardCalculator.calculateReward(minute)));
            fenhonglongText.setText("分红龙");
            closeBtn.setText("开心收下");
        } else if (type == TYPE_RECEIVE) {
            incomeText.setText(String.format("共%.2f元", RewardCalculator.calculateReward(minute)));
            fenhonglongText.setText("永久分红龙");
            closeBtn.setText("看视频，收入钱包");
        }

        closeBtn.setOnClickListener(v->{
            if (type == TYPE_RECEIVE) {
                manager.loadRewardVideo(new LotteryVideoCallback(LotteryFenhonglongDialog.this), "抽中分红龙看视频领取");
            } else {
                dismiss();
            }
        });
    }
}
