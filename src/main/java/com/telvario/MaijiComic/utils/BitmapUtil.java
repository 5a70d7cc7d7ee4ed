package com.telvario.MaijiComic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.telvario.MaijiComic.weight.CircleTransform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Image loading through Glide, in the shapes the screens use.
 */
public class BitmapUtil {

    public static void showCenterCropImg(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void showFitCenterImg(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).fitCenter().into(imageView);
    }

    public static void showBannerFitCenterImg(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).fitCenter().into(imageView);
    }

    /**
     * An avatar, cropped to a circle.
     */
    public static void showHeadImg(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * A URL or a local file path, cropped to a circle.
     */
    public static void showCircularImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * A blurred picture for a background.
     */
    public static void showGosImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new BlurTransform(context)).into(imageView);
    }

    /**
     * A local file that is replaced under the same name, so it is never cached.
     */
    public static void showSplashImg(Context context, ImageView imageView, String path) {
        Glide.with(context).load(new File(path)).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(imageView);
    }

    /**
     * The file's bytes in Base64.
     */
    public static String GetImageStr(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
        } catch (IOException e) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Blurs by scaling down to an eighth and back up with filtering.
     */
    private static class BlurTransform extends BitmapTransformation {

        BlurTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap small = Bitmap.createScaledBitmap(toTransform,
                    Math.max(1, toTransform.getWidth() / 8), Math.max(1, toTransform.getHeight() / 8), true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public String getId() {
            return "BlurTransform";
        }
    }
}
