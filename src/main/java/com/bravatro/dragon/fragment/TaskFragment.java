/*
 * Fragment that shows the task list fetched from the task JSON endpoint. initView builds the
 * RecyclerView with a vertical LinearLayoutManager and a TaskAdapter. loadData requests the JSON
 * through ApiClient, binds the request to the fragment's DESTROY event, and on success hands the
 * parsed list to the adapter.
 */
package com.bravatro.dragon.fragment;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.TaskAdapter;
import com.bravatro.dragon.network.callback.TypedJsonObserver;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.TaskBean;

import java.util.HashMap;
import java.util.List;

public class TaskFragment extends BaseFragment {

    private RecyclerView taskList;
    private TextView dragonCoinView;
    private Button exchangeButton;
    private TaskAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The anonymous TypeToken subclass keeps the generic List<TaskBean> type at runtime, so
        // TypedJsonObserver can parse the string body into a list. bindUntilEvent(DESTROY) ends
        // the stream when the fragment is destroyed.
        ApiClient.getInstance().loadTaskJson(params, bindUntilEvent(FragmentEvent.DESTROY), new TypedJsonObserver<List<TaskBean>>(new TypeToken<List<TaskBean>>() {
        }.getType()) {
            @Override
            public void onSuccess(List<TaskBean> taskBeans) {
                // This replaces the whole list and redraws every row. The adapter comes from
                // initView, so initView must have run before a response can arrive.
                adapter.setTasks(taskBeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        });
    }

    @Override
    public void initView() {
        taskList = rootView.findViewById(R.id.taskRv);
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TaskAdapter();
        taskList.setAdapter(adapter);

        dragonCoinView = rootView.findViewById(R.id.dragonCoinText);
        exchangeButton = rootView.findViewById(R.id.exchangeBtn);
    }

    @Override
    public void initListener() {

    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle(@NonNull FragmentEvent event) {
        return null;
    }

}
