/*
 * Acts as the image picker's loader and decodes each picked file through Glide.
 */
package com.telvario.MaijiComic.callback;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the image picker's pictures from their files through Glide.
 */
public class SelectImgsUtil implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Loading from a File reads the path as local storage; the image is scaled to the
        // requested width and height, then center-cropped.
        Glide.with(activity).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }

    /**
     * Left empty, so Glide's caches are not cleared through this call.
     */
    @Override
    public void clearMemoryCache() {
    }
}
