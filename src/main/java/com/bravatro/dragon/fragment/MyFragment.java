/*
 * Profile screen. initView fills the name, invite code and avatar from LoginManager's login bean.
 * loadMyInfo runs on every resume and whenever the fragment becomes visible, and updates the
 * progress view and cash balance from the server. The fetched MyInfoBean and its ingot value are
 * kept in fields so the wallet row can pass them to the withdraw screen. Other rows open the
 * settings or test screens or copy the invite code to the clipboard. The class also defines a
 * red-bag ad dialog helper and a helper that opens an external URI with a key.
 */
package com.bravatro.dragon.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garriro.util.ToastUtils;
import com.google.gson.Gson;
import com.renmerel.imageloader.ImageLoader;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.activity.SettingActivity;
import com.bravatro.dragon.activity.TestActivity;
import com.bravatro.dragon.activity.WithdrawActivity;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.MyInfoBean;
import com.bravatro.dragon.dialog.RedBagRewardDialog;
import com.bravatro.dragon.manager.LoginManager;
import com.bravatro.dragon.manager.NativeExpressAdLoader;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.widgets.BideFenhonglongView;

public class MyFragment extends BaseFragment {
    private TextView nameText;
    private TextView inviteCodeText;
    private RelativeLayout walletLayout;
    private RelativeLayout settingLayout;
    private BideFenhonglongView progressView;
    private TextView cashText;
    /**
     * Raw balance from the server, passed unchanged to WithdrawActivity. The cash text shows it
     * divided by 10000.
     */
    private int ingot;
    /**
     * Null until a load succeeds with state 3; the wallet click checks for this.
     */
    private MyInfoBean myInfo;
    private RelativeLayout testLayout;
    private TextView copyInviteCodeText;
    private ImageView avatarView;

    private void loadMyInfo() {
        ApiClient.getInstance().loadMyInfo(bindUntilEvent(FragmentEvent.DESTROY), new DecryptedJsonObserver<MyInfoBean>(MyInfoBean.class) {
            @Override
            public void onSuccess(MyInfoBean result) {
                // Only state 3 updates the fields. Any other state, and any failure, leave the
                // previous values on screen.
                if (result != null && result.getState() == 3) {
                    myInfo = result;
                    progressView.setData(result.getProcess());
                    // Example: an ingot of 25000 is shown as ￥2.50.
                    cashText.setText(String.format("￥%.2f", result.getIngot() / 10000f));
                    ingot = result.getIngot();
                }
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }

    private void showRedBagReward() {
        // getContext is cast to Activity for both the loader and the dialog, so the fragment must
        // be attached to an Activity. The dialog is created only when the loader calls onRender
        // with the ad view.
        new NativeExpressAdLoader().loadAd((Activity) getContext(), new NativeExpressAdLoader.RenderCallback() {
            @Override
            public void onRender(View adView) {
                new RedBagRewardDialog(getContext(), (Activity) getContext(), adView).show();
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        nameText = rootView.findViewById(R.id.nameText);
        inviteCodeText = rootView.findViewById(R.id.inviteCodeText);
        walletLayout = rootView.findViewById(R.id.myWalletLayout);
        settingLayout = rootView.findViewById(R.id.settingLayout);
        progressView = rootView.findViewById(R.id.progressLayout);
        cashText = rootView.findViewById(R.id.cashText);
        testLayout = rootView.findViewById(R.id.gmLayout);
        avatarView = rootView.findViewById(R.id.avatarIv);
        nameText.setText(LoginManager.getLoginBean().getName());
        inviteCodeText.setText("邀请码：" + LoginManager.getLoginBean().getInviteCode());
        copyInviteCodeText = rootView.findViewById(R.id.copyInviteCodeText);
        ImageLoader.getInstance().load(getContext(), LoginManager.getLoginBean().getPic(), avatarView, R.drawable.shifu_default);
    }

    @Override
    public void initListener() {
        walletLayout.setOnClickListener(v -> {
            // Before any info has loaded, the click only shows a toast, because the withdraw
            // screen needs both the ingot value and the info serialized as JSON.
            if (myInfo == null) {
                ToastUtils.showShort(getContext(),"获取信息失败，请稍后再试");
                return;
            }
            WithdrawActivity.start(getContext(), ingot, new Gson().toJson(myInfo));
        });
        settingLayout.setOnClickListener(v -> {
            SettingActivity.start(getContext());
        });
        testLayout.setOnClickListener(v -> {
            TestActivity.start(getContext());
        });
        // The join row is always hidden by this method.
        rootView.findViewById(R.id.joinQQLayout).setVisibility(View.GONE);
        copyInviteCodeText.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The code comes from the login bean rather than from the text view, so the displayed
            // label prefix is not copied.
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", LoginManager.getLoginBean().getInviteCode()));
            ToastUtils.showShort(getContext(),"邀请码复制成功");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMyInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes whenever the fragment is shown, in addition to the refresh in onResume.
        if (isVisibleToUser) {
            loadMyInfo();
        }
    }

    /**
     * 发起手Q客户端申请加群
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    public boolean openQqContact(String key) {
        Intent intent = new Intent();
        // The key is appended unencoded as the final part of a fixed, already-encoded URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        // startActivity throws when no installed app handles the URI, and the catch turns that
        // into a false result.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle(@NonNull FragmentEvent event) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }
}
