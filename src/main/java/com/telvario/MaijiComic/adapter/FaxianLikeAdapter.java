/*
 * Each item is a drawable resource id set directly as the image of the type_img view in its cell,
 * so the list must hold valid resource ids.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 发现界面猜你喜欢
 */

public class FaxianLikeAdapter extends RootRecyclerAdapter<Integer> {

    public FaxianLikeAdapter(Activity context, List<Integer> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<Integer> data, int position) {
        ImageView img = holder.findViewById(R.id.type_img);
        img.setImageResource(data.get(position));
    }
}
