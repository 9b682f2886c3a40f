/*
 * Sends the trimmed code from inviteCodeEt as the "inviteCode" param when okBtn is tapped; an
 * empty entry only shows a prompt. The reply goes to InviteCodeFillCallback, which gets this
 * screen and the InviteInfoBean class to parse into, so everything after the answer is decided
 * there.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.bravatro.dragon.R;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.InviteInfoBean;
import com.garriro.util.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.HashMap;

/**
 * 填写邀请码: sends the code; InviteCodeFillCallback tells the answer.
 */
public class FillInInviteCodeActivity extends BaseActivity {
    private EditText inviteCodeEt;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FillInInviteCodeActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_fill_in_invite_code;
    }

    @Override
    public void initView() {
        inviteCodeEt = findViewById(R.id.inviteCodeEt);
    }

    @Override
    public void initListener() {
        findViewById(R.id.backIv).setOnClickListener(view -> finish());
        findViewById(R.id.okBtn).setOnClickListener(view -> {
            String inviteCode = inviteCodeEt.getText().toString().trim();
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtils.showShort(this, "请输入邀请码");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("inviteCode", inviteCode);
            // The request is bound to this screen's DESTROY event, so it ends when the screen is
            // destroyed.
            ApiClient.getInstance().fillInInviteCode(params, bindUntilEvent(ActivityEvent.DESTROY), new InviteCodeFillCallback(this, InviteInfoBean.class));
        });
    }
}
