// Stand-in for ViewPagerIndicator (not served by any registry here): a strip of tabs that follows
// a pager and reports the tab the user picks.
package com.shizhefei.view.indicator;

import android.view.View;

public interface Indicator {

    /** Replaces the tabs with the adapter's tab views. */
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Shows the tab at item as selected. */
    void setCurrentItem(int item);

    /** Shows the selection positionOffset of the way from the tab at position to the next one. */
    void onPageScrolled(int position, float positionOffset);

    interface OnItemSelectedListener {
        void onItemSelected(int item);
    }

    /** Told, for each tab, how selected it is: 1 selected, 0 not, between while the pager moves. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
