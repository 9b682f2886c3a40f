package com.bravatro.dragon.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bravatro.dragon.R;

import java.text.DecimalFormat;

/**
 * The dividend dragons' entry on the home tab, with today's dividend per dragon.
 */
public class FenhonglongView extends AppCompatTextView {

    public FenhonglongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.fenhonglong);
        setTextColor(getResources().getColor(R.color.white));
        setText("分红龙");
    }

    /**
     * The value is in ten-thousandths of a yuan.
     */
    public void setIncomeValue(int value) {
        setText(String.format("分红龙\n今日每只分红%s元", new DecimalFormat("0.##").format(value / 10000d)));
    }
}
