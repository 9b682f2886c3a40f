/*
 * Confirmation dialog using the transparent dialog style. Its one click handler is on the detail
 * text, which opens the exchange record screen through ExchangeRecordActivity.start and then
 * dismisses the dialog.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravatro.dragon.R;
import com.bravatro.dragon.activity.ExchangeRecordActivity;

public class WithdrawSuccessDialog extends Dialog {

    public WithdrawSuccessDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_success);
        findViewById(R.id.withdrawViewDetailText).setOnClickListener(view -> {
            ExchangeRecordActivity.start(getContext());
            dismiss();
        });
    }
}
