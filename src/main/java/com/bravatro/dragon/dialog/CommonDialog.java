/*
 * Two-button dialog whose text and click handlers come from setters and are applied once in
 * onCreate. The setters must therefore be called before the first show; values set later do not
 * reach the views.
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

public class CommonDialog extends Dialog {

    private String contentStr, okStr, cancelStr;
    private View.OnClickListener okListener, cancelListener;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);

        // Neither button closes the dialog by itself: without a listener a button gets no handler
        // from this class, and a given listener must call dismiss if the dialog should close.
        if (okListener != null) {
            findViewById(R.id.okBtn).setOnClickListener(okListener);
        }
        if (cancelListener != null) {
            findViewById(R.id.cancelBtn).setOnClickListener(cancelListener);
        }
        // Null or empty strings leave the layout's own text in place.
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
