package com.renmerel.imageloader.callback;

import android.graphics.drawable.Drawable;

/**
 * Receives the drawable of a load that has no view.
 */
public interface DrawableCallback {

    void onDrawableLoaded(Drawable drawable);
}
