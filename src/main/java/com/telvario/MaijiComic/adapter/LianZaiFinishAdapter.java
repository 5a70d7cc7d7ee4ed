/*
 * Fills each comic row with the author's nickname, the update text, the status and the title, and
 * shows a cover one third of the screen wide at a 3:4 ratio. The cover's layout params are set to
 * that size, and the same width and height are written into the cover URL, so the image requested
 * matches the slot it fills.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

public class LianZaiFinishAdapter extends RootRecyclerAdapter<ComicBaseViewModel> {

    public LianZaiFinishAdapter(Activity context, List<ComicBaseViewModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
        ComicBaseViewModel model = data.get(position);
        ImageView ivImg = holder.findViewById(R.id.ivImg);
        TextView tvTitle = holder.findViewById(R.id.tvTitle);
        TextView tvStatus = holder.findViewById(R.id.tvStatus);
        TextView tvUpdateText = holder.findViewById(R.id.tvUpdateText);
        TextView tvZuozhe = holder.findViewById(R.id.tvZuozhe);
        tvZuozhe.setText(model.getAuthor().getNickName());
        tvUpdateText.setText(model.getUpdateText());
        tvStatus.setText(model.getStatus());
        tvTitle.setText(model.getTitle());


        /******************************************图片*************************************/

        int width = ScreenUtils.getScreenW(mActivity) / 3;
        // The height is four-thirds of the width in integer pixels. For example, a 1080 px screen
        // gives 360 × 480, and a 720 px screen gives 240 × 320.
        int height = width * 4 / 3;


        // This cast requires the row layout to place ivImg inside a LinearLayout. Any other parent
        // would throw a ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivImg.getLayoutParams();
        params.width = width;
        params.height = height;
        ivImg.setLayoutParams(params);


        // The "{param}" placeholder becomes "-width-height", so a 360 × 480 slot asks for
        // "-360-480".
        String path = model.getCover3R4().replace("{param}", "-" + width + "-" + height);
        BitmapUtil.showFitCenterImg(mActivity, ivImg, path);


    }

}
