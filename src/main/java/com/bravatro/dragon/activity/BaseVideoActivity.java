/*
 * Creates the RewardVideoLoader before BaseActivity.onCreate runs. That call triggers the
 * subclass's initView and initListener, so both can already use the loader.
 */
package com.bravatro.dragon.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bravatro.dragon.manager.RewardVideoLoader;

/**
 * A screen that can play reward videos through its loader.
 */
public abstract class BaseVideoActivity extends BaseActivity {
    protected RewardVideoLoader rewardVideoLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        rewardVideoLoader = new RewardVideoLoader(this);
        super.onCreate(savedInstanceState);
    }

    public RewardVideoLoader getRewardVideoLoader() {
        return rewardVideoLoader;
    }
}
