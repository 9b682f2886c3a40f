/*
 * Puts spacing pixels between RecyclerView items: to the right of each item when the layout
 * scrolls horizontally, otherwise above every item but the first.
 */
package com.bravatro.dragon.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration  {
  private int spacing;

  public SpacingItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // Needs a layout manager on the list. In a vertical list with spacing 8, position 0 gets no
    // top gap and positions 1 and 2 get 8px each.
    if (parent.getLayoutManager().canScrollHorizontally())
      outRect.right = spacing;
    else
      if (parent.getChildPosition(view) != 0)
        outRect.top = spacing;
  }
}
