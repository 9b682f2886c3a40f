/*
 * Shows the income description text and colors four example results in it red, finding each phrase
 * with indexOf.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bravatro.dragon.R;

public class IncomeDescActivity extends BaseActivity {

    @Override
    public void initView() {
        TextView textView = findViewById(R.id.incomeDescTextFour);
        String content = getString(R.string.income_desc_4);
        SpannableString spannableString = new SpannableString(content);

        // Each span's length equals its phrase's length, 20 here for 10X1.5+10X10X0.3=45元; the
        // string resource must contain every phrase, because a missing one gives -1 and setSpan
        // rejects a negative start.
        int tenDailyStart = content.indexOf("10X1.5+10X10X0.3=45元");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24646)), tenDailyStart, tenDailyStart + 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Searching with the 元 included keeps this from matching the 1350 inside 13500元, which
        // gets its own span.
        int tenMonthlyStart = content.indexOf("1350元");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24646)), tenMonthlyStart, tenMonthlyStart + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 23 is the length of 100X1.5+100X10X0.3=450元.
        int hundredDailyStart = content.indexOf("100X1.5+100X10X0.3=450元");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24646)), hundredDailyStart, hundredDailyStart + 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int hundredMonthlyStart = content.indexOf("13500元");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24646)), hundredMonthlyStart, hundredMonthlyStart + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        textView.setText(spannableString);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeDescActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_income_desc;
    }

    @Override
    public void initListener() {

    }
}
