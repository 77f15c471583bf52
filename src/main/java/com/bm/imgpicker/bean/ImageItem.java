package com.bm.imgpicker.bean;

import java.io.Serializable;

/**
 * One image of the device's gallery, as the picker hands it back under "extra_result_items".
 */
public class ImageItem implements Serializable {
    /**
     * The image file's absolute path.
     */
    public String path;
}
