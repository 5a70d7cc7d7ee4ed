/*
 * Binds a catalog entry's name and picture into a cell sized from the screen width, and fills the
 * {param} placeholder of the picture URL with that same pixel size so the requested image matches
 * the cell.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.CatalogViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * 发现界面热点
 */

public class FaxianHotAdapter extends RootRecyclerAdapter<CatalogViewModel> {

    public FaxianHotAdapter(Activity context, List<CatalogViewModel> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<CatalogViewModel> data, int position) {
        CatalogViewModel item = data.get(position);
        ImageView imageView = holder.findViewById(R.id.ivImg);
        TextView tvTitle = holder.findViewById(R.id.tvTitle);

        tvTitle.setText(item.getName());

        // Width is half the screen and height is 256/1000 of it, with integer truncation: a
        // 1080-pixel screen gives 540 by 276, so the URL gets -540-276.
        int w = ScreenUtils.getScreenW(mActivity) / 2;
        int h = ScreenUtils.getScreenW(mActivity) * 256 / 1000;

        // Both casts require the image and the title to sit inside a FrameLayout.
        FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        imageViewParams.width = w;
        imageViewParams.height = h;
        imageView.setLayoutParams(imageViewParams);

        String url = item.getPicture().replace("{param}", "-" + w + "-" + h);

        BitmapUtil.showBannerFitCenterImg(mActivity, imageView, url);

        // The title wraps its width but takes the image height, so it spans the full height of the
        // picture.
        FrameLayout.LayoutParams tvTitleParams = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
        tvTitleParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        tvTitleParams.height = h;
        tvTitle.setLayoutParams(tvTitleParams);
    }
}
