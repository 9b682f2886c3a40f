/*
 * Lists the day's dragons. initView sets up the list and starts the first load, and the overlay's
 * retry runs the same load again. Each load shows the loading state first. A state-3 reply with a
 * non-empty list hides the overlay and fills the adapter. Any other reply shows no data, and a
 * failed request shows a network error.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.EverydayDragonAdapter;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.EverydayDragonBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.widgets.NoDataView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.HashMap;

/**
 * 每日龙: the day's dragons with their status and how many joined.
 */
public class EverydayDragonActivity extends BaseActivity {
    private RecyclerView dragonRv;
    private EverydayDragonAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EverydayDragonActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_everyday_dragon;
    }

    @Override
    public void initView() {
        dragonRv = findViewById(R.id.dragonRv);
        dragonRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EverydayDragonAdapter();
        dragonRv.setAdapter(adapter);
        loadDragons();
    }

    @Override
    public void initListener() {
        findViewById(R.id.backIv).setOnClickListener(view -> finish());
        // Retry reruns the same request with a new empty params map.
        noDataView.setOnRetryListener(this::loadDragons);
    }

    private void loadDragons() {
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        ApiClient.getInstance().loadEverydayDragons(new HashMap<>(), bindUntilEvent(ActivityEvent.DESTROY), new DecryptedJsonObserver<EverydayDragonBean>(EverydayDragonBean.class) {
            @Override
            public void onSuccess(EverydayDragonBean bean) {
                // A state-3 reply with a null or empty list shows no data, just as a non-3 state
                // does. The adapter then keeps whatever dragons it had before.
                if (bean.getState() == 3 && bean.getList() != null && !bean.getList().isEmpty()) {
                    noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                    adapter.setDragons(bean.getList());
                    // notifyDataSetChanged redraws the whole list, because the adapter receives a
                    // new list rather than single changes.
                    adapter.notifyDataSetChanged();
                } else {
                    noDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
            }
        });
    }
}
