/*
 * Fills each author row with the nickname and a circular avatar. The avatar URL's "{param}"
 * placeholder is replaced with a fixed "-190-190" size rather than one derived from the view.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.AuthorBaseViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

public class NewAuthorAdapter extends RootRecyclerAdapter<AuthorBaseViewModel> {


    public NewAuthorAdapter(Activity context, List<AuthorBaseViewModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<AuthorBaseViewModel> data, int position) {

        AuthorBaseViewModel item = data.get(position);
        ImageView imageView = holder.findViewById(R.id.ivImg);

        TextView tvName = holder.findViewById(R.id.tvName);
        tvName.setText(item.getNickName());

        // String.replace substitutes literally, so an avatar URL without the placeholder is passed
        // on unchanged.
        BitmapUtil.showCircularImg(mActivity, item.getAvatarUrl().replace("{param}", "-190-190"), imageView);


    }
}
