package com.bravatro.dragon.widgets;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.LotteryItemBean;
import com.garriro.util.CountFormatter;

/**
 * One cell of the lottery grid: its prize, highlighted while the spin passes over it.
 */
public class LotteryItemView extends AppCompatTextView {

    public LotteryItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.color_333333));
        setSelectStatus(false);
    }

    public void setData(LotteryItemBean item) {
        // Items 12002 to 12009 are dividend dragons; the others are coins.
        if (item.getItemId() >= 12002 && item.getItemId() <= 12009) {
            setText("分红龙");
        } else {
            setText(CountFormatter.formatCount(item.getNum()) + "金币");
        }
    }

    public void setSelectStatus(boolean selected) {
        setBackgroundResource(selected ? R.drawable.ph_button : R.drawable.ph_slot);
    }
}
