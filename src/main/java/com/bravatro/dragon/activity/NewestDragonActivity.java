/*
 * Shows a list of records fetched from the server one page at a time, with more pages loaded as
 * the user scrolls to the bottom. initView sets up the list and requests page 1, and each
 * load-more gesture from SmartRefreshLayout requests the next page. Both kinds of request go
 * through getNewestData, which shares the page counter. The first empty or missing page turns
 * load-more off for good.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.NewestDragonAdapter;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.WorldDragonBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;

import java.util.HashMap;

public class NewestDragonActivity extends BaseActivity {
    private ImageView backIv;
    private RecyclerView worldDragonRv;
    private SmartRefreshLayout smartRefreshLayout;
    private NewestDragonAdapter newestDragonAdapter;
    /**
     * Last page number requested. It is reset to 0 and then incremented, so numbering starts at 1.
     */
    private int page;

    @Override
    public void initListener() {
        backIv.setOnClickListener(view -> finish());
        // Later pages always pass false, so the counter keeps climbing from where it stopped.
        smartRefreshLayout.setOnLoadMoreListener(layout -> getNewestData(false));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_newest_dragon;
    }

    @Override
    public void initView() {
        backIv = findViewById(R.id.backIv);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        worldDragonRv = findViewById(R.id.worldDragonRv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        worldDragonRv.setLayoutManager(layoutManager);

        newestDragonAdapter = new NewestDragonAdapter();
        worldDragonRv.setAdapter(newestDragonAdapter);

        getNewestData(true);
    }

    /**
     * Builds the query with the next page number and appends the results to the adapter. For
     * example, the first call gives page 1 and sends "1", and the next load-more sends "2".
     */
    private void getNewestData(boolean firstPage) {
        HashMap<String, String> map = new HashMap<>();

        if (firstPage) {
            // Resetting to 0 just before the increment below makes a first-page request send page
            // 1.
            page = 0;
        }

        page++;
        map.put("page", "" + page);

        // Binding to DESTROY drops the response if the activity is gone, so the callbacks never
        // touch views that have been torn down.
        ApiClient.getInstance().loadNewestDragons(map, bindUntilEvent(ActivityEvent.DESTROY), new DecryptedJsonObserver<WorldDragonBean>(WorldDragonBean.class) {
            @Override
            public void onSuccess(WorldDragonBean worldDragonBean) {
                // The load-more spinner is finished before the result is looked at, so it stops
                // whether or not the page has records.
                smartRefreshLayout.finishLoadMore();
                if (worldDragonBean.getRecords() != null && worldDragonBean.getRecords().size() != 0) {
                    // Records are appended rather than replaced, so earlier pages stay in the
                    // list. The whole list is then redrawn.
                    newestDragonAdapter.addItems(worldDragonBean.getRecords());
                    newestDragonAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty record list is treated as the end of the data. Load-more is
                    // disabled and the footer shows that there is nothing more.
                    smartRefreshLayout.setEnableLoadMore(false);
                    smartRefreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                Log.d("zyl", "onFailed = " + errorMsg);
            }
        });
    }

    public static void start(Context from) {
        Intent intent = new Intent(from, NewestDragonActivity.class);
        from.startActivity(intent);
    }
}
