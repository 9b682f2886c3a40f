/*
 * Update prompt that shows the UpdateBean's description and starts DownloadService when the button
 * is tapped. While started, it receives DownloadEvents on the main thread. Pending swaps the
 * button for the progress bar, and progressing sets the bar. Finish and fail events only reach the
 * optional UpdateListener. The close icon also only notifies that listener, so dismissing is left
 * to whoever listens.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.UpdateBean;
import com.bravatro.dragon.bean.event.DownloadEvent;
import com.bravatro.dragon.service.DownloadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更新提示弹窗
 */

public class UpdateDialog extends Dialog {

    private Context mContext;
    private NumberProgressBar mProgressBar;
    private Button mUpdateBtn;
    private UpdateBean mBean;
    private TextView mDescTv;
    private ImageView mCloseIv;
    private boolean mFromHomePage;

    /**
     * May be null; close taps and finish or fail events then go nowhere. setListener and direct
     * assignment both set it.
     */
    public UpdateListener mListener;

    public UpdateDialog(Context context, UpdateBean bean, boolean fromHomePage) {
        super(context);
        mContext = context;
        mBean = bean;
        mFromHomePage = fromHomePage;
    }

    private void initView() {
        mCloseIv = findViewById(R.id.iv_update_close);
        mDescTv = findViewById(R.id.tv_desc);
        mUpdateBtn = findViewById(R.id.btn_update);
        mProgressBar = findViewById(R.id.view_progress);


        mCloseIv.setOnClickListener(view -> {

            if (mListener != null) {
                mListener.onClose();
            }
        });
        mUpdateBtn.setOnClickListener(view -> {

            // Every tap starts the service again; the button hides only when a PENDING event
            // arrives.
            DownloadService.start(mContext, mBean, true);
        });

        mDescTv.setText(mBean.getStr());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Swaps the default window background for transparent so only the layout's own drawing
        // shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);

        // Must come before initView, whose findViewById calls need this layout.
        setContentView(R.layout.dialog_update);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each show registers again what onStop unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(DownloadEvent downloadEvent) {
        // Only these four statuses are handled, and any other status is ignored. FINISH and FAIL
        // change no views here and only notify the listener.
        if (downloadEvent.getStatus() == DownloadEvent.STATUS_FINISH) {
            if (mListener != null) {
                mListener.onDownloadComplete();
            }
        } else if (downloadEvent.getStatus() == DownloadEvent.STATUS_PROGRESSING) {
            mProgressBar.setProgress(downloadEvent.getProgress());
        }else if (downloadEvent.getStatus() == DownloadEvent.STATUS_PENDING) {
            // 开始下载：隐藏按钮，显示进度条
            mUpdateBtn.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }else if (downloadEvent.getStatus() == DownloadEvent.STATUS_FAIL){
            if (mListener != null){
                mListener.onDownloadFailed();
            }
        }
    }

    public void setListener(UpdateListener listener) {
        mListener = listener;
    }

    /**
     * Receives the dialog's outcomes; the dialog calls these but takes no action of its own on
     * them.
     */
    public interface UpdateListener {

        /**
         * 下载失败
         */
        void onDownloadFailed();

        /**
         * Called when a FINISH event arrives while the dialog is started.
         */
        void onDownloadComplete();

        /**
         * Called from the close icon; the dialog stays shown unless the listener dismisses it.
         */
        void onClose();
    }
}
