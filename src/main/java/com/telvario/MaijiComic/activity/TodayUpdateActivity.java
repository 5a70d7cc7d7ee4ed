/*
 * Shows comic updates grouped by day: each outer row is one day, holding a three-column grid of
 * that day's comics, and a floating button scrolls back to the top. init builds the adapters, list
 * and listeners and then asks for day 0. Each request takes one day string from
 * TimeUtil.get30Day(), indexed by numPage. doComplete turns the JSON reply into one
 * TodayUpdateModel and appends it as a new row. Pull-to-refresh starts again from day 0, and
 * load-more steps numPage forward one day at a time up to numPageLimit. The shared numPage counter
 * ties these together: doComplete reads it when the reply arrives, not when the request is sent,
 * so requests must finish in the order they were made.
 */
package com.telvario.MaijiComic.activity;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.TodayUpdateModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：每日有新
 */
public class TodayUpdateActivity extends RootActivity {

    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.ivHua)
    ImageView ivHua;

    /**
     * Index of the day now being loaded in the list from TimeUtil.get30Day(); 0 is the first
     * entry, and the first three rows are labelled by position as today, yesterday and the day
     * before.
     */
    private int numPage = 0;
    /**
     * Caps numPage so load-more only asks for indices 0 to 29; when an increment reaches 30, the
     * list is told there is nothing more to load.
     */
    private final int numPageLimit = 30;
    /**
     * Backing list for the outer adapter, one entry per loaded day, in the order the replies
     * arrived.
     */
    private List<TodayUpdateModel> todayUpdateModelList;

    private RootRecyclerAdapter<TodayUpdateModel> mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_today_update;
    }

    @Override
    protected void initView() {
        super.initView();
        UiUtils.setStatuBar(this);
        // Item changes do not resize the outer list, so RecyclerView can skip measuring it again
        // on each adapter change.
        mRecyclerView.setHasFixedSize(true);
        setTitle("每日有新");
    }

    @Override
    public void init() {
        todayUpdateModelList = new ArrayList<>();
        // Binds one day row; a new inner grid adapter is built on every bind, so a recycled row
        // never shows the comics of the day it showed before.
        mAdapter = new RootRecyclerAdapter<TodayUpdateModel>(mActivity, todayUpdateModelList, R.layout.item_today_update) {
            @Override
            public void convert(RecyclerViewHolder holder, List<TodayUpdateModel> data, final int position) {
                TodayUpdateModel model = data.get(position);
                TextView tvDate = (TextView) holder.findViewById(R.id.tvDate);
                TextView tvTotal = (TextView) holder.findViewById(R.id.tvTotal);
                RecyclerView mRecyclerView1 = (RecyclerView) holder.findViewById(R.id.mRecyclerView1);
                // Three columns per row; the cover size and the divider rules below assume this
                // count.
                mRecyclerView1.setLayoutManager(new GridLayoutManager(mActivity, 3));
                mRecyclerView1.setFocusable(false);

                // Gson parses the stored day string back into a Date, which TimeUtil.getYD then
                // formats; the code takes the text before 月 as the month and the text after it as
                // the day.
                Date d = new Gson().fromJson(model.getDate(), Date.class);
                /**月和日**/
                String[] dateParts = TimeUtil.getYD(d).split("月");

                String month;
                // A leading zero is dropped only when the part starts with 0, e.g. "05" becomes
                // "5", so "10" or "12" keep their zero.
                if (dateParts[0].startsWith("0")) {
                    month = dateParts[0].replace("0", "");
                } else {
                    month = dateParts[0];
                }
                String day;
                if (dateParts[1].startsWith("0")) {
                    day = dateParts[1].replace("0", "");
                } else {
                    day = dateParts[1];
                }
                // The label comes from the row position, not from the date, so it is right only
                // while rows are added one day at a time starting from day 0.
                switch (position) {
                    case 0:
                        tvDate.setText("今天更新");
                        break;
                    case 1:
                        tvDate.setText("昨天更新");
                        break;
                    case 2:
                        tvDate.setText("前天更新");
                        break;
                    default:
                        tvDate.setText(month + "月" + day + "更新");
                        break;
                }

                tvTotal.setText("（" + model.getTotal() + "）");
                // A day with no comics keeps its header and its count "(0)", but its grid is
                // hidden.
                if (model.getModel() != null && model.getModel().size() > 0) {
                    mRecyclerView1.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView1.setVisibility(View.GONE);
                }
                RootRecyclerAdapter<ComicBaseViewModel> mAdapter1 = new RootRecyclerAdapter<ComicBaseViewModel>(mActivity, model.getModel(), R.layout.item_item_today_update) {
                    @Override
                    public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
                        ComicBaseViewModel item = data.get(position);
                        ImageView ivImg = (ImageView) holder.findViewById(R.id.ivImg);
                        TextView tvUpdate = (TextView) holder.findViewById(R.id.tvUpdateText);
                        TextView TvTitle = (TextView) holder.findViewById(R.id.tvTitle);
                        TextView tvFenlei = (TextView) holder.findViewById(R.id.tvFenlei);
                        View vRightLine = holder.findViewById(R.id.vRightLine);
                        View vBottomLine = holder.findViewById(R.id.vBottomLine);
                        FrameLayout.LayoutParams vRightParams = (FrameLayout.LayoutParams) vRightLine.getLayoutParams();
                        vRightParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        vRightParams.width = 1;
                        vRightLine.setLayoutParams(vRightParams);
                        //显示或隐藏右边的红线
                        if (position % 3 == 0 || position % 3 == 1) {
                            vRightLine.setVisibility(View.VISIBLE);
                        } else {
                            vRightLine.setVisibility(View.GONE);
                        }
                        FrameLayout.LayoutParams vBottomParams = (FrameLayout.LayoutParams) vBottomLine.getLayoutParams();
                        vBottomParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        vBottomParams.height = 1;
                        vBottomLine.setLayoutParams(vBottomParams);

                        // Each cover fills one third of the screen width at a 3:4 ratio, e.g. on a
                        // 1080px screen, width 360 and height 480.
                        int width = ScreenUtils.getScreenW(mActivity) / 3;
                        int height = width * 4 / 3;
                        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
                        ivParams.width = width;
                        ivParams.height = height;
                        ivImg.setLayoutParams(ivParams);

                        // The "{param}" placeholder in the cover URL is replaced with the pixel
                        // size, e.g. "-360-480", so the image is fetched at the size it is shown.
                        String imgUrl = item.getCover3R4().replace("{param}", "-" + width + "-" + height);
                        BitmapUtil.showCenterCropImg(mActivity, ivImg, imgUrl);

                        TvTitle.setText(item.getTitle());
                        tvFenlei.setText(item.getForm());
                    }
                };
                mRecyclerView1.setAdapter(mAdapter1);
                // Tapping a cover opens ManHuaJieShaoActivity and passes the tapped comic's model.
                mAdapter1.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public <T> void onItemClick(List<T> mData, int position) {
                        ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                        IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Zero offsets on all sides, so day rows sit with no gap between them.
                outRect.set(0, 0, 0, 0);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at day 0 and empties the rows first, so the new replies build
                // the list again from the top.
                numPage = 0;
                if (todayUpdateModelList != null && todayUpdateModelList.size() > 0) {
                    todayUpdateModelList.clear();
                }
                mAdapter.setData(new ArrayList());
                requestData(numPage);
            }

            @Override
            public void onLoadMore() {
                // numPage is incremented before the check, so after day 29 the next load-more
                // reaches 30 and sends no request.
                ++numPage;
                if (numPage < numPageLimit) {
                    requestData(numPage);
                } else {
                    mRecyclerView.noMoreLoading();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shows the back-to-top button at the bottom of the list or while the list is
                // scrolled with negative dy, and hides it at the top, when dy is 0, or while dy is
                // positive.
                if (dy == 0) {
                    ivHua.setVisibility(View.GONE);
                } else {
                    if (!recyclerView.canScrollVertically(-1)) {
                        ivHua.setVisibility(View.GONE);
                    } else if (!recyclerView.canScrollVertically(1)) {
                        ivHua.setVisibility(View.VISIBLE);
                    } else {
                        if (dy < 0) {
                            // 上划
                            ivHua.setVisibility(View.VISIBLE);
                        } else if (dy > 0) {
                            // 下划
                            ivHua.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        requestData(numPage);
    }

    /**
     * Sends the request for the day at index num; the reply goes to doComplete or doError.
     */
    private void requestData(int num) {
        startHttpResquest(UrlConfigs.getDailyUpdate((String) TimeUtil.get30Day().get(num)), false);
    }

    @Override
    public void doComplete(String result, int requestCode) {
        TodayUpdateModel model = new TodayUpdateModel();
        List<ComicBaseViewModel> lists = ConvertUtil.jsonToArrayList(result, ComicBaseViewModel.class);
        // The row's date comes from numPage at reply time, which is why requestData must not run
        // ahead of the reply it is waiting for.
        model.setDate((String) TimeUtil.get30Day().get(numPage));
        // The first reply hides the loading text and shows the list; this also undoes the failure
        // state that doError sets.
        tvLoading.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        model.setModel(lists);
        model.setTotal(lists.size());
        todayUpdateModelList.add(model);
        mAdapter.setData(todayUpdateModelList);
        mRecyclerView.refreshComplete();
        // An empty day is still added as a row with total 0, then the next day, if there is one
        // of the 30, is requested right away. reset() lets load-more run again.
        if ((lists == null || lists.size() <= 0) && numPage < numPageLimit - 1) {
            requestData(++numPage);
            mRecyclerView.reset();
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // The page steps back and load-more ends, so the next load-more asks for the same day again.
        if (numPage > 0) {
            --numPage;
            mRecyclerView.refreshComplete();
            // The page is left to load-more, so the network's return does not send it again.
            request = null;
        } else {
            tvLoading.setText("加载失败，请重试...");
            tvLoading.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ivHua)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHua://回到顶部
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }
}
