/*
 * Loads the world list of records once when the screen opens and shows it in a vertical list. A
 * NoDataView shows loading, no-data and network-error states. The right-hand text opens
 * NewestDragonActivity, which shows the newest records page by page.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.WorldDragonAdapter;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.WorldDragonBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.widgets.NoDataView;

public class WorldDragonActivity extends BaseActivity {
    private ImageView backIv;
    private TextView rightText;
    private RecyclerView worldDragonRv;
    /**
     * Created only when a response arrives with state 3. Until then the list has no adapter.
     */
    private WorldDragonAdapter worldDragonAdapter;

    @Override
    public void initListener() {
        backIv.setOnClickListener(view -> {
            finish();
        });

        rightText.setOnClickListener(view -> {
            NewestDragonActivity.start(this);
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_world_dragon;
    }

    @Override
    public void initView() {
        backIv = findViewById(R.id.backIv);
        rightText = findViewById(R.id.rightText);
        worldDragonRv = findViewById(R.id.worldDragonRv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        worldDragonRv.setLayoutManager(layoutManager);

        initWorldDragon();
    }

    /**
     * Shows the loading state, then requests the records. The request is bound to DESTROY so that
     * no view is updated after the activity is gone.
     */
    private void initWorldDragon() {
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);

        ApiClient.getInstance().loadWorldDragons(bindUntilEvent(ActivityEvent.DESTROY), new DecryptedJsonObserver<WorldDragonBean>(WorldDragonBean.class) {
            @Override
            public void onSuccess(WorldDragonBean worldDragonBean) {
                // Loading is hidden first. A state other than 3 then switches the view to no-data,
                // even though the request itself succeeded.
                noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                if (worldDragonBean.getState() == 3) {
                    worldDragonAdapter = new WorldDragonAdapter();
                    // A new adapter is filled with every returned record in one pass, with no
                    // paging on this screen.
                    worldDragonAdapter.addItems(worldDragonBean.getRecords());
                    worldDragonRv.setAdapter(worldDragonAdapter);
                } else {
                    noDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                // Network failures show the error state and are logged.
                noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
                Log.d("zyl", "onFailed = " + errorMsg);
            }
        });
    }

    public static void start(Context from) {
        Intent intent = new Intent(from, WorldDragonActivity.class);
        from.startActivity(intent);
    }
}
