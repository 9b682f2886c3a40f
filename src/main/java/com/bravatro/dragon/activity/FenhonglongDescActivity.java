/*
 * Shows the fenhonglong_desc text in the invite-rule layout and closes when title_back is tapped.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bravatro.dragon.R;

/**
 * 分红龙说明.
 */
public class FenhonglongDescActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FenhonglongDescActivity.class));
    }

    @Override
    public int getContentView() {
        // Reuses the invite-rule layout, so the ids read below, ruleText and title_back, belong to
        // that layout.
        return R.layout.activity_invite_rule;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.ruleText)).setText(R.string.fenhonglong_desc);
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back).setOnClickListener(view -> finish());
    }
}
