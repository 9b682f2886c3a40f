package com.renmerel.imageloader.progress;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Progress of a load in percent.
 */
public interface ProgressCallback {

    void onProgress(int percent, boolean isDone, GlideException exception);
}
