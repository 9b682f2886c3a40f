/*
 * Dialog with a text field and a button that opens LotteryWebViewActivity for the typed address,
 * passing along the homeData given at construction. Each press also logs the saved
 * LIMIT_REWARD_BOX_CONFIG value, and the dialog stays open after the jump.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.R;
import com.bravatro.dragon.activity.LotteryWebViewActivity;
import com.bravatro.dragon.constant.ConfigKeys;

public class JumpDialog extends Dialog {
    private EditText urlEt;
    private TextView jumpBtn;

    private String homeData;


    public JumpDialog(@NonNull Context context, String homeData) {
        super(context, R.style.TransparentDialog);
        this.homeData = homeData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jump);
        urlEt = findViewById(R.id.urlEt);
        jumpBtn = findViewById(R.id.jumpBtn);

        jumpBtn.setOnClickListener(view -> {
            // Only surrounding whitespace is trimmed; an empty field is still passed on as an
            // empty string.
            String url = urlEt.getText().toString().trim();
            Log.d("devlog", "limitRewardBox = " + PreferenceHelper.getString(ConfigKeys.LIMIT_REWARD_BOX_CONFIG, ""));
            LotteryWebViewActivity.start(getContext(), url, homeData);
        });
    }
}
