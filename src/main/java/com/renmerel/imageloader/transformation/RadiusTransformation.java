/*
 * A Glide bitmap transformation that rounds corners with a fixed pixel radius and ignores outWidth
 * and outHeight. equals, hashCode and updateDiskCacheKey each depend only on the radius, so
 * instances with equal radii share memory and disk cache entries and instances with different
 * radii do not.
 */
package com.renmerel.imageloader.transformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the picture's corners with a radius in pixels.
 */
public class RadiusTransformation extends BitmapTransformation {

    /**
     * The class name joined with the radius forms the key. For example, radius 12 gives this ID
     * followed by 12.
     */
    private static final String ID = "com.renmerel.imageloader.transformation.RadiusTransformation";

    private final int radius;

    public RadiusTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses such as RoundTransformation, so one of those with the
        // same pixel radius counts as equal.
        return o instanceof RadiusTransformation && ((RadiusTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Must stay consistent with equals and hashCode so cached results are reused only for the
        // same radius. A fixed UTF-8 encoding keeps the bytes the same on every device.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
