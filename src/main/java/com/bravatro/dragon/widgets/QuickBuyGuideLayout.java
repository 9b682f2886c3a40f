/*
 * Builds a guide overlay. show adds it to a root ViewGroup, then measures a target view in the
 * overlay's own coordinates, dims everything except that rect through a ShowTipsView child, and
 * places a caption just under the target's lower-left corner. setTarget must come before show,
 * since the posted task reads targetView. onTouchEvent takes touches outside the rect and refuses
 * touches inside it, so those pass on. hide removes the overlay from the same root.
 */
package com.bravatro.dragon.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravatro.dragon.R;

/**
 * Overlay that lets touches through only on the target view, with a tip below it, like
 * CombineLayout.
 */
public class QuickBuyGuideLayout extends RelativeLayout {
    private final ShowTipsView showTipsView;
    private final TextView descText;
    /**
     * This rect is empty until the posted task runs. An empty Rect contains no point, so until
     * then every touch is consumed.
     */
    private final Rect target = new Rect();
    private View targetView;
    private boolean showing;

    public QuickBuyGuideLayout(Context context) {
        super(context);
        showTipsView = new ShowTipsView(context);
        addView(showTipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        descText = new TextView(context);
        descText.setTextColor(getResources().getColor(R.color.white));
        descText.setText("点击这里购买一条龙");
        addView(descText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTarget(View targetView) {
        this.targetView = targetView;
    }

    /**
     * The target's place is read once this overlay is laid out; until then isShowing() is false.
     */
    public void show(ViewGroup rootView) {
        rootView.addView(this);
        // The reads are deferred to a later main-thread message so they run after the overlay is
        // attached. A null targetView therefore throws here, not in show.
        post(() -> {
            int[] targetLocation = new int[2];
            int[] location = new int[2];
            targetView.getLocationInWindow(targetLocation);
            getLocationInWindow(location);
            // Subtracting the overlay's window position converts the target into overlay
            // coordinates. For example, a target at (40, 300) in the window with the overlay at
            // (0, 80) gives left 40 and top 220.
            int left = targetLocation[0] - location[0];
            int top = targetLocation[1] - location[1];
            target.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
            showTipsView.setTargetRect(target.left, target.top, target.right, target.bottom);
            // The cast holds because descText was added with RelativeLayout params. A top margin
            // of target.bottom puts the caption directly below the target, and its left edge lines
            // up with the target's left edge.
            LayoutParams descLp = (LayoutParams) descText.getLayoutParams();
            descLp.leftMargin = target.left;
            descLp.topMargin = target.bottom;
            descText.setLayoutParams(descLp);
            // This is set last, so isShowing turns true only once the rect and the caption are in
            // place.
            showing = true;
        });
    }

    public void hide(ViewGroup rootView) {
        showing = false;
        rootView.removeView(this);
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event coordinates are relative to this overlay, the same space the target rect uses, so
        // no conversion is needed. Returning true consumes the gesture; returning false on a touch
        // inside the target leaves it to the views beneath.
        return !target.contains((int) event.getX(), (int) event.getY());
    }
}
