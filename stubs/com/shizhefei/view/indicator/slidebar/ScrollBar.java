// Stand-in for ViewPagerIndicator's ScrollBar: the mark an indicator draws at its selection.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    enum Gravity {
        TOP, BOTTOM
    }

    /** Draws the mark for a selection spanning left to right across an indicator height tall. */
    void draw(Canvas canvas, float left, float right, int height);
}
