/*
 * Fills a short list of comic rows. Each row has a title, the latest chapter's title, and a 16:9
 * cover that is half the screen wide. convert first resizes the image view and then requests a
 * cover of the same pixel size, so the URL and the view dimensions match. getItemCount caps the
 * list at four rows, however many items the data holds.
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

public class WanjieAdapter extends RootRecyclerAdapter<ComicBaseViewModel> {

    public WanjieAdapter(Activity context, List<ComicBaseViewModel> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
        ComicBaseViewModel item = data.get(position);
        ImageView ivPaihang = holder.findViewById(R.id.ivWanjieHead);
        TextView tvTiaomanName = holder.findViewById(R.id.tvWanjieName);
        TextView tvTiaomanNum = holder.findViewById(R.id.tvWanjieNum);

        tvTiaomanName.setText(item.getTitle());
        // getLatestChapter() must not return null, or this line throws.
        tvTiaomanNum.setText(item.getLatestChapter().getTitle());

        // Width is half the screen width and height keeps the 16:9 ratio with integer division.
        // For example, a 1080-pixel screen gives a width of 540 and a height of 540 * 9 / 16 =
        // 303, with the fraction dropped.
        int width = ScreenUtils.getScreenW(mActivity) / 2;

        int height = width  * 9 / 16;

        // The cast requires the image view's parent to be a LinearLayout, otherwise it throws a
        // ClassCastException. The width and height are written into the existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPaihang.getLayoutParams();
        params.width = width;
        params.height = height;

        //漫画
        String url = item.getCover16R9().replace("{param}", "-" + width + "-" + height);

        // The "{param}" placeholder in the 16:9 cover URL has already been replaced by
        // "-width-height", for example "-540-303" on a 1080-pixel screen.
        BitmapUtil.showFitCenterImg(mActivity, ivPaihang, url);
    }

    @Override
    public int getItemCount() {
        // Shows at most four rows: ten items give 4, two items give 2, and an empty list gives 0.
        return mData.size() <= 4 ? mData.size() : 4;
    }
}
