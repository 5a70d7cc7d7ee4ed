/*
 * Fills ranking rows, each a 16:9 cover taking five-ninths of the screen width beside a right-hand
 * text panel. The panel takes the remaining four-ninths at the same height and shows the title,
 * description and click count. The first five positions also get a rank image and a tier
 * background colour. The cover size is computed once per bind and reused both for the layout
 * params and for the size written into the cover URL.
 */
package com.telvario.MaijiComic.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

public class PaihangAdapter extends RootRecyclerAdapter<ComicBaseViewModel> {

    public PaihangAdapter(Activity context, List<ComicBaseViewModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
        ComicBaseViewModel model = data.get(position);
        ImageView ivPaihang = holder.findViewById(R.id.ivPaihang);
        ImageView ivPos = holder.findViewById(R.id.ivPos);
        RelativeLayout rlRightPanel = holder.findViewById(R.id.rlRightPanel);
        TextView tvTitle = holder.findViewById(R.id.tvTitle);
        TextView tvDescription = holder.findViewById(R.id.tvDescription);
        TextView tvClick = holder.findViewById(R.id.tvXiTongNum);

        tvTitle.setText(model.getTitle());
        tvDescription.setText(model.getDescription());
        // Concatenating "" turns the click count into text, so setText does not read the int as a
        // resource id.
        tvClick.setText(model.getClick() + "");

        /****************************设置左侧图片****************************/

        int screenWidth = ScreenUtils.getScreenW(mActivity);
        // On a 1080 px screen, imageWidth is 600 and the height is 5400 / 16 = 337, because
        // integer division drops the .5.
        int imageWidth = (screenWidth * 5) / 9;
        int ImageHeight = (imageWidth * 9) / 16;

        // This cast requires ivPaihang's parent to be a LinearLayout. The right panel below uses
        // the generic ViewGroup.LayoutParams instead.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPaihang.getLayoutParams();
        params.width = imageWidth;
        params.height = ImageHeight;
        ivPaihang.setLayoutParams(params);

        // The "{param}" placeholder becomes "-600-337" in that example, so the request matches the
        // slot.
        String url = model.getCover16R9().replace("{param}", "-" + imageWidth + "-" + ImageHeight);
        BitmapUtil.showFitCenterImg(mActivity, ivPaihang, url);

        /****************************设置右侧布局*******************************/

        int textWidth = (screenWidth * 4) / 9;
        // The panel height repeats the cover's formula, so both halves of the row share one
        // height. With a 600 px cover, 480 + 600 fills the 1080 px width.
        int textHeight = (imageWidth * 9) / 16;
        ViewGroup.LayoutParams pp = rlRightPanel.getLayoutParams();
        pp.width = textWidth;
        pp.height = textHeight;
        rlRightPanel.setLayoutParams(pp);

        /*********************************根据position 设置不同的背景***********************************/

        // The layout's white text, which positions 3 and 4 change, for a row reused at 0 to 2.
        tvTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
        tvDescription.setTextColor(mActivity.getResources().getColor(R.color.white));
        tvClick.setTextColor(mActivity.getResources().getColor(R.color.white));
        // Positions 0 to 4 each get a background and a rank image. Positions 1 and 2 share one
        // colour, and 3 and 4 share another while also switching the text to dark colours.
        switch (position) {
            case 0:
                rlRightPanel.setBackgroundResource(R.color.one);
                ivPos.setImageResource(R.mipmap.one);
                break;
            case 1:
                rlRightPanel.setBackgroundResource(R.color.two);
                ivPos.setImageResource(R.mipmap.two);
                break;
            case 2:
                rlRightPanel.setBackgroundResource(R.color.two);
                ivPos.setImageResource(R.mipmap.three);
                break;
            case 3:
                rlRightPanel.setBackgroundResource(R.color.three);
                ivPos.setImageResource(R.mipmap.four);
                tvTitle.setTextColor(mActivity.getResources().getColor(R.color.black));
                tvDescription.setTextColor(mActivity.getResources().getColor(R.color.text_color));
                tvClick.setTextColor(mActivity.getResources().getColor(R.color.text_color));
                break;
            case 4:
                rlRightPanel.setBackgroundResource(R.color.three);
                ivPos.setImageResource(R.mipmap.five);
                tvTitle.setTextColor(mActivity.getResources().getColor(R.color.black));
                tvDescription.setTextColor(mActivity.getResources().getColor(R.color.text_color));
                tvClick.setTextColor(mActivity.getResources().getColor(R.color.text_color));
                break;

        }

    }
}
