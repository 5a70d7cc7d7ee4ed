/*
 * Lists a comic's chapters as numbered titles and colors the chapter whose id equals currentId
 * light red, with the others in the default color.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ChapterBaseViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 类描述:漫画目录adapter
 *
 */
public class ChapterCategoryAdapter extends RootRecyclerAdapter<ChapterBaseViewModel> {


    /**
     * Null until setCurrentId is called; while null, no row matches, because equals(null) is
     * false.
     */
    private String currentId;

    public ChapterCategoryAdapter(Activity context, List<ChapterBaseViewModel> data, int layoutId) {
        super(context, data, layoutId);

    }

    @Override
    public void convert(RecyclerViewHolder holder, List<ChapterBaseViewModel> data, int position) {
        TextView textView_title = holder.findViewById(R.id.textView_title);
        if (data.get(position).getId_().equals(currentId)) {
            textView_title.setTextColor(ContextCompat.getColor(mActivity, R.color.light_red));

        } else {
            textView_title.setTextColor(ContextCompat.getColor(mActivity, R.color.praise_item_default));
        }
        // Numbers come from list order, not chapter data: position 0 titled "Intro" shows "#1
        // Intro".
        textView_title.setText("#" + (position + 1) + " " + data.get(position).getTitle());
    }


    public String getCurrentId() {
        return currentId;
    }

    /**
     * Takes effect only when rows are next bound, since the setter triggers no refresh.
     */
    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }
}
