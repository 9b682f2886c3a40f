/*
 * Adds a fixed gap after each RecyclerView item and, in vertical lists, fills that gap with a
 * solid color. getItemOffsets reserves dividerSize pixels to the right of each item in horizontal
 * mode, or below it in vertical mode. drawVertical then paints the ColorDrawable into the space
 * reserved below each visible child. Horizontal lists get the empty gap only.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

  private Drawable divider;
  private int dividerSize;
  private int orientation;
  private Bitmap bitmap;
  private Paint paint;

  public ListDividerDecoration(Context context, int dividerColor, int drawableId, int size, int orientation) {
    super();
    divider = new ColorDrawable(dividerColor);
    dividerSize = size;
    this.orientation = orientation;
    bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Uses LinearLayout's orientation constants; any other value reserves no space.
    switch (orientation) {
      case LinearLayout.HORIZONTAL:
        outRect.right += dividerSize;
        break;
      case LinearLayout.VERTICAL:
        outRect.bottom += dividerSize;
        break;
    }
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    switch (orientation) {
      case LinearLayout.VERTICAL:
        drawVertical(c, parent);
        break;
    }
  }

  // Draws a divider below each child of a vertical list
  private void drawVertical(Canvas c, RecyclerView parent) {
    // The divider spans the list's width inside its left and right padding.
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
      // Starts just past the child's bottom margin, where the reserved offset begins. For example,
      // child bottom 100, bottomMargin 4 and size 2 give a strip from 104 to 106.
      int top = child.getBottom() + layoutParams.bottomMargin;
      int bottom = top + dividerSize;

      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }
}
