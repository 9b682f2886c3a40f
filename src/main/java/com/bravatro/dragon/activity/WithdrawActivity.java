/*
 * Withdrawal screen. It receives the current income in units of 1/10000 yuan and a JSON snapshot
 * of MyInfo from start. It builds a grid of withdrawal options from a config cached in
 * preferences, leaving out option ids already listed in draws. The button withdraws the selected
 * option. On state 3 the income shown is reduced, MyInfo is fetched again so the list can be
 * rebuilt, and a success dialog appears. Other states show a mapped error message.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriro.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.provider.preference.PreferenceHelper;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.WithdrawAdapter;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.MyInfoBean;
import com.bravatro.dragon.bean.WithdrawBean;
import com.bravatro.dragon.bean.WithdrawResultBean;
import com.bravatro.dragon.dialog.WithdrawSuccessDialog;
import com.bravatro.dragon.manager.FloatIconAdHelper;
import com.bravatro.dragon.manager.LoginManager;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.network.callback.TypedJsonObserver;
import com.bravatro.dragon.util.ErrorMessageUtil;
import com.bravatro.dragon.widgets.NoDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新兑换界面
 */
public class WithdrawActivity extends BaseActivity {
    private TextView currentIncomeText;
    private FrameLayout adContainer;
    private TextView wechatName;
    private RecyclerView withdrawRv;
    private Button withdrawBtn;
    /**
     * Ids of options already used. They come from the latest MyInfo response and are removed from
     * the grid.
     */
    private int[] draws;
    /**
     * Income in units of 1/10000 yuan. It is shown as yuan with two decimals, so 123456 appears as
     * "￥12.35".
     */
    private int currentIncome;
    /**
     * The options currently shown. It is rebuilt by showWithdraw and is the list that doWithdraw
     * reads the selection from.
     */
    private List<WithdrawBean> withdrawList;
    private LinearLayout descLayout;
    private TextView descText;
    private TextView exchangeRecordText;

    @Override
    public void initListener() {
        withdrawBtn.setOnClickListener(view -> {
            doWithdraw();
        });

        exchangeRecordText.setOnClickListener(view -> {
            ExchangeRecordActivity.start(WithdrawActivity.this);
        });

        findViewById(R.id.backIv).setOnClickListener(view -> {
            finish();
        });
    }

    private void doWithdraw() {
        if (withdrawList == null || withdrawList.size() <= 0) {
            ToastUtils.showShort(WithdrawActivity.this, "没有提现产品");
            return;
        }

        // The loop does not break, so if more than one item is marked selected, the last one wins.
        int id = -1;
        for (int i = 0; i < withdrawList.size(); i++) {
            if (withdrawList.get(i).isSelected()) {
                id = withdrawList.get(i).getId();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("way", "1");

        // The id is copied into a final local so the anonymous observer can match it once the
        // response arrives.
        int finalId = id;
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        ApiClient.getInstance()
                .withdraw(params, bindUntilEvent(ActivityEvent.DESTROY),
                        new DecryptedJsonObserver<WithdrawResultBean>(WithdrawResultBean.class) {
                            @Override
                            public void onSuccess(WithdrawResultBean withdrawResultBean) {
                                noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                                // Only state 3 takes the success path. The chosen option's showNum
                                // is subtracted from the income shown, so 123456 minus 30000
                                // becomes 93456, shown as "￥9.35".
                                if (withdrawResultBean.getState() == 3) {

                                    for (int i = 0; i < withdrawList.size(); i++) {
                                        if (withdrawList.get(i).getId() == finalId) {
                                            currentIncome = currentIncome - withdrawList.get(i).getShowNum();
                                            currentIncomeText.setText(String.format("￥%.2f", (currentIncome / 10000f)));
                                            break;
                                        }
                                    }

                                    // Withdrawing the option with id 1 sets the static
                                    // App.showAppStoreEvaluate flag.
                                    if (finalId == 1) {
                                        App.showAppStoreEvaluate = true;
                                    }
                                    // Getting MyInfo again brings back the updated draws, so the
                                    // option just used can drop out of the grid.
                                    getMyInfo();
                                    WithdrawSuccessDialog dialog = new WithdrawSuccessDialog(WithdrawActivity.this);
                                    dialog.show();
                                    return;
                                }
                                noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                                ToastUtils.showShort(WithdrawActivity.this, ErrorMessageUtil.getErrorMessage(withdrawResultBean.getState()));
                                // After the error toast, state 258 also opens BindPhoneActivity.
                                if (withdrawResultBean.getState() == 258) {
                                    BindPhoneActivity.start(WithdrawActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg, int code) {
                                noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                                ToastUtils.showShort(WithdrawActivity.this, "提现失败，请重试");
                            }
                        });
    }

    /**
     * Refreshes draws from the server. The grid is rebuilt only when the response has state 3 and
     * a non-empty draws array. Failures are ignored, and the current grid is kept.
     */
    private void getMyInfo() {
        ApiClient.getInstance().loadMyInfo(bindUntilEvent(ActivityEvent.DESTROY), new DecryptedJsonObserver<MyInfoBean>(MyInfoBean.class) {
            @Override
            public void onSuccess(MyInfoBean myInfoBean) {
                if (myInfoBean == null || myInfoBean.getState() != 3) {
                    return;
                }

                draws = myInfoBean.getDraws();
                if (draws != null && draws.length > 0) {
                    showWithdraw(draws);
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {

            }
        });
    }

    /**
     * When the stored CONFIG_VERSION matches the version the withdrawal config was saved under,
     * the cached config is used with no request. Otherwise Bank.json is downloaded from the folder
     * named for the current version.
     */
    private void initWithdrawData(int[] draws) {
        String configVersion = PreferenceHelper.getString("CONFIG_VERSION", "");
        String withdrawConfigVersion = PreferenceHelper.getString("WITHDRAW_CONFIG_VERSION", "");
        if (configVersion.equals(withdrawConfigVersion)) {
            showWithdraw(draws);
            return;
        }

        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);

        String url = "http://static.app.example/" + configVersion + "/Bank.json";
        ApiClient.getInstance().loadConfig(url, new HashMap<String, String>(), bindUntilEvent(ActivityEvent.DESTROY),
                new TypedJsonObserver<List<WithdrawBean>>(new TypeToken<List<WithdrawBean>>(){}.getType()) {
                    @Override
                    public void onSuccess(List<WithdrawBean> withdrawBeans) {
                        noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                        // The version and the JSON are saved before showWithdraw runs, because
                        // showWithdraw reads the config back from preferences rather than taking
                        // it as an argument. The next visit with the same version then skips the
                        // download.
                        PreferenceHelper.putString("WITHDRAW_CONFIG_VERSION", configVersion);
                        String json = new Gson().toJson(withdrawBeans);
                        PreferenceHelper.putString("WITHDRAW_CONFIG", json);
                        showWithdraw(draws);
                    }

                    @Override
                    public void onFailure(String errorMsg, int code) {
                        // On a failed download nothing is saved and the list stays empty, so the
                        // button then reports that there are no products.
                        noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
                    }
                });
    }

    /**
     * Parses the cached config and keeps only the options whose id is not in draws. For example,
     * config ids [1, 2, 3] with draws [1] give [2, 3], and option 2 starts selected.
     */
    private void showWithdraw(int[] draws) {
        String withdrawConfig = PreferenceHelper.getString("WITHDRAW_CONFIG", "");
        List<WithdrawBean> dataList = new Gson().fromJson(withdrawConfig, new TypeToken<List<WithdrawBean>>() {}.getType());
        withdrawList = new ArrayList<>();

        if (dataList != null && dataList.size() > 0) {
            for (WithdrawBean bean : dataList) {
                boolean complete = false;
                if (draws != null && draws.length > 0) {
                    // 兑换是否完成
                    for (int id : draws) {
                        if (bean.getId() == id) {
                            complete = true;
                            break;
                        }
                    }
                }
                if (!complete) {
                    withdrawList.add(bean);
                }
            }
        }

        // With no options left, the grid, adapter and description are left untouched.
        if (withdrawList != null && withdrawList.size() > 0) {
            withdrawList.get(0).setSelected(true);
            // A new three-column layout and adapter are set on each call, which replaces any
            // earlier list.
            withdrawRv.setLayoutManager(new GridLayoutManager(this, 3));
            WithdrawAdapter adapter = new WithdrawAdapter();
            adapter.setListener(new WithdrawAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Picking an item shows its str text in the description area, or hides the
                    // area when that text is empty.
                    if (!TextUtils.isEmpty(withdrawList.get(index).getStr())) {
                        descLayout.setVisibility(View.VISIBLE);
                        descText.setText(withdrawList.get(index).getStr());
                    } else {
                        descLayout.setVisibility(View.GONE);
                    }
                }
            });
            adapter.setItems(withdrawList);
            withdrawRv.setAdapter(adapter);

            // The description for the preselected first item is set directly here.
            if (!TextUtils.isEmpty(withdrawList.get(0).getStr())) {
                descLayout.setVisibility(View.VISIBLE);
                descText.setText(withdrawList.get(0).getStr());
            } else {
                descLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_lottery;
    }

    @Override
    public void initView() {
        currentIncomeText = findViewById(R.id.currentIncomeText);
        // Income defaults to 0 when the extra is missing.
        currentIncome = getIntent().getIntExtra("currentIncome", 0);
        String myInfoStr = getIntent().getStringExtra("myInfo");
        if (TextUtils.isEmpty(myInfoStr)) {
            myInfoStr = "";
        }

        // myInfoBean can be null, in which case null is passed as draws and no option is filtered
        // out.
        MyInfoBean myInfoBean =new Gson().fromJson(myInfoStr, MyInfoBean.class);
        withdrawRv = findViewById(R.id.withdrawRv);
        withdrawBtn = findViewById(R.id.withdrawBtn);
        wechatName = findViewById(R.id.wechatName);
        descLayout = findViewById(R.id.descLayout);
        descText = findViewById(R.id.descText);
        adContainer = findViewById(R.id.adContainer);
        exchangeRecordText = findViewById(R.id.exchangeRecordText);

        currentIncomeText.setText(String.format("￥%.2f", (currentIncome / 10000f)));
        // Assumes a saved login, since getName is called on the login bean with no null check.
        wechatName.setText(LoginManager.getLoginBean().getName());

        initWithdrawData(myInfoBean == null ? null : myInfoBean.getDraws());
        // Fills adContainer with a floating icon ad once the views are bound.
        FloatIconAdHelper.showFloatIcon(this, adContainer, "YOUR_AD_CODE_ID");
    }

    /**
     * myInfo is expected to be MyInfo serialized as JSON, and it is parsed again in initView.
     */
    public static void start(Context from, int currentAmount, String myInfo) {
        Intent intent = new Intent(from, WithdrawActivity.class);
        intent.putExtra("currentIncome", currentAmount);
        intent.putExtra("myInfo", myInfo);
        from.startActivity(intent);
    }
}
