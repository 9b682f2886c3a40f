/*
 * Screen for sending a GM command. Two text fields hold an id and a quantity. The button checks
 * that both are non-empty after trimming, then sends them through sendGmCommand. The result is
 * shown as a toast, and the fields are cleared on failure.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.garriro.util.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;

import java.util.HashMap;

/**
 * GM命令
 */
public class TestActivity extends BaseActivity {
    private EditText deleteIdEt;
    private EditText numEt;
    private Button jumpBtn;

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        deleteIdEt = findViewById(R.id.deleteIdEt);
        numEt = findViewById(R.id.numEt);
        jumpBtn = findViewById(R.id.jumpBtn);
        jumpBtn.setOnClickListener(view -> {
            String idStr = deleteIdEt.getText().toString().trim();
            String numberStr = numEt.getText().toString().trim();
            // Both fields are required. Whitespace-only input counts as empty because the text is
            // trimmed first.
            if (!TextUtils.isEmpty(idStr) && !TextUtils.isEmpty(numberStr)) {
                gmCommand(idStr, numberStr);
            } else {
                ToastUtils.showShort(TestActivity.this, "id和数量不能为空");
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_test;
    }

    /**
     * Sends id and num as raw strings with no number check. Any successful response shows the same
     * toast, whatever its content.
     */
    private void gmCommand(String id, String num) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("num", num);

        ApiClient.getInstance().sendGmCommand(params, bindUntilEvent(ActivityEvent.DESTROY),
                new DecryptedJsonObserver<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showShort(TestActivity.this, "成功");
                    }

                    @Override
                    public void onFailure(String errorMsg, int code) {
                        ToastUtils.showShort(TestActivity.this, "失败，请重试");
                        // Both inputs are cleared only when the request fails, so after a success
                        // the same values can be sent again.
                        deleteIdEt.setText("");
                        numEt.setText("");
                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }
}
