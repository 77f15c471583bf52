/*
 * A process-wide singleton that holds the picker's settings. The app sets them before starting
 * ImageGridActivity, and the activity reads them through getInstance at each decision. Every
 * setter only stores its value, and the defaults below apply until a setter is called.
 */
package com.bm.imgpicker;

import com.bm.imgpicker.loader.ImageLoader;
import com.bm.imgpicker.view.CropImageView;

/**
 * The picker's settings, kept for the next ImageGridActivity: single or multiple choice, the
 * selection limit, the camera cell, and the crop applied to a single choice (a frame of
 * focusWidth x focusHeight proportions, saved at outPutX x outPutY pixels).
 */
public class ImagePicker {

    /**
     * ImageGridActivity answers its starter with this result code and the chosen ImageItems
     * under EXTRA_RESULT_ITEMS.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    /**
     * Created lazily under the class lock by getInstance and kept for the life of the process, so
     * settings persist from one picker run to the next.
     */
    private static ImagePicker mInstance;

    private boolean mMultiMode = true;
    /**
     * Null until the app sets one; the grid then leaves its thumbnails empty.
     */
    private ImageLoader mImageLoader;
    private boolean mShowCamera = true;
    /**
     * Read only in single mode; multiple mode never crops.
     */
    private boolean mCrop = true;
    private boolean mSaveRectangle = false;
    /**
     * Up to 9 images in multiple mode, unless changed.
     */
    private int mSelectLimit = 9;
    private CropImageView.Style mStyle = CropImageView.Style.RECTANGLE;
    /**
     * A frame of proportions, not pixels: 280 x 280 gives a square crop, and 280 x 140 gives a
     * crop twice as wide as it is high.
     */
    private int mFocusWidth = 280;
    private int mFocusHeight = 280;
    /**
     * The output size in pixels. A frame whose ratio differs from outPutX:outPutY is stretched to
     * fit it.
     */
    private int mOutPutX = 800;
    private int mOutPutY = 800;

    private ImagePicker() {
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public boolean isMultiMode() {
        return mMultiMode;
    }

    public void setMultiMode(boolean multiMode) {
        mMultiMode = multiMode;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return mShowCamera;
    }

    public void setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
    }

    public boolean isCrop() {
        return mCrop;
    }

    public void setCrop(boolean crop) {
        mCrop = crop;
    }

    /**
     * Only a rectangular frame exists, so the saved image is always the rectangle.
     */
    public void setSaveRectangle(boolean saveRectangle) {
        mSaveRectangle = saveRectangle;
    }

    public int getSelectLimit() {
        return mSelectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        mSelectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        mStyle = style;
    }

    public int getFocusWidth() {
        return mFocusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        mFocusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return mFocusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        mFocusHeight = focusHeight;
    }

    public int getOutPutX() {
        return mOutPutX;
    }

    public void setOutPutX(int outPutX) {
        mOutPutX = outPutX;
    }

    public int getOutPutY() {
        return mOutPutY;
    }

    public void setOutPutY(int outPutY) {
        mOutPutY = outPutY;
    }
}
