/*
 * Maps a large image-loading interface onto Glide. Most methods turn their arguments into one
 * Glide request chain: the source, the disk and memory cache settings, placeholder and error
 * images, transformations, thumbnails and transitions. That chain ends in into() on an ImageView
 * or on a target with no view. The build* helpers assemble RequestOptions that several loaders
 * apply. The progress loaders are the stateful part. Each starts a request whose listener sends a
 * final report, then registers a ProgressListener with ProgressManager. Both paths feed
 * notifyProgress, which posts to the main thread and calls whichever of the two stored receivers
 * is set.
 */
package com.renmerel.imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.renmerel.imageloader.callback.DrawableCallback;
import com.renmerel.imageloader.callback.ImageCallback;
import com.renmerel.imageloader.callback.ImageLoadCallback;
import com.renmerel.imageloader.callback.ImageTransform;
import com.renmerel.imageloader.progress.ProgressCallback;
import com.renmerel.imageloader.progress.ProgressListener;
import com.renmerel.imageloader.progress.ProgressManager;
import com.renmerel.imageloader.transformation.CropTransformation;
import com.renmerel.imageloader.transformation.RadiusTransformation;
import com.renmerel.imageloader.transformation.RoundTransformation;

import java.io.File;

/**
 * Every method hands its work to Glide, starting from Glide.with on the Context, Fragment or
 * Activity it is given. Apart from that, the overloads of one method build the same chain. The
 * progress fields are the only state kept between calls.
 */
public class GlideImageLoader implements ImageLoaderDelegate {

    /**
     * TAG is used only by the failure log in load(Context, String, ImageView,
     * ImageLoadCallback).
     */
    private static final String TAG = "GlideImageLoaderClient";
    /**
     * Whether the last accepted progress report was the final one. Together with bytesLoaded it
     * lets onProgress drop a report identical to the one before.
     */
    private boolean finished;
    /**
     * Bytes read in the last accepted progress report. The request listeners resend this value,
     * with totalSize, when Glide finishes, so the success or failure report repeats the last
     * recorded counts.
     */
    private long  bytesLoaded;
    /**
     * The handler posts to the main looper. It is set before any load, because a load found in
     * the memory cache reports done inside into(), before the progress load call sets it again.
     */
    private Handler handler;
    /**
     * Total length from the last accepted report. It stays 0 until a report with a known length
     * arrives, because onProgress drops reports whose totalBytes is 0.
     */
    private long  totalSize;
    /**
     * Receives percent reports. Only the ProgressCallback overloads set it, and it keeps its value
     * until another such overload replaces it.
     */
    private ProgressCallback progressCallback;
    /**
     * The listener this instance last registered with ProgressManager. Each progress load
     * overwrites it, and both the listener itself and the request listeners unregister it when a
     * load ends.
     */
    private ProgressListener progressListener;
    /**
     * Receives raw byte counts. Only the ProgressListener overloads set it. notifyProgress calls
     * both receivers whenever they are non-null, so one set by an earlier load still gets reports
     * from later loads of the other kind.
     */
    private ProgressListener externalProgressListener;

    /**
     * Starts the counters at zero and not finished, so the first report is compared against 0
     * bytes read.
     */
    public GlideImageLoader() {
        this.totalSize = 0;
        this.bytesLoaded = 0;
        this.finished = false;
        // Looper.getMainLooper makes the handler post to the UI thread even when the instance is
        // created on a worker thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shows placeholderResId while loading and again if the load fails. skipMemoryCache true keeps
     * the image out of the in-memory cache for both reads and writes, while disk caching stays
     * AUTOMATIC.
     */
    @Override
    public void load(Context context, String url, ImageView view, int placeholderResId, boolean skipMemoryCache) {
        // Glide.with(context) ties the request to the lifecycle Glide finds for that Context. When
        // the Context is an Activity, the request follows that Activity.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .skipMemoryCache(skipMemoryCache)
                .into(view);
    }

    /**
     * Same chain as the Context overload. Glide.with(fragment) ties the request to the Fragment's
     * lifecycle, so it stops with the Fragment.
     */
    @Override
    public void load(Fragment fragment, String url, ImageView view, int placeholderResId, boolean skipMemoryCache) {
        Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(placeholderResId).error(placeholderResId)
                .skipMemoryCache(skipMemoryCache).into(view);
    }

    /**
     * Plain load with AUTOMATIC disk caching and no placeholder or error image.
     */
    @Override
    public void show(Fragment fragment, String url, ImageView view) {
        Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view);
    }

    /**
     * Context counterpart of show(Fragment, String, ImageView), with the same settings.
     */
    @Override
    public void show(Context context, String url, ImageView view) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view);
    }

    /**
     * dontAnimate turns off the transition, so the image appears without a fade. Disk caching is
     * left at Glide's default.
     */
    @Override
    public void display(Fragment fragment, String url, ImageView view) {
        Glide.with(fragment).load(url).dontAnimate().into(view);
    }

    /**
     * Context counterpart of display(Fragment, String, ImageView).
     */
    @Override
    public void display(Context context, String url, ImageView view) {
        Glide.with(context).load(url).dontAnimate().into(view);
    }

    @Override
    public Bitmap loadBitmap(Context context, String url) {
        // This method always throws. The message says a cached bitmap cannot be fetched
        // synchronously; load(Context, String, ImageCallback) delivers a bitmap through a callback instead.
        throw new UnsupportedOperationException("glide 不支持同步 获取缓存中 bitmap");
    }

    /**
     * Decodes url as a Bitmap into a target with no view. The callback gets the bitmap only on
     * success: failure is not overridden in the target and reaches no callback. A null callback is
     * allowed, and the bitmap is then dropped.
     */
    @Override
    public void load(Context context, String url, ImageCallback callback) {
        // A SimpleTarget built without a size asks Glide for the image at its original size, not a
        // size fitted to any view.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                          @Nullable Transition<? super Bitmap> transition) {
                if (callback!=null){
                    callback.onBitmapLoaded(resource);
                }
            }
        });

    }

    /**
     * The one flag drives two settings. It is passed to skipMemoryCache, and it also picks AUTOMATIC
     * when true and NONE when false.
     */
    @Override
    public void load(Context context, String url, ImageView view, boolean skipMemoryCache) {
        // Worked through: true gives skipMemoryCache(true) with AUTOMATIC, and false keeps memory
        // caching and sets NONE.
        Glide.with(context)
                .load(url).skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(skipMemoryCache?DiskCacheStrategy.AUTOMATIC:DiskCacheStrategy.NONE)
                .into(view);
    }

    /**
     * buildCroppedRequest makes the same resource both placeholder and error image and runs
     * CropTransformation on the decoded bitmap. Disk caching is AUTOMATIC.
     */
    @Override
    public void display(Fragment fragment, String url, ImageView view, int placeholderResId) {
        Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildCroppedRequest(placeholderResId, placeholderResId))
                .into(view);
    }

    /**
     * Pauses the requests of the RequestManager Glide picks for this context. resumeRequests with
     * the same context restarts them, so the two calls are meant to be paired in that order.
     */
    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * Restarts the requests that pauseRequests(Context) paused for the same context.
     */
    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public File getDiskCacheDir(Context context) {
        // Returns the directory Glide's default disk cache writes into for this context.
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * No setup is needed. The other methods do not depend on initialize having run.
     */
    @Override
    public void initialize(Context context) {
    }

    @Override
    public void trimMemory(Context context) {
        // trimMemory is an alias for clearMemory, so the two cannot diverge.
        clearMemory(context);
    }

    /**
     * Must be called on the main thread. trimMemory inherits the same requirement because it
     * only delegates here.
     */
    @UiThread
    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * This Fragment overload uses DATA, while the Context overload uses AUTOMATIC.
     */
    @Override
    public void load(Fragment fragment, String url, ImageView view, int placeholderResId, int radiusDp) {
        // radiusDp reaches RoundTransformation through buildRoundedRequest. DATA caches only the
        // fetched source data, so each load decodes and rounds the image again from that copy.
        Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(buildRoundedRequest(placeholderResId, placeholderResId, radiusDp))
                .into(view);
    }

    /**
     * The placeholder and the error drawable are set each on its own. Every display method here
     * passes the same resource id twice, so one drawable stands for both.
     */
    public RequestOptions buildPlaceholderRequest(int placeholderResId, int errorResId) {
        // A new RequestOptions is built on every call, so the transform a caller chains onto it
        // does not change the options of other loads.
        return new RequestOptions().placeholder(placeholderResId).error(errorResId);
    }

    /**
     * Adds a RoundTransformation built with radiusDp on top of the shared placeholder and error
     * settings. It is applied to the decoded bitmap before display.
     */
    public RequestOptions buildRoundedRequest(int placeholderResId, int errorResId, int radiusDp) {
        return buildPlaceholderRequest(placeholderResId, errorResId).transform(new RoundTransformation(radiusDp));
    }

    /**
     * Adds a CropTransformation built with no arguments on top of the placeholder and error
     * settings.
     */
    public RequestOptions buildCroppedRequest(int placeholderResId, int errorResId) {
        return buildPlaceholderRequest(placeholderResId, errorResId).transform(new CropTransformation());
    }

    /**
     * Takes any BitmapTransformation, so callers can supply their own shape or filter.
     */
    public RequestOptions buildTransformedRequest(int placeholderResId, int errorResId, BitmapTransformation transformation) {
        return buildPlaceholderRequest(placeholderResId, errorResId).transform(transformation);
    }

    /**
     * Like buildRoundedRequest but uses RadiusTransformation. The display overloads that take a
     * radius use this helper, while the load overloads that take radiusDp use RoundTransformation.
     */
    private RequestOptions buildRadiusRequest(int placeholderResId, int errorResId, int radius) {
        return buildPlaceholderRequest(placeholderResId, errorResId).transform(new RadiusTransformation(radius));
    }

    /**
     * This builds the same placeholder and error as buildPlaceholderRequest inline, because it
     * takes a Transformation rather than a BitmapTransformation.
     */
    public RequestOptions buildOptionRequest(int placeholderResId, int errorResId, Transformation transformation) {
        return new RequestOptions().placeholder(placeholderResId)
                .error(errorResId).transform(transformation);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView view, int placeholderResId, BitmapTransformation transformation) {
        // Fragment counterpart of the transformed load. The transformation runs on each decoded
        // bitmap, and the resource serves as both placeholder and error image.
        Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildTransformedRequest(placeholderResId,placeholderResId,transformation))
                .into(view);
    }

    /**
     * Activity counterpart of display(Context, String, ImageView): no transition, default disk
     * caching.
     */
    @Override
    public void display(Activity activity, String url, ImageView view) {
        Glide.with(activity).load(url).dontAnimate().into(view);
    }

    /**
     * onlyRetrieveFromCache(true) makes Glide answer only from its memory or disk cache. If url is
     * not cached, the request fails instead of fetching, and no error image is set to replace the
     * view's content.
     */
    @Override
    public void load(Activity activity, String url, ImageView view) {
        Glide.with(activity).load(url).onlyRetrieveFromCache(true).into(view);
    }

    /**
     * Fragment counterpart of the cache-only load, with the same rule that an uncached url fails
     * without a fetch.
     */
    @Override
    public void load(Fragment fragment, String url, ImageView view) {
        Glide.with(fragment).load(url).onlyRetrieveFromCache(true).into(view);
    }

    /**
     * The errorUrl request starts only if the url request fails, and its result goes into the same
     * view. Both requests use the Context's lifecycle.
     */
    @Override
    public void load(Context context, String url, String errorUrl, ImageView view) {
        Glide.with(context).load(url)
                .error(Glide.with(context).load(errorUrl))
                .into(view);
    }

    /**
     * Fragment counterpart of the fallback-url load. Both requests are bound to the Fragment.
     */
    @Override
    public void load(Fragment fragment, String url, String errorUrl, ImageView view) {
        Glide.with(fragment).load(url)
                .error(Glide.with(fragment).load(errorUrl))
                .into(view);
    }

    /**
     * Activity counterpart of the fallback-url load. Both requests are bound to the Activity.
     */
    @Override
    public void load(Activity activity, String url, String errorUrl, ImageView view) {
        Glide.with(activity).load(url)
                .error(Glide.with(activity).load(errorUrl))
                .into(view);
    }

    @Override
    public void display(Fragment fragment, String url, ImageView view, int placeholderResId, int radius) {
        // radius reaches RadiusTransformation through buildRadiusRequest. The placeholder id also
        // serves as the error image.
        Glide.with(fragment).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildRadiusRequest(placeholderResId,placeholderResId,radius))
                .into(view);
    }

    /**
     * Context counterpart of the radius display, with the same AUTOMATIC caching and
     * RadiusTransformation.
     */
    @Override
    public void display(Context context, String url, ImageView view, int placeholderResId, int radius) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildRadiusRequest(placeholderResId,placeholderResId,radius))
                .into(view);
    }

    /**
     * skipDiskCache true picks NONE, the value the resource loaders use, and false picks AUTOMATIC.
     */
    @Override
    public void load(Fragment fragment, String url, ImageView view, boolean skipMemoryCache, boolean skipDiskCache) {
        // Worked through: skipMemoryCache true with skipDiskCache true means neither cache keeps
        // the image, so every call fetches it again.
        Glide.with(fragment).load(url)
                .diskCacheStrategy(skipDiskCache?DiskCacheStrategy.NONE:DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(skipMemoryCache)
                .into(view);
    }

    /**
     * skipDiskCache true picks NONE and false picks AUTOMATIC, as in the Fragment overload.
     */
    @Override
    public void load(Activity activity, String url, ImageView view, boolean skipMemoryCache, boolean skipDiskCache) {
        Glide.with(activity).load(url)
                .diskCacheStrategy(skipDiskCache?DiskCacheStrategy.NONE:DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(skipMemoryCache)
                .into(view);
    }

    /**
     * skipDiskCache true picks NONE and false picks AUTOMATIC, as in the Fragment overload.
     */
    @Override
    public void load(Context context, String url, ImageView view, boolean skipMemoryCache, boolean skipDiskCache) {
        Glide.with(context).load(url)
                .diskCacheStrategy(skipDiskCache?DiskCacheStrategy.NONE:DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(skipMemoryCache)
                .into(view);
    }

    /**
     * callback must be non-null, because both listener methods call it without a check when the
     * request ends.
     */
    @Override
    public void load(Context context, String url, ImageView view, int placeholderResId, ImageLoadCallback callback) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onLoadFailed(url, view, e);
                        // Returning false lets Glide go on to put the error drawable in the view
                        // after the callback has run.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoadSuccess(url, view);
                        // Returning false lets Glide set the drawable on the view itself.
                        // Returning true would leave the view for the listener to fill.
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Fragment counterpart of the placeholder load with an ImageLoadCallback. The callback must be
     * non-null here as well.
     */
    @Override
    public void load(Fragment fragment, String url, ImageView view, int placeholderResId, ImageLoadCallback callback) {
        Glide.with(fragment).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onLoadFailed(url, view, e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoadSuccess(url, view);
                        return false;
                    }
                })
                .into(view);
    }

    @Override
    public void load(Context context, String url, ImageView view, ImageLoadCallback callback) {
        // Same as the placeholder overload but without placeholder or error images. It also logs
        // each failure under TAG after calling the callback.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onLoadFailed(url, view, e);
                        Log.e(TAG, "Load failed", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoadSuccess(url, view);
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Fragment counterpart without placeholder. It calls the callback but does not log failures.
     */
    @Override
    public void load(Fragment fragment, String url, ImageView view, ImageLoadCallback callback) {
        Glide.with(fragment).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callback.onLoadFailed(url, view, e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoadSuccess(url, view);
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Loads url as a Drawable into a target with no view, at original size, and hands it to
     * callback on success. A null callback is allowed. Failures reach no callback.
     */
    @Override
    public void load(Context context, String url, int resId, DrawableCallback callback) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (callback!=null){
                            callback.onDrawableLoaded(resource);
                        }
                    }
                });
    }

    @Override
    public void load(Context context, String url, ImageView view) {
        // Cache-only load: if url is neither in memory nor on disk, the request fails rather than
        // fetching.
        Glide.with(context).load(url).onlyRetrieveFromCache(true).into(view);
    }

    /**
     * Unlike load(Context, int, ImageView), which uses NONE, this resource loader uses AUTOMATIC.
     */
    @Override
    public void display(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view);
    }

    @Override
    public void load(Context context, int resId, ImageView view) {
        // NONE keeps the decoded resource out of the disk cache, so it is read from the app
        // package on each load.
        Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
    }

    @Override
    public void load(Fragment fragment, int resId, ImageView view) {
        // Fragment counterpart of the resource load with NONE.
        Glide.with(fragment).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
    }

    @Override
    public void load(Context context, String url, ImageView view, int placeholderResId, BitmapTransformation transformation) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildTransformedRequest(placeholderResId,placeholderResId,transformation))
                .into(view);
    }

    @Override
    public void load(Context context, String url, ImageView view, int placeholderResId, int radiusDp) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildRoundedRequest(placeholderResId,placeholderResId,radiusDp))
                .into(view);
    }

    /**
     * The caller's strategy is passed through unchanged, and every other setting stays at Glide's
     * defaults.
     */
    @Override
    public void load(Fragment fragment, String url, DiskCacheStrategy strategy, ImageView view) {
        Glide.with(fragment).load(url)
                .diskCacheStrategy(strategy)
                .into(view);
    }

    /**
     * Context counterpart of the strategy load.
     */
    @Override
    public void load(Context context, String url, DiskCacheStrategy strategy, ImageView view) {
        Glide.with(context).load(url)
                .diskCacheStrategy(strategy)
                .into(view);
    }

    /**
     * Activity counterpart of the strategy load.
     */
    @Override
    public void load(Activity activity, String url, DiskCacheStrategy strategy, ImageView view) {
        Glide.with(activity).load(url)
                .diskCacheStrategy(strategy)
                .into(view);
    }

    public void displayResource(Activity activity, int resId, ImageView view) {
        Glide.with(activity).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
    }

    @Override
    public void load(Context context, int resId, ImageView view, int placeholderResId) {
        // placeholderResId covers both the loading and the failure states of the resource load.
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(placeholderResId)
                .error(placeholderResId).into(view);
    }

    @Override
    public void load(Fragment fragment, int resId, ImageView view, int placeholderResId) {
        Glide.with(fragment)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(placeholderResId)
                .error(placeholderResId).into(view);
    }

    @Override
    public void display(Context context, int resId, ImageView view, int radius) {
        // resId also serves as placeholder and error image, so the untransformed resource shows
        // while loading and on failure. This resource loader uses AUTOMATIC rather than NONE.
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildRadiusRequest(resId, resId, radius))
                .into(view);
    }

    @Override
    public void load(Context context, String url, ImageView view, int placeholderResId, ImageTransform size) {
        // override fixes the decode size to size.getWidth() by size.getHeight() pixels instead of
        // the view's measured size. size must be non-null, because both getters are called while
        // the chain is built.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .override(size.getWidth(), size.getHeight())
                .into(view);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView view, int placeholderResId, ImageTransform size) {
        // Fragment counterpart of the fixed-size load, with the same rule that size must be
        // non-null.
        Glide.with(fragment)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .override(size.getWidth(), size.getHeight())
                .into(view);
    }

    @Override
    public void load(Context context, String url, ImageView view, int placeholderResId, Transformation transformation) {
        // buildOptionRequest accepts any Transformation, not only a BitmapTransformation. The same
        // id is placeholder and error image.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildOptionRequest(placeholderResId,placeholderResId,transformation))
                .into(view);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView view, int placeholderResId, Transformation transformation) {
        Glide.with(fragment).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildOptionRequest(placeholderResId,placeholderResId,transformation))
                .into(view);
    }

    @Override
    public void load(Activity activity, String url, ImageView view, int placeholderResId, Transformation transformation) {
        Glide.with(activity).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildOptionRequest(placeholderResId,placeholderResId,transformation))
                .into(view);
    }

    @Override
    public void load(Activity activity, int resId, ImageView view, Transformation transformation, int placeholderResId) {
        // Resource loads with a transformation keep NONE, like the other resource loaders except
        // the display ones.
        Glide.with(activity).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(buildOptionRequest(placeholderResId, placeholderResId, transformation)).into(view);
    }


    @Override
    public void load(Context context, int resId, ImageView view, Transformation transformation, int placeholderResId) {
        Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(buildOptionRequest(placeholderResId, placeholderResId, transformation)).into(view);
    }


    @Override
    public void load(Fragment fragment, int resId, ImageView view, Transformation transformation, int placeholderResId) {
        Glide.with(fragment).load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(buildOptionRequest(placeholderResId, placeholderResId, transformation))
                .into(view);
    }

    @Override
    public void load(Context context, int resId, ImageView view, BitmapTransformation transformation) {
        // transform is applied directly, with no placeholder or error image.
        Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(transformation)
                .into(view);
    }

    @Override
    public void load(Fragment fragment, int resId, ImageView view, BitmapTransformation transformation) {
        Glide.with(fragment).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(transformation)
                .into(view);
    }

    @Override
    public void load(Context context, int resId, ImageView view, int placeholderResId, BitmapTransformation transformation) {
        // Same as the two-argument transformed resource load, plus placeholderResId for the
        // loading and failure states.
        Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(transformation)
                .into(view);
    }

    @Override
    public void load(Fragment fragment, int resId, ImageView view, int placeholderResId, BitmapTransformation transformation) {
        Glide.with(fragment).load(resId).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(transformation)
                .into(view);
    }

    /**
     * Builds the same options as buildOptionRequest. The Transformation<Bitmap> parameter lets the
     * compiler check that the transformation works on bitmaps.
     */
    public RequestOptions buildBitmapRequest(int placeholderResId, int errorResId, Transformation<Bitmap> transformation) {
        return new RequestOptions().placeholder(placeholderResId).error(errorResId).transform(transformation);
    }

    /**
     * Shows the thumbnailUrl image while url loads, then replaces it with the full image. Glide
     * drops the thumbnail if the full image finishes first.
     */
    @Override
    public void load(Context context, String url, String thumbnailUrl, int thumbnailSizePx, ImageView view) {
        // 0 means no thumbnail size. This branch builds both requests without an override and
        // without the NONE setting used in the other branch, which passes thumbnailSizePx to the
        // thumbnail's override.
        if (thumbnailSizePx == 0) {
            Glide.with(context)
                    .load(url)
                    .thumbnail(Glide.with(context).load(thumbnailUrl))
                    .into(view);
        } else {
            // override(thumbnailSizePx) sets both width and height to that value, so 100 decodes
            // the thumbnail to fit 100 by 100 pixels. The main request skips the disk cache in
            // this branch.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .thumbnail(Glide.with(context).load(thumbnailUrl).override(thumbnailSizePx))
                    .into(view);
        }
    }

    @Override
    public void load(Activity activity, String url, String thumbnailUrl, int thumbnailSizePx, ImageView view) {

        // 0 means no thumbnail size, and the chain is chosen as in the Context overload.
        if (thumbnailSizePx == 0) {
            Glide.with(activity)
                    .load(url)
                    .thumbnail(Glide.with(activity).load(thumbnailUrl))
                    .into(view);
        } else {
            Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .thumbnail(Glide.with(activity).load(thumbnailUrl).override(thumbnailSizePx))
                    .into(view);
        }
    }

    @Override
    public void load(Fragment fragment, String url, String thumbnailUrl, int thumbnailSizePx, ImageView view) {
        // 0 means no thumbnail size, and the chain is chosen as in the Context overload.
        if (thumbnailSizePx == 0) {
            Glide.with(fragment)
                    .load(url)
                    .thumbnail(Glide.with(fragment).load(thumbnailUrl))
                    .into(view);
        } else {
            Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .thumbnail(Glide.with(fragment).load(thumbnailUrl).override(thumbnailSizePx))
                    .into(view);
        }
    }

    /**
     * thumbnail(float) loads the same url a second time at that fraction of the target size. For
     * example, 0.1 for a 500 pixel wide view gives a 50 pixel preview, shown until the full image
     * is ready. The exception message says the value must lie between 0 and 1.
     */
    @Override
    public void load(Fragment fragment, String url, float thumbnailSize, ImageView view) {
        // Both ends are inclusive. NaN fails both comparisons and so throws, like 1.5 or -0.1.
        if (thumbnailSize>=0&&thumbnailSize<=1){
            Glide.with(fragment)
                    .load(url)
                    .thumbnail(thumbnailSize)
                    .into(view);
            // The return confines the throw below to out-of-range values.
            return;
        }
        throw new IllegalArgumentException("thumbnailSize 的值必须在0到1之间");
    }

    @Override
    public void load(Activity activity, String url, float thumbnailSize, ImageView view) {
        // Same range check as the Fragment overload, bound to the Activity.
        if (thumbnailSize>=0&&thumbnailSize<=1){
            Glide.with(activity)
                    .load(url)
                    .thumbnail(thumbnailSize)
                    .into(view);
            return;
        }
        throw new IllegalArgumentException("thumbnailSize 的值必须在0到1之间");
    }

    @Override
    public void load(Context context, String url, float thumbnailSize, ImageView view) {
        // Same range check as the Fragment overload, bound to the Context.
        if (thumbnailSize>=0&&thumbnailSize<=1){
            Glide.with(context)
                    .load(url)
                    .thumbnail(thumbnailSize)
                    .into(view);
            return;
        }
        throw new IllegalArgumentException("thumbnailSize 的值必须在0到1之间");
    }

    @Override
    public void display(Context context, String url, ImageView view, int placeholderResId) {
        // Context counterpart of display(Fragment, String, ImageView, int): CropTransformation,
        // the same id for placeholder and error, AUTOMATIC.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildCroppedRequest(placeholderResId, placeholderResId))
                .into(view);
    }

    public void loadCropImage(Context context, String url, ImageView view, int placeholderResId) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(buildCroppedRequest(placeholderResId, placeholderResId))
                .into(view);
    }

    /**
     * This overload uses DATA, while the Context overload and display(Context, String, ImageView,
     * int) use AUTOMATIC.
     */
    public void loadCropImage(Fragment fragment, String url, ImageView view, int placeholderResId) {
        Glide.with(fragment).load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(buildCroppedRequest(placeholderResId, placeholderResId))
                .into(view);
    }

    /**
     * This overload uses DATA, while the Context overload and display(Context, String, ImageView,
     * int) use AUTOMATIC.
     */
    public void loadCropImage(Activity activity, String url, ImageView view, int placeholderResId) {
        Glide.with(activity).load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(buildCroppedRequest(placeholderResId, placeholderResId))
                .into(view);
    }

    /**
     * Every fade load passes 200 to crossFade on a new transition object. The Fragment overload
     * uses the same value.
     */
    @Override
    public void load(Context context, String url, ImageView view, int placeholderResId) {
        // crossFade(200) fades from the placeholder to the image over 200 milliseconds. The same
        // resource is shown on failure.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(view);
    }

    @Override
    public void load(Fragment fragment, String url, ImageView view, int placeholderResId) {
        Glide.with(fragment).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(view);
    }

    /**
     * Cancels whatever request Glide holds for this view and releases its resource, so the view
     * can be reused for another image.
     */
    @Override
    public void clear(Context context, final ImageView view) {
        // clear takes the same view a display call loaded into. The Activity and Fragment
        // overloads differ only in the Glide.with overload used.
        Glide.with(context).clear(view);
    }

    @Override
    public void clear(Activity activity, final ImageView view) {
        Glide.with(activity).clear(view);
    }

    @Override
    public void clear(Fragment fragment, final ImageView view) {
        Glide.with(fragment).clear(view);
    }

    @Override
    public void pauseRequests(Activity activity) {
        // Pauses the requests bound to this Activity's RequestManager.
        Glide.with(activity).pauseRequests();
    }

    @Override
    public void clearMemory(Activity activity) {
        Glide.with(activity).resumeRequests();
    }

    @Override
    public void pauseRequests(Fragment fragment) {
        // Pauses the requests bound to this Fragment's RequestManager.
        Glide.with(fragment).pauseRequests();
    }

    /**
     * The lint suppression covers the anonymous AsyncTask, which holds a reference to this
     * instance and to context while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void release(Context context) {
        // The call runs off the main thread, and release returns before it finishes.
        // Callers cannot observe completion.
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                // Glide's clearDiskCache must not run on the main thread, so it is placed in
                // doInBackground.
                Glide.get(context).clearDiskCache();
                return null;
            }
        }.execute();
    }

    @Override
    public void clearMemory(Fragment fragment) {
        Glide.with(fragment).resumeRequests();
    }

    /**
     * First starts the request, then stores callback and registers a progress listener. Byte
     * reports from ProgressManager go through onProgress, which records them and forwards them via
     * notifyProgress. When Glide finishes, the request listener sends one more report, with isDone
     * true and the recorded counts, and unregisters the listener.
     */
    @Override
    public void load(Context context, String url, ImageView view, int placeholderResId, int errorResId, final ProgressCallback callback) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);

        // errorResId is kept apart from placeholderResId, so failure can show a different image
        // than loading.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(options).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                     Target<Drawable> target, boolean isFirstResource) {
                        // Sends isDone true with the exception. The percent form is computed in
                        // notifyProgress from the recorded bytesLoaded and totalSize.
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        // Reads the progressListener field when the request ends, not when the
                        // listener was built, so it removes whichever listener the field holds at
                        // that moment.
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                     Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A success report carries a null exception and the last recorded counts.
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).into(view);

        // The receiver lives on the instance, so a later ProgressCallback load on the same
        // instance replaces it.
        progressCallback = callback;
        handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                // A length of 0 means the size is unknown, so no percent can be formed and the
                // report is dropped. This also keeps totalSize from being set to 0 here.
                if (totalBytes == 0) return;
                // Drops a repeat. After a report of 1024 bytes not done, a second 1024 not done is
                // ignored, but 1024 done passes because isDone differs.
                if (bytesLoaded == bytesRead && finished == isDone) return;
                // The counts are stored before notifying, so the request listener's final report
                // can resend them.
                bytesLoaded = bytesRead;
                totalSize = totalBytes;
                finished = isDone;
                notifyProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                // Unregisters on the done report, so no later stream report reaches this listener.
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        // onProgress never compares imageUrl with url, so it handles every report ProgressManager
        // passes to it.
        ProgressManager.addListener(progressListener);
    }

    /**
     * Activity counterpart of the ProgressCallback load, with the same steps in the same order.
     */
    @Override
    public void load(Activity activity, String url, ImageView view, int placeholderResId, int errorResId, final ProgressCallback callback) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);

        Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(options).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                     Target<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                     Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).into(view);

        progressCallback = callback;
        handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                if (totalBytes == 0) return;
                if (bytesLoaded == bytesRead && finished == isDone) return;
                bytesLoaded = bytesRead;
                totalSize = totalBytes;
                finished = isDone;
                notifyProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        ProgressManager.addListener(progressListener);
    }

    /**
     * Fragment counterpart of the ProgressCallback load, with the same steps in the same order.
     */
    @Override
    public void load(Fragment fragment, String url, ImageView view, int placeholderResId, int errorResId, final ProgressCallback callback) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);

        Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(options).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                     Target<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                     Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).into(view);

        progressCallback = callback;
        handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                if (totalBytes == 0) return;
                if (bytesLoaded == bytesRead && finished == isDone) return;
                bytesLoaded = bytesRead;
                totalSize = totalBytes;
                finished = isDone;
                notifyProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        ProgressManager.addListener(progressListener);
    }


    /**
     * Same steps as the ProgressCallback overload, but stores callback as
     * externalProgressListener. It receives raw byte counts and the url instead of a percent.
     */
    @Override
    public void load(Context context, String url, ImageView view, int placeholderResId, int errorResId, final ProgressListener callback) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);

        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(options).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                     Target<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                     Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).into(view);

        // Stored on the instance, so later loads of either progress kind also report to it until
        // another ProgressListener load replaces it.
        externalProgressListener = callback;
        handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                if (totalBytes == 0) return;
                if (bytesLoaded == bytesRead && finished == isDone) return;
                bytesLoaded = bytesRead;
                totalSize = totalBytes;
                finished = isDone;
                notifyProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        ProgressManager.addListener(progressListener);

    }

    /**
     * Activity counterpart of the ProgressListener load.
     */
    @Override
    public void load(Activity activity, String url, ImageView view, int placeholderResId, int errorResId, final ProgressListener callback) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);

        Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(options).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                     Target<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                     Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).into(view);

        externalProgressListener = callback;
        handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                if (totalBytes == 0) return;
                if (bytesLoaded == bytesRead && finished == isDone) return;
                bytesLoaded = bytesRead;
                totalSize = totalBytes;
                finished = isDone;
                notifyProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        ProgressManager.addListener(progressListener);
    }

    /**
     * Fragment counterpart of the ProgressListener load.
     */
    @Override
    public void load(Fragment fragment, String url, ImageView view, int placeholderResId, int errorResId, final ProgressListener callback) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);

        Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(options).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                     Target<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                     Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).into(view);

        externalProgressListener = callback;
        handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                if (totalBytes == 0) return;
                if (bytesLoaded == bytesRead && finished == isDone) return;
                bytesLoaded = bytesRead;
                totalSize = totalBytes;
                finished = isDone;
                notifyProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        ProgressManager.addListener(progressListener);
    }

    @Override
    public void load(Context context, String url, TransitionOptions transitionOptions, ImageView view) {

        // The cast is required so the call resolves against the DrawableTransitionOptions type. Any
        // other transition goes through the chain that first calls asBitmap(), the same start
        // load(Context, String, ImageCallback) uses.
        if (transitionOptions instanceof DrawableTransitionOptions) {
            Glide.with(context).load(url).
                    transition((DrawableTransitionOptions) transitionOptions).into(view);
        } else {
            Glide.with(context).
                    asBitmap().load(url).
                    transition(transitionOptions).into(view);
        }
    }

    /**
     * Activity counterpart of the transition load: drawable transitions on the default chain, any
     * other kind on the asBitmap() chain.
     */
    @Override
    public void load(Activity activity, String url, TransitionOptions transitionOptions, ImageView view) {
        if (transitionOptions instanceof DrawableTransitionOptions) {
            Glide.with(activity).load(url).
                    transition((DrawableTransitionOptions) transitionOptions).into(view);
        } else {
            Glide.with(activity).
                    asBitmap().load(url).
                    transition(transitionOptions).into(view);
        }
    }

    /**
     * Fragment counterpart of the transition load, with the same choice between the drawable chain
     * and the bitmap chain.
     */
    @Override
    public void load(Fragment fragment, String url, TransitionOptions transitionOptions, ImageView view) {
        if (transitionOptions instanceof DrawableTransitionOptions) {
            Glide.with(fragment).load(url).
                    transition((DrawableTransitionOptions) transitionOptions).into(view);
        } else {
            Glide.with(fragment).
                    asBitmap().load(url).
                    transition(transitionOptions).into(view);
        }
    }

    /**
     * 通知进度
     *
     * @param url          进度对应的url
     * @param bytesRead    已经读取的字节
     * @param totalBytes   总字节大小
     * @param isDone       图片加载是否已结束
     * @param exception    加载失败时的异常
     */
    private void notifyProgress(final String url, final long bytesRead, final long totalBytes,
                                final boolean isDone, final GlideException exception) {
        // Posted to the main looper so both callbacks run on the main thread, whatever thread
        // reports progress. The arguments are final copies, so later field updates do not change
        // this report.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: 512 of 2048 bytes gives 0.25 times 100, so 25. 2047 of 2048 gives
                // 99.95, which the cast truncates to 99. If a final report comes before any
                // accepted one, both counts are 0, 0/0 in float is NaN, and the int cast turns NaN
                // into 0.
                int percent = (int) ((bytesRead * 1.0f / totalBytes) * 100.0f);
                // The listener form gets the unconverted counts and the url, so it can compute its
                // own measure.
                if (externalProgressListener != null) {
                    externalProgressListener.onProgress(url, bytesRead, totalBytes, isDone, exception);
                }
                // The callback form gets only the percent, the done flag and the exception, not
                // the url.
                if (progressCallback != null){
                    progressCallback.onProgress(percent, isDone, exception);
                }
            }
        });
    }
}
