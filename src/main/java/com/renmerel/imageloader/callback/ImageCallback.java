package com.renmerel.imageloader.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of a load that has no view.
 */
public interface ImageCallback {

    void onBitmapLoaded(Bitmap bitmap);
}
