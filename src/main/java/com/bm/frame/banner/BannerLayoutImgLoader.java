/*
 * Adapts MyImageLoader to BannerLayout's image loader, passing a solid-colour drawable along with
 * each banner image path.
 */
package com.bm.frame.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bm.library.utils.MyImageLoader;

/**
 * 常用的图片加载库，可自行替换
 */
public class BannerLayoutImgLoader implements BannerLayout.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        MyImageLoader.getInstance().displayImage(context, path, imageView, new ColorDrawable(Color.parseColor("#F2F2F2")));
    }
}
