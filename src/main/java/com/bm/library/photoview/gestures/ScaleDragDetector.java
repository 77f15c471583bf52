/*
 * Turns raw MotionEvents into onScale and onDrag calls for one OnGestureListener. Each event goes
 * first to the platform ScaleGestureDetector, which reports a factor per event. The same event
 * then updates the average position of the fingers still down, and movement beyond the touch slop
 * is reported as drag steps. mLastX and mLastY hold the position the next step is measured from.
 */
package com.bm.library.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * GestureDetector on the platform's ScaleGestureDetector: a pinch reports onScale, and moving the
 * fingers' middle point further than the touch slop reports onDrag, by the step since the last
 * event. Flings are not reported.
 */
public class ScaleDragDetector implements GestureDetector, ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector mScaleDetector;
    /**
     * Distance in pixels, scaled for the screen density, that the fingers must move from the down
     * point before drags are reported.
     */
    private final float mTouchSlop;
    private OnGestureListener mListener;
    private float mLastX;
    private float mLastY;
    /**
     * Set once the slop is crossed and cleared only by the next ACTION_DOWN; a second finger going
     * down does not clear it.
     */
    private boolean mIsDragging;

    public ScaleDragDetector(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        // The middle of the fingers that stay down; a finger going down or up moves it, so the
        // drag starts again from there instead of jumping.
        int lifted = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != lifted) {
                sumX += ev.getX(i);
                sumY += ev.getY(i);
                count++;
            }
        }
        // count is at least 1 for any real event; the max only guards the division.
        float x = sumX / Math.max(1, count);
        float y = sumY / Math.max(1, count);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDragging = false;
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (!mIsDragging) {
                    // The first reported step carries the whole distance moved since the down. For
                    // example, a slop of 16 crossed by a 20-pixel move reports 20.
                    mIsDragging = Math.hypot(dx, dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    if (mListener != null) {
                        mListener.onDrag(dx, dy);
                    }
                    // The reference point moves only while dragging, so before the slop is crossed
                    // the distance keeps growing from the down point.
                    mLastX = x;
                    mLastY = y;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Because onScale returns true, the detector measures each factor from the previous event,
        // so factors multiply: 1.1 twice gives 1.21.
        float factor = detector.getScaleFactor();
        // Non-finite factors are dropped so they never reach the listener's matrix.
        if (mListener != null && !Float.isNaN(factor) && !Float.isInfinite(factor)) {
            mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepting the begin lets the detector go on to call onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
