/*
 * Binds each ComicBaseViewModel into a row with its title, description and a center-cropped cover
 * image.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 类描述:作者作品adapter
 *
 */
public class AuthorproductAdapter extends RootRecyclerAdapter<ComicBaseViewModel> {

    public AuthorproductAdapter(Activity context, List<ComicBaseViewModel> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
        ComicBaseViewModel model = data.get(position);
        ImageView imageView_cover = holder.findViewById(R.id.imageView_cover);
        TextView textView_title = holder.findViewById(R.id.textView_title);
        TextView textView_description = holder.findViewById(R.id.textView_description);
        textView_title.setText(model.getTitle());
        textView_description.setText(model.getDescription());
        // The "{param}" marker in the 3:4 cover URL becomes "-200-240" before loading, e.g.
        // "c{param}.jpg" loads "c-200-240.jpg".
        BitmapUtil.showCenterCropImg(mActivity, imageView_cover, model.getCover3R4().replace("{param}", "-200-240"));
    }
}
