/*
 * Shows progress toward a goal that arrives as a double extra. The value is drawn on a bar after a
 * half-second delay and printed as a percentage with three decimals. The invite area opens a share
 * dialog for an invite link. The other area switches the main screen to its first tab through an
 * event, opens MyFenhonglongActivity and closes this screen.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.event.CheckTabEvent;
import com.bravatro.dragon.dialog.ShareDialog;
import com.bravatro.dragon.manager.EventBusPoster;
import com.bravatro.dragon.util.WeChatShareUtil;
import com.bravatro.dragon.widgets.ProgressView;

public class MustFenhonglongActivity extends BaseActivity {


    private ProgressView progressView;
    private TextView progressText;
    private View inviteLayout;
    private View activeLayout;

    private double progress;

    public static void start(Context context, double progress) {
        Intent starter = new Intent(context, MustFenhonglongActivity.class);
        starter.putExtra("progress", progress);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        progress = getIntent().getDoubleExtra("progress", 0d);
        progressView = findViewById(R.id.progressView);
        progressText = findViewById(R.id.progressText);
        inviteLayout = findViewById(R.id.inviteLayout);
        activeLayout = findViewById(R.id.activeLayout);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bar's maximum is 1000000 and progress is truncated to an int, so 250000
                // fills a quarter. The 500 ms delay lets the views lay out before the bar is set.
                progressView.setProgress(1000000, (int) progress);
            }
        }, 500);
        // On the same million scale, 123456 / 10000 gives 12.3456, which prints as "12.346%", and
        // 1000000 prints as "100.000%".
        double percent = progress / 10000.0; //保留3位百分率小数，要*100
        progressText.setText(String.format("%.3f", percent) + "%");

        findViewById(R.id.backIv).setOnClickListener(v -> finish());
    }

    @Override
    public void initListener() {
        inviteLayout.setOnClickListener(v -> {
                    new ShareDialog(MustFenhonglongActivity.this,
                            WeChatShareUtil.buildInviteShareUrl(MustFenhonglongActivity.this)).show();
                }
        );
        activeLayout.setOnClickListener(v -> {
            // The tab event is posted before the next screen starts and this one finishes, so the
            // main screen is already on its first tab when the user returns.
            EventBusPoster.postCheckTabEvent(new CheckTabEvent(0));
            MyFenhonglongActivity.start(MustFenhonglongActivity.this);
            finish();
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_must_fenhonglong;
    }


}
