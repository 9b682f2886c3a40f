/*
 * Shows the invitation rules as fixed text, with a back button that closes the screen.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bravatro.dragon.R;

/**
 * 邀请规则页
 */

public class InviteRuleActivity extends BaseActivity {

    public static void start(Context context){
        context.startActivity(new Intent(context,InviteRuleActivity.class));
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back).setOnClickListener(view -> finish());
    }

    @Override
    public void initView() {
        TextView textView = findViewById(R.id.ruleText);

        // The rules are set in code rather than from a string resource, as four numbered items
        // separated by blank lines.
        textView.setText("1.有效好友定义：邀请到的好友首次提现成功并且玩到6级，即成为“有效好友“" +
                "\n\n2.直邀好友：你直接邀请的一级好友\n\n3.扩散好友：直邀好友邀请的一级好友" +
                "\n\n4.可以长期获得直邀好友和扩散好友的贡献收益");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_invite_rule;
    }
}
