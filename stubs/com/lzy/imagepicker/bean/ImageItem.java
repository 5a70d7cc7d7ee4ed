// Stand-in for ImagePicker (com.lzy.imagepicker), written for this project.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image: its file path.
 */
public class ImageItem implements Serializable {
    public String path;
}
