/*
 * Adapts the image picker's loader interface to the shared MyImageLoader, so grid thumbnails and
 * previews are drawn the same way.
 */
package com.bm.frame.common;

import android.app.Activity;
import android.widget.ImageView;

import com.bm.frame.R;
import com.bm.imgpicker.loader.ImageLoader;
import com.bm.library.utils.MyImageLoader;

/**
 * FileName: ImagePickerImageLoader
 * Profile: 图片选择器加载框架
 */

public class ImagePickerImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Width and height from the picker are ignored; the same default image serves as both
        // placeholder and error image.
        MyImageLoader.getInstance().displayImage(activity, path, R.mipmap.image_picker_default_image, R.mipmap.image_picker_default_image, 0.5F, imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Same call as for thumbnails.
        MyImageLoader.getInstance().displayImage(activity, path, R.mipmap.image_picker_default_image, R.mipmap.image_picker_default_image, 0.5F, imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
