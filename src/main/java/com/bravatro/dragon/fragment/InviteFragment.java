/*
 * Invite-income screen built from two sources: a list of stage configurations cached as JSON in
 * preferences, and invite info fetched from the server. The cache is re-read in initView, in
 * onResume and when the fragment becomes visible; the last two also call loadInviteInfo. On
 * success, loadInviteInfo stores inviteInfo and runs showInviteDetails, which renders the
 * direct-invite count, the stage total, the stage label, progress, and today's and yesterday's
 * income. Integer amounts are divided by 10000 and shown with two decimals and a 元 suffix. Click
 * handlers open description dialogs or other screens, or toggle the yesterday section.
 */
package com.bravatro.dragon.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garriro.util.DensityUtil;
import com.garriro.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.imageloader.ImageLoader;
import com.renmerel.provider.preference.PreferenceHelper;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.activity.FillInInviteCodeActivity;
import com.bravatro.dragon.activity.FriendDetailActivity;
import com.bravatro.dragon.activity.IncomeDescActivity;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.InviteInfoBean;
import com.bravatro.dragon.bean.StageConfigBean;
import com.bravatro.dragon.dialog.InviteDescDialog;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.widgets.BideFenhonglongView;
import com.bravatro.dragon.widgets.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends BaseFragment {
    private TextView directInviteText;
    private TextView currentTotalIncomeText;
    private BideFenhonglongView bideProgressView;
    private TextView accelerateIncomeText;
    private TextView accelerateDescText;
    private TextView directIncomeText;
    private TextView totalIncomeText;
    private TextView expandToggleText;
    private LinearLayout yesterdayLayout;
    private TextView expandIncomeText;
    private Button shareButton;
    private ProgressView progressView;
    private TextView yesterdayDirectIncomeText;
    private TextView yesterdayTotalIncomeText;
    private TextView yesterdayExpandIncomeText;
    private View directLayout;
    private TextView currentTotalIncomeDesc;
    private TextView ruleText;
    private ImageView masterAvatar;
    private TextView inviterName;
    /**
     * Holds the latest server result. The render methods are called only from onSuccess, after
     * this field is set.
     */
    private InviteInfoBean inviteInfo;
    private TextView todayAccelerateText;
    private TextView yesterdayAccelerateText;
    private TextView inputInviteCodeText;
    /**
     * Parsed from the INVITE_STAGE_CONFIG preference. showStageInfo returns early when it is null
     * or empty.
     */
    List<StageConfigBean> stageConfigs;

    @Override
    public void loadData() {
    }

    private void loadInviteInfo() {
        ApiClient.getInstance().loadInviteInfo(bindUntilEvent(FragmentEvent.DESTROY), new DecryptedJsonObserver<InviteInfoBean>(InviteInfoBean.class) {
            @Override
            public void onSuccess(InviteInfoBean result) {
                // A null result leaves whatever is already displayed unchanged.
                if (result == null) {
                    return;
                }
                inviteInfo = result;
                bideProgressView.setData(inviteInfo.getProcess());
                showInviteDetails();

                // An empty path is passed to the image loader when there is no inviter or the
                // inviter has no picture.
                String pic = "";
                if (result.getInvitedBy() != null && !TextUtils.isEmpty(result.getInvitedBy().getPic())) {
                    pic = result.getInvitedBy().getPic();
                }
                ImageLoader.getInstance().display(getContext(), pic, masterAvatar, R.mipmap.ic_launcher, DensityUtil.dp2px(getContext(), 25));
                // Without an inviter name, a fixed placeholder sentence is shown instead.
                if (result.getInvitedBy() != null && !TextUtils.isEmpty(result.getInvitedBy().getName())) {
                    inviterName.setText(result.getInvitedBy().getName());
                } else {
                    inviterName.setText("您还没有邀请人");
                }
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }

    private void showTotalIncome() {
        // Example: a stageNum of 12345 formats as "1.23". position records that length, so the
        // 12dp size span covers only the appended unit character.
        String text = String.format("%.2f", inviteInfo.getStageNum() / 10000f);
        int position = text.length();
        text += "元";
        SpannableString spannable = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(getContext(), 12));
        spannable.setSpan(sizeSpan, position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentTotalIncomeText.setText(spannable);
        currentTotalIncomeDesc.setText("阶段累积总收益");
    }

    private void showInviteDetails() {
        directInviteText.setText("直邀好友： " + inviteInfo.getSon());
        showTotalIncome();
        showStageInfo();
        showTodayIncome();
        showYesterdayIncome();
    }

    private void showStageInfo() {
        // Returns before touching any view when no configuration is cached, which also skips
        // showProgress.
        if (stageConfigs == null || stageConfigs.size() <= 0) {
            return;
        }
        float exp = 0;
        double rate = 0;
        // Finds the config whose id equals the current stage. If none matches, exp and rate stay
        // 0, so the views show 0.00 and 0.0.
        for (int i = 0; i < stageConfigs.size(); i++) {
            StageConfigBean bean = stageConfigs.get(i);
            if (inviteInfo.getStage() == bean.getId()) {
                exp = bean.getExp();
                rate = bean.getRate();
                break;
            }
        }
        String text = String.format("%.2f", exp / 10000.0f);
        int position = text.length();
        text += "元";
        SpannableString spannable = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(getContext(), 12));
        spannable.setSpan(sizeSpan, position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accelerateIncomeText.setText(spannable);
        // Example: stage 3 with rate 1.5 produces 第三阶段x1.5倍加速, and both accelerate labels read
        // 1.5倍加速.
        String stageText = String.format("第%s阶段x%.1f倍加速", stageToChinese(inviteInfo.getStage()), (float)rate);
        yesterdayAccelerateText.setText(String.format("%.1f倍加速", (float)rate));
        todayAccelerateText.setText(String.format("%.1f倍加速", (float)rate));
        SpannableString stageSpannable = new SpannableString(stageText);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_FB6502));
        // Colouring starts at the multiplier, after the stage prefix.
        stageSpannable.setSpan(span, stageText.indexOf('x'), stageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accelerateDescText.setText(stageSpannable);
        showProgress();
    }

    private void showProgress() {
        int total = 0;
        int current = 0;
        // This looks the config up by list position stage - 1, unlike showStageInfo, which looks
        // it up by id, so the list is taken to be in stage order. For stage 1, or a stage beyond
        // the list, total stays 0 and the progress bar is not updated.
        if (inviteInfo.getStage() > 1 && inviteInfo.getStage() <= stageConfigs.size()) {
            // Example: with stage 3 and five configs, index 2 supplies the total exp, and stageNum
            // is drawn as progress against it.
            total = stageConfigs.get(inviteInfo.getStage() - 1).getExp();
            current = inviteInfo.getStageNum();
        }
        if (total > 0 && current >= 0) {
            progressView.setProgress(total, current);
        }
    }

    private void showTodayIncome() {
        if (inviteInfo == null || inviteInfo.getToday() == null) {
            return;
        }
        // The total is the sum of son and grandson before dividing. For example, 15000 and 5000
        // give 2.00元, with 1.50元 and 0.50元 for the parts.
        totalIncomeText.setText(String.format("%.2f元", (inviteInfo.getToday().getSon() + inviteInfo.getToday().getGrandson()) / 10000f));
        directIncomeText.setText(String.format("%.2f元", inviteInfo.getToday().getSon() / 10000f));
        expandIncomeText.setText(String.format("%.2f元", inviteInfo.getToday().getGrandson() / 10000f));
    }

    private void showYesterdayIncome() {
        if (inviteInfo == null || inviteInfo.getYesterday() == null) {
            return;
        }
        // Same computation as today's income, written to the yesterday section that the expand
        // toggle shows or hides.
        yesterdayTotalIncomeText.setText(String.format("%.2f元", (inviteInfo.getYesterday().getSon() + inviteInfo.getYesterday().getGrandson()) / 10000f));
        yesterdayDirectIncomeText.setText(String.format("%.2f元", inviteInfo.getYesterday().getSon() / 10000f));
        yesterdayExpandIncomeText.setText(String.format("%.2f元", inviteInfo.getYesterday().getGrandson() / 10000f));
    }

    @Override
    public void initView() {
        directInviteText = rootView.findViewById(R.id.zhiyaoText);
        currentTotalIncomeDesc = rootView.findViewById(R.id.currentTotalIncomeDesc);
        currentTotalIncomeText = rootView.findViewById(R.id.currentTotalIncomeText);
        bideProgressView = rootView.findViewById(R.id.bidefenhonglongView);
        accelerateIncomeText = rootView.findViewById(R.id.jiasuIncome);
        ruleText = rootView.findViewById(R.id.ruleText);
        accelerateDescText = rootView.findViewById(R.id.jiasuDesc);
        todayAccelerateText = rootView.findViewById(R.id.todayAccelerate);
        yesterdayAccelerateText = rootView.findViewById(R.id.yesterdayAccelerate);
        directIncomeText = rootView.findViewById(R.id.zhiyaoIncomeText);
        totalIncomeText = rootView.findViewById(R.id.totalIncomeText);
        expandToggleText = rootView.findViewById(R.id.expandText);
        yesterdayLayout = rootView.findViewById(R.id.yesterdayLayout);
        expandIncomeText = rootView.findViewById(R.id.expandIncomeText);
        shareButton = rootView.findViewById(R.id.shareBtn);
        progressView = rootView.findViewById(R.id.progressView);
        yesterdayDirectIncomeText = rootView.findViewById(R.id.yesterdayZhiyaoIncomeText);
        yesterdayTotalIncomeText = rootView.findViewById(R.id.yesterdayTotalIncomeText);
        yesterdayExpandIncomeText = rootView.findViewById(R.id.yesterdayExpandIncomeText);
        directLayout = rootView.findViewById(R.id.zhiyaoLayout);
        masterAvatar = rootView.findViewById(R.id.shifuIv);
        inviterName = rootView.findViewById(R.id.inviteNameText);
        inputInviteCodeText = rootView.findViewById(R.id.inputInviteCodeText);
        // The cache is parsed here as well, so a config list exists before the first load returns.
        // The TypeToken makes Gson build an ArrayList of StageConfigBean.
        stageConfigs = new Gson().fromJson(PreferenceHelper.getString("INVITE_STAGE_CONFIG", ""), new TypeToken<ArrayList<StageConfigBean>>() {
        }.getType());
    }

    @Override
    public void initListener() {
        shareButton.setOnClickListener(v -> {
            ToastUtils.showShort(getContext(), "该功能还在开发中，上架后可用");
        });
        // Both description dialogs are built from string resources. This one passes two span
        // strings, and the stage dialog below passes one.
        currentTotalIncomeDesc.setOnClickListener(v -> {
            new InviteDescDialog(getContext(), getResources().getString(R.string.zongshouyi_title), getResources().getString(R.string.zongshouyi_desc),
                    getResources().getString(R.string.zongshouyi_span), getResources().getString(R.string.zongshouyi_span1)).show();
        });
        accelerateDescText.setOnClickListener(v -> {
            new InviteDescDialog(getContext(), getResources().getString(R.string.jieduan_title), getResources().getString(R.string.jieduan_desc),
                    getResources().getString(R.string.jieduan_span)).show();
        });
        // Shows or hides the yesterday section and swaps the toggle label to match the new state.
        expandToggleText.setOnClickListener(v -> {
            if (yesterdayLayout.getVisibility() == View.VISIBLE) {
                expandToggleText.setText("展开");
                yesterdayLayout.setVisibility(View.GONE);
            } else {
                expandToggleText.setText("收起");
                yesterdayLayout.setVisibility(View.VISIBLE);
            }
        });
        directLayout.setOnClickListener(v -> {
            FriendDetailActivity.start(getContext());
        });
        ruleText.setOnClickListener(v -> {
            IncomeDescActivity.start(getContext());
        });
        inputInviteCodeText.setOnClickListener(v -> {
            FillInInviteCodeActivity.start(getContext());
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so a config saved to preferences elsewhere in the meantime is
        // used when the new result renders.
        stageConfigs = new Gson().fromJson(PreferenceHelper.getString("INVITE_STAGE_CONFIG", ""), new TypeToken<ArrayList<StageConfigBean>>() {
        }.getType());
        loadInviteInfo();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checks the parameter rather than BaseFragment's flag. When the fragment is shown, it
        // reloads the config and invite info and logs the analytics event "invite_fragment".
        if (isVisibleToUser) {
            stageConfigs = new Gson().fromJson(PreferenceHelper.getString("INVITE_STAGE_CONFIG", ""), new TypeToken<ArrayList<StageConfigBean>>() {
            }.getType());
            loadInviteInfo();
            MobclickAgent.onEvent(getContext(), "invite_fragment");
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle(@NonNull FragmentEvent event) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite;
    }

    /**
     * Maps stages 1 to 11 to Chinese numerals. Any other value, including 0 or 12, falls back to
     * the numeral for one.
     */
    private String stageToChinese(int stage) {
        if (stage == 1) {
            return "一";
        }
        if (stage == 2) {
            return "二";
        }
        if (stage == 3) {
            return "三";
        }
        if (stage == 4) {
            return "四";
        }
        if (stage == 5) {
            return "五";
        }
        if (stage == 6) {
            return "六";
        }
        if (stage == 7) {
            return "七";
        }
        if (stage == 8) {
            return "八";
        }
        if (stage == 9) {
            return "九";
        }
        if (stage == 10) {
            return "十";
        }
        if (stage == 11) {
            return "十一";
        }
        return "一";

    }
}
