package com.bravatro.dragon.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.utils.ColorGradient;
import com.bravatro.dragon.R;

/**
 * Tab title whose text color and size follow selectPercent for each tab.
 */
public class ColorSizeTransitionTitle implements Indicator.OnTransitionListener{

  /**
   * -1 means unset. Sizes are applied only when both are above zero.
   */
  private float fromSize = -1;
  private float toSize = -1;
  private float sizeDelta = -1;
  private ColorGradient colorEvaluator;
  private boolean sizeIsDimen = false;

  public ColorSizeTransitionTitle() {
  }

  public final ColorSizeTransitionTitle setTextSizes(float fromSize, float toSize) {
    sizeIsDimen = false;
    this.fromSize = fromSize;
    this.toSize = toSize;
    // The size is toSize + sizeDelta * p. For example, fromSize 16 and toSize 12 give a delta of
    // 4, so p = 0.5 gives 14 and p = 1 gives 16.
    this.sizeDelta = fromSize - this.toSize;
    return this;
  }

  /**
   * set the size of text, pass the param as resId, will set as dimension
   */
  public final ColorSizeTransitionTitle setTextSizesFromRes(Context context, int fromSizeResId, int toSizeResId) {
    Resources resources = context.getResources();
    setTextSizes(resources.getDimensionPixelSize(fromSizeResId), resources.getDimensionPixelSize(toSizeResId));
    // This flag is set after setTextSizes, because setTextSizes resets it to false. The sizes are
    // in pixels.
    sizeIsDimen = true;
    return this;
  }

  /**
   * set the color and the size
   *
   * @param normalColor normal color
   * @param selectColor select color
   * @param normalDimen the normal text size
   * @param selectDimen the selected text size
   */
  public final ColorSizeTransitionTitle setColorsAndSizes(Context context, int normalColor, int selectColor, int normalDimen, int selectDimen) {
    // The colors and sizes here are resource ids, not raw values. The "from" ones show at full
    // selection, so the selected ones go first.
    setColorsFromRes(context, selectColor, normalColor);
    setTextSizesFromRes(context, selectDimen, normalDimen);
    return this;
  }

  /**
   * set the text size and text color
   *
   * @param fromSize  the text size when it is select
   * @param toSize    the text size when it is not select
   * @param fromColor the text color when it is select
   * @param toColor   the text color when it is not select
   */
  public ColorSizeTransitionTitle(float fromSize, float toSize, int fromColor, int toColor) {
    // Sizes passed here are applied through setTextSize(float), so they are read as sp.
    setColors(fromColor, toColor);
    setTextSizes(fromSize, toSize);
  }

  /**
   * set the colors from color resources
   */
  public final ColorSizeTransitionTitle setColorsFromRes(Context context, int fromColorResId, int toColorResId) {
    Resources resources = context.getResources();
    setColors(resources.getColor(fromColorResId), resources.getColor(toColorResId));
    return this;
  }

  public final ColorSizeTransitionTitle setColors(int fromColor, int toColor) {
    // The 100 matches the 0–100 integer computed from selectPercent in onTransition().
    colorEvaluator = new ColorGradient(toColor, fromColor, 100);

    return this;
  }

  public TextView getTitleView(View tabView, int position) {
    RelativeLayout tabLayout = (RelativeLayout) tabView;
    // The tab view must be a RelativeLayout, otherwise the cast throws. The position argument is
    // not used.
    return tabLayout.findViewById(R.id.tv_title);
  }

  @Override
  public void onTransition(View itemView, int position, float selectPercent) {
    TextView textView = getTitleView(itemView, position);
    if (textView == null) {
      return;
    }

    if (colorEvaluator != null) {
      // The percent is truncated to an int. For example, 0.357 becomes 35.
      textView.setTextColor(colorEvaluator.getColor((int) (selectPercent * 100)));
    }

    if (toSize > 0 && fromSize > 0) {
      if (sizeIsDimen) {
        // Pixel sizes from resources need COMPLEX_UNIT_PX. Without it they would be read as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toSize + sizeDelta * selectPercent);
      } else {
        textView.setTextSize(toSize + sizeDelta * selectPercent);
        //只有sizeIsDimen=false时才能设置字体样式，
        if (selectPercent == 1f) {
          textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else{
          textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
      }
    }
  }

}
