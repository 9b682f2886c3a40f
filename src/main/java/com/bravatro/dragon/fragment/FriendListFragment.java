/*
 * Shows one paged friend list in a RecyclerView with pull-to-refresh and load-more. initView fills
 * the list from a FriendBean passed in the arguments and counts it as page 1. After that,
 * loadFriends requests the next page, and the page counter is shared by the refresh listener, the
 * load-more listener and the retry button. Each accepted response is appended to the friends list,
 * which is handed to the adapter and exposed by getFriends. A first page clears the list first,
 * and an empty first page swaps the list for the no-record button.
 */
package com.bravatro.dragon.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.FriendAdapter;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.FriendBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.widgets.NoDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListFragment extends BaseFragment {
    /**
     * Taken from the "index" argument: 0 sends type "1" to the server, and any other value sends
     * type "2".
     */
    private int friendType;
    private RecyclerView friendRecyclerView;
    private Button noRecordButton;
    /**
     * Number of the last page loaded, where 0 means none. loadFriends increments it before each
     * request, and the failure handler steps it back.
     */
    private int page;
    private SmartRefreshLayout refreshLayout;
    private FriendAdapter adapter;
    private List<FriendBean.FriendItemBean> friends;

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        friends = new ArrayList<>();
        friendType = getArguments().getInt("index");
        FriendBean friendBean = (FriendBean) getArguments().getSerializable("bean");
        noRecordButton = rootView.findViewById(R.id.noRecordBtn);
        friendRecyclerView = rootView.findViewById(R.id.friendRv);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        adapter = new FriendAdapter();
        friendRecyclerView.setAdapter(adapter);
        friendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (friendBean != null && friendBean.getList() != null && friendBean.getList().size() > 0) {
            // The supplied list stands in for page 1, so the first load-more asks for page 2.
            page++;
            friends.addAll(friendBean.getList());
            adapter.setFriends(friends);
            adapter.notifyDataSetChanged();
            friendRecyclerView.setVisibility(View.VISIBLE);
            noRecordButton.setVisibility(View.GONE);
        } else {
            friendRecyclerView.setVisibility(View.GONE);
            noRecordButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadFriends();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset to 0 so that loadFriends increments it to 1, and the success handler then
                // clears the old items before adding the fresh ones.
                page = 0;
                loadFriends();
            }
        });
        noDataView.setOnRetryListener(this::loadFriends);
    }

    public List<FriendBean.FriendItemBean> getFriends() {
        return friends;
    }

    public void loadFriends() {
        HashMap<String, String> params = new HashMap<>();
        if (friendType == 0) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }
        page++;
        params.put("page", "" + page);
        // Only the first page shows the full loading overlay; later pages rely on the refresh
        // layout's own footer.
        if (page == 1) {
            noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        }
        ApiClient.getInstance().loadFriends(params, bindUntilEvent(FragmentEvent.DESTROY), new DecryptedJsonObserver<FriendBean>(FriendBean.class) {
            @Override
            public void onSuccess(FriendBean result) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                // State 3 is the only accepted result. Any other state is routed to onFailure with
                // that state as the code, which also rolls the page counter back.
                if (result.getState() == 3) {
                    if (page == 1) {
                        friends.clear();
                    }
                    if (result != null && result.getList() != null && result.getList().size() > 0) {
                        friends.addAll(result.getList());
                        adapter.setFriends(friends);
                        adapter.notifyDataSetChanged();
                        friendRecyclerView.setVisibility(View.VISIBLE);
                        noRecordButton.setVisibility(View.GONE);
                    } else {
                        // An empty later page marks the end of the list so load-more stops. An
                        // empty first page shows the no-record button instead.
                        if (page == 1) {
                            friendRecyclerView.setVisibility(View.GONE);
                            noRecordButton.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    onFailure("", result.getState());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // The page is not had: the spinners stop and the next load asks for it again.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Post-decrement: the check uses the number of the page that failed, and the
                // counter steps back afterwards. Example: page 1 fails, the error overlay shows
                // and page returns to 0, so a retry requests page 1 again.
                if (page-- == 1) {
                    noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
                }
            }
        });
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle(@NonNull FragmentEvent event) {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_list;
    }
}
