/*
 * Wraps Glide so callers can show images from URLs, files, resource ids or Uris, preload them,
 * receive them as a Drawable, or show them blurred, all through one shared instance. Every public
 * method first calls isCanLoadImg and returns quietly when it reports true. Otherwise it builds a
 * GlideApp request that keeps the memory cache on, caches all data on disk and asks for high
 * priority, adding only the options its parameters name. Resource ids are turned into an
 * android.resource Uri by resourceIdToUri before loading.
 */
package com.bm.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MyImageLoader {
    /**
     * 资源ID转换为Uri时的前缀
     */
    private static final String ANDROID_RESOURCE = "android.resource://";
    /**
     * 资源ID转换为Uri时的斜杠
     */
    private static final String FOREWARD_SLASH = "/";

    private MyImageLoader() {
    }

    /**
     * The holder class is initialized only on the first call, so the instance is created lazily,
     * and the JVM's class-initialization rules make that creation happen once even across threads.
     */
    public static MyImageLoader getInstance() {
        return MyImageLoaderHolder.INSTANCE;
    }

    private static class MyImageLoaderHolder {
        private static final MyImageLoader INSTANCE = new MyImageLoader();
    }

    /**
     * 检测是否不能加载图片
     */
    private boolean isCanLoadImg(Context context, ImageView into) {

        // A true result means skip this load, and a missing target view is treated the same as an
        // unusable context.
        if (null == into) {
            return true;
        }
        return isCanLoadImg(context);
    }

    /**
     * 检测是否不能加载图片
     */
    private boolean isCanLoadImg(Context context) {

        // Returns true for a null context or for an Activity that is finishing, or destroyed on
        // API 17 and above; any other non-null context, such as an application context, gives
        // false.
        if (null == context) {
            return true;
        }

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            // The SDK check guards the isDestroyed call, which is only available from API 17, so
            // below that a live Activity that is not finishing gives false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
        }
        return false;

    }

    /**
     * 根据URL加载图片
     */
    public void displayImage(Context context, String url, ImageView into) {

        if (isCanLoadImg(context, into)) return;

        // skipMemoryCache(false) keeps the memory cache enabled, and DiskCacheStrategy.ALL keeps
        // both the source data and the decoded result on disk; the other overloads repeat this
        // chain.
        GlideApp.with(context).load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority
                (Priority.HIGH).into(into);
    }

    /**
     * 根据URL加载图片
     */
    public void displayImage(Context context, String url, int errorResId, ImageView into) {

        if (isCanLoadImg(context, into)) return;

        // error(errorResId) is shown only when the load fails. This overload takes the int before
        // the view, while the blur overload takes (url, view, int), so argument order decides
        // which one runs.
        GlideApp.with(context).load(url).error(errorResId).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy
                .ALL).priority
                (Priority.HIGH).into(into);
    }

    /**
     * 根据URL加载图片
     */
    public void displayImage(Context context, String url, int placeholderId, int errorResId, ImageView into) {

        if (isCanLoadImg(context, into)) return;

        GlideApp.with(context).load(url).placeholder(placeholderId).error(errorResId).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy
                        .ALL).priority(Priority.HIGH).into(into);
    }

    /**
     * 根据URL加载图片
     */
    public void displayImage(Context context, String url, int placeholderId, int errorResId, float thumbnail, ImageView
            into) {

        if (isCanLoadImg(context, into)) return;

        // thumbnail(thumbnail) first shows a copy scaled by this multiplier, so 0.1 gives a tenth
        // of the full size, until the full image is ready.
        GlideApp.with(context).load(url).thumbnail(thumbnail).placeholder(placeholderId).error(errorResId)
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy
                .ALL).priority(Priority.HIGH).into(into);
    }

    /**
     * 根据File加载图片
     */
    public void displayImage(Context context, File file, ImageView into) {

        if (isCanLoadImg(context, into)) return;

        GlideApp.with(context).load(file).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority
                (Priority.HIGH).into(into);
    }

    /**
     * 根据URL加载图片
     */
    public void displayImage(Context context, String url, ImageView into, int width, int height) {

        if (isCanLoadImg(context, into)) return;

        // override(width, height) decodes at this pixel size instead of the view's measured size,
        // and because size is part of Glide's cache key, different sizes are cached separately.
        GlideApp.with(context).load(url).override(width, height).skipMemoryCache(false).diskCacheStrategy
                (DiskCacheStrategy.ALL).priority
                (Priority.HIGH).into(into);
    }

    /**
     * 根据URL加载图片
     */
    public void displayImage(Context context, String url, ImageView into, int width, int height, int placeholderId) {
        if (isCanLoadImg(context, into)) return;

        GlideApp.with(context).load(url).override(width, height).placeholder(placeholderId).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy
                        .ALL).priority(Priority.HIGH).into(into);
    }

    /**
     * 根据URL加载图片
     */
    public void displayImage(Context context, String url, ImageView into, int width, int height, Drawable
            placeholderId) {

        if (isCanLoadImg(context, into)) return;

        GlideApp.with(context).load(url).override(width, height).placeholder(placeholderId).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy
                        .ALL).priority(Priority.HIGH).into(into);
    }

    /**
     * 根据URL加载图片
     */
    public void displayImage(Context context, String url, ImageView into, Drawable placeholderId) {

        if (isCanLoadImg(context, into)) return;

        GlideApp.with(context).load(url).placeholder(placeholderId).skipMemoryCache(false).diskCacheStrategy
                (DiskCacheStrategy.ALL).priority(Priority.HIGH).into(into);
    }


    /**
     * 根据资源ID加载图片
     */
    public void displayImage(Context context, int resId, ImageView into) {

        if (isCanLoadImg(context, into)) return;

        // The id is loaded as an android.resource Uri built by resourceIdToUri rather than passed
        // to Glide as an int.
        GlideApp.with(context).load(resourceIdToUri(context, resId)).skipMemoryCache(false).diskCacheStrategy
                (DiskCacheStrategy.ALL).priority
                (Priority.HIGH).into(into);
    }

    /**
     * 资源ID转换为Uri
     */
    private Uri resourceIdToUri(Context context, int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resourceId);
    }

    /**
     * 根据资源Uri加载图片
     */
    public void displayImage(Context context, Uri uri, ImageView into) {

        if (isCanLoadImg(context, into)) return;

        GlideApp.with(context).load(uri).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority
                (Priority.HIGH).into(into);
    }

    /**
     * 预加载图片
     */
    public void preloadImage(Context context, String url) {

        // No view is involved, so only the context is checked. preload() fetches and decodes into
        // the caches, so a later displayImage with the same URL and options can be served from
        // them.
        if (isCanLoadImg(context)) return;

        GlideApp.with(context).load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority
                (Priority.HIGH).preload();
    }

    /**
     * 加载图片并通过回调返回Drawable
     */
    public void displayImageLoad(Context context, String url, OnImageResourceListener
            onImageResourceListener) {

        if (isCanLoadImg(context)) return;

        // The CustomTarget receives the decoded Drawable instead of an ImageView, and its
        // no-argument constructor requests the original image size.
        GlideApp.with(context).load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority
                (Priority.HIGH).into(new CustomTarget<Drawable>() {
            // The empty body means the listener is never told when the Drawable is cleared.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable>
                    transition) {


                // A null listener is allowed; the load still runs and only fills the caches.
                if (onImageResourceListener != null) {
                    onImageResourceListener.onResourceReady(resource);

                }
            }
        });
    }

    /**
     * Callback for displayImageLoad, invoked only after a successful decode.
     */
    public interface OnImageResourceListener {
        void onResourceReady(Drawable drawable);
    }


    /**
     * 显示模糊处理后的图片
     */
    public void displayImage(Context context, String url, ImageView iv, int radius) {
        // radius sets the blur strength and 3 is the sampling factor, so the bitmap is shrunk
        // threefold before it is blurred.
        if (isCanLoadImg(context, iv)) return;

        GlideApp.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, 3)))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(iv);
    }

}
