/*
 * Draws a row of coin bitmaps side by side along the bottom edge, each shrunk to OVERLAP_RATIO of
 * its own size, and sizes itself to fit that row exactly. setData stores the list and asks for a
 * new measure and a redraw. onMeasure and onDraw then walk the same list with the same per-bitmap
 * truncation, so the measured width matches where the last bitmap ends.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

public class AddCoinView extends View {
    private static final float OVERLAP_RATIO = 0.8f;

    private List<Bitmap> coinBitmaps;

    public AddCoinView(Context context) {
        super(context);
    }

    public AddCoinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCoinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coinBitmaps != null && coinBitmaps.size() > 0) {
            int offsetX = 0;
            for (Bitmap bitmap : coinBitmaps) {
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Each bitmap is scaled down and aligned to the bottom; bitmaps of 50x60 then
                // 30x40 land at x 0..40 with their top 48 px above the bottom, then at x 40..64
                // with their top 32 px above it.
                Rect dst = new Rect(offsetX, canvas.getHeight() - (int) (bitmap.getHeight() * OVERLAP_RATIO), offsetX + (int) (bitmap.getWidth() * OVERLAP_RATIO), canvas.getHeight());
                canvas.drawBitmap(bitmap, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG));

                // The compound assignment truncates to int at each step, the same way the width
                // sum in onMeasure does.
                offsetX += bitmap.getWidth() * OVERLAP_RATIO;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a null or empty list the parent's specs pass through unchanged; otherwise both
        // specs become EXACTLY sizes that ignore the parent's limits, so the 50x60 and 30x40 pair
        // measures 64 by 48.
        if (coinBitmaps != null && coinBitmaps.size() > 0) {
            int totalWidth = 0;
            int maxHeight = 0;
            for (Bitmap bitmap : coinBitmaps) {
                totalWidth += bitmap.getWidth() * OVERLAP_RATIO;
                if (bitmap.getHeight() * OVERLAP_RATIO > maxHeight) {
                    maxHeight = (int) (bitmap.getHeight() * OVERLAP_RATIO);
                }
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(List<Bitmap> coinBitmaps) {
        this.coinBitmaps = coinBitmaps;
        // The view's size depends on the list, so a layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    private void init() {
    }
}
