// Stand-in for ImagePicker (com.lzy.imagepicker), written for this project.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images, newest first, each shown through the app's ImageLoader. A tap
 * returns that image: result code {@link ImagePicker#RESULT_CODE_ITEMS} with an
 * {@code ArrayList<ImageItem>} under {@link ImagePicker#EXTRA_RESULT_ITEMS}.
 */
public class ImageGridActivity extends Activity {
    private static final int COLUMNS = 3;
    private final List<ImageItem> images = new ArrayList<>();
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap returns just this one image and closes the grid, whereas the library's
                // grid follows the ImagePicker settings for multi-select, a camera cell and
                // cropping, all of which this stub ignores.
                ArrayList<ImageItem> picked = new ArrayList<>();
                picked.add(images.get(position));
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        setContentView(grid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImagePicker.getInstance().getImageLoader().clearMemoryCache();
    }

    private void loadImages() {
        // All images go into one flat grid here, whereas the library groups them by folder and
        // lets the user switch folders.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                images.add(item);
            }
            cursor.close();
        }
        final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(ImageGridActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImagePicker.getInstance().getImageLoader()
                        .displayImage(ImageGridActivity.this, images.get(position).path, imageView, size, size);
                return imageView;
            }
        });
    }
}
