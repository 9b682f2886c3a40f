/*
 * Draws a horizontal progress bar as two pill-shaped rounded rectangles: a full-size track and a
 * fill that starts at the left edge. onLayout sizes the track to the view's bounds, and
 * setProgress derives the fill from that track. So setProgress works only after the view has been
 * laid out. Each corner radius is half its rectangle's height, which gives round ends.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravatro.dragon.R;

public class ProgressView extends View {
  private Paint progressPaint;
  private Paint backgroundPaint;
  private RectF progressRect;
  private RectF backgroundRect;

  public ProgressView(Context context) {
    super(context);
    readAttributes(context, null);
  }

  public ProgressView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
  }

  /**
   * Colors come from the progressColor and trackColor attributes. A missing one gives 0, which is
   * a transparent color; a view built without attributes keeps the paints' default color.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    if (null == attrs) {
      return;
    }
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
    int progressColor = typedArray.getColor(R.styleable.ProgressView_progressColor, 0);
    int backgroundColor = typedArray.getColor(R.styleable.ProgressView_trackColor, 0);
    typedArray.recycle();

    progressPaint.setColor(progressColor);
    backgroundPaint.setColor(backgroundColor);
  }

  /**
   * The track is drawn first so the fill paints over it. Each shape is skipped while its rectangle
   * is null, so nothing shows before layout and only the track shows before the first setProgress.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (null != backgroundRect) {
      canvas.drawRoundRect(
          backgroundRect, backgroundRect.height() / 2, backgroundRect.height() / 2, backgroundPaint);
    }
    if (null != progressRect) {
      canvas.drawRoundRect(
          progressRect, progressRect.height() / 2, progressRect.height() / 2, progressPaint);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // In local coordinates, right − left and bottom − top are the view's width and height. An
    // existing fill rectangle is not resized here.
    backgroundRect = new RectF(0, 0, right - left, bottom - top);
  }

  /**
   * Needs backgroundRect from onLayout. The fill is progress/total of the track width, computed in
   * float and truncated to whole pixels: a 200px track with progress 3 of total 4 gives 150px.
   * Progress above total makes the fill wider than the track.
   */
  public void setProgress(int total, int progress) {
    int width = (int) (backgroundRect.width() * progress / total);
    progressRect = new RectF(0, 0, width, backgroundRect.height());
    invalidate();
  }
}
