/*
 * Forwards tap and long-press listeners to its PhotoViewAttacher and asks the attacher to update
 * whenever the drawable or the view size changes.
 */
package com.bm.library.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture fits the view and can be pinched, dragged and tapped; the gestures
 * are PhotoViewAttacher's.
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher is created after the superclass constructor, which may already have called
        // setImageDrawable.
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    /**
     * A long press is recognised by the attacher, which owns the touches.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The listener is never registered on the View itself, so View's own performLongClick does
        // not call it.
        mAttacher.setOnLongClickListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // mAttacher is still null while ImageView's constructor applies an android:src image,
        // before the field is assigned.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mAttacher.update();
    }
}
