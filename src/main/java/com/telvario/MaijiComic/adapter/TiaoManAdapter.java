/*
 * Fills up to six comic cards, each with a 3:4 cover one third of the screen wide, the title, and
 * the title of the latest chapter. The cover's layout params and the size written into its URL
 * come from the same computed width and height.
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

public class TiaoManAdapter extends RootRecyclerAdapter<ComicBaseViewModel> {


    public TiaoManAdapter(Activity context, List<ComicBaseViewModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {

        ComicBaseViewModel item = data.get(position);
        ImageView ivPaihang = holder.findViewById(R.id.ivPaihang);
        TextView tvTiaomanName = holder.findViewById(R.id.tvTiaomanName);
        TextView tvTiaomanNum = holder.findViewById(R.id.tvTiaomanNum);
        tvTiaomanName.setText(item.getTitle());
        // getLatestChapter() is dereferenced directly, so each bound item needs a latest chapter
        // present.
        tvTiaomanNum.setText(item.getLatestChapter().getTitle());

        /*******************************设置图片******************************/

        int width = ScreenUtils.getScreenW(mActivity) / 3;
        // The height is four-thirds of the width. A 1080 px screen gives 360 × 480, and a 720 px
        // screen gives 240 × 320.
        int height = width * 4 / 3;


        // This cast requires ivPaihang to sit inside a LinearLayout in the item layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPaihang.getLayoutParams();
        params.width = width;
        params.height = height;
        ivPaihang.setLayoutParams(params);


        // The "{param}" placeholder becomes "-360-480" in the first example above.
        String url = item.getCover3R4().replace("{param}", "-" + width + "-" + height);
        BitmapUtil.showFitCenterImg(mActivity, ivPaihang, url);
    }

    @Override
    public int getItemCount() {
        // The count is capped at six. With 4 items, the base adapter's count is used, and with 10
        // items the result is 6, so later entries are never bound.
        return getmData().size() <= 6 ? super.getItemCount() : 6;
    }
}
