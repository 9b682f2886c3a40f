package com.renmerel.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.renmerel.imageloader.callback.DrawableCallback;
import com.renmerel.imageloader.callback.ImageCallback;
import com.renmerel.imageloader.callback.ImageLoadCallback;
import com.renmerel.imageloader.callback.ImageTransform;
import com.renmerel.imageloader.progress.ProgressCallback;
import com.renmerel.imageloader.progress.ProgressListener;

import java.io.File;

/**
 * 图片加载的外挂接口
 */
public class ImageLoader implements ImageLoaderDelegate {

    /**
     * Must stay volatile for the double-checked locking in getInstance(): without it, another
     * thread could see a non-null reference to an ImageLoader whose fields are not yet fully
     * written.
     */
    private static volatile ImageLoader instance;

    /**
     * Null only after release() or setDelegate(context, null). It is otherwise the target of every
     * call in this class.
     */
    private ImageLoaderDelegate delegate;

    {
        // The instance initializer runs on every construction, so each new ImageLoader (including
        // one built after release()) starts with its own GlideImageLoader. This default is not
        // passed through initialize(); only delegates installed by setDelegate() are.
        delegate = new GlideImageLoader();
    }

    /**
     * Private so that getInstance() is the only way to obtain an ImageLoader.
     */
    private ImageLoader() {
    }


    /**
     * Always pauses the current delegate first, even when the same delegate is passed in again. In
     * that case it is not re-initialized, so its requests stay paused until resumeRequests() is
     * called. A replaced delegate is only paused, never released, so releasing it is up to the
     * caller. Passing null turns every later call into a no-op. This method is not synchronized,
     * so it should be called from one thread.
     */
    public void setDelegate(Context context, ImageLoaderDelegate delegate) {
        ImageLoaderDelegate oldDelegate = this.delegate;
        if (oldDelegate != null) {
            oldDelegate.pauseRequests(context);
        }
        // This compares references, not equals(), so only the very same object counts as unchanged
        // and skips initialize().
        if (this.delegate != delegate) {
            this.delegate = delegate;
            ImageLoaderDelegate newDelegate = this.delegate;
            if (newDelegate != null) {
                newDelegate.initialize(context);
            }
        }
    }

    /**
     * Every forwarding method in this class checks delegate for null on each call, because
     * release() or setDelegate(context, null) can leave it null. With no delegate, void methods
     * silently do nothing. The field is read twice per call without a lock, so a concurrent
     * release() between the check and the call can still throw.
     */
    @Override
    public void pauseRequests(Context context) {
        if (delegate != null) delegate.pauseRequests(context);
    }

    @Override
    public void pauseRequests(Activity activity) {
        if (delegate != null) delegate.pauseRequests(activity);
    }

    @Override
    public void pauseRequests(Fragment fragment) {
        if (delegate != null) delegate.pauseRequests(fragment);
    }

    @Override
    public void resumeRequests(Context context) {
        if (delegate != null) delegate.resumeRequests(context);
    }

    @Override
    public void clearMemory(Context context) {
        if (delegate != null) delegate.clearMemory(context);
    }

    @Override
    public void clearMemory(Activity activity) {
        if (delegate != null) delegate.clearMemory(activity);
    }

    @Override
    public void clearMemory(Fragment fragment) {
        if (delegate != null) delegate.clearMemory(fragment);
    }

    @Override
    public void trimMemory(Context context) {
        if (delegate != null) delegate.trimMemory(context);
    }

    /**
     * Releases the current delegate and drops the singleton so a fresh one is created next time.
     */
    @Override
    public void release(Context context) {
        // After release() this object keeps a null delegate for good. Any caller still holding
        // this reference gets no-ops and null results. Only a fresh getInstance() call builds a
        // new ImageLoader with a new default delegate.
        if (delegate != null) {
            delegate.release(context);
            delegate = null;
        }
        // Clearing the singleton happens outside the lock in getInstance(). A thread inside
        // getInstance() at the same moment may still return the old, released object.
        instance = null;
    }

    @Override
    public void load(Context context, String url, ImageCallback imageCallback) {
        if (delegate != null) delegate.load(context, url, imageCallback);
    }

    @Override
    public void load(Context context, String url, ImageView targetView, boolean override) {
        if (delegate != null) delegate.load(context, url, targetView, override);
    }

    @Override
    public void load(Context context, String url, ImageView targetView, int width, int height, ProgressCallback callback) {
        if (delegate != null) delegate.load(context, url, targetView, width, height, callback);
    }

    @Override
    public void load(Context context, String url, ImageView targetView, int width, int height, ProgressListener listener) {
        if (delegate != null) delegate.load(context, url, targetView, width, height, listener);
    }

    @Override
    public void load(Activity activity, String thumbnailUrl, ImageView imageView) {
        if (delegate != null) delegate.load(activity, thumbnailUrl, imageView);
    }

    @Override
    public void load(Activity activity, String thumbnailUrl, String fullUrl, ImageView imageView) {
        if (delegate != null) delegate.load(activity, thumbnailUrl, fullUrl, imageView);
    }

    @Override
    public void load(Fragment fragment, String thumbnailUrl, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, thumbnailUrl, imageView);
    }

    @Override
    public void load(Fragment fragment, String thumbnailUrl, String fullUrl, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, thumbnailUrl, fullUrl, imageView);
    }

    @Override
    public void load(Context context, String thumbnailUrl, ImageView imageView) {
        if (delegate != null) delegate.load(context, thumbnailUrl, imageView);
    }

    @Override
    public void load(Context context, String thumbnailUrl, String fullUrl, ImageView imageView) {
        if (delegate != null) delegate.load(context, thumbnailUrl, fullUrl, imageView);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView, com.bumptech.glide.load.resource.bitmap.BitmapTransformation bitmapOption) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView, bitmapOption);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView, int errorId) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView, errorId);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView, int errorId, com.bumptech.glide.load.resource.bitmap.BitmapTransformation bitmapOption) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView, errorId, bitmapOption);
    }

    @Override
    public void load(Activity activity, int resourceId, ImageView imageView, com.bumptech.glide.load.Transformation loadOption, int errorId) {
        if (delegate != null) delegate.load(activity, resourceId, imageView, loadOption, errorId);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView) {
        if (delegate != null) delegate.load(context, resourceId, imageView);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView, int duration) {
        if (delegate != null) delegate.load(context, resourceId, imageView, duration);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, com.bumptech.glide.load.resource.bitmap.BitmapTransformation bitmapOption) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, bitmapOption);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, int placeholderId, com.bumptech.glide.load.resource.bitmap.BitmapTransformation bitmapOption) {
        if (delegate != null) delegate.load(context, url, imageView, placeholderId, bitmapOption);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, int placeholderId, ImageTransform transform) {
        if (delegate != null) delegate.load(context, url, imageView, placeholderId, transform);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, ImageTransform transform) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, transform);
    }



    /**
     * Intentionally forwards nothing: the facade itself needs no setup, and delegates are
     * initialized only inside setDelegate(). Calling this does not initialize the current
     * delegate.
     */
    @Override
    public void initialize(Context context) {

    }

    @Override
    public File getDiskCacheDir(Context context) {
        // Returns null when no delegate is set, so callers must handle a null directory.
        return delegate == null ? null : delegate.getDiskCacheDir(context);
    }

    @Override
    public Bitmap loadBitmap(Context context, String data) {
        // Returns null when no delegate is set, the same result a caller gets for a failed load if
        // the delegate reports failure as null.
        return delegate == null ? null : delegate.loadBitmap(context, data);
    }



    @Override
    public void load(Context context, String url, ImageView view, boolean isAsBitmap, boolean isAsGif) {
        if (delegate != null) delegate.load(context, url, view, isAsBitmap, isAsGif);
    }

    @Override
    public void load(Context context, String url, int id, DrawableCallback thumbCallback) {
        if (delegate != null) delegate.load(context, url, id, thumbCallback);
    }

    @Override
    public void load(Context context, String data, ImageView imageView, int placeholderId) {
        if (delegate != null) delegate.load(context, data, imageView, placeholderId);
    }

    @Override
    public void load(Context context, String data, ImageView imageView, int placeholderId, ImageLoadCallback imageLoadCallback) {
        if (delegate != null) delegate.load(context, data, imageView, placeholderId, imageLoadCallback);
    }

    @Override
    public void load(Context context, String data, ImageView imageView, int placeholderId, boolean isAsBitmap) {
        if (delegate != null) delegate.load(context, data, imageView, placeholderId, isAsBitmap);
    }

    @Override
    public void load(Context context, String data, ImageView imageView, int placeholderId, com.bumptech.glide.load.Transformation loadOption) {
        if (delegate != null) delegate.load(context, data, imageView, placeholderId, loadOption);
    }

    @Override
    public void load(Context context, String data, ImageView imageView, int width, int height) {
        if (delegate != null) delegate.load(context, data, imageView, width, height);
    }

    @Override
    public void load(Fragment fragment, String data, ImageView imageView, int width, int height) {
        if (delegate != null) delegate.load(fragment, data, imageView, width, height);
    }

    @Override
    public void load(Activity activity, String data, ImageView imageView, int width, int height, ProgressCallback callback) {
        if (delegate != null) delegate.load(activity, data, imageView, width, height, callback);
    }

    @Override
    public void load(Activity activity, String data, ImageView imageView, int width, int height, ProgressListener listener) {
        if (delegate != null) delegate.load(activity, data, imageView, width, height, listener);
    }

    @Override
    public void load(Fragment fragment, String data, ImageView imageView, int width, int height, ProgressCallback callback) {
        if (delegate != null) delegate.load(fragment, data, imageView, width, height, callback);
    }

    @Override
    public void load(Fragment fragment, String data, ImageView imageView, int width, int height, ProgressListener listener) {
        if (delegate != null) delegate.load(fragment, data, imageView, width, height, listener);
    }

    @Override
    public void load(Context context, String data, com.bumptech.glide.TransitionOptions glideOption, ImageView imageView) {
        if (delegate != null) delegate.load(context, data, glideOption, imageView);
    }

    @Override
    public void load(Activity activity, String data, com.bumptech.glide.TransitionOptions glideOption, ImageView imageView) {
        if (delegate != null) delegate.load(activity, data, glideOption, imageView);
    }

    @Override
    public void load(Fragment fragment, String data, com.bumptech.glide.TransitionOptions glideOption, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, data, glideOption, imageView);
    }

    @Override
    public void load(Context context, String thumbUrl, String url, int placeHolderId, ImageView picView) {
        if (delegate != null) delegate.load(context, thumbUrl, url, placeHolderId, picView);
    }

    @Override
    public void load(Activity activity, String thumbUrl, String url, int placeHolderId, ImageView picView) {
        if (delegate != null) delegate.load(activity, thumbUrl, url, placeHolderId, picView);
    }

    @Override
    public void load(Fragment fragment, String thumbUrl, String url, int placeHolderId, ImageView picView) {
        if (delegate != null) delegate.load(fragment, thumbUrl, url, placeHolderId, picView);
    }


    /**
     * thumbSizeMultiplier is passed through unchecked. Any range check is left to the delegate.
     */
    @Override
    public void load(Fragment fragment, String url, float thumbSizeMultiplier, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, url, thumbSizeMultiplier, imageView);
    }

    @Override
    public void load(Activity activity, String url, float thumbSizeMultiplier, ImageView imageView) {
        if (delegate != null) delegate.load(activity, url, thumbSizeMultiplier, imageView);
    }

    @Override
    public void load(Context context, String url, float thumbSizeMultiplier, ImageView imageView) {
        if (delegate != null) delegate.load(context, url, thumbSizeMultiplier, imageView);
    }

    @Override
    public void load(Fragment fragment, String data, ImageView imageView, int placeholderId) {
        if (delegate != null) delegate.load(fragment, data, imageView, placeholderId);
    }

    @Override
    public void load(Fragment fragment, String data, ImageView imageView, int placeholderId, boolean isAsBitmap) {
        if (delegate != null) delegate.load(fragment, data, imageView, placeholderId, isAsBitmap);
    }

    @Override
    public void load(Context context, String data, ImageView imageView, ImageLoadCallback imageLoadCallback) {
        if (delegate != null) delegate.load(context, data, imageView, imageLoadCallback);
    }

    @Override
    public void load(Fragment fragment, String data, ImageView imageView, ImageLoadCallback imageLoadCallback) {
        if (delegate != null) delegate.load(fragment, data, imageView, imageLoadCallback);
    }

    @Override
    public void load(Fragment fragment, String data, ImageView imageView, int placeholderId, ImageLoadCallback imageLoadCallback) {
        if (delegate != null) delegate.load(fragment, data, imageView, placeholderId, imageLoadCallback);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView, com.bumptech.glide.load.resource.bitmap.BitmapTransformation bitmapOption) {
        if (delegate != null) delegate.load(context, resourceId, imageView, bitmapOption);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView, int errorId, com.bumptech.glide.load.resource.bitmap.BitmapTransformation bitmapOption) {
        if (delegate != null) delegate.load(context, resourceId, imageView, errorId, bitmapOption);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView, com.bumptech.glide.load.Transformation loadOption, int errorId) {
        if (delegate != null) delegate.load(context, resourceId, imageView, loadOption, errorId);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView, com.bumptech.glide.load.Transformation loadOption, int errorId) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView, loadOption, errorId);
    }

    @Override
    public void load(Fragment fragment, String data, ImageView imageView, int placeholderId, com.bumptech.glide.load.Transformation loadOption) {
        if (delegate != null) delegate.load(fragment, data, imageView, placeholderId, loadOption);
    }

    @Override
    public void load(Activity activity, String data, ImageView imageView, int placeholderId, com.bumptech.glide.load.Transformation loadOption) {
        if (delegate != null) delegate.load(activity, data, imageView, placeholderId, loadOption);
    }

    @Override
    public void clear(Activity activity, ImageView imageView) {
        if (delegate != null) delegate.clear(activity, imageView);
    }

    @Override
    public void clear(Context context, ImageView imageView) {
        if (delegate != null) delegate.clear(context, imageView);
    }

    @Override
    public void clear(Fragment fragment, ImageView imageView) {
        if (delegate != null) delegate.clear(fragment, imageView);
    }

    @Override
    public void load(Fragment fragment, String data, com.bumptech.glide.load.engine.DiskCacheStrategy engineOption, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, data, engineOption, imageView);
    }

    @Override
    public void load(Activity activity, String data, com.bumptech.glide.load.engine.DiskCacheStrategy engineOption, ImageView imageView) {
        if (delegate != null) delegate.load(activity, data, engineOption, imageView);
    }

    @Override
    public void load(Context context, String data, com.bumptech.glide.load.engine.DiskCacheStrategy engineOption, ImageView imageView) {
        if (delegate != null) delegate.load(context, data, engineOption, imageView);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView view, boolean isAsBitmap, boolean isAsGif) {
        if (delegate != null) delegate.load(fragment, url, view, isAsBitmap, isAsGif);
    }

    @Override
    public void load(Activity activity, String url, ImageView view, boolean isAsBitmap, boolean isAsGif) {
        if (delegate != null) delegate.load(activity, url, view, isAsBitmap, isAsGif);
    }

    /**
     * The int argument in the display overloads is passed to the delegate unchanged. Its meaning
     * is defined by the delegate, not here.
     */
    @Override
    public void display(Context context, int resourceId, ImageView imageView) {
        if (delegate != null) delegate.display(context, resourceId, imageView);
    }

    @Override
    public void display(Context context, int resourceId, ImageView imageView, int value) {
        if (delegate != null) delegate.display(context, resourceId, imageView, value);
    }

    @Override
    public void display(Context context, String url, ImageView imageView) {
        if (delegate != null) delegate.display(context, url, imageView);
    }

    @Override
    public void display(Activity activity, String url, ImageView imageView) {
        if (delegate != null) delegate.display(activity, url, imageView);
    }

    @Override
    public void display(Fragment fragment, String url, ImageView imageView) {
        if (delegate != null) delegate.display(fragment, url, imageView);
    }

    @Override
    public void display(Context context, String url, ImageView imageView, int value) {
        if (delegate != null) delegate.display(context, url, imageView, value);
    }

    @Override
    public void display(Fragment fragment, String url, ImageView imageView, int value) {
        if (delegate != null) delegate.display(fragment, url, imageView, value);
    }

    @Override
    public void display(Context context, String url, ImageView imageView, int first, int second) {
        if (delegate != null) delegate.display(context, url, imageView, first, second);
    }

    @Override
    public void display(Fragment fragment, String url, ImageView imageView, int first, int second) {
        if (delegate != null) delegate.display(fragment, url, imageView, first, second);
    }

    @Override
    public void show(Context context, String url, ImageView imageView) {
        if (delegate != null) delegate.show(context, url, imageView);
    }

    @Override
    public void show(Fragment fragment, String url, ImageView imageView) {
        if (delegate != null) delegate.show(fragment, url, imageView);
    }

    /**
     * ImageLoader 单例获取
     *
     * @return instance
     */
    public static ImageLoader getInstance() {
        // The first null check skips the lock once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating an ImageLoader.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }
}
