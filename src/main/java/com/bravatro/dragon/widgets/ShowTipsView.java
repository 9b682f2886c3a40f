/*
 * Shades the whole view in translucent black except for the target rect. It draws four bands:
 * full-width strips above and below the target, then left and right pieces spanning target.top to
 * target.bottom. setTargetRect stores the rect and invalidates the view so it redraws.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims everything but the target rect.
 */
public class ShowTipsView extends View {
    private final Paint paint = new Paint();
    /**
     * With the default empty rect, the first, third and fourth bands have zero size and the second
     * covers the whole view, so everything is dimmed.
     */
    private final Rect target = new Rect();

    public ShowTipsView(Context context) {
        this(context, null);
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is an ARGB value: black with alpha 0x99, which is 153 of 255, or about 60% opaque.
        paint.setColor(0x99000000);
    }

    public void setTargetRect(int left, int top, int right, int bottom) {
        target.set(left, top, right, bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), target.top, paint);
        canvas.drawRect(0, target.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, target.top, target.left, target.bottom, paint);
        canvas.drawRect(target.right, target.top, getWidth(), target.bottom, paint);
    }
}
