// Small stand-in for FlycoRoundView (com.flyco.roundview): the fill and stroke the app sets, drawn as the view's background.
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {

    private final View mView;
    private final GradientDrawable mBg = new GradientDrawable();
    private int mStrokeWidth, mStrokeColor;

    public RoundViewDelegate(View view) {
        mView = view;
    }

    public void setBackgroundColor(int color) {
        // No corner radius or pressed colour here; the library builds its background with both.
        mBg.setColor(color);
        mView.setBackground(mBg);
    }

    /** Width in dp, as in the library. */
    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = (int) (strokeWidth * mView.getResources().getDisplayMetrics().density + 0.5f);
        mBg.setStroke(mStrokeWidth, mStrokeColor);
        mView.setBackground(mBg);
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        mBg.setStroke(mStrokeWidth, mStrokeColor);
        mView.setBackground(mBg);
    }
}
