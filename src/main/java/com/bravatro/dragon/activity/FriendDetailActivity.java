/*
 * Shows the user's invited friends in two tabs, direct and spread, each backed by a
 * FriendListFragment. initView sends a friend request, and only a successful reply with state 3
 * stores the FriendBean and calls initPage, which builds the tab titles, the indicator and the
 * pager adapter. The adapter reads the tabs list and friendBean, so both must be set before it is
 * attached. Switching tabs asks the newly shown fragment to load friends when its list is still
 * null or empty, while the loading, hidden and error states go through the inherited noDataView,
 * whose retry repeats the request.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garriro.util.DensityUtil;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.FriendBean;
import com.bravatro.dragon.fragment.FriendListFragment;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.widgets.ColorSizeTransitionTitle;
import com.bravatro.dragon.widgets.NoDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友详情页
 */

public class FriendDetailActivity extends BaseActivity {
    private FixedIndicatorView tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles in page order, read by TabAdapter.getViewForTab; it holds two entries to match
     * getCount.
     */
    private List<String> tabs;
    private IndicatorViewPager mIndicatorViewPager;
    private TabAdapter mAdapter;
    /**
     * Last reply with state 3; only the first page's fragment receives it.
     */
    private FriendBean friendBean;

    /**
     * Opens the screen with no extras; all data comes from the request made in initView.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,FriendDetailActivity.class));
    }

    private void initPage(FriendBean bean){
        tabs = new ArrayList<>();
        // The direct count comes from getSon but shows as 0 when the reply has no list, e.g. son 5
        // with a null list gives 直邀(0).
        tabs.add(String.format("直邀(%d)",bean.getList() == null ? 0 : bean.getSon()));
        tabs.add(String.format("扩散(%d)",bean.getGrandson()));
        tabLayout.setOnTransitionListener(new ColorSizeTransitionTitle().
                setColors(getResources().getColor(R.color.color_green_d),getResources().getColor(R.color.color_6)).setTextSizes(18,16));

        // Indicator under the selected tab: a 2dp-high bar in the same green as the selected
        // title, narrowed to 20dp.
        ColorBar indicator = new ColorBar(this, getResources().
                getColor(R.color.color_green_d), DensityUtil.dp2px(this, 2),
                ScrollBar.Gravity.BOTTOM);
        indicator.setWidth(DensityUtil.dp2px(this,20));
        tabLayout.setScrollBar(indicator);
        mIndicatorViewPager = new IndicatorViewPager(tabLayout, viewPager);
        mAdapter =new TabAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mAdapter);
        // On each page change, the fragment found at the new position in the fragment manager
        // loads its friends if it has none yet, so a page is fetched on first view or again after
        // an empty result.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int prePosition, int position) {
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                if (fragmentList !=null && fragmentList.size() > 0){
                    if(((FriendListFragment)fragmentList.get(position)).getFriends() == null || ((FriendListFragment)fragmentList.get(position)).getFriends().size() <=0){
                        ((FriendListFragment)fragmentList.get(position)).loadFriends();
                    }
                }
            }
        });
    }
    private  class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View view, ViewGroup viewGroup) {
            try {
                if (view == null) {
                    // Reuses a passed-in view and inflates tab_top only when none is given.
                    view = getLayoutInflater().inflate(R.layout.tab_top, viewGroup, false);
                }
                TextView textView = view.findViewById(R.id.tv_title);
                textView.setText(tabs.get(position));
                // The tab is 1.3 times the measured text width, e.g. 100px of text gives a 130px
                // tab.
                textView.setWidth((int)(measureTextWidth(textView) * 1.3f));
            }catch ( Exception e){
                // Any failure, such as a position outside tabs, yields a blank view instead of
                // propagating.
                return new View(viewGroup.getContext());
            }
            return view;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment=new FriendListFragment();
            Bundle bundle = new Bundle();
            // Only the direct page receives the bean; both pages get their index.
            if(position == 0) {
               bundle.putSerializable("bean",friendBean);
            }
            bundle.putInt("index",position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt instead of kept.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    //测量TextView宽度
    private int measureTextWidth(TextView textView) {
        if (null == textView) {
            return 0;
        }

        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // left plus width is the right edge of the drawn text, so the leading offset counts toward
        // the width; a null view gives 0.
        return bounds.left + bounds.width();
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        requestZhiyaoList();
    }

    /*
        直接邀请人
     */
    private void requestZhiyaoList(){
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        HashMap<String,String> params = new HashMap<>();
        params.put("type","1");
        // The stream ends on the DESTROY event, so no callback runs after the activity is
        // destroyed.
        ApiClient.getInstance().loadFriends(params,bindUntilEvent(ActivityEvent.DESTROY),new DecryptedJsonObserver<FriendBean>(FriendBean.class) {
            @Override
            public void onSuccess(FriendBean bean) {
                noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                // A reply counts only with state 3; anything else shows the network-error view and
                // leaves the page unbuilt.
                if(bean.getState() == 3){
                    friendBean = bean;
                    initPage(bean);
                }else{
                    noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                noDataView.setStatus(NoDataView.Status.STATUS_NET_ERROR);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_friend_detail;
    }

    @Override
    public void initListener() {
        findViewById(R.id.backIv).setOnClickListener(view -> finish());

        findViewById(R.id.inviteRuleText).setOnClickListener(view ->InviteRuleActivity.start(this) );

        noDataView.setOnRetryListener(new NoDataView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the whole request, and a successful retry runs initPage again with
                // fresh tabs and a new adapter.
                requestZhiyaoList();
            }
        });
    }

}
