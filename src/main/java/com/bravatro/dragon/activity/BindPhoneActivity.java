/*
 * Binds a phone number. A tap on bindBtn sends the trimmed input as the "phone" param. A reply
 * with state 3 shows success and closes the screen, and any other state shows the message
 * ErrorMessageUtil gives for it. A failed request shows a general failure toast.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.bravatro.dragon.R;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.MyInfoBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.util.ErrorMessageUtil;
import com.garriro.util.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.HashMap;

/**
 * 绑定手机: binds a phone number, which withdrawing asks for (state 258), then returns.
 */
public class BindPhoneActivity extends BaseActivity {
    private EditText phoneEt;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        phoneEt = findViewById(R.id.phoneEt);
    }

    @Override
    public void initListener() {
        findViewById(R.id.backIv).setOnClickListener(view -> finish());
        findViewById(R.id.bindBtn).setOnClickListener(view -> {
            String phone = phoneEt.getText().toString().trim();
            // Empty or whitespace-only input stops here with a prompt, and no request is sent.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(this, "请输入手机号");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            // bindUntilEvent(DESTROY) ends the request stream when this screen is destroyed, so a
            // late reply no longer reaches these callbacks.
            ApiClient.getInstance().bindPhone(params, bindUntilEvent(ActivityEvent.DESTROY), new DecryptedJsonObserver<MyInfoBean>(MyInfoBean.class) {
                @Override
                public void onSuccess(MyInfoBean bean) {
                    // Only state 3 counts as success. For example, state 258 falls to the else
                    // branch and shows the prompt to bind a phone first.
                    if (bean.getState() == 3) {
                        ToastUtils.showShort(BindPhoneActivity.this, "绑定成功");
                        finish();
                    } else {
                        ToastUtils.showShort(BindPhoneActivity.this, ErrorMessageUtil.getErrorMessage(bean.getState()));
                    }
                }

                @Override
                public void onFailure(String errorMsg, int code) {
                    ToastUtils.showShort(BindPhoneActivity.this, "绑定失败");
                }
            });
        });
    }
}
