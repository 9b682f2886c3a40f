/*
 * Shows a caller-supplied view inside adContainer, in a dialog that only its close icon can
 * dismiss.
 */
package com.bravatro.dragon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bravatro.dragon.R;

public class RedBagRewardDialog extends Dialog {
    private RelativeLayout adContainer;
    private Activity activity;
    private View view;

    public RedBagRewardDialog(@NonNull Context context, Activity activity, View view) {
        super(context, R.style.TransparentDialog);
        this.activity = activity;
        this.view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Back and outside taps are both disabled.
        setCancelable(false);
        setContentView(R.layout.dialog_red_bag_reward);

        adContainer = findViewById(R.id.adContainer);
        // Earlier children are cleared first so the container holds only the supplied view.
        adContainer.removeAllViews();
        adContainer.addView(view);
        findViewById(R.id.closeIv).setOnClickListener(v->{
            dismiss();
        });
    }
}
