/*
 * Makes a RecyclerView measure to the full height of its content instead of a bounded viewport, so
 * every item is laid out and an enclosing scrolling parent does the scrolling.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecyclerView extends RecyclerView {
  public NoScrollRecyclerView(@NonNull Context context) {
    super(context);
  }

  public NoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public NoScrollRecyclerView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
    // size that fits. AT_MOST with it lets the height grow to whatever the items need.
    int expandSpec =
        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthSpec, expandSpec);
  }
}
