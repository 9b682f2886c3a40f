/*
 * setUp puts the park above a 100 px recycle strip in a fresh activity, records every listener
 * call as a string and places six dragons by slot. Each test then drags with synthetic touches and
 * checks both the park's slot-to-id map and the recorded calls. Every slot, filled or empty, has a
 * view to aim at, which is how drags to and from empty slots are made.
 */
package com.bravatro.dragon.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravatro.dragon.Phone;
import com.bravatro.dragon.bean.HomeDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The park's decisions on a drop: merge, report two top dragons, swap, recycle or nothing. */
@RunWith(RobolectricTestRunner.class)
public class DragonParkViewTest {
    private DragonParkView park;
    private RelativeLayout recycle;
    /**
     * Listener calls in the order they came.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        park = new DragonParkView(activity);
        recycle = new RelativeLayout(activity);
        screen.addView(park);
        screen.addView(recycle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        activity.setContentView(screen);
        park.setRecycleDragonView(recycle);
        park.setOnDragonListener(new DragonParkView.DragonListener() {
            @Override
            public void onLevelUp(int level) {
                told.add("level up " + level);
            }

            @Override
            public void onMerge(int posFrom, int posTo, int id) {
                told.add("merge " + posFrom + " " + posTo + " " + id);
            }

            @Override
            public void onRecycle(DragonView view, int level) {
                told.add("recycle " + view.getDragon().getPos() + " " + level);
            }
        });
        List<HomeDataBean.DragonInfo> dragons = new ArrayList<>();
        // Pairs of slot and id: two id 2 at slots 11 and 12, id 5 at 13, two id 37 at 14 and 21,
        // and the dividend dragon 12003 at 22.
        int[][] slots = {{11, 2}, {12, 2}, {13, 5}, {14, 37}, {21, 37}, {22, 12003}};
        for (int[] slot : slots) {
            HomeDataBean.DragonInfo dragon = new HomeDataBean.DragonInfo();
            dragon.setPos(slot[0]);
            dragon.setId(slot[1]);
            dragons.add(dragon);
        }
        park.setDragonData(dragons);
        // Runs whatever setDragonData posted to the main looper before any test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, String> parkMap() {
        // A TreeMap sorts by slot, so toString gives a stable order to compare.
        return new TreeMap<>(park.getDragonMap());
    }

    /** A finger goes down on the slot, moves and lifts over the view. */
    private void drag(int pos, View to) {
        drag(pos, center(to));
    }

    private void drag(int pos, float[] end) {
        float[] start = center(park.getDragonViewByPos(pos));
        long time = SystemClock.uptimeMillis();
        // Down, move and up share one time and a start and end point, so the park sees a single
        // drag.
        Phone.touch(park, time, MotionEvent.ACTION_DOWN, start);
        Phone.touch(park, time, MotionEvent.ACTION_MOVE, end);
        Phone.touch(park, time, MotionEvent.ACTION_UP, end);
    }

    private float[] center(View view) {
        int[] origin = new int[2];
        // Points are taken relative to the park's origin in the window, the frame its touch events
        // use.
        park.getLocationInWindow(origin);
        return Phone.center(view, origin);
    }

    @Test
    public void sameLevelsMergeAndTheLevelUpNamesTheParksBestOrdinaryDragon() {
        drag(11, park.getDragonViewByPos(12));
        // The two id-2 dragons became one id 3 at the target slot, and the source slot is left
        // empty.
        assertEquals("{12=3, 13=5, 14=37, 21=37, 22=12003}", parkMap().toString());
        // The dividend dragon (12003) is no level.
        assertEquals(List.of("level up 37"), told);
    }

    @Test
    public void twoTopDragonsAreOnlyReportedOthersSwapAndEmptyOrSameSlotsDoNothing() {
        drag(14, park.getDragonViewByPos(21));
        // Two 37s are only reported as a merge into 38; the map keeps both in place.
        assertEquals(List.of("merge 14 21 38"), told);
        // A drop on an empty slot moves the dragon there, and a drop on a filled slot of another
        // level swaps the two.
        drag(13, park.getDragonViewByPos(23));
        drag(12, park.getDragonViewByPos(22));
        // Dropping on its own slot, or dragging from the empty slot 44, changes nothing.
        drag(23, park.getDragonViewByPos(23));
        drag(44, park.getDragonViewByPos(11));
        assertEquals("{11=2, 12=12003, 14=37, 21=37, 22=2, 23=5}", parkMap().toString());
        assertEquals(1, told.size());
    }

    @Test
    public void aDropOnTheRecycleAreaOffersTheDragonAndNowhereElseNothing() {
        drag(13, recycle);
        assertEquals(List.of("recycle 13 37"), told);
        // The recycle drop only reports; the dragon stays in slot 13 with its id.
        assertEquals(5, park.getDragonViewByPos(13).getDragon().getId());
        // A point 20 px below the recycle strip lies outside both views.
        drag(13, new float[]{park.getWidth() / 2f, park.getHeight() + recycle.getHeight() + 20});
        assertEquals(1, told.size());
    }
}
