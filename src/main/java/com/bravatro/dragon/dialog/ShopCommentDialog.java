/*
 * Shows a confirmation dialog with a configurable message, button labels and button listeners. All
 * of them must be set before the first show, because onCreate reads them only once.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravatro.dragon.R;

public class ShopCommentDialog extends Dialog {


    public ShopCommentDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    /**
     * Read only in onCreate; null or empty values leave the layout's default text.
     */
    private String contentStr, okStr, cancelStr;
    private View.OnClickListener cancelListener, okListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_comment);
        // Back presses and outside touches cannot close it, so only the button listeners or the
        // caller can dismiss it, and a button without a listener does nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if (null != okListener) {
            findViewById(R.id.okBtn).setOnClickListener(okListener);
        }
        if (null != cancelListener) {
            findViewById(R.id.cancelBtn).setOnClickListener(cancelListener);
        }
        if (!TextUtils.isEmpty(contentStr)) {
            ((TextView) findViewById(R.id.contentText)).setText(contentStr);
        }

        if (!TextUtils.isEmpty(okStr)) {
            ((Button) findViewById(R.id.okBtn)).setText(okStr);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            ((Button) findViewById(R.id.cancelBtn)).setText(cancelStr);
        }
    }

    /**
     * Setters only store values; once onCreate has run, calling them does not change the views.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public void setContent(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setOkStr(String okStr) {
        this.okStr = okStr;
    }

    public void setOnOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

}
