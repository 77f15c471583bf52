/*
 * Drives the ImageView's image matrix from touch input. onTouch passes every event to a
 * ScaleDragDetector, which calls back onScale and onDrag, and to the platform GestureDetector,
 * which reports taps and long presses. The drawn matrix is mBaseMatrix, the fit set by update,
 * followed by mSuppMatrix, the user's zoom and pan; apply combines the two and corrects for the
 * edges. update must run once the view has its size and drawable, or the base stays the identity
 * and the picture is drawn at its intrinsic size.
 */
package com.bm.library.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bm.library.photoview.gestures.GestureDetector;
import com.bm.library.photoview.gestures.OnGestureListener;
import com.bm.library.photoview.gestures.ScaleDragDetector;

/**
 * Gives an ImageView the photo viewer's gestures: the picture fits the view, a pinch zooms it up
 * to three times, a drag moves a zoomed picture within its edges (at an edge, or unzoomed, the
 * drag goes on to the parent, such as a pager), and a tap or long press goes to the listeners.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /**
     * Upper bound of the zoom held in mSuppMatrix, relative to the fitted picture; onScale sets
     * the lower bound of 1.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    /**
     * Fits the drawable into the view; only update writes it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan on top of the fit. It only ever gets uniform scales and translations, so
     * its X scale entry is the zoom.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * mBaseMatrix then mSuppMatrix, rebuilt by apply and given to the ImageView; getDisplayRect
     * maps through it.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final GestureDetector mScaleDragDetector;
    private final android.view.GestureDetector mTapDetector;
    private OnPhotoTapListener mPhotoTapListener;
    private View.OnLongClickListener mLongClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // onTouch always returns true, so the ImageView's own onTouchEvent never runs and clicks
        // arrive only through mTapDetector.
        imageView.setOnTouchListener(this);
        // With the MATRIX scale type the view draws with the matrix passed to setImageMatrix;
        // other scale types would ignore it.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        mScaleDragDetector = new ScaleDragDetector(imageView.getContext());
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        onTap(e.getX(), e.getY());
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        if (mLongClickListener != null) {
                            mLongClickListener.onLongClick(mImageView);
                        }
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * Fits the current picture to the view again, unzoomed.
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        int width = mImageView.getWidth();
        int height = mImageView.getHeight();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Before layout, width and height are 0, and the base then stays the identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && width > 0 && height > 0) {
            // CENTER scales by the smaller of the two ratios and centres. For example, a 2000×1000
            // picture in a 1000×1000 view scales by 0.5 to 1000×500 with its top at 250.
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        // Draws the reset state at once, so an earlier zoom does not linger.
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ViewParent parent = v.getParent();
        // On the first finger down the parent is told not to intercept, so it cannot take the
        // gesture before onDrag decides whether the picture can still move.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event of the stream.
        mScaleDragDetector.onTouchEvent(ev);
        mTapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The fingers' midpoint also moves during a pinch, and ignoring those steps keeps a pan
        // from fighting onScale's focus.
        if (mScaleDragDetector.isScaling()) {
            return;
        }
        // The step is applied first; apply then pulls the picture back inside its edges, so a drag
        // past an edge leaves the picture where it is.
        mSuppMatrix.postTranslate(dx, dy);
        apply();
        RectF rect = getDisplayRect();
        // The parent gets the gesture back when the picture is unzoomed, when it is dragged right
        // with its left edge already at the view's left, or when it is dragged left with its right
        // edge at the view's right. For example, at zoom 2 with left at 0, a step of dx 5 hands
        // over to a pager.
        boolean atEdge = getScale() <= 1f || rect == null
                || (dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= mImageView.getWidth());
        ViewParent parent = mImageView.getParent();
        if (atEdge && parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * A zoomed picture stops where the finger leaves it.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // The zoom is 1 after update, and onScale keeps it within 1..MAX_SCALE, so the divisions
        // below never divide by zero.
        float scale = getScale();
        // At scale 2.5, a factor of 1.5 gives 3.75, which is clamped to 3, so the post-scale is
        // 3/2.5 = 1.2. At scale 1, a factor of 0.8 gives a target of 1 and a post-scale of 1,
        // leaving the picture unchanged.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        // Scaling around the focus keeps the point under the fingers in place before apply
        // corrects the edges.
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Where the picture is drawn in the view, or null without a picture.
     */
    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's bounds through the matrix apply last built, so the rectangle is
        // where the picture is drawn.
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the picture centred where it is smaller than the view and its edges outside the view
     * where it is larger, then draws it.
     */
    private void apply() {
        // First pass: the combined matrix is built only to measure where the picture lands.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            mSuppMatrix.postTranslate(shift(rect.left, rect.right, mImageView.getWidth()),
                    shift(rect.top, rect.bottom, mImageView.getHeight()));
            // Rebuilt because the correction went into mSuppMatrix, where it persists for the next
            // drag or scale.
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /**
     * Returns the translation along one axis. With size 1080: a span of 140..940 (800 wide) gives
     * (1080-800)/2-140 = 0; a span of 50..2050 gives -50, moving its start to 0; -1000..1000 gives
     * 80, so its end meets 1080; -500..1500 already covers the view and gives 0.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private void onTap(float x, float y) {
        if (mPhotoTapListener == null) {
            return;
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            // With a rectangle of 140..940 and a tap at x 340, x is reported as 200/800 = 0.25.
            mPhotoTapListener.onPhotoTap(mImageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else {
            // Also reached when there is no drawable, since the rectangle is then null.
            mPhotoTapListener.onOutsidePhotoTap();
        }
    }

    /**
     * A tap on the picture reports where, as fractions of the picture's width and height; a tap
     * beside it reports onOutsidePhotoTap.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
