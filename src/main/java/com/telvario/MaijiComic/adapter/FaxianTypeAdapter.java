/*
 * Each item is a drawable resource id shown in the ivImg view of its cell, with no text, sizing or
 * click handling applied here.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 发现界面类型
 */

public class FaxianTypeAdapter extends RootRecyclerAdapter<Integer> {

    public FaxianTypeAdapter(Activity context, List<Integer> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<Integer> data, int position) {

        ImageView imageView = holder.findViewById(R.id.ivImg);
        imageView.setImageResource(data.get(position));
    }
}
