package com.renmerel.imageloader.progress;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Progress of a load in bytes.
 */
public interface ProgressListener {

    void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception);
}
