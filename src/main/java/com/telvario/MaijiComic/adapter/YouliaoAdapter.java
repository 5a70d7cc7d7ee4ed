/*
 * Shows each ad as a banner image spanning the full screen width. The banner's height is 256/1000
 * of that width, and the image URL is built with the same width and height.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.AdViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

public class YouliaoAdapter extends RootRecyclerAdapter<AdViewModel> {

    public YouliaoAdapter(Activity context, List<AdViewModel> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<AdViewModel> data, int position) {
        AdViewModel adViewModel = data.get(position);
        ImageView ivImg = holder.findViewById(R.id.ivImg);

        int w = ScreenUtils.getScreenW(mActivity);
        // Integer math drops the fraction. On a 1080-pixel screen, 1080 * 256 = 276480, and
        // dividing by 1000 gives a height of 276.
        int h =  w * 256 / 1000;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivImg.getLayoutParams();
        params.width = w;
        params.height = h;
        ivImg.setLayoutParams(params);

        // The "{param}" placeholder becomes "-w-h", for example "-1080-276", so the server is
        // asked for an image that matches the banner view.
        String url = adViewModel.getPicture().replace("{param}", "-" + w + "-" + h);

        BitmapUtil.showBannerFitCenterImg(mActivity, ivImg, url);
    }

}
