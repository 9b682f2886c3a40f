package com.renmerel.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.renmerel.imageloader.callback.DrawableCallback;
import com.renmerel.imageloader.callback.ImageCallback;
import com.renmerel.imageloader.callback.ImageLoadCallback;
import com.renmerel.imageloader.callback.ImageTransform;
import com.renmerel.imageloader.progress.ProgressCallback;
import com.renmerel.imageloader.progress.ProgressListener;

import java.io.File;

/**
 * What ImageLoader forwards to and GlideImageLoader does.
 */
public interface ImageLoaderDelegate {

    void pauseRequests(Context context);

    void pauseRequests(Activity activity);

    void pauseRequests(Fragment fragment);

    void resumeRequests(Context context);

    void clearMemory(Context context);

    void clearMemory(Activity activity);

    void clearMemory(Fragment fragment);

    void trimMemory(Context context);

    void release(Context context);

    void load(Context context, String url, ImageCallback imageCallback);

    void load(Context context, String url, ImageView targetView, boolean override);

    void load(Context context, String url, ImageView targetView, int width, int height, ProgressCallback callback);

    void load(Context context, String url, ImageView targetView, int width, int height, ProgressListener listener);

    void load(Activity activity, String thumbnailUrl, ImageView imageView);

    void load(Activity activity, String thumbnailUrl, String fullUrl, ImageView imageView);

    void load(Fragment fragment, String thumbnailUrl, ImageView imageView);

    void load(Fragment fragment, String thumbnailUrl, String fullUrl, ImageView imageView);

    void load(Context context, String thumbnailUrl, ImageView imageView);

    void load(Context context, String thumbnailUrl, String fullUrl, ImageView imageView);

    void load(Fragment fragment, int resourceId, ImageView imageView);

    void load(Fragment fragment, int resourceId, ImageView imageView, BitmapTransformation bitmapOption);

    void load(Fragment fragment, int resourceId, ImageView imageView, int errorId);

    void load(Fragment fragment, int resourceId, ImageView imageView, int errorId, BitmapTransformation bitmapOption);

    void load(Activity activity, int resourceId, ImageView imageView, Transformation loadOption, int errorId);

    void load(Context context, int resourceId, ImageView imageView);

    void load(Context context, int resourceId, ImageView imageView, int duration);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, BitmapTransformation bitmapOption);

    void load(Context context, String url, ImageView imageView, int placeholderId, BitmapTransformation bitmapOption);

    void load(Context context, String url, ImageView imageView, int placeholderId, ImageTransform transform);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, ImageTransform transform);

    void initialize(Context context);

    File getDiskCacheDir(Context context);

    Bitmap loadBitmap(Context context, String data);

    void load(Context context, String url, ImageView view, boolean isAsBitmap, boolean isAsGif);

    void load(Context context, String url, int id, DrawableCallback thumbCallback);

    void load(Context context, String data, ImageView imageView, int placeholderId);

    void load(Context context, String data, ImageView imageView, int placeholderId, ImageLoadCallback imageLoadCallback);

    void load(Context context, String data, ImageView imageView, int placeholderId, boolean isAsBitmap);

    void load(Context context, String data, ImageView imageView, int placeholderId, Transformation loadOption);

    void load(Context context, String data, ImageView imageView, int width, int height);

    void load(Fragment fragment, String data, ImageView imageView, int width, int height);

    void load(Activity activity, String data, ImageView imageView, int width, int height, ProgressCallback callback);

    void load(Activity activity, String data, ImageView imageView, int width, int height, ProgressListener listener);

    void load(Fragment fragment, String data, ImageView imageView, int width, int height, ProgressCallback callback);

    void load(Fragment fragment, String data, ImageView imageView, int width, int height, ProgressListener listener);

    void load(Context context, String data, TransitionOptions glideOption, ImageView imageView);

    void load(Activity activity, String data, TransitionOptions glideOption, ImageView imageView);

    void load(Fragment fragment, String data, TransitionOptions glideOption, ImageView imageView);

    void load(Context context, String thumbUrl, String url, int placeHolderId, ImageView picView);

    void load(Activity activity, String thumbUrl, String url, int placeHolderId, ImageView picView);

    void load(Fragment fragment, String thumbUrl, String url, int placeHolderId, ImageView picView);

    void load(Fragment fragment, String url, float thumbSizeMultiplier, ImageView imageView);

    void load(Activity activity, String url, float thumbSizeMultiplier, ImageView imageView);

    void load(Context context, String url, float thumbSizeMultiplier, ImageView imageView);

    void load(Fragment fragment, String data, ImageView imageView, int placeholderId);

    void load(Fragment fragment, String data, ImageView imageView, int placeholderId, boolean isAsBitmap);

    void load(Context context, String data, ImageView imageView, ImageLoadCallback imageLoadCallback);

    void load(Fragment fragment, String data, ImageView imageView, ImageLoadCallback imageLoadCallback);

    void load(Fragment fragment, String data, ImageView imageView, int placeholderId, ImageLoadCallback imageLoadCallback);

    void load(Context context, int resourceId, ImageView imageView, BitmapTransformation bitmapOption);

    void load(Context context, int resourceId, ImageView imageView, int errorId, BitmapTransformation bitmapOption);

    void load(Context context, int resourceId, ImageView imageView, Transformation loadOption, int errorId);

    void load(Fragment fragment, int resourceId, ImageView imageView, Transformation loadOption, int errorId);

    void load(Fragment fragment, String data, ImageView imageView, int placeholderId, Transformation loadOption);

    void load(Activity activity, String data, ImageView imageView, int placeholderId, Transformation loadOption);

    void clear(Activity activity, ImageView imageView);

    void clear(Context context, ImageView imageView);

    void clear(Fragment fragment, ImageView imageView);

    void load(Fragment fragment, String data, DiskCacheStrategy engineOption, ImageView imageView);

    void load(Activity activity, String data, DiskCacheStrategy engineOption, ImageView imageView);

    void load(Context context, String data, DiskCacheStrategy engineOption, ImageView imageView);

    void load(Fragment fragment, String url, ImageView view, boolean isAsBitmap, boolean isAsGif);

    void load(Activity activity, String url, ImageView view, boolean isAsBitmap, boolean isAsGif);

    void display(Context context, int resourceId, ImageView imageView);

    void display(Context context, int resourceId, ImageView imageView, int value);

    void display(Context context, String url, ImageView imageView);

    void display(Activity activity, String url, ImageView imageView);

    void display(Fragment fragment, String url, ImageView imageView);

    void display(Context context, String url, ImageView imageView, int value);

    void display(Fragment fragment, String url, ImageView imageView, int value);

    void display(Context context, String url, ImageView imageView, int first, int second);

    void display(Fragment fragment, String url, ImageView imageView, int first, int second);

    void show(Context context, String url, ImageView imageView);

    void show(Fragment fragment, String url, ImageView imageView);
}
