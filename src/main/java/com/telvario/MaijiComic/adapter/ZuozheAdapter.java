/*
 * Adapter over plain strings whose convert does nothing. Rows therefore keep the layout exactly as
 * inflated, and the row count comes from the base adapter.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;

import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

public class ZuozheAdapter extends RootRecyclerAdapter<String> {


    public ZuozheAdapter(Activity context, List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<String> data, int position) {
    }
}
