/*
 * The picker's image-loading contract. The grid calls displayImage for each thumbnail.
 */
package com.bm.imgpicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * How the picker loads image files into its views; the app hands one in through
 * ImagePicker.setImageLoader.
 */
public interface ImageLoader {

    /**
     * The grid passes its square cell size in pixels as both width and height.
     */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
