/*
 * Dialog for a dragon level. onCreate sets the image from the level. Given a DragonUpdateBean, it
 * also fills the name, a money line from App.dayRedValue and a levels-left line, and labels the
 * button by the bean's popType. A press runs the action tied to the same popType code, posting a
 * StartLotteryEvent, sharing through WeChatShareUtil or opening a RedbagDialog, then dismisses
 * this dialog.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.DragonConfig;
import com.bravatro.dragon.bean.DragonUpdateBean;
import com.bravatro.dragon.bean.event.StartLotteryEvent;
import com.bravatro.dragon.util.WeChatShareUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;

public class CombineDialog extends Dialog {
    private ImageView closeIv;
    private ImageView dragonIv;
    private TextView dragonLevelText, fenhonglongChanjuText, fenhonglongIncomeText;
    private Button goBtn;

    private int level,type;

    private DragonUpdateBean dragonUpdateBean;

    public CombineDialog(@NonNull Context context, int type, int level, DragonUpdateBean dragonUpdateBean) {
        super(context, R.style.TransparentDialog);
        this.level = level;
        this.type=type;
        this.dragonUpdateBean=dragonUpdateBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_combine);

        closeIv = findViewById(R.id.closeIv);
        dragonIv = findViewById(R.id.dragonIv);
        dragonLevelText = findViewById(R.id.dragonLevelText);
        fenhonglongIncomeText = findViewById(R.id.fenhonglongIncomeText);
        goBtn = findViewById(R.id.goBtn);
        fenhonglongChanjuText = findViewById(R.id.fenhonglongChanjuText);

        dragonIv.setImageResource(DragonConfig.getDragonResourceByLevel(level));
        closeIv.setOnClickListener(v -> {
            dismiss();
        });
        // With no bean, only the dragon image and the close icon are set; the texts stay unfilled
        // and the button gets no listener.
        if (dragonUpdateBean==null)
            return;
        dragonLevelText.setText(dragonUpdateBean.getName());
        // popType chooses both this label and the click action below; codes 2 and 3 get the same
        // label but share to different targets, and any code other than 1 to 4 gets the plain
        // confirm label.
        if (dragonUpdateBean.getPopType()==1){
            goBtn.setText("去抽奖");
        }else if (dragonUpdateBean.getPopType()==2){
            goBtn.setText("去炫耀");
        }else if (dragonUpdateBean.getPopType()==3){
            goBtn.setText("去炫耀");
        }else  if (dragonUpdateBean.getPopType()==4){
            goBtn.setText("获得惊喜红包");
        }else{
            goBtn.setText("确定");
        }
        // dayRedValue is divided by 10000 and shown with at most two decimals and no trailing
        // zeros: 15000 gives 1.5 and 20000 gives 2.
        fenhonglongIncomeText.setText("￥" + new DecimalFormat("0.##").format(App.dayRedValue / 10000d));


        // Below level 37 the text counts the levels left as 38 minus level, so level 30 shows 8;
        // from 37 up a fixed message replaces the count.
        if (level < 37){
            // 每升一级可合成分红龙还差n级，
            String levelsLeftText=String.format("距离可合成分红龙还差 %d 级",38-level);
            SpannableString styledText = new SpannableString(levelsLeftText);
            // The colour span starts at index 11, where the number begins after the fixed prefix,
            // and ends before the final character. For level 30 the text is 14 characters long, so
            // indices 11 and 12, the digit and the space after it, are coloured.
            styledText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ff7a3a)),11, levelsLeftText.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            fenhonglongChanjuText.setText(styledText);
        } else {
            //个人龙等级大于等于37级
            fenhonglongChanjuText.setText("集齐五福龙五只，有机会获得永久分红龙");
        }

        goBtn.setOnClickListener(view -> {
            // A code outside 1 to 4 matches no branch, so the click only closes the dialog.
            if (dragonUpdateBean.getPopType()==1){
                EventBus.getDefault().post(new StartLotteryEvent());
            }else if (dragonUpdateBean.getPopType()==2){
                WeChatShareUtil.shareImageToWeChat(getContext(),WeChatShareUtil.buildInviteShareUrl(getContext()));

            }else if (dragonUpdateBean.getPopType()==3){
                WeChatShareUtil.shareImageToTimeline(getContext(),WeChatShareUtil.buildInviteShareUrl(getContext()),"");

            }else  if (dragonUpdateBean.getPopType()==4){
                RedbagDialog redPacketDialog = new RedbagDialog(getContext(), dragonUpdateBean, 0f, RedbagDialog.TYPE_UPDATE);
                redPacketDialog.show();
            }
            dismiss();

        });


    }
}
