/*
 * Binds user items to list rows. Each row shows the item's avatar as a circular image and its
 * nickname as text, both read from the same position in the data list.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.UserBaseViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

public class UserAdapter extends RootRecyclerAdapter<UserBaseViewModel> {

    public UserAdapter(Activity context, List<UserBaseViewModel> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<UserBaseViewModel> data, int position) {
        ImageView imageView_avatar = holder.findViewById(R.id.imageView_avatar);
        TextView textView_nickName = holder.findViewById(R.id.textView_nickName);

        // The avatar URL carries a "{param}" placeholder, which is replaced with "-270-270" to
        // request a fixed 270 by 270 image. A null avatar URL throws a NullPointerException here.
        BitmapUtil.showCircularImg(mActivity, data.get(position).getAvatarUrl().replace("{param}", "-270-270"), imageView_avatar);
        textView_nickName.setText(data.get(position).getNickName());
    }

}
