/*
 * Rounds the image view's corners through its outline. The provider sets a rounded rectangle over
 * the whole view, and clipping to the outline cuts the drawn picture to it.
 */
package com.bm.library.view.roundimage;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.bm.library.utils.DensityUtils;

/**
 * An ImageView whose picture has rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 6 dp, turned into pixels once when the view is built. It scales with
        // screen density but not with the view's size.
        final int radius = DensityUtils.dp2px(context, 6);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
