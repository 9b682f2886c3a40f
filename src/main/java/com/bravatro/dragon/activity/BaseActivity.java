/*
 * Builds each screen from the shared fragment_base layout: the subclass's layout is inflated into
 * its contentLayout, and the noDataView overlay starts hidden. initView and initListener then run
 * in that order, so views exist before listeners are attached.
 */
package com.bravatro.dragon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bravatro.dragon.R;
import com.bravatro.dragon.widgets.NoDataView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * A screen whose layout sits under a shared no-data overlay, as BaseFragment's does.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    protected NoDataView noDataView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.fragment_base, null);
        FrameLayout contentLayout = rootView.findViewById(R.id.contentLayout);
        // Passing contentLayout as the root attaches the subclass layout to it directly.
        getLayoutInflater().inflate(getContentView(), contentLayout);
        noDataView = rootView.findViewById(R.id.noDataView);
        noDataView.setVisibility(View.GONE);
        setContentView(rootView);
        initView();
        initListener();
    }

    public abstract int getContentView();

    public abstract void initView();

    public abstract void initListener();
}
