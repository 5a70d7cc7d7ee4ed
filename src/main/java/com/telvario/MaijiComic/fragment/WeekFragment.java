/*
 * Shows one weekday's comics in a three-column grid, and tapping a cell opens that comic's detail
 * screen. The list comes from one of two paths. If a WeekModel was passed in, the day picked by
 * the TYPE index is shown directly and capped at nine cells. Otherwise the adapter is built over
 * an empty list and a weekly-update request is sent, and doComplete fills the list when request
 * code 0 returns. tvContent stands in for the grid while loading, when there is no data, and on
 * error.
 */
package com.telvario.MaijiComic.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.WeekModel;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;
import com.telvario.MaijiComic.weight.GridLayoutItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class WeekFragment extends RootFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvContent)
    TextView tvContent;

    /**
     * Weekday position from the TYPE argument: 0 is Sunday through 6 Saturday. The network path
     * also passes it to the weekly-update URL.
     */
    private int index;
    private RootRecyclerAdapter mAdapter;
    private List<ComicBaseViewModel> datas;
    /**
     * When this is null, the fragment loads over the network instead of reading from the preloaded
     * model.
     */
    private WeekModel weekResult;

    public static WeekFragment newInstance(int type, WeekModel weekResult) {
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putSerializable("BEAN", weekResult);
        WeekFragment fragment = new WeekFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyFetchData() {

    }

    /**
     * Must run after datas is assigned, because the adapter is built over the list reference held
     * at that moment.
     */
    private void initAdapter() {
        mAdapter = new RootRecyclerAdapter<ComicBaseViewModel>(mActivity, datas, R.layout.item_week) {
            @Override
            public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
                ComicBaseViewModel item = data.get(position);

                ImageView ivPaihang = (ImageView) holder.findViewById(R.id.ivPaihang);
                TextView tvTiaomanName = (TextView) holder.findViewById(R.id.tvTiaomanName);
                TextView tvTiaomanNum = (TextView) holder.findViewById(R.id.tvTiaomanNum);
                tvTiaomanName.setText(item.getTitle());
                tvTiaomanNum.setText(item.getRelatedChapter().getTitle());

                // Each cover is a square one third of the screen wide. On a 1080-pixel-wide screen
                // that is 360, so the URL's "{param}" becomes "-360-360".
                int width = ScreenUtils.getScreenW(mActivity) / 3;
                // The cast assumes the cover image's parent in item_week is a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPaihang.getLayoutParams();
                params.height = width;
                params.width = width;
                ivPaihang.setLayoutParams(params);

                String url = item.getCover1R1().replace("{param}", "-" + width + "-" + width);
                BitmapUtil.showCenterCropImg(mActivity, ivPaihang, url);
            }

            // The cap only applies once setFromType(9) has been called, and only the preloaded
            // path in initData() calls it. With 12 items, 9 cells are shown; with 5 items, all 5
            // are shown.
            @Override
            public int getItemCount() {
                // The weekly list (fromType 9) shows at most 9 items
                return 9 == fromType ?
                        (mAdapter.getmData().size() <= 9 ? super.getItemCount() : 9) : super.getItemCount();
            }
        };

        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerView.addItemDecoration(new GridLayoutItemDecoration(3));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                // The clicked item is passed to the detail activity through IntentUtil.jump.
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_week;
    }

    @Override
    public void init() {
        // Stops the grid from taking focus or running its own nested scroll. setHasFixedSize tells
        // RecyclerView that item changes do not change the grid's own size.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Starts as an empty list so the network path has a list to append to. An unmatched TYPE
        // index also falls through to the "无数据" branch with this empty list.
        datas = new ArrayList<>();
        tvContent.setText("加载中...");
        index = (int) getArguments().get("TYPE");
        weekResult = (WeekModel) getArguments().getSerializable("BEAN");

        initData();
    }

    @Override
    public void doComplete(String result, int requestCode) {
        // Request code 0 is the weekly-update request sent in initData(). A null or empty result
        // hides the grid and shows "无数据" instead.
        switch (requestCode){
            case 0:
                List<ComicBaseViewModel> backs = ConvertUtil.jsonToArrayList(result, ComicBaseViewModel.class);
                if (null != backs && backs.size() > 0) {
                    tvContent.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // New items are appended to the list the adapter was built over, and then
                    // handed back to the adapter through setData.
                    datas.addAll(backs);
                    mAdapter.setData(datas);
                } else {
                    tvContent.setText("无数据");
                    tvContent.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // Only the text changes here; the visibility of the grid and of the text view is left as
        // it was.
        tvContent.setText("加载异常");
    }

    private void initData() {
        if (null != weekResult) {
            // Each index picks that weekday's list from the model, and the switch replaces the
            // datas reference.
            switch (index) {
                case 0:
                    datas = weekResult.getSunday();
                    break;
                case 1:
                    datas = weekResult.getMonday();
                    break;
                case 2:
                    datas = weekResult.getTuesday();
                    break;
                case 3:
                    datas = weekResult.getWednesday();
                    break;
                case 4:
                    datas = weekResult.getThursday();
                    break;
                case 5:
                    datas = weekResult.getFriday();
                    break;
                case 6:
                    datas = weekResult.getSaturday();
                    break;
            }
            if (datas.size() > 0) {
                tvContent.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                initAdapter();
                // Sets the adapter's fromType to 9, which turns on the nine-item cap in
                // getItemCount.
                mAdapter.setFromType(9);
            } else {
                tvContent.setText("无数据");
                tvContent.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // The adapter is created before the request goes out, so doComplete can call setData
            // on it.
            initAdapter();
            startHttpResquest(UrlConfigs.getWeeklyUpdateDiscover(index), 0, true);
        }
    }
}
