// Stand-in for Umeng share and login (com.umeng.socialize), written for this project.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Thumbnail of a share. The stand-in shares nothing, so it keeps nothing.
 */
public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, String url) {
    }
}
