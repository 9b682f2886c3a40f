/*
 * Covers its parent in one of four states: gone, a centred spinner, or a centred message for a
 * network failure or for empty data. setStatus is the only place that changes visibility and text.
 * The click listener reads the same status field, so a tap reaches the OnRetryListener only while
 * the network error is shown. The spinner and the message sit in the same centred spot and are
 * never visible together.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravatro.dragon.R;

/**
 * Covers a screen while its data loads, or tells that the network failed (a tap retries) or that
 * there is nothing to show.
 */
public class NoDataView extends FrameLayout {

    public enum Status {
        STATUS_LOADING, STATUS_HIDE, STATUS_NET_ERROR, STATUS_NO_DATA
    }

    public interface OnRetryListener {
        void onRetry();
    }

    private final ProgressBar progressBar;
    private final TextView messageText;
    /**
     * This starts as STATUS_HIDE, but the view itself stays visible until the first setStatus
     * call, because the constructor never hides it.
     */
    private Status status = Status.STATUS_HIDE;
    private OnRetryListener onRetryListener;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Being clickable, the cover takes every tap that lands on it in any shown state, not only
        // in the error state.
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageText = new TextView(context);
        messageText.setTextColor(getResources().getColor(R.color.color_333333));
        addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(view -> {
            // In the loading and no-data states a tap is taken with no call made, and a null
            // listener is skipped.
            if (status == Status.STATUS_NET_ERROR && onRetryListener != null) {
                onRetryListener.onRetry();
            }
        });
    }

    public void setStatus(Status status) {
        this.status = status;
        setVisibility(status == Status.STATUS_HIDE ? GONE : VISIBLE);
        progressBar.setVisibility(status == Status.STATUS_LOADING ? VISIBLE : GONE);
        messageText.setVisibility(status == Status.STATUS_LOADING ? GONE : VISIBLE);
        // Every status except NET_ERROR sets the no-data text, including LOADING and HIDE, where
        // the message is hidden or the whole view is gone anyway.
        messageText.setText(status == Status.STATUS_NET_ERROR ? "网络出错，点击重试" : "暂无数据");
    }

    /**
     * Passing null removes the listener, and later taps then do nothing.
     */
    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }
}
