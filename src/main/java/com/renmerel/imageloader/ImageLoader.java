/*
 * Keeps one process-wide image-loading entry point and passes every load, display, clear, cache
 * and request-lifecycle call to one swappable ImageLoaderDelegate, which starts out as a
 * GlideImageLoader. Each forwarding method first checks that the delegate is non-null, except
 * initialize, which has an empty body. After release, or after setDelegate is given null, those
 * calls do nothing and the two getters return null. setDelegate pauses the outgoing backend and
 * initializes the incoming one. release tears the backend down and clears the static instance, so
 * the next getInstance builds a fresh object with a new default delegate. The only shared state is
 * the static instance and that object's delegate field.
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
 * 图片加载的外挂接口
 */
public class ImageLoader implements ImageLoaderDelegate {

    /**
     * Marked volatile so the double-checked locking in getInstance cannot hand another thread a
     * reference to an object whose instance initializer has not finished. Without volatile, that
     * thread could see the delegate field still null. release also writes this field, outside the
     * lock.
     */
    private static volatile ImageLoader instance;

    /**
     * Backend that receives every forwarded call. It is null after release, or after
     * setDelegate(context, null). Each method reads it without locking, so a swap made on one
     * thread is not ordered against calls made on another.
     */
    private ImageLoaderDelegate delegate;

    {
        // Instance initializer that runs on every construction, before the constructor body. A
        // singleton recreated after release therefore starts with its own new GlideImageLoader.
        // initialize is not called on this default here; only setDelegate initializes a delegate.
        delegate = new GlideImageLoader();
    }

    /**
     * Private so the only way to get an object is getInstance, which keeps the single-instance
     * rule in one place.
     */
    private ImageLoader() {
    }


    /**
     * Swaps the backend in a fixed order: pause the current one with the given context, then
     * install and initialize the new one only if it is a different object. The outgoing delegate
     * is paused but not released, so its caches and resources stay as they are.
     */
    public void setDelegate(Context context, ImageLoaderDelegate delegate) {
        // Read before any change so the pause goes to the backend being replaced, not to the
        // incoming one.
        ImageLoaderDelegate oldDelegate = this.delegate;
        if (oldDelegate != null) {
            // The pause happens even when the same delegate is passed back in. Example:
            // setDelegate(ctx, current) pauses requests for ctx, skips the block below, and does
            // not initialize again, so resumeRequests(ctx) is needed before loads for ctx
            // continue.
            oldDelegate.pauseRequests(context);
        }
        // Reference comparison, not equals, so two distinct but equal backends still count as a
        // change and the new one is initialized.
        if (this.delegate != delegate) {
            this.delegate = delegate;
            // Re-read after assignment. A null argument is stored as-is, which turns the facade
            // into a no-op until another delegate is set.
            ImageLoaderDelegate newDelegate = this.delegate;
            if (newDelegate != null) {
                newDelegate.initialize(context);
            }
        }
    }

    @Override
    public void pauseRequests(Context context) {
        // Pause, clear and trim calls do nothing when no backend is installed, so callers can run
        // them in lifecycle callbacks without checking state first.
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
        // Resume exists here only in the Context form. Requests paused through the Activity or
        // Fragment overloads are resumed by whatever the delegate does for that context.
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
        // Releases the backend only if one is installed. Clearing the static instance below
        // happens either way.
        if (delegate != null) {
            delegate.release(context);
            delegate = null;
        }
        // Callers that already hold this object keep it, but its delegate is now null, so their
        // calls become no-ops. Example: ImageLoader a = getInstance(); a.release(ctx);
        // getInstance() now returns a new object b with a fresh GlideImageLoader, while
        // a.load(...) silently does nothing.
        instance = null;
    }

    @Override
    public void load(Context context, String url, ImageCallback imageCallback) {
        // Callback form with no target view: the result goes to imageCallback from the delegate,
        // and nothing is called back at all when the delegate is null.
        if (delegate != null) delegate.load(context, url, imageCallback);
    }

    @Override
    public void load(Context context, String url, ImageView targetView, boolean skipMemoryCache) {
        if (delegate != null) delegate.load(context, url, targetView, skipMemoryCache);
    }

    @Override
    public void load(Context context, String url, ImageView targetView, int placeholderId, int errorId, ProgressCallback callback) {
        // Progress overloads differ only in the type of the last argument. A lambda literal can
        // match both ProgressCallback and ProgressListener, so callers may need a cast to pick
        // one.
        if (delegate != null) delegate.load(context, url, targetView, placeholderId, errorId, callback);
    }

    @Override
    public void load(Context context, String url, ImageView targetView, int placeholderId, int errorId, ProgressListener listener) {
        if (delegate != null) delegate.load(context, url, targetView, placeholderId, errorId, listener);
    }

    @Override
    public void load(Activity activity, String url, ImageView imageView) {
        if (delegate != null) delegate.load(activity, url, imageView);
    }

    @Override
    public void load(Activity activity, String url, String errorUrl, ImageView imageView) {
        // errorUrl is handed to the delegate unchanged. What is shown on failure is decided
        // entirely by the delegate.
        if (delegate != null) delegate.load(activity, url, errorUrl, imageView);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, url, imageView);
    }

    @Override
    public void load(Fragment fragment, String url, String errorUrl, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, url, errorUrl, imageView);
    }

    @Override
    public void load(Context context, String url, ImageView imageView) {
        if (delegate != null) delegate.load(context, url, imageView);
    }

    @Override
    public void load(Context context, String url, String errorUrl, ImageView imageView) {
        if (delegate != null) delegate.load(context, url, errorUrl, imageView);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView, BitmapTransformation transformation) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView, transformation);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView, int placeholderId) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView, placeholderId);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView, int placeholderId, BitmapTransformation transformation) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView, placeholderId, transformation);
    }

    /**
     * Here the Transformation comes before placeholderId, while other overloads put it after. Java
     * picks the method by argument order, so swapping the two arguments selects a different
     * overload.
     */
    @Override
    public void load(Activity activity, int resourceId, ImageView imageView, Transformation transformation, int placeholderId) {
        if (delegate != null) delegate.load(activity, resourceId, imageView, transformation, placeholderId);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView) {
        if (delegate != null) delegate.load(context, resourceId, imageView);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView, int placeholderId) {
        if (delegate != null) delegate.load(context, resourceId, imageView, placeholderId);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, BitmapTransformation transformation) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, transformation);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, int placeholderId, BitmapTransformation transformation) {
        if (delegate != null) delegate.load(context, url, imageView, placeholderId, transformation);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, int placeholderId, ImageTransform size) {
        if (delegate != null) delegate.load(context, url, imageView, placeholderId, size);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, ImageTransform size) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, size);
    }



    /**
     * Empty on purpose for the facade itself. Calling initialize on ImageLoader does not reach the
     * delegate; delegate setup happens in setDelegate.
     */
    @Override
    public void initialize(Context context) {

    }

    @Override
    public File getDiskCacheDir(Context context) {
        // Returns null when no delegate is installed, so callers must handle a missing cache
        // directory instead of assuming a File.
        return delegate == null ? null : delegate.getDiskCacheDir(context);
    }

    @Override
    public Bitmap loadBitmap(Context context, String url) {
        // Same null rule as getDiskCacheDir: a null result can mean there is no backend, not only
        // that the load failed.
        return delegate == null ? null : delegate.loadBitmap(context, url);
    }



    @Override
    public void load(Context context, String url, ImageView view, boolean skipMemoryCache, boolean skipDiskCache) {
        // Both cache flags travel to the delegate together. The four-argument overload above
        // carries only the memory-cache flag.
        if (delegate != null) delegate.load(context, url, view, skipMemoryCache, skipDiskCache);
    }

    @Override
    public void load(Context context, String url, int resId, DrawableCallback callback) {
        if (delegate != null) delegate.load(context, url, resId, callback);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, int placeholderId) {
        if (delegate != null) delegate.load(context, url, imageView, placeholderId);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, int placeholderId, ImageLoadCallback imageLoadCallback) {
        if (delegate != null) delegate.load(context, url, imageView, placeholderId, imageLoadCallback);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, int placeholderId, boolean skipMemoryCache) {
        // Overload resolution picks between the placeholder overloads by the type of the last
        // argument. load(ctx, url, view, id, true) reaches this method, load(ctx, url, view, id,
        // 8) reaches the radiusDp one, and passing a Transformation reaches the transformation
        // one.
        if (delegate != null) delegate.load(context, url, imageView, placeholderId, skipMemoryCache);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, int placeholderId, Transformation transformation) {
        if (delegate != null) delegate.load(context, url, imageView, placeholderId, transformation);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, int placeholderId, int radiusDp) {
        // radiusDp is passed through as an int. Turning dp into pixels, if done at all, is up to
        // the delegate.
        if (delegate != null) delegate.load(context, url, imageView, placeholderId, radiusDp);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, int radiusDp) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, radiusDp);
    }

    @Override
    public void load(Activity activity, String url, ImageView imageView, int placeholderId, int errorId, ProgressCallback callback) {
        if (delegate != null) delegate.load(activity, url, imageView, placeholderId, errorId, callback);
    }

    @Override
    public void load(Activity activity, String url, ImageView imageView, int placeholderId, int errorId, ProgressListener listener) {
        if (delegate != null) delegate.load(activity, url, imageView, placeholderId, errorId, listener);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, int errorId, ProgressCallback callback) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, errorId, callback);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, int errorId, ProgressListener listener) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, errorId, listener);
    }

    @Override
    public void load(Context context, String url, TransitionOptions transitionOptions, ImageView imageView) {
        // TransitionOptions is the raw Glide type, so these overloads tie callers to Glide types
        // even when a different delegate is installed.
        if (delegate != null) delegate.load(context, url, transitionOptions, imageView);
    }

    @Override
    public void load(Activity activity, String url, TransitionOptions transitionOptions, ImageView imageView) {
        if (delegate != null) delegate.load(activity, url, transitionOptions, imageView);
    }

    @Override
    public void load(Fragment fragment, String url, TransitionOptions transitionOptions, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, url, transitionOptions, imageView);
    }

    @Override
    public void load(Context context, String url, String thumbnailUrl, int thumbnailSizePx, ImageView imageView) {
        // The int thumbnailSizePx form goes with a separate thumbnailUrl. The float forms below
        // take a size multiplier instead. load(ctx, url, 0.5f, view) reaches the multiplier
        // overload, because a float argument cannot match the String and int pair.
        if (delegate != null) delegate.load(context, url, thumbnailUrl, thumbnailSizePx, imageView);
    }

    @Override
    public void load(Activity activity, String url, String thumbnailUrl, int thumbnailSizePx, ImageView imageView) {
        if (delegate != null) delegate.load(activity, url, thumbnailUrl, thumbnailSizePx, imageView);
    }

    @Override
    public void load(Fragment fragment, String url, String thumbnailUrl, int thumbnailSizePx, ImageView imageView) {
        if (delegate != null) delegate.load(fragment, url, thumbnailUrl, thumbnailSizePx, imageView);
    }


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
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, boolean skipMemoryCache) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, skipMemoryCache);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, ImageLoadCallback imageLoadCallback) {
        // Listener variant without a placeholder. The five-argument form adds placeholderId before
        // the callback.
        if (delegate != null) delegate.load(context, url, imageView, imageLoadCallback);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, ImageLoadCallback imageLoadCallback) {
        if (delegate != null) delegate.load(fragment, url, imageView, imageLoadCallback);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, ImageLoadCallback imageLoadCallback) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, imageLoadCallback);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView, BitmapTransformation transformation) {
        if (delegate != null) delegate.load(context, resourceId, imageView, transformation);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView, int placeholderId, BitmapTransformation transformation) {
        if (delegate != null) delegate.load(context, resourceId, imageView, placeholderId, transformation);
    }

    @Override
    public void load(Context context, int resourceId, ImageView imageView, Transformation transformation, int placeholderId) {
        if (delegate != null) delegate.load(context, resourceId, imageView, transformation, placeholderId);
    }

    @Override
    public void load(Fragment fragment, int resourceId, ImageView imageView, Transformation transformation, int placeholderId) {
        if (delegate != null) delegate.load(fragment, resourceId, imageView, transformation, placeholderId);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView imageView, int placeholderId, Transformation transformation) {
        if (delegate != null) delegate.load(fragment, url, imageView, placeholderId, transformation);
    }

    @Override
    public void load(Activity activity, String url, ImageView imageView, int placeholderId, Transformation transformation) {
        if (delegate != null) delegate.load(activity, url, imageView, placeholderId, transformation);
    }

    @Override
    public void clear(Activity activity, ImageView imageView) {
        // Clearing is forwarded with the same Activity, Context or Fragment scope that was used
        // for loading. The delegate decides how scope affects cancellation.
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
    public void load(Fragment fragment, String url, DiskCacheStrategy strategy, ImageView imageView) {
        // The DiskCacheStrategy is the raw Glide enum and is handed to the delegate unchanged.
        if (delegate != null) delegate.load(fragment, url, strategy, imageView);
    }

    @Override
    public void load(Activity activity, String url, DiskCacheStrategy strategy, ImageView imageView) {
        if (delegate != null) delegate.load(activity, url, strategy, imageView);
    }

    @Override
    public void load(Context context, String url, DiskCacheStrategy strategy, ImageView imageView) {
        if (delegate != null) delegate.load(context, url, strategy, imageView);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView view, boolean skipMemoryCache, boolean skipDiskCache) {
        if (delegate != null) delegate.load(fragment, url, view, skipMemoryCache, skipDiskCache);
    }

    @Override
    public void load(Activity activity, String url, ImageView view, boolean skipMemoryCache, boolean skipDiskCache) {
        if (delegate != null) delegate.load(activity, url, view, skipMemoryCache, skipDiskCache);
    }

    @Override
    public void display(Context context, int resourceId, ImageView imageView) {
        if (delegate != null) delegate.display(context, resourceId, imageView);
    }

    @Override
    public void display(Context context, int resourceId, ImageView imageView, int radius) {
        // radius here is an int passed straight through. Unlike the load overloads, it is not
        // labeled as dp.
        if (delegate != null) delegate.display(context, resourceId, imageView, radius);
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
    public void display(Context context, String url, ImageView imageView, int placeholderId) {
        if (delegate != null) delegate.display(context, url, imageView, placeholderId);
    }

    @Override
    public void display(Fragment fragment, String url, ImageView imageView, int placeholderId) {
        if (delegate != null) delegate.display(fragment, url, imageView, placeholderId);
    }

    @Override
    public void display(Context context, String url, ImageView imageView, int placeholderId, int radius) {
        if (delegate != null) delegate.display(context, url, imageView, placeholderId, radius);
    }

    @Override
    public void display(Fragment fragment, String url, ImageView imageView, int placeholderId, int radius) {
        if (delegate != null) delegate.display(fragment, url, imageView, placeholderId, radius);
    }

    @Override
    public void show(Context context, String url, ImageView imageView) {
        // show is a separate entry point from display and load. Its behavior is defined entirely
        // by the delegate.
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
        // Double-checked locking. The outer check skips the lock once an instance exists, and the
        // inner check stops two threads that both saw null from each creating an object. The
        // volatile field makes the published reference safe to read without the lock.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        // May return a new object after release, so callers should not cache the result across a
        // release call.
        return instance;
    }
}
