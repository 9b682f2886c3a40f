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

import com.bumptech.glide.c_2;
import com.bumptech.glide.g;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.request.f;
import com.bumptech.glide.request.j.n;
import com.bumptech.glide.request.j.p;
import com.renmerel.imageloader.listener.DrawableCallback;
import com.renmerel.imageloader.listener.ImageCallback;
import com.renmerel.imageloader.listener.ImageLoadCallback;
import com.renmerel.imageloader.listener.ImageSize;
import com.renmerel.imageloader.progress.ProgressCallback;
import com.renmerel.imageloader.progress.ProgressListener;
import com.renmerel.imageloader.progress.ProgressManager;
import com.renmerel.imageloader.transformation.CropTransformation;
import com.renmerel.imageloader.transformation.RadiusTransformation;
import com.renmerel.imageloader.transformation.RoundTransformation;

import java.io.File;

/**
 * Every method hands its work to c_2. Context overloads start from c_2.e, while Fragment and
 * Activity overloads start from c_2.a. Apart from that, the overloads of one method build the same
 * chain. The progress fields are the only state kept between calls.
 */
public class GlideImageLoader implements ImageLoaderDelegate {

    /**
     * TAG is used only by the failure log in displayImageWithListener(Context, String, ImageView,
     * ImageLoadCallback).
     */
    private static final String TAG = "GlideImageLoaderClient";
    /**
     * finished, bytesLoaded and totalSize hold the last progress values accepted by the duplicate
     * check. They are shared by every progress load on this instance.
     */
    private boolean finished;
    private long  bytesLoaded;
    /**
     * The handler is created on the main looper by each displayImageWithProgress call. It is null
     * until the first such call, and notifyProgress dereferences it.
     */
    private Handler handler;
    private long  totalSize;
    /**
     * progressCallback is set only by the ProgressCallback overloads and receives a percent.
     */
    private ProgressCallback progressCallback;
    private ProgressListener progressListener;
    /**
     * externalProgressListener is set only by the ProgressListener overloads and receives the raw
     * byte counts.
     */
    private ProgressListener externalProgressListener;

    /**
     * The zero and false starting values are what the duplicate check in the progress listeners
     * compares against.
     */
    public GlideImageLoader() {
        this.totalSize = 0;
        this.bytesLoaded = 0;
        this.finished = false;
        this.handler = null;
    }

    @Override
    public void displayImage(Context context, String url, ImageView view, int placeholderResId, boolean fallbackOnError) {
        ((g) ((g) ((g) ((g) c_2.e(context)
                .a(url)
                .a(h.e))
                .e(placeholderResId))
                .b(placeholderResId))
                .b(fallbackOnError))
                .a(view);
    }

    @Override
    public void displayImage(Fragment fragment, String url, ImageView view, int placeholderResId, boolean fallbackOnError) {
        ((g) ((g) ((g) ((g) c_2.a(fragment).a(url).a(h.e)).e(placeholderResId)).b(placeholderResId))
                .b(fallbackOnError)).a(view);
    }

    @Override
    public void displayImage(Fragment fragment, String url, ImageView view) {
        ((g) c_2.a(fragment).a(url).a(h.e)).a(view);
    }

    @Override
    public void displayImage(Context context, String url, ImageView view) {
        ((g) c_2.e(context).a(url).a(h.e)).a(view);
    }

    @Override
    public void displayStyledImage(Fragment fragment, String url, ImageView view) {
        ((g) c_2.a(fragment).a(url).f()).a(view);
    }

    @Override
    public void displayStyledImage(Context context, String url, ImageView view) {
        ((g) c_2.e(context).a(url).f()).a(view);
    }

    @Override
    public Bitmap getBitmapFromCache(Context context, String url) {
        // This method always throws. The message says a cached bitmap cannot be fetched
        // synchronously; loadBitmap delivers a bitmap through a callback instead.
        throw new UnsupportedOperationException("glide 不支持同步 获取缓存中 bitmap");
    }

    @Override
    public void loadBitmap(Context context, String url, ImageCallback callback) {
        // The bitmap arrives later through the target, and this method returns before that.
        c_2.e(context).b().a(url).b(new n<Bitmap>() {
            @Override
            public void a(@NonNull Bitmap resource,
                          @Nullable com.bumptech.glide.request.k.f<? super Bitmap> transition) {
                // A null callback is allowed, and the loaded bitmap is then dropped.
                if (callback!=null){
                    callback.onBitmapLoaded(resource);
                }
            }
        });

    }

    /**
     * The one flag drives two settings. It is passed to b, and it also picks h.e when true and h.b
     * when false.
     */
    @Override
    public void displayImage(Context context, String url, ImageView view, boolean fallbackOnError) {
        ((g)((g) c_2.e(context)
                .a(url).b(fallbackOnError))
                .a(fallbackOnError?h.e:h.b))
                .a(view);
    }

    @Override
    public void displayCropImage(Fragment fragment, String url, ImageView view, int size) {
        ((g) c_2.a(fragment).a(url).a(h.e))
                .a(buildCroppedRequest(size, size))
                .a(view);
    }

    @Override
    public void pauseRequests(Context context) {
        c_2.e(context).l();
    }

    @Override
    public void resumeRequests(Context context) {
        c_2.e(context).n();
    }

    @Override
    public File getCacheDir(Context context) {
        return c_2.c(context);
    }

    /**
     * No setup is needed. The other methods do not depend on init having run.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void releaseMemory(Context context) {
        // releaseMemory is an alias for clearMemoryCache, so the two cannot diverge.
        clearMemoryCache(context);
    }

    /**
     * Must be called on the main thread. releaseMemory inherits the same requirement because it
     * only delegates here.
     */
    @UiThread
    @Override
    public void clearMemoryCache(Context context) {
        c_2.a(context).b();
    }

    /**
     * This Fragment overload uses h.c, while the Context overload of displayRoundImage uses h.e.
     */
    @Override
    public void displayRoundImage(Fragment fragment, String url, ImageView view, int size, int radiusDp) {
        ((g) c_2.a(fragment).a(url).a(h.c))
                .a(buildRoundedRequest(size, size, radiusDp))
                .a(view);
    }

    /**
     * width and height are applied independently. Every display method here passes the same size
     * twice, so 120 yields a 120 by 120 request.
     */
    public com.bumptech.glide.request.g buildSizedRequest(int width, int height) {
        return new com.bumptech.glide.request.g().e(width).b(height);
    }

    public com.bumptech.glide.request.g buildRoundedRequest(int width, int height, int radiusDp) {
        return buildSizedRequest(width, height).b(new RoundTransformation(radiusDp));
    }

    public com.bumptech.glide.request.g buildCroppedRequest(int width, int height) {
        return buildSizedRequest(width, height).b(new CropTransformation());
    }

    public com.bumptech.glide.request.g buildTransformedRequest(int width, int height, com.bumptech.glide.load.resource.bitmap.h transformation) {
        return buildSizedRequest(width, height).b(transformation);
    }

    private com.bumptech.glide.request.g buildRadiusRequest(int width, int height, int radius) {
        return buildSizedRequest(width, height).b(new RadiusTransformation(radius));
    }

    /**
     * This builds the same sizing as buildSizedRequest inline, because it takes a transformation
     * of type load.i rather than bitmap.h.
     */
    public com.bumptech.glide.request.g buildOptionRequest(int width, int height, com.bumptech.glide.load.i transformation) {
        return ((com.bumptech.glide.request.g) new com.bumptech.glide.request.g().e(width)
                .b(height)).b(transformation);
    }

    @Override
    public void displayTransformedImage(Fragment fragment, String url, ImageView view, int size, com.bumptech.glide.load.resource.bitmap.h transformation) {
        ((g) c_2.a(fragment).a(url).a(h.e))
                .a(buildTransformedRequest(size,size,transformation))
                .a(view);
    }

    @Override
    public void displayStyledImage(Activity activity, String url, ImageView view) {
        ((g) c_2.a(activity).a(url).f()).a(view);
    }

    @Override
    public void displayRestrictedImage(Activity activity, String url, ImageView view) {
        ((g) c_2.a(activity).a(url).a(true)).a(view);
    }

    @Override
    public void displayRestrictedImage(Fragment fragment, String url, ImageView view) {
        ((g) c_2.a(fragment).a(url).a(true)).a(view);
    }

    @Override
    public void displayImageWithThumbnailUrl(Context context, String url, String thumbUrl, ImageView view) {
        c_2.e(context).a(url)
                .a(c_2.e(context).a(thumbUrl))
                .a(view);
    }

    @Override
    public void displayImageWithThumbnailUrl(Fragment fragment, String url, String thumbUrl, ImageView view) {
        c_2.a(fragment).a(url)
                .a(c_2.a(fragment).a(thumbUrl))
                .a(view);
    }

    @Override
    public void displayImageWithThumbnailUrl(Activity activity, String url, String thumbUrl, ImageView view) {
        c_2.a(activity).a(url)
                .a(c_2.a(activity).a(thumbUrl))
                .a(view);
    }

    @Override
    public void displayRadiusImage(Fragment fragment, String url, ImageView view, int size, int radius) {
        ((g) c_2.a(fragment).a(url)
                .a(h.e))
                .a(buildRadiusRequest(size,size,radius))
                .a(view);
    }

    @Override
    public void displayRadiusImage(Context context, String url, ImageView view, int size, int radius) {
        ((g) c_2.e(context).a(url)
                .a(h.e))
                .a(buildRadiusRequest(size,size,radius))
                .a(view);
    }

    /**
     * skipDiskCache true picks h.b, the value the resource loaders use, and false picks h.e.
     */
    @Override
    public void displayImage(Fragment fragment, String url, ImageView view, boolean fallbackOnError, boolean skipDiskCache) {
        ((g) ((g) c_2.a(fragment).a(url)
                .a(skipDiskCache?h.b:h.e))
                .b(fallbackOnError))
                .a(view);
    }

    /**
     * skipDiskCache true picks h.b and false picks h.e, as in the Fragment overload.
     */
    @Override
    public void displayImage(Activity activity, String url, ImageView view, boolean fallbackOnError, boolean skipDiskCache) {
        ((g) ((g) c_2.a(activity).a(url)
                .a(skipDiskCache?h.b:h.e))
                .b(fallbackOnError))
                .a(view);
    }

    /**
     * skipDiskCache true picks h.b and false picks h.e, as in the Fragment overload.
     */
    @Override
    public void displayImage(Context context, String url, ImageView view, boolean fallbackOnError, boolean skipDiskCache) {
        ((g) ((g) c_2.e(context).a(url)
                .a(skipDiskCache?h.b:h.e))
                .b(fallbackOnError))
                .a(view);
    }

    @Override
    public void displayImageWithListener(Context context, String url, ImageView view, int placeholderResId, ImageLoadCallback callback) {
        ((g) ((g) ((g) c_2.e(context).a(url)
                .a(h.e))
                .e(placeholderResId))
                .b(placeholderResId))
                .b(new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model, p<Drawable> target, boolean isFirstResource) {
                        // The callback is invoked without a null check, so callers must pass a
                        // non-null ImageLoadCallback.
                        callback.onLoadFailed(url, view, e);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoadSuccess(url, view);
                        return false;
                    }
                })
                .a(view);
    }

    @Override
    public void displayImageWithListener(Fragment fragment, String url, ImageView view, int placeholderResId, ImageLoadCallback callback) {
        ((g) ((g) ((g) c_2.a(fragment).a(url)
                .a(h.e))
                .e(placeholderResId))
                .b(placeholderResId))
                .b(new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model, p<Drawable> target, boolean isFirstResource) {
                        // The callback is invoked without a null check, so callers must pass a
                        // non-null ImageLoadCallback.
                        callback.onLoadFailed(url, view, e);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoadSuccess(url, view);
                        return false;
                    }
                })
                .a(view);
    }

    @Override
    public void displayImageWithListener(Context context, String url, ImageView view, ImageLoadCallback callback) {
        ((g) c_2.e(context).a(url)
                .a(h.e))
                .b(new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model, p<Drawable> target, boolean isFirstResource) {
                        // The callback runs before the failure is logged, so an exception thrown
                        // there skips the log.
                        callback.onLoadFailed(url, view, e);
                        Log.e(TAG, "Load failed", e);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoadSuccess(url, view);
                        return false;
                    }
                })
                .a(view);
    }

    @Override
    public void displayImageWithListener(Fragment fragment, String url, ImageView view, ImageLoadCallback callback) {
        ((g) c_2.a(fragment).a(url)
                .a(h.e))
                .b(new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model, p<Drawable> target, boolean isFirstResource) {
                        // The callback is invoked without a null check, so callers must pass a
                        // non-null ImageLoadCallback.
                        callback.onLoadFailed(url, view, e);
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoadSuccess(url, view);
                        return false;
                    }
                })
                .a(view);
    }

    @Override
    public void loadDrawable(Context context, String url, int resId, DrawableCallback callback) {
        ((g) c_2.e(context).a(url)
                .a(h.e))
                .b(new n<Drawable>() {
                    @Override
                    public void a(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.k.f<? super Drawable> transition) {
                        // A null callback is allowed, and the loaded drawable is then dropped.
                        // resId is not used by this method.
                        if (callback!=null){
                            callback.onDrawableLoaded(resource);
                        }
                    }
                });
    }

    @Override
    public void displayRestrictedImage(Context context, String url, ImageView view) {
        ((g) c_2.e(context).a(url).a(true)).a(view);
    }

    /**
     * Unlike displayResource, which uses h.b, this resource loader uses h.e.
     */
    @Override
    public void displayResourceImage(Context context, int resId, ImageView view) {
        ((g) c_2.e(context).a(Integer.valueOf(resId)).a(h.e)).a(view);
    }

    @Override
    public void displayResource(Context context, int resId, ImageView view) {
        ((g) c_2.e(context).a(Integer.valueOf(resId)).a(h.b)).a(view);
    }

    @Override
    public void displayResource(Fragment fragment, int resId, ImageView view) {
        ((g) c_2.a(fragment).a(Integer.valueOf(resId)).a(h.b)).a(view);
    }

    @Override
    public void displayTransformedImage(Context context, String url, ImageView view, int size, com.bumptech.glide.load.resource.bitmap.h transformation) {
        ((g) c_2.e(context).a(url).a(h.e))
                .a(buildTransformedRequest(size,size,transformation))
                .a(view);
    }

    @Override
    public void displayRoundImage(Context context, String url, ImageView view, int size, int radiusDp) {
        ((g) c_2.e(context).a(url).a(h.e))
                .a(buildRoundedRequest(size,size,radiusDp))
                .a(view);
    }

    @Override
    public void displayImage(Fragment fragment, String url, h strategy, ImageView view) {
        ((g) c_2.a(fragment).a(url)
                .a(strategy))
                .a(view);
    }

    @Override
    public void displayImage(Context context, String url, h strategy, ImageView view) {
        ((g) c_2.e(context).a(url)
                .a(strategy))
                .a(view);
    }

    @Override
    public void displayImage(Activity activity, String url, h strategy, ImageView view) {
        ((g) c_2.a(activity).a(url)
                .a(strategy))
                .a(view);
    }

    public void displayResource(Activity activity, int resId, ImageView view) {
        ((g) c_2.a(activity).a(Integer.valueOf(resId)).a(h.b)).a(view);
    }

    @Override
    public void displayResource(Context context, int resId, ImageView view, int placeholderResId) {
        ((g) ((g) ((g) c_2.e(context)
                .a(Integer.valueOf(resId))
                .a(h.b))
                .e(placeholderResId))
                .b(placeholderResId)).a(view);
    }

    @Override
    public void displayResource(Fragment fragment, int resId, ImageView view, int placeholderResId) {
        ((g) ((g) ((g) c_2.a(fragment)
                .a(Integer.valueOf(resId))
                .a(h.b))
                .e(placeholderResId))
                .b(placeholderResId)).a(view);
    }

    @Override
    public void displayRadiusResource(Context context, int resId, ImageView view, int radius) {
        ((g) c_2.e(context)
                .a(Integer.valueOf(resId))
                .a(h.e))
                .a(buildRadiusRequest(resId, resId, radius))
                .a(view);
    }

    /**
     * size must not be null, because its width and height are read directly.
     */
    @Override
    public void displayImageWithSize(Context context, String url, ImageView view, int placeholderResId, ImageSize size) {
        ((g) ((g) ((g) ((g) c_2.e(context)
                .a(url)
                .a(h.e))
                .e(placeholderResId))
                .b(placeholderResId))
                .a(size.getWidth(), size.getHeight()))
                .a(view);
    }

    /**
     * size must not be null, because its width and height are read directly.
     */
    @Override
    public void displayImageWithSize(Fragment fragment, String url, ImageView view, int placeholderResId, ImageSize size) {
        ((g) ((g) ((g) ((g) c_2.a(fragment)
                .a(url)
                .a(h.e))
                .e(placeholderResId))
                .b(placeholderResId))
                .a(size.getWidth(), size.getHeight()))
                .a(view);
    }

    @Override
    public void displayImageWithTransformation(Context context, String url, ImageView view, int size, com.bumptech.glide.load.i transformation) {
        ((g) c_2.e(context).a(url)
                .a(h.e))
                .a(buildOptionRequest(size,size,transformation))
                .a(view);
    }

    @Override
    public void displayImageWithTransformation(Fragment fragment, String url, ImageView view, int size, com.bumptech.glide.load.i transformation) {
        ((g) c_2.a(fragment).a(url)
                .a(h.e))
                .a(buildOptionRequest(size,size,transformation))
                .a(view);
    }

    @Override
    public void displayImageWithTransformation(Activity activity, String url, ImageView view, int size, com.bumptech.glide.load.i transformation) {
        ((g) c_2.a(activity).a(url)
                .a(h.e))
                .a(buildOptionRequest(size,size,transformation))
                .a(view);
    }

    @Override
    public void displayResource(Activity activity, int decodeRes, ImageView view, com.bumptech.glide.load.i transformation, int size) {
        ((g) c_2.a(activity).a(Integer.valueOf(decodeRes)).a(h.b))
                .a(buildOptionRequest(size, size, transformation)).a(view);
    }


    @Override
    public void displayResource(Context context, int decodeRes, ImageView view, com.bumptech.glide.load.i transformation, int size) {
        ((g) c_2.e(context).a(Integer.valueOf(decodeRes)).a(h.b))
                .a(buildOptionRequest(size, size, transformation)).a(view);
    }


    @Override
    public void displayResource(Fragment fragment, int decodeRes, ImageView view, com.bumptech.glide.load.i transformation, int size) {
        ((g) c_2.a(fragment).a(Integer.valueOf(decodeRes))
                .a(h.b))
                .a(buildOptionRequest(size, size, transformation))
                .a(view);
    }

    @Override
    public void displayResource(Context context, int decodeRes, ImageView view, com.bumptech.glide.load.resource.bitmap.h transformation) {
        ((g) ((g) c_2.e(context).a(Integer.valueOf(decodeRes)).a(h.b))
                .b(transformation))
                .a(view);
    }

    @Override
    public void displayResource(Fragment fragment, int decodeRes, ImageView view, com.bumptech.glide.load.resource.bitmap.h transformation) {
        ((g) ((g) c_2.a(fragment).a(Integer.valueOf(decodeRes)).a(h.b))
                .b(transformation))
                .a(view);
    }

    @Override
    public void displayResource(Context context, int decodeRes, ImageView view, int placeholderResId, com.bumptech.glide.load.resource.bitmap.h transformation) {
        ((g) ((g) ((g) ((g) c_2.e(context).a(Integer.valueOf(decodeRes)).a(h.b))
                .e(placeholderResId))
                .b(placeholderResId))
                .b(transformation))
                .a(view);
    }

    @Override
    public void displayResource(Fragment fragment, int decodeRes, ImageView view, int placeholderResId, com.bumptech.glide.load.resource.bitmap.h transformation) {
        ((g) ((g) ((g) ((g) c_2.a(fragment).a(Integer.valueOf(decodeRes)).a(h.b))
                .e(placeholderResId))
                .b(placeholderResId))
                .b(transformation))
                .a(view);
    }

    /**
     * Same as buildOptionRequest, with the transformation typed for Bitmap.
     */
    public com.bumptech.glide.request.g buildBitmapRequest(int fixExpectW, int fixExpectH, com.bumptech.glide.load.i<Bitmap> transformation) {
        return ((com.bumptech.glide.request.g) new com.bumptech.glide.request.g().e(fixExpectW).b(fixExpectH)).b(transformation);
    }

    @Override
    public void displayImageWithThumbnailRequest(Context context, String url, String thumbnailUrl, int placeholderResId, ImageView view) {
        // 0 is never a valid Android resource id, so it means "no placeholder". This branch builds
        // both requests without placeholderResId and without the h.b setting used in the other
        // branch.
        if (placeholderResId == 0) {
            c_2.e(context)
                    .a(url)
                    .b(c_2.e(context).a(thumbnailUrl))
                    .a(view);
        } else {
            ((g) c_2.e(context).a(url).a(h.b))
                    .b((g) c_2.e(context).a(thumbnailUrl).d(placeholderResId))
                    .a(view);
        }
    }

    @Override
    public void displayImageWithThumbnailRequest(Activity activity, String url, String thumbnailUrl, int placeholderResId, ImageView view) {

        // 0 means no placeholder, and the chain is chosen as in the Context overload.
        if (placeholderResId == 0) {
            c_2.a(activity)
                    .a(url)
                    .b(c_2.a(activity).a(thumbnailUrl))
                    .a(view);
        } else {
            ((g) c_2.a(activity).a(url).a(h.b))
                    .b((g) c_2.a(activity).a(thumbnailUrl).d(placeholderResId))
                    .a(view);
        }
    }

    @Override
    public void displayImageWithThumbnailRequest(Fragment fragment, String url, String thumbnailUrl, int placeholderResId, ImageView view) {
        // 0 means no placeholder, and the chain is chosen as in the Context overload.
        if (placeholderResId == 0) {
            c_2.a(fragment)
                    .a(url)
                    .b(c_2.a(fragment).a(thumbnailUrl))
                    .a(view);
        } else {
            ((g) c_2.a(fragment).a(url).a(h.b))
                    .b((g) c_2.a(fragment).a(thumbnailUrl).d(placeholderResId))
                    .a(view);
        }
    }

    @Override
    public void displayImageThumbnail(Fragment fragment, String url, float thumbnailSize, ImageView view) {
        // The range 0 to 1 is inclusive at both ends. NaN fails both comparisons and falls through
        // to the exception, as does any negative value or any value above 1.
        if (thumbnailSize>=0&&thumbnailSize<=1){
            c_2.a(fragment)
                    .a(url)
                    .b(thumbnailSize)
                    .a(view);
            return;
        }
        // The message says thumbnailSize must lie between 0 and 1.
        throw new IllegalArgumentException("thumbnailSize 的值必须在0到1之间");
    }

    @Override
    public void displayImageThumbnail(Activity activity, String url, float thumbnailSize, ImageView view) {
        // Inclusive 0 to 1 check as in the Fragment overload. NaN is rejected.
        if (thumbnailSize>=0&&thumbnailSize<=1){
            c_2.a(activity)
                    .a(url)
                    .b(thumbnailSize)
                    .a(view);
            return;
        }
        throw new IllegalArgumentException("thumbnailSize 的值必须在0到1之间");
    }

    @Override
    public void displayImageThumbnail(Context context, String url, float thumbnailSize, ImageView view) {
        // Inclusive 0 to 1 check as in the Fragment overload. NaN is rejected.
        if (thumbnailSize>=0&&thumbnailSize<=1){
            c_2.e(context)
                    .a(url)
                    .b(thumbnailSize)
                    .a(view);
            return;
        }
        throw new IllegalArgumentException("thumbnailSize 的值必须在0到1之间");
    }

    @Override
    public void displayCropImage(Context context, String url, ImageView view, int size) {
        ((g) c_2.e(context).a(url)
                .a(h.e))
                .a(buildCroppedRequest(size, size))
                .a(view);
    }

    public void loadCropImage(Context context, String url, ImageView view, int size) {
        ((g) c_2.e(context).a(url)
                .a(h.e))
                .a(buildCroppedRequest(size, size))
                .a(view);
    }

    /**
     * This overload uses h.c, while the Context overload and displayCropImage use h.e.
     */
    public void loadCropImage(Fragment fragment, String url, ImageView view, int size) {
        ((g) c_2.a(fragment).a(url)
                .a(h.c))
                .a(buildCroppedRequest(size, size))
                .a(view);
    }

    /**
     * This overload uses h.c, while the Context overload and displayCropImage use h.e.
     */
    public void loadCropImage(Activity activity, String url, ImageView view, int size) {
        ((g) c_2.a(activity).a(url)
                .a(h.c))
                .a(buildCroppedRequest(size, size))
                .a(view);
    }

    /**
     * Every fade load passes 200 to b on a new transition object. The Fragment overload uses the
     * same value.
     */
    @Override
    public void displayFadeImage(Context context, String url, ImageView view, int placeholderResId) {
        ((g) ((g) ((g) c_2.e(context).a(url)
                .a(h.e))
                .a(new com.bumptech.glide.load.l.e.c_2().b(200))
                .e(placeholderResId))
                .b(placeholderResId))
                .a(view);
    }

    @Override
    public void displayFadeImage(Fragment fragment, String url, ImageView view, int placeholderResId) {
        ((g) ((g) ((g) c_2.a(fragment).a(url)
                .a(h.e))
                .a(new com.bumptech.glide.load.l.e.c_2().b(200))
                .e(placeholderResId))
                .b(placeholderResId))
                .a(view);
    }

    @Override
    public void clear(Context context, final ImageView view) {
        // clear takes the same view a display call loaded into. The Activity and Fragment
        // overloads differ only in the c_2 entry used.
        c_2.e(context).a(view);
    }

    @Override
    public void clear(Activity activity, final ImageView view) {
        c_2.a(activity).a(view);
    }

    @Override
    public void clear(Fragment fragment, final ImageView view) {
        c_2.a(fragment).a(view);
    }

    @Override
    public void pauseRequests(Activity activity) {
        c_2.a(activity).l();
    }

    @Override
    public void resumeRequests(Activity activity) {
        c_2.a(activity).n();
    }

    @Override
    public void pauseRequests(Fragment fragment) {
        c_2.a(fragment).l();
    }

    /**
     * The anonymous task holds the context and this loader until doInBackground returns. The lint
     * warning about that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void clearDiskCache(Context context) {
        // The call runs off the main thread, and clearDiskCache returns before it finishes.
        // Callers cannot observe completion.
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                c_2.a(context).a();
                return null;
            }
        }.execute();
    }

    @Override
    public void resumeRequests(Fragment fragment) {
        c_2.a(fragment).n();
    }

    @Override
    public void displayImageWithProgress(Context context, String url, ImageView view, int width, int height, final ProgressCallback callback) {
        com.bumptech.glide.request.g options = ((com.bumptech.glide.request.g) new com.bumptech.glide.request.g()
                .e(width))
                .b(height);

        ((g) c_2.e(context).a(url).a(h.e)).a(options).b(
                new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model,
                                     p<Drawable> target, boolean isFirstResource) {
                        // The final report reuses the counts last accepted by the progress
                        // listener, with isDone forced to true. If no progress was accepted, both
                        // counts are 0 and the percent comes out 0.
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean a(Drawable resource, Object model,
                                     p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A success also produces a done report with the stored counts. The
                        // callback gets isDone true even if no done progress report came in.
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).a(view);

        // Each call replaces the stored callback, handler and listener. One instance therefore
        // tracks the progress of its latest call only.
        progressCallback = callback;
        handler = new Handler(Looper.getMainLooper());
        progressListener = new ProgressListener() {
            @Override
            public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
                // A zero total is dropped before any field changes. Once totalSize is set it
                // therefore stays non-zero, and the percent division stays defined.
                if (totalBytes == 0) return;
                // A report that repeats the last byte count and done flag is dropped. The fields
                // start at 0 and false, so an opening report of 0 bytes, not done, is dropped as
                // well.
                if (bytesLoaded == bytesRead && finished == isDone) return;
                bytesLoaded = bytesRead;
                totalSize = totalBytes;
                finished = isDone;
                notifyProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                // The listener removes itself on the done report. The request listener above also
                // removes progressListener on success or failure, so it is detached whichever
                // ending arrives first.
                if (isDone) {
                    ProgressManager.removeListener(this);
                }
            }
        };
        // Progress reports reach this instance only through ProgressManager. Without this
        // registration, only the final done report from the request listener would arrive.
        ProgressManager.addListener(progressListener);
    }

    @Override
    public void displayImageWithProgress(Activity activity, String url, ImageView view, int width, int height, final ProgressCallback callback) {
        com.bumptech.glide.request.g options = ((com.bumptech.glide.request.g) new com.bumptech.glide.request.g()
                .e(width))
                .b(height);

        ((g) c_2.a(activity).a(url).a(h.e)).a(options).b(
                new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model,
                                     p<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean a(Drawable resource, Object model,
                                     p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).a(view);

        // Same flow as the Context overload. The latest call replaces the stored callback, handler
        // and listener.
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

    @Override
    public void displayImageWithProgress(Fragment fragment, String url, ImageView view, int width, int height, final ProgressCallback callback) {
        com.bumptech.glide.request.g options = ((com.bumptech.glide.request.g) new com.bumptech.glide.request.g()
                .e(width))
                .b(height);

        ((g) c_2.a(fragment).a(url).a(h.e)).a(options).b(
                new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model,
                                     p<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean a(Drawable resource, Object model,
                                     p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).a(view);

        // Same flow as the Context overload. The latest call replaces the stored callback, handler
        // and listener.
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


    @Override
    public void displayImageWithProgress(Context context, String url, ImageView view, int width, int height, final ProgressListener callback) {
        com.bumptech.glide.request.g options = ((com.bumptech.glide.request.g) new com.bumptech.glide.request.g()
                .e(width))
                .b(height);

        ((g) c_2.e(context).a(url).a(h.e)).a(options).b(
                new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model,
                                     p<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean a(Drawable resource, Object model,
                                     p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).a(view);

        // This overload stores the listener in externalProgressListener, not progressCallback.
        // notifyProgress then forwards raw byte counts and the total instead of a percent.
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
    public void displayImageWithProgress(Activity activity, String url, ImageView view, int width, int height, final ProgressListener callback) {
        com.bumptech.glide.request.g options = ((com.bumptech.glide.request.g) new com.bumptech.glide.request.g()
                .e(width))
                .b(height);

        ((g) c_2.a(activity).a(url).a(h.e)).a(options).b(
                new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model,
                                     p<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean a(Drawable resource, Object model,
                                     p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).a(view);

        // Stored as externalProgressListener, as in the Context overload, so this caller receives
        // byte counts rather than a percent.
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
    public void displayImageWithProgress(Fragment fragment, String url, ImageView view, int width, int height, final ProgressListener callback) {
        com.bumptech.glide.request.g options = ((com.bumptech.glide.request.g) new com.bumptech.glide.request.g()
                .e(width))
                .b(height);

        ((g) c_2.a(fragment).a(url).a(h.e)).a(options).b(
                new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model,
                                     p<Drawable> target, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, e);
                        ProgressManager.removeListener(progressListener);
                        return false; // important to return false so the error placeholder can be
                        // placed
                    }

                    @Override
                    public boolean a(Drawable resource, Object model,
                                     p<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(url, bytesLoaded, totalSize, true, null);
                        ProgressManager.removeListener(progressListener);
                        return false;
                    }
                }).a(view);

        // Stored as externalProgressListener, as in the Context overload, so this caller receives
        // byte counts rather than a percent.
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
    public void displayImageWithTransition(Context context, String url, com.bumptech.glide.i transitionOptions, ImageView loadingLayout) {

        // The cast is required so the call resolves against the c_2 transition type. Any other
        // transition goes through the chain that first calls b(), the same start loadBitmap uses.
        if (transitionOptions instanceof com.bumptech.glide.load.l.e.c_2) {
            c_2.e(context).a(url).
                    a((com.bumptech.glide.load.l.e.c_2) transitionOptions).a(loadingLayout);
        } else {
            c_2.e(context).
                    b().a(url).
                    a(transitionOptions).a(loadingLayout);
        }
    }

    @Override
    public void displayImageWithTransition(Activity activity, String url, com.bumptech.glide.i transitionOptions, ImageView loadingLayout) {
        // The transition type decides the chain, as in the Context overload.
        if (transitionOptions instanceof com.bumptech.glide.load.l.e.c_2) {
            c_2.a(activity).a(url).
                    a((com.bumptech.glide.load.l.e.c_2) transitionOptions).a(loadingLayout);
        } else {
            c_2.a(activity).
                    b().a(url).
                    a(transitionOptions).a(loadingLayout);
        }
    }

    @Override
    public void displayImageWithTransition(Fragment fragment, String url, com.bumptech.glide.i transitionOptions, ImageView loadingLayout) {
        // The transition type decides the chain, as in the Context overload.
        if (transitionOptions instanceof com.bumptech.glide.load.l.e.c_2) {
            c_2.a(fragment).a(url).
                    a((com.bumptech.glide.load.l.e.c_2) transitionOptions).a(loadingLayout);
        } else {
            c_2.a(fragment).
                    b().a(url).
                    a(transitionOptions).a(loadingLayout);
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
        // this report. The handler must already be set by a displayImageWithProgress call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The percent is computed in float and truncated by the int cast. 750 of 1000
                // gives 75, and 1 of 3 gives 33. A zero total only reaches here from the request
                // listeners before any progress was accepted. In that case 0 over 0 is NaN, and
                // the cast turns it into 0.
                int percent = (int) ((bytesRead * 1.0f / totalBytes) * 100.0f);
                // Each outlet is checked on its own. If this instance has served both kinds of
                // progress call, both may be set, and both receive the same report.
                if (externalProgressListener != null) {
                    externalProgressListener.onProgress(url, bytesRead, totalBytes, isDone, exception);
                }
                if (progressCallback != null){
                    progressCallback.onProgress(percent, isDone, exception);
                }
            }
        });
    }
}
