/*
 * Shows withdrawals and ingot income in one list. Each draw in a reply becomes a type-1
 * MoneyDetailBean carrying its state, tid and way. Each ingot becomes a type-2 entry carrying its
 * number and way, and both kinds carry their time. The merged list is sorted by MoneyDetailBean's
 * natural ordering and handed to the adapter. The overlay is hidden only for state 3 with at least
 * one entry.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.ExchangeRecordAdapter;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.ExchangeRecordBean;
import com.bravatro.dragon.bean.MoneyDetailBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.widgets.NoDataView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提现记录: withdrawals (type 1) and income, newest first.
 */
public class ExchangeRecordActivity extends BaseActivity {
    private RecyclerView recordRv;
    private ExchangeRecordAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExchangeRecordActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_exchange_record;
    }

    @Override
    public void initView() {
        recordRv = findViewById(R.id.recordRv);
        recordRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExchangeRecordAdapter();
        recordRv.setAdapter(adapter);
        loadRecords();
    }

    @Override
    public void initListener() {
        findViewById(R.id.backIv).setOnClickListener(view -> finish());
        noDataView.setOnRetryListener(this::loadRecords);
    }

    private void loadRecords() {
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        ApiClient.getInstance().loadExchangeRecords(bindUntilEvent(ActivityEvent.DESTROY), new DecryptedJsonObserver<ExchangeRecordBean>(ExchangeRecordBean.class) {
            @Override
            public void onSuccess(ExchangeRecordBean bean) {
                List<MoneyDetailBean> details = new ArrayList<>();
                // Either list may be null in the reply, and a null list adds no entries. A reply
                // with both null ends as an empty list.
                if (bean.getDraws() != null) {
                    for (ExchangeRecordBean.ExchagneInfoBean draw : bean.getDraws()) {
                        MoneyDetailBean detail = new MoneyDetailBean();
                        detail.setType(1);
                        detail.setDrawState(draw.getState());
                        detail.setDrawTid(draw.getTid());
                        detail.setDrawWay(draw.getWay());
                        detail.setTime(draw.getTime());
                        details.add(detail);
                    }
                }
                if (bean.getIngots() != null) {
                    for (ExchangeRecordBean.IngotBean ingot : bean.getIngots()) {
                        MoneyDetailBean detail = new MoneyDetailBean();
                        detail.setType(2);
                        detail.setIngotNum(ingot.getNum());
                        detail.setIngotWay(ingot.getWay());
                        detail.setTime(ingot.getTime());
                        details.add(detail);
                    }
                }
                // Collections.sort relies on MoneyDetailBean being Comparable and uses its
                // compareTo to interleave the two kinds. The sort is stable, so entries that
                // compare equal keep draws ahead of ingots.
                Collections.sort(details);
                // For example, state 3 with two draws and no ingots hides the overlay. State 3
                // with no entries shows no data, and so does any other state even with entries.
                noDataView.setStatus(bean.getState() == 3 && !details.isEmpty() ? NoDataView.Status.STATUS_HIDE : NoDataView.Status.STATUS_NO_DATA);
                // The adapter is filled even when the overlay shows no data, so a non-3 reply
                // still sets its entries beneath the overlay.
                adapter.setMoneyDetails(details);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
            }
        });
    }
}
