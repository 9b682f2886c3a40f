/*
 * Shows a red-bag dialog in two modes. TYPE_UPDATE reads an amount from the DragonUpdateBean's
 * reward string and shows it divided by 10000. It keeps the closed bag up until the icon is
 * tapped, which plays a flip and then reveals the open layout. Any other type shows the open
 * layout at once with the income passed to the constructor.
 */
package com.bravatro.dragon.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.DragonUpdateBean;

public class RedbagDialog extends Dialog {
    private RelativeLayout openLayout;
    private RelativeLayout closeLayout;
    private ImageView iconIv;
    private TextView incomeText;
    private Button closeBtn;
    private TextView redbagDesc;

    /**
     * Needed only for TYPE_UPDATE; the other mode never reads it.
     */
    private DragonUpdateBean bean;
    private int type;
    /**
     * Shown as given in the non-update mode; the update mode ignores it.
     */
    private float income;

    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_FENHONGLONG = 2;


    public RedbagDialog(@NonNull Context context, DragonUpdateBean bean, float income, int type) {
        super(context, R.style.TransparentDialog);
        this.bean = bean;
        this.type = type;
        this.income = income;
    }

    private void startAnim() {
        // The value climbs to 720 over 1000 ms on an accelerating curve. Taking it modulo 360
        // gives two full turns about the vertical axis and leaves the icon face-on at 0.
        ValueAnimator animator = ValueAnimator.ofInt(720);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                iconIv.setRotationY(value % 360);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The open layout replaces the closed one only once the flip has finished.
                closeLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_redbag);

        openLayout = findViewById(R.id.openLayout);
        closeLayout = findViewById(R.id.closeLayout);
        iconIv = findViewById(R.id.iconIv);
        incomeText = findViewById(R.id.incomeText);
        closeBtn = findViewById(R.id.closeBtn);
        redbagDesc = findViewById(R.id.redbagDesc);
        if (type == TYPE_UPDATE) {
            // amount stays "0" when no matching entry is found or the entry lacks exactly two
            // comma fields, so 0.00 is shown.
            String amount = "0";
            String result = "";
            // With several ';'-separated entries, every entry containing 2001 is split on ',', and
            // the second field of the last such entry wins.
            if (bean.getRewards().contains(";")) {
                String[] reward = bean.getRewards().split(";");
                if (reward != null && reward.length > 0) {
                    for (int i = 0; i < reward.length; i++) {
                        if (reward[i].contains("2001")) {
                            String[] typeAndAmount = reward[i].split(",");
                            if (typeAndAmount.length == 2) {
                                amount = typeAndAmount[1];
                            }
                        }
                    }
                }
            } else {
                // A single entry is cut from the first 2001 to the next ';' or the end; for
                // example, "2001,5000" splits into two fields and gives amount 5000.
                if (bean.getRewards().contains("2001")) {
                    result = bean.getRewards().substring(bean.getRewards().indexOf("2001"));
                    int index = result.contains(";") ? result.indexOf(";") : result.length();
                    String[] typeAndAmount = result.substring(0, index).split(",");
                    if (typeAndAmount.length == 2) {
                        amount = typeAndAmount[1];
                    }
                }
            }

            // For example, 5000 / 10000 = 0.5, shown as "0.50元".
            float yuan = Integer.valueOf(amount) / 10000.0f;
            incomeText.setText(String.format("%.2f元", yuan));

            // The flip starts only on a tap; until then the closed layout stays in place.
            iconIv.setOnClickListener(v -> {
                startAnim();
            });
        } else {
            // Opened directly; the icon's flip listener is never attached in this mode.
            openLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
            redbagDesc.setText("恭喜你获得分红龙分红");
            incomeText.setText(String.format("%.2f元", income));
        }
        closeBtn.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
