/*
 * Abstract base for the app's fragments. onCreateView inflates a shared frame, places the subclass
 * layout from getLayoutId inside its content area, and then calls initView and initListener.
 * Loading is deferred through lazyLoad, which both onActivityCreated and setUserVisibleHint call,
 * so loadData fires on whichever of the two events comes last. Subclasses that return true from
 * useEventBus are registered with the default EventBus in onCreateView and unregistered in
 * onDestroyView, so each view creation is paired with one removal.
 */
package com.bravatro.dragon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.bravatro.dragon.R;
import com.bravatro.dragon.widgets.NoDataView;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {
    protected View rootView;
    protected Context context;
    protected boolean isVisibleToUser;
    public boolean isLoadPending = true;
    private boolean isActivityCreated;
    protected NoDataView noDataView;

    // Loads data once, after the activity exists and the fragment becomes visible
    protected void lazyLoad() {
        // isLoadPending starts true. All three flags must be set, so
        // loadData runs at most once per fragment instance. It runs again only if a caller sets
        // the public flag back to true.
        if (isActivityCreated && isVisibleToUser && isLoadPending) {
            loadData();
            isLoadPending = false;
        }
    }

    public abstract <T> LifecycleTransformer<T> bindLifecycle(@NonNull FragmentEvent event);

    protected void onInvisible() {

    }

    public abstract void loadData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before lazyLoad, so that loading starts here if the fragment was already marked
        // visible.
        isActivityCreated = true;
        lazyLoad();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a recreated view reuses the same inflated tree and
        // noDataView instead of inflating again. initView and initListener still run on every
        // creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false);
            FrameLayout contentLayout = rootView.findViewById(R.id.contentLayout);
            inflater.inflate(getLayoutId(), contentLayout);
            noDataView = rootView.findViewById(R.id.noDataView);
        }
        // The no-data overlay is reset to hidden each time the view is created.
        noDataView.setVisibility(View.GONE);
        initView();
        initListener();
        //描述：EventBus注册
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //描述：EventBus解注册
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the superclass rather than taken from the parameter. On hide,
        // onInvisible is the hook a subclass can override.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            lazyLoad();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }
}
