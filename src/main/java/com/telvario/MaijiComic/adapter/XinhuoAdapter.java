/*
 * Fills a list of comic rows with square covers a third of the screen wide, plus the title and the
 * latest chapter's title. The number of rows shown depends on fromType, a field inherited from the
 * base adapter. A value of 100 allows up to twelve rows, and any other value allows up to six.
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

public class XinhuoAdapter extends RootRecyclerAdapter<ComicBaseViewModel> {

    public XinhuoAdapter(Activity context, List<ComicBaseViewModel> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
        ComicBaseViewModel item = data.get(position);
        ImageView ivPaihang = holder.findViewById(R.id.ivPaihang);
        TextView tvTiaomanName = holder.findViewById(R.id.tvTiaomanName);
        TextView tvTiaomanNum = holder.findViewById(R.id.tvTiaomanNum);

        tvTiaomanName.setText(item.getTitle());
        tvTiaomanNum.setText(item.getLatestChapter().getTitle());

        // The side of the square cover is a third of the screen width, rounded down. A 1080-pixel
        // screen gives 360, so the view becomes 360 by 360 and the URL asks for "-360-360".
        // setLayoutParams then applies the new size to the view.
        int width = ScreenUtils.getScreenW(mActivity) / 3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPaihang.getLayoutParams();
        params.height = width;
        params.width = width;
        ivPaihang.setLayoutParams(params);

        //漫画
        String url = item.getCover1R1().replace("{param}", "-" + width + "-" + width);
        // The cover URL comes from getCover1R1 with "{param}" replaced by "-side-side", so the
        // image is requested at the view's square size.
        BitmapUtil.showFitCenterImg(mActivity, ivPaihang, url);
    }

    @Override
    public int getItemCount() {
        // With fromType 100 the count is the smaller of the list size and 12; otherwise it is the
        // smaller of the list size and 6. For example, nine items show all nine when fromType is
        // 100 and six otherwise.
        return 100 == fromType ? mData.size() <= 12 ? mData.size() : 12 : (mData.size() > 6 ? 6 : mData.size());
    }
}
