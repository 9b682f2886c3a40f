/*
 * Overlays a tip on a target rectangle, with a finger image sliding back and forth under it and a
 * caption below. Touches inside the rectangle pass through and all others are swallowed. setTarget
 * must come before show and before any touch, because show's posted runnable and onTouchEvent both
 * read target. show adds the view and later places the finger and caption and starts the animation
 * loop; hide stops the loop, drops a pending show and removes the view. showing becomes true only
 * when the posted runnable runs, not when the view is added.
 */
package com.bravatro.dragon.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garriro.util.DensityUtil;
import com.bravatro.dragon.R;

public class CombineLayout extends RelativeLayout {
    /**
     * Bounds of the area being pointed at, in this view's coordinates; null until setTarget is
     * called.
     */
    private Rect target;
    private TextView descText;
    private ImageView fingerIv;
    private ShowTipsView showTipsView;

    private boolean showing;
    /**
     * Gates both animation legs; each leg returns at once while this is false, which is what ends
     * the loop.
     */
    private boolean animStarted;
    private ValueAnimator anim;
    /**
     * Kept so hide can remove a show that was posted but has not run yet.
     */
    private Runnable showRunnable;

    private int originTopMargin = 0;
    private int originLeftMargin = 0;

    public CombineLayout(Context context) {
        super(context);
        init();
    }

    public CombineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_combine, this);
        showTipsView = findViewById(R.id.showTipsView);
        fingerIv = findViewById(R.id.fingerIv);
        descText = findViewById(R.id.descText);
    }

    /**
     * startAnim and startBackAnim call each other from onAnimationEnd, so the finger loops until
     * animStarted is cleared. hide cancels the leg that is running.
     */
    private void startAnim() {
        if (!animStarted) {
            return;
        }
        // Animates from 0 to half the target width over 1500 ms, moving the finger right; with
        // target left 100, right 300 and finger width 40, leftMargin goes from 130 to 230.
        anim = ValueAnimator.ofInt((target.right - target.left) / 2);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) fingerIv.getLayoutParams();
                layoutParams.topMargin = originTopMargin;
                layoutParams.leftMargin = originLeftMargin + animatedValue;
                fingerIv.setLayoutParams(layoutParams);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startBackAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(1500);
        anim.start();
    }

    private void startBackAnim() {
        if (!animStarted) {
            return;
        }
        int distance = (target.right - target.left) / 2;
        // Same range over 700 ms, but subtracted from distance, so in the example above leftMargin
        // returns from 230 to 130.
        anim = ValueAnimator.ofInt(distance);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) fingerIv.getLayoutParams();
                layoutParams.topMargin = originTopMargin;
                layoutParams.leftMargin = originLeftMargin + distance - animatedValue;
                fingerIv.setLayoutParams(layoutParams);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(700);
        anim.start();
    }

    /**
     * Clearing animStarted and cancelling the running leg stops the loop; a pending show is
     * dropped.
     */
    public void hide(ViewGroup rootView) {
        showing = false;
        // animStarted is cleared before cancel because a cancelled ValueAnimator also calls
        // onAnimationEnd, which would otherwise start the next leg.
        animStarted = false;
        removeCallbacks(showRunnable);
        if (anim != null) {
            anim.cancel();
        }
        rootView.removeView(this);
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The comparisons are strict, so a touch inside the target is not consumed and reaches the
        // views below, while touches anywhere else, including on the target's edges, are consumed.
        if (x > target.left && x < target.right && y > target.top && y < target.bottom) {
            return false;
        }
        return true;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setTarget(int left, int top, int right, int bottom) {
        showTipsView.setTargetRect(left, top, right, bottom);

        // Kept here because show positions the finger from it and onTouchEvent tests touches
        // against it.
        target = new Rect(left, top, right, bottom);
    }

    public void show(ViewGroup rootView) {
        rootView.addView(this);

        // The placement runs later on the UI thread rather than inside show, because it reads
        // fingerIv's measured width and height.
        post(showRunnable = new Runnable() {
            @Override
            public void run() {
                showing = true;

                RelativeLayout.LayoutParams layoutParams = (LayoutParams) fingerIv.getLayoutParams();
                // The finger's top sits 5 dp above the target's bottom edge and its centre on the
                // target's quarter point: 100 + 200/4 - 40/2 = 130 for the example target.
                originTopMargin = target.bottom - DensityUtil.dpToPx(getContext(), 5);
                originLeftMargin = target.left + (target.right - target.left) / 4 - fingerIv.getMeasuredWidth() / 2;
                layoutParams.topMargin = originTopMargin;
                layoutParams.leftMargin = originLeftMargin;
                fingerIv.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams descLp = (LayoutParams) descText.getLayoutParams();
                // The caption goes 2 dp below the finger and 3 dp in from the left edge.
                descLp.topMargin = originTopMargin + fingerIv.getMeasuredHeight() + DensityUtil.dpToPx(getContext(), 2);
                descLp.leftMargin = DensityUtil.dpToPx(getContext(), 3);
                descText.setLayoutParams(descLp);

                animStarted = true;
                startAnim();
            }
        });
    }
}
