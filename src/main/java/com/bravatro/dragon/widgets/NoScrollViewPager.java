/*
 * A ViewPager that ignores swipes and changes pages only through code. setCurrentItem jumps
 * straight to the page without the slide animation.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager{

  /**
   * Nothing in the class changes this, so touch paging stays off. Returning false from both touch
   * methods leaves the events to other views.
   */
  private boolean scrollLocked = true;

  public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (scrollLocked) {
      return false;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    if (scrollLocked) {
      return false;
    }
    return super.onTouchEvent(ev);
  }

  @Override public void setCurrentItem(int item) {
    super.setCurrentItem(item, false);
  }
}
