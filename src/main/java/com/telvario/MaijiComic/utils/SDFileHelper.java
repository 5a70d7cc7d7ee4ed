/*
 * Downloads an image by URL through Glide as bytes and writes it to a MyImage folder on external
 * storage, or deletes a file from that folder. Results are reported through the OnSaveListener
 * given to setOnSaveListener, which the save path calls on both success and failure, so the
 * listener should be set before savePicture is called.
 */
package com.telvario.MaijiComic.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SDFileHelper {
    private Context context;
    public SDFileHelper(Context mContext) {
        context = mContext;

    }

    /**
     * 用于保存图片
     *
     * @param fileName 保存到SD卡的文件名
     * @param url      url
     */
    public void savePicture(final String fileName, String url) {
        // The signature is the current time string, so each save asks Glide under a new cache key
        // instead of reusing an earlier result; GetNowTime has one-second resolution, so two saves
        // of the same URL within one second share a key.
        Glide.with(context).load(url).asBitmap().toBytes().signature(new StringSignature(GetNowTime()))
        .into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                try {
                    savaFileToSD(fileName, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Write errors are passed to the listener when one is set; otherwise only the
                    // stack trace is printed.
                    if (onSaveListener != null) {
                        onSaveListener.onSaveFail(e.getMessage());
                    }
                }
            }
        });

    }

    //删除图片
    public void deletePicture(String fileName){
        try {
            //判断SD卡是否存在并且可读写
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //获取SD卡的路径
                String SDPATH = Environment.getExternalStorageDirectory().getCanonicalPath()+ "/MyImage";
                //创建文件夹
                File file = new File(SDPATH);
                // The folder is created even when deleting, so it exists afterwards; a file that
                // does not exist is ignored without error.
                if (!file.exists()) {
                    file.mkdirs();
                }
                //删除文件
                String path = SDPATH+"/"+ fileName;
                File picture = new File(path);
                if (picture.exists()){
                    picture.delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes only when external storage is mounted, otherwise calls onSaveFail. A file of the same
     * name is overwritten, and try-with-resources closes the stream even when write throws,
     * letting the exception reach the catch in savePicture.
     */
    private void savaFileToSD(String filename, byte[] bytes) throws Exception {
        //判断SD卡是否存在并且可读写
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取SD卡的路径
            String SDPATH = Environment.getExternalStorageDirectory().getCanonicalPath()+ "/MyImage";
            //创建文件夹
            File file = new File(SDPATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            //创建文件
            String path = SDPATH+"/"+ filename;
            try (FileOutputStream fos = new FileOutputStream(path)) {
                fos.write(bytes);
            }
            onSaveListener.onSaveSuccess(path);
        }else {
            onSaveListener.onSaveFail("SD卡不存在或者不可读写");
        }
    }

    /**
     * Second-resolution timestamp used as the Glide signature in savePicture.
     */
    public String GetNowTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String nowTime = formatter.format(curDate);
        return nowTime;
    }


    private OnSaveListener onSaveListener;
    public void setOnSaveListener(OnSaveListener onSaveListener){
        this.onSaveListener = onSaveListener;
    }
    public interface OnSaveListener{
        void onSaveSuccess(String path);
        void onSaveFail(String msg);
    }
}
