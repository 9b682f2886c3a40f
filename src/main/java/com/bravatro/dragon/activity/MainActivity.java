/*
 * Main tabbed screen: three fragment pages behind an indicator bar. initView fills parallel icon,
 * title and fragment lists in the same order, then attaches the adapter, which takes its page
 * count from the icon list and its pages from getTabFragment. It also starts the avatar download
 * and ad SDK setup. onCreate registers with EventBus so other screens can switch tabs through
 * CheckTabEvent, and starts a stats reporter; onDestroy undoes both. Leaving by back takes two
 * presses within two seconds.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.bianxianmao.sdk.manager.BDManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.garriro.util.CacheDirUtils;
import com.garriro.util.ToastUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.bravatro.dragon.App;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.event.CheckTabEvent;
import com.bravatro.dragon.fragment.HomeFragment;
import com.bravatro.dragon.fragment.InviteFragment;
import com.bravatro.dragon.fragment.MyFragment;
import com.bravatro.dragon.manager.LoginManager;
import com.bravatro.dragon.service.StatsReporter;
import com.bravatro.dragon.widgets.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseVideoActivity {


    /**
     * Time of the last back press that did not exit. Starting at 0 means the first press always
     * shows the hint instead of finishing.
     */
    private long mLastPressBackTime = 0;

    /**
     * These three lists are parallel: index i in each describes the same tab, so they must be
     * filled in the same order.
     */
    private ArrayList<Integer> mTabIcons = new ArrayList<>();
    private ArrayList<String> mTabTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MainTabAdapter mTabPageAdapter;

    private NoScrollViewPager mViewPager;
    private FixedIndicatorView mFixedIndicatorView;

    private Fragment homeFragment;
    private Fragment taskFragment;
    private Fragment inviteFragment;
    private Fragment myFragment;


    private IndicatorViewPager mIndicatorViewPager;

    private StatsReporter statsReporter;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    /**
     * Downloads the login picture to a cache path derived from its URL. It returns early when the
     * URL is empty, and the listener ignores every download event, so success or failure has no
     * visible effect.
     */
    private void downloadAvatar() {
        String savePath = CacheDirUtils.getCacheFilePath(App.getContext(), LoginManager.getLoginBean().getPic());
        if (TextUtils.isEmpty(LoginManager.getLoginBean().getPic())) {
            return;
        }
        FileDownloader.getImpl().create(LoginManager.getLoginBean().getPic()).setListener(new FileDownloadListener() {
            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }
        }).setPath(savePath).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(CheckTabEvent event) {
        // Runs on the main thread and moves to the tab index carried by the event, with animation.
        // The index has to fall within the three tabs.
        mIndicatorViewPager.setCurrentItem(event.getTab(), true);
    }

    private class MainTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private LayoutInflater inflater;

        public MainTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Inflates a tab view only when no recycled one is given, then always rebinds its
            // title and icon for the position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_home_tab, container, false);
            }
            TextView tvTitle = convertView.findViewById(R.id.tv_title_name);
            ImageView ivIcon = convertView.findViewById(R.id.iv_tab_icon);
            tvTitle.setText(mTabTitles.get(position));
            ivIcon.setImageResource(mTabIcons.get(position));
            return convertView;
        }

        @Override
        public int getCount() {
            // Page count comes from the icon list, so icons, titles and fragments must stay the
            // same length.
            return mTabIcons.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return getTabFragment(position);
        }

    }

    /**
     * Bounds-checked against the icon list; with three tabs, index 3 or -1 throws instead of
     * returning a page.
     */
    public Fragment getTabFragment(int index) {
        if (0 <= index && index < mTabIcons.size()) {
            return mFragments.get(index);
        } else {
            throw new IllegalArgumentException("the index arg err");
        }
    }



    @Override
    public void initView() {

        // The order of these adds sets the tab order. Index 0 is the home fragment, which is the
        // tab that CheckTabEvent(0) selects.
        mTabIcons.add(R.drawable.tab_home_selector);
        mTabIcons.add(R.drawable.tab_task_selector);
        mTabIcons.add(R.drawable.tab_my_selecotr);
        mTabTitles.add("合成");
        mTabTitles.add("邀请收益");
        mTabTitles.add("我的");




        homeFragment = new HomeFragment();
        inviteFragment = new InviteFragment();
        myFragment = new MyFragment();

        mFragments.add(homeFragment);
        mFragments.add(inviteFragment);
        mFragments.add(myFragment);



        mViewPager = findViewById(R.id.home_view_pager);
        mFixedIndicatorView = findViewById(R.id.v_indicator);
        mIndicatorViewPager = new IndicatorViewPager(mFixedIndicatorView, mViewPager);
        // Keeps pages up to four positions away alive, which covers all three tabs, so each
        // fragment is kept rather than rebuilt when switching.
        mIndicatorViewPager.setPageOffscreenLimit(4);
        mTabPageAdapter = new MainTabAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabPageAdapter);
        // Opens on the first tab without animation.
        mIndicatorViewPager.setCurrentItem(0, false);

        downloadAvatar();
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        BDManager.getStance().init(this, "YOUR_BDMANAGER_APP_KEY");

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms finishes the activity; otherwise the time is stored and
        // the hint toast is shown.
        if (currentTime - mLastPressBackTime < 2000) {
            finish();
        } else {
            mLastPressBackTime = currentTime;
            ToastUtils.showShort(this, "再按一次返回将退出应用");
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy; changeTab only receives events
        // while registered.
        EventBus.getDefault().register(this);
        Log.d("zyl", "uid = "+ LoginManager.getLoginBean().getUid());

        // The reporter is started with the activity and stopped in onDestroy.
        statsReporter = new StatsReporter();
        statsReporter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (statsReporter != null) {
            statsReporter.stop();
        }
    }
}
