// Stand-in for ViewPagerIndicator's ColorBar: a line of one color at the top or bottom of the
// selected tab, as wide as the tab unless given a width.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar implements ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final Gravity gravity;
    private int width;

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        paint.setColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    /** Width in pixels, centred under the tab; 0 spans the tab. */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void draw(Canvas canvas, float left, float right, int viewHeight) {
        if (width > 0) {
            float center = (left + right) / 2;
            left = center - width / 2f;
            right = center + width / 2f;
        }
        float top = gravity == Gravity.TOP ? 0 : viewHeight - height;
        canvas.drawRect(left, top, right, top + height, paint);
    }
}
