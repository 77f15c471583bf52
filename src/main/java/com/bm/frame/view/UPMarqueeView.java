/*
 * A ViewAnimator whose in and out animations are fixed to vertical slides. A Runnable posted on
 * the view calls showNext and reposts itself every mFlipInterval ms between startFlipping and
 * stopFlipping. mFlipping only reports whether that loop was started. Detaching from the window
 * stops the loop, and reattaching does not restart it.
 */
package com.bm.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import java.util.List;

/**
 * A vertical marquee: shows one of its views at a time and, while flipping, scrolls the next one
 * up from below every flip interval.
 */
public class UPMarqueeView extends ViewAnimator {
    private int mFlipInterval = 3000;
    private boolean mFlipping;

    /**
     * Reposts itself after each flip until stopFlipping removes it.
     */
    private final Runnable mFlipRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, mFlipInterval);
        }
    };

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The incoming view moves from one own height below up to its place, and the outgoing view
        // from its place to one height above, so the content scrolls upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // Each slide lasts 500 ms.
        animation.setDuration(500);
        return animation;
    }

    /**
     * Replaces the shown views.
     */
    public void setViews(List<View> views) {
        // Old views are removed first, so calling this again replaces the views rather than
        // appending to them. A running flip loop is not touched.
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }

    public void setFlipInterval(int milliseconds) {
        // Read each time the runnable reposts, so a new interval applies from the next flip on.
        mFlipInterval = milliseconds;
    }

    public void startFlipping() {
        // Clears any pending flip first, so repeated starts keep a single loop.
        stopFlipping();
        mFlipping = true;
        postDelayed(mFlipRunnable, mFlipInterval);
    }

    public void stopFlipping() {
        mFlipping = false;
        removeCallbacks(mFlipRunnable);
    }

    public boolean isFlipping() {
        return mFlipping;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-posting loop so nothing stays posted on a detached view.
        stopFlipping();
    }
}
