/*
 * Settings screen. Back closes it, and two rows open the user agreement and the privacy page in
 * WebViewActivity. Logout asks for confirmation in a CommonDialog before it clears the stored
 * account. Seven taps on a hidden entrance view show a toast with build and location details.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garriro.util.AppUtils;
import com.garriro.util.ToastUtils;
import com.renmerel.provider.preference.PreferenceHelper;
import com.bravatro.dragon.R;
import com.bravatro.dragon.dialog.CommonDialog;
import com.bravatro.dragon.manager.AccountManager;
import com.bravatro.dragon.manager.LoginManager;
import com.bravatro.dragon.util.ChannelUtils;

public class SettingActivity extends BaseActivity {
    /**
     * Counts taps on entranceView across separate clicks. It goes back to 0 only when it reaches
     * 7.
     */
    private int tapCount = 0;

    @Override
    public void initListener() {
        findViewById(R.id.title_back).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.userLawLayout).setOnClickListener(view -> {
                    WebViewActivity.start(SettingActivity.this, "http://static.app.example/html/agreement.html");

                }
        );

        findViewById(R.id.identityLawLayout).setOnClickListener(view -> {
            WebViewActivity.start(SettingActivity.this, "http://static.app.example/html/privacy.html");
        });

        // Logout runs only from the dialog's OK button, and cancel just dismisses the dialog.
        findViewById(R.id.logoutBtn).setOnClickListener(view -> {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setContent("确定要退出登录么？");
            commonDialog.setOkStr("确定");
            commonDialog.setCancelStr("取消");
            commonDialog.setOnOkListener(okView -> {
                // The stored account data is cleared first, then LoginManager.logout runs, and the
                // dialog is dismissed last.
                AccountManager.getInstance().clear();
                LoginManager.logout();
                commonDialog.dismiss();
            });

            commonDialog.setCancelListener(cancelView -> commonDialog.dismiss());
            commonDialog.show();
        });

        findViewById(R.id.entranceView).setOnClickListener(view -> {
            tapCount++;
            // Fires on exactly the seventh tap. The toast lists the channel, the version name and
            // the version code, then the CITY and AREA values read from preferences.
            if (tapCount == 7) {
                // 显示版本
                ToastUtils.showShort(
                        this,
                        ChannelUtils.getChannel(this)
                                + "\n" + "版本：" + AppUtils.getVersionName(this)
                                + "\n" + "版本号：" + AppUtils.getVersionCode(this)
                                + "\n" + PreferenceHelper.getString("CITY", "") +
                                PreferenceHelper.getString("AREA", "")
                                + "\n"
                );
                // The reset makes the counter start over, so an eighth tap counts as 1 and the
                // toast appears again after seven more taps.
                tapCount = 0;
            }
        });
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("设置");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
