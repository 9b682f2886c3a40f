/*
 * Declares the image-loading surface. Lifecycle calls pause, resume, clear, trim and release.
 * Load, display, show and clear overloads vary by host (Context, Activity or androidx Fragment),
 * by source (a url String or a resource id int) and by options: placeholder and error ids, Glide
 * transformations, cache-skip flags, thumbnails, transitions, disk cache strategy and result
 * callbacks. Java picks the overload at compile time from the arguments' static types, so argument
 * order and literal types decide which call runs.
 */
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

    /**
     * Activity is a Context, so a reference typed as Activity picks the Activity overload and one
     * typed as Context picks this one, whatever the object is at runtime.
     */
    void pauseRequests(Context context);

    void pauseRequests(Activity activity);

    void pauseRequests(Fragment fragment);

    /**
     * Only a Context form exists, so an Activity passed here resumes through this overload, and a
     * Fragment has no resume form.
     */
    void resumeRequests(Context context);

    void clearMemory(Context context);

    void clearMemory(Activity activity);

    void clearMemory(Fragment fragment);

    void trimMemory(Context context);

    void release(Context context);

    /**
     * This is the only url load that takes no view; its bitmap comes back through ImageCallback.
     */
    void load(Context context, String url, ImageCallback imageCallback);

    void load(Context context, String url, ImageView targetView, boolean skipMemoryCache);

    /**
     * This and the next overload differ only in the type of the last argument, so a bare null
     * there does not compile. Cast it to ProgressCallback or to ProgressListener.
     */
    void load(Context context, String url, ImageView targetView, int placeholderId, int errorId, ProgressCallback callback);

    void load(Context context, String url, ImageView targetView, int placeholderId, int errorId, ProgressListener listener);

    void load(Activity activity, String url, ImageView imageView);

    void load(Activity activity, String url, String errorUrl, ImageView imageView);

    void load(Fragment fragment, String url, ImageView imageView);

    void load(Fragment fragment, String url, String errorUrl, ImageView imageView);

    void load(Context context, String url, ImageView imageView);

    void load(Context context, String url, String errorUrl, ImageView imageView);

    /**
     * Resource overloads take an int where url overloads take a String. With a Fragment host, an
     * extra int after the view is the placeholder id.
     */
    void load(Fragment fragment, int resourceId, ImageView imageView);

    void load(Fragment fragment, int resourceId, ImageView imageView, BitmapTransformation transformation);

    void load(Fragment fragment, int resourceId, ImageView imageView, int placeholderId);

    void load(Fragment fragment, int resourceId, ImageView imageView, int placeholderId, BitmapTransformation transformation);

    /**
     * In the forms that take a Transformation and then an int, the placeholder id comes after the
     * transformation. The BitmapTransformation forms put it before the transformation. Swapping
     * the two selects a different overload or fails to compile.
     */
    void load(Activity activity, int resourceId, ImageView imageView, Transformation transformation, int placeholderId);

    void load(Context context, int resourceId, ImageView imageView);

    void load(Context context, int resourceId, ImageView imageView, int placeholderId);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, BitmapTransformation transformation);

    /**
     * A BitmapTransformation argument matches both this method and the Transformation form with
     * the same leading arguments; Java picks this one because it is more specific.
     */
    void load(Context context, String url, ImageView imageView, int placeholderId, BitmapTransformation transformation);

    /**
     * ImageTransform supplies a width and a height rather than a transformation.
     */
    void load(Context context, String url, ImageView imageView, int placeholderId, ImageTransform size);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, ImageTransform size);

    void initialize(Context context);

    File getDiskCacheDir(Context context);

    /**
     * Returns the bitmap to the caller directly, unlike the url load that reports through
     * ImageCallback.
     */
    Bitmap loadBitmap(Context context, String url);

    /**
     * The two booleans are named skipMemoryCache and skipDiskCache, in that order. The form with
     * an int placeholder followed by one boolean is a separate overload, so an int in the fourth
     * slot changes what the next argument means.
     */
    void load(Context context, String url, ImageView view, boolean skipMemoryCache, boolean skipDiskCache);

    void load(Context context, String url, int resId, DrawableCallback callback);

    void load(Context context, String url, ImageView imageView, int placeholderId);

    /**
     * Among the five-argument Context forms after the placeholder, the fifth argument's type
     * selects a callback, a skip flag, a Transformation, an ImageTransform or a radius. A bare
     * null there matches several unrelated reference types and does not compile.
     */
    void load(Context context, String url, ImageView imageView, int placeholderId, ImageLoadCallback imageLoadCallback);

    void load(Context context, String url, ImageView imageView, int placeholderId, boolean skipMemoryCache);

    void load(Context context, String url, ImageView imageView, int placeholderId, Transformation transformation);

    /**
     * A second int after the placeholder is read as radiusDp. The only url forms that take an
     * error id are the ones that also take a progress callback.
     */
    void load(Context context, String url, ImageView imageView, int placeholderId, int radiusDp);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, int radiusDp);

    void load(Activity activity, String url, ImageView imageView, int placeholderId, int errorId, ProgressCallback callback);

    void load(Activity activity, String url, ImageView imageView, int placeholderId, int errorId, ProgressListener listener);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, int errorId, ProgressCallback callback);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, int errorId, ProgressListener listener);

    /**
     * The TransitionOptions, DiskCacheStrategy and float forms all put their option between the
     * url and the view, so the option's type alone selects the form. An int literal there widens
     * to float and picks the multiplier form.
     */
    void load(Context context, String url, TransitionOptions transitionOptions, ImageView imageView);

    void load(Activity activity, String url, TransitionOptions transitionOptions, ImageView imageView);

    void load(Fragment fragment, String url, TransitionOptions transitionOptions, ImageView imageView);

    /**
     * These forms take a second url with a size named in pixels, while the float forms take only a
     * multiplier and no second url.
     */
    void load(Context context, String url, String thumbnailUrl, int thumbnailSizePx, ImageView imageView);

    void load(Activity activity, String url, String thumbnailUrl, int thumbnailSizePx, ImageView imageView);

    void load(Fragment fragment, String url, String thumbnailUrl, int thumbnailSizePx, ImageView imageView);

    void load(Fragment fragment, String url, float thumbSizeMultiplier, ImageView imageView);

    void load(Activity activity, String url, float thumbSizeMultiplier, ImageView imageView);

    void load(Context context, String url, float thumbSizeMultiplier, ImageView imageView);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, boolean skipMemoryCache);

    void load(Context context, String url, ImageView imageView, ImageLoadCallback imageLoadCallback);

    void load(Fragment fragment, String url, ImageView imageView, ImageLoadCallback imageLoadCallback);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, ImageLoadCallback imageLoadCallback);

    void load(Context context, int resourceId, ImageView imageView, BitmapTransformation transformation);

    void load(Context context, int resourceId, ImageView imageView, int placeholderId, BitmapTransformation transformation);

    void load(Context context, int resourceId, ImageView imageView, Transformation transformation, int placeholderId);

    void load(Fragment fragment, int resourceId, ImageView imageView, Transformation transformation, int placeholderId);

    void load(Fragment fragment, String url, ImageView imageView, int placeholderId, Transformation transformation);

    void load(Activity activity, String url, ImageView imageView, int placeholderId, Transformation transformation);

    void clear(Activity activity, ImageView imageView);

    void clear(Context context, ImageView imageView);

    void clear(Fragment fragment, ImageView imageView);

    void load(Fragment fragment, String url, DiskCacheStrategy strategy, ImageView imageView);

    void load(Activity activity, String url, DiskCacheStrategy strategy, ImageView imageView);

    void load(Context context, String url, DiskCacheStrategy strategy, ImageView imageView);

    void load(Fragment fragment, String url, ImageView view, boolean skipMemoryCache, boolean skipDiskCache);

    void load(Activity activity, String url, ImageView view, boolean skipMemoryCache, boolean skipDiskCache);

    /**
     * With a resource id, the int after the view is a radius. With a url, the fourth int is a
     * placeholder id, and a radius needs a fifth argument.
     */
    void display(Context context, int resourceId, ImageView imageView);

    void display(Context context, int resourceId, ImageView imageView, int radius);

    void display(Context context, String url, ImageView imageView);

    void display(Activity activity, String url, ImageView imageView);

    void display(Fragment fragment, String url, ImageView imageView);

    void display(Context context, String url, ImageView imageView, int placeholderId);

    void display(Fragment fragment, String url, ImageView imageView, int placeholderId);

    /**
     * Unlike load, whose radius is named radiusDp, this radius parameter has no unit in its name.
     */
    void display(Context context, String url, ImageView imageView, int placeholderId, int radius);

    void display(Fragment fragment, String url, ImageView imageView, int placeholderId, int radius);

    /**
     * show has only Context and Fragment forms, so an Activity goes through the Context one.
     */
    void show(Context context, String url, ImageView imageView);

    void show(Fragment fragment, String url, ImageView imageView);
}
