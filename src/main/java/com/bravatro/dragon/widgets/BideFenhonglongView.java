/*
 * Shows a progress line and bar from an inflated layout, and opens MustFenhonglongActivity with
 * the last value given to setData when tapped. init runs in every constructor before setData can
 * be called, since setData writes to the views that init looks up.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.activity.MustFenhonglongActivity;

public class BideFenhonglongView extends RelativeLayout {
    private TextView progressText;
    private ProgressView progressView;
    private RelativeLayout progressLayout;

    private double progress;

    public BideFenhonglongView(Context context) {
        super(context);
        init();
    }

    public BideFenhonglongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BideFenhonglongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bidefenhonglong_view, this, true);
        progressText = findViewById(R.id.progressText);
        progressView = findViewById(R.id.progressView);
        progressLayout = findViewById(R.id.progressLayout);

        // The lambda reads the field at click time, so it sends 0.0 until setData has run and the
        // newest value afterwards.
        setOnClickListener(v -> MustFenhonglongActivity.start(getContext(), progress));
    }

    public void setData(double progress) {
        // The raw value is divided by 10000 and shown as a percent with three decimals, so 123456
        // reads 12.346% and 1000000 reads 100.000%; the number follows the default locale's
        // format.
        progressText.setText(String.format("必得永久分红龙：%.3f", progress / 10000) + "%");
        progressView.setProgress(1000000, (int) progress);
        this.progress = progress;
    }
}
