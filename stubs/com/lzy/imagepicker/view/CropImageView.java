// Stand-in for ImagePicker (com.lzy.imagepicker), written for this project.
package com.lzy.imagepicker.view;

/**
 * Holds the crop-frame style type; the stand-in picker does not crop.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
