package com.renmerel.imageloader.callback;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Told how a load into a view ended.
 */
public interface ImageLoadCallback {

    void onLoadFailed(String url, ImageView view, GlideException e);

    void onLoadSuccess(String url, ImageView view);
}
