/*
 * One static factory for the placeholder colour used behind images while they load.
 */
package com.bm.frame.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The light grey that stands in for an image until it has loaded.
 */
public class PlaceHolderDrawableHelper {

    public static Drawable getBackgroundDrawable() {
        // Returns a new drawable on every call, so placeholders never share state such as bounds
        // or alpha.
        return new ColorDrawable(Color.parseColor("#F2F2F2"));
    }
}
