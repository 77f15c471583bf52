/*
 * Names the crop frame shapes available; rectangle is the only one.
 */
package com.bm.imgpicker.view;

/**
 * Holds the crop frame's shape.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
