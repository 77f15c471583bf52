/*
 * Pairs the view callbacks with the presenter action for uploading picked images: the presenter
 * takes the image list and media type, and the view gets the result or an error.
 */
package com.bm.frame.common;

import com.bm.imgpicker.bean.ImageItem;
import com.bm.library.base.mvp.base.BaseLoadingView;

import java.util.ArrayList;

/**
 * FileName: ImageUploadContract
 */
public class ImageUploadContract {

    public interface ImageUploadView extends BaseLoadingView {
        public void onImageUploadSucceed(String result, int code);

        public void onImageUploadError();
    }


    interface ImageUploadPresenter {
        public void uploadImage(ArrayList<ImageItem> imageList, int mediaType);
    }
}
