/*
 * Touch-gesture detector contract: takes MotionEvents, reports scaling or dragging state, notifies
 * one listener.
 */
package com.bm.library.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
