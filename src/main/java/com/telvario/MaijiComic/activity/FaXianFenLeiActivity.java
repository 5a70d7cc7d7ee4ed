/*
 * Shows a paged two-column grid of comics from a list endpoint, filtered by a category name or,
 * when opened with type 100, searched by that string as a keyword. initView reads the launch
 * bundle and wires the scroll and pull-to-refresh listeners, init builds the adapter and sends the
 * first request, and requestData turns the filter fields and numPage into a JSON query. doComplete
 * and doError take the reply and replace, append to or end the list depending on numPage. The sort
 * panel llPop sets Order and restarts from page 0; numPage, datas and mRecordCount are the paging
 * state all these paths share.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.ComicWithRecordCountViewModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.NetworkUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;
import com.telvario.MaijiComic.weight.GridLayoutItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FaXianFenLeiActivity extends RootActivity {


    @BindView(R.id.top_name)
    TextView topName;
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    /**
     * requestData multiplies this by the page size 30 to get StartOffset, so page 2 starts at
     * offset 60.
     */
    private int numPage = 0; //当前的页码 从0 开始计数,

    @BindView(R.id.sousuo)
    ImageView sousuo;

    private RootRecyclerAdapter mAdapter;
    private List<ComicBaseViewModel> datas;
    private LinearLayout llPop;

    /**
     * These filter fields start null; only Class (from the bundle), KeyWord (search mode) and
     * Order (sort panel) are assigned in this class, so Status, Form and Authorization go into the
     * query map as null.
     */
    private String Class;//漫画分类
    private String Status;//连载状态
    private String KeyWord;//查询关键字
    private String Form;//内容形式
    private String Authorization;//题材
    private String Order;//排序条件  收藏最多  点赞最多  浏览最多  更新日期


    @BindView(R.id.ivHua)
    ImageView ivHua;//回到顶部的按钮


    @Override
    public int setLayout() {
        return R.layout.activity_fa_xian_fen_lei;
    }

    /**
     * Read from the bundle's INT extra; 100 switches initView to search mode, and any other value,
     * including the default 0, keeps category mode.
     */
    private int fromtype = 0; //100为搜索结果

    @Override
    protected void initImmersionBar() {
        // Hands vTop to ImmersionBar as the status-bar view, so the title bar is laid out below
        // the status bar.
        ImmersionBar.with(this).statusBarView(vTop).init();
    }

    @BindView(R.id.vTop)
    View vTop;

    @Override
    protected void initView() {
        mRecyclerView.setHasFixedSize(true);//提高性能  给recyclerview添加一个固定的大小
        // Must run before the scroll listener and item clicks below, since both read llPop.
        initPop();

        // The category name comes under STRINGKEY inside the BUNDEL bundle; without that extra
        // Class stays null and fromtype stays 0.
        if (getIntent() != null) {
            if (getIntent().hasExtra("BUNDEL")) {
                Bundle bundle = getIntent().getBundleExtra("BUNDEL");
                Class = bundle.getString("STRINGKEY", "");
                fromtype = bundle.getInt("INT", 0);
            }
        }


        // In search mode the same string moves into KeyWord and Class is blanked, so the request
        // searches rather than filters by category, and the search icon is hidden.
        if (100 == fromtype) {
            KeyWord = Class;
            Class = "";
            topName.setText("搜索结果");
            sousuo.setVisibility(View.GONE);
        } else {
            topName.setText(Class);
            sousuo.setVisibility(View.VISIBLE);
        }
        //监视 RecyclerView 滑动的距离
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A scroll with dy of 0 away from both ends leaves the back-to-top button as it
                // was.
                if (!recyclerView.canScrollVertically(-1)) {//返回false表示不能往上滑动（到头了）
                    ivHua.setVisibility(View.GONE);
                } else if (!recyclerView.canScrollVertically(1)) {//返回false表示不能往下滑动(到尾了）
                    ivHua.setVisibility(View.VISIBLE);
                } else {
                    if (dy < 0) {//<0表示向上滑动(手指向下)
                        ivHua.setVisibility(View.VISIBLE);
                    } else if (dy > 0) {//>0表示向下滑动(手指向上)
                        ivHua.setVisibility(View.GONE);
                    }
                }

                // Any scroll closes the sort panel.
                if (llPop.getVisibility() == View.VISIBLE) {
                    llPop.setVisibility(View.GONE);
                }
            }
        });


        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                numPage = 0;
                // Resetting to page 0 makes doComplete replace the list instead of appending.
                requestData();
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多
                if (mRecordCount != 0) {
                    // Loads more only while fewer items are held than the server's total; e.g.
                    // total 75 with 60 held asks for page 2 at offset 60. While mRecordCount is 0
                    // (no reply yet, or a total of zero) load-more does nothing.
                    if (datas.size() < mRecordCount) {
                        numPage++;
                        requestData();
                    } else {
                        //设置上拉加载没有更多数据
                        mRecyclerView.noMoreLoading();
                    }
                }
            }
        });
    }

    @Override
    public void init() {
        // datas is the one list shared with the adapter; doComplete changes it in place and hands
        // it back through setData.
        datas = new ArrayList<>();
        mAdapter = new RootRecyclerAdapter<ComicBaseViewModel>(this, datas, R.layout.item_fenlei) {
            @Override
            public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> datas, int position) {
                ComicBaseViewModel model = datas.get(position);

                ImageView ivImg = (ImageView) holder.findViewById(R.id.ivImg);
                TextView tvTitle = (TextView) holder.findViewById(R.id.tvTitle);
                TextView tvStatus = (TextView) holder.findViewById(R.id.tvStatus);
                TextView tvUpdateText = (TextView) holder.findViewById(R.id.tvUpdateText);
                TextView tvZuozhe = (TextView) holder.findViewById(R.id.tvZuozhe);
                View vLine = holder.findViewById(R.id.vLine);

                tvZuozhe.setText(model.getAuthor().getNickName());
                tvUpdateText.setText(model.getUpdateText());
                tvStatus.setText(model.getStatus());
                tvTitle.setText(model.getTitle());

                // The cover is half the screen width at a 4:3 ratio, e.g. a 1080 px screen gives
                // 540 x 405.
                int width = ScreenUtils.getScreenW(mActivity) / 2;
                int height = width * 3 / 4;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivImg.getLayoutParams();
                params.width = width;
                params.height = height;
                ivImg.setLayoutParams(params);
                // The {param} placeholder in the cover URL becomes -width-height, so the example
                // above asks for -540-405.
                String path = model.getCover4R3().replace("{param}", "-" + width + "-" + height);
                BitmapUtil.showFitCenterImg(mActivity, ivImg, path);

                // A 1 px, full-height divider, shown only for even positions.
                FrameLayout.LayoutParams vP = (FrameLayout.LayoutParams) vLine.getLayoutParams();
                vP.height = FrameLayout.LayoutParams.MATCH_PARENT;
                vP.width = 1;
                vLine.setLayoutParams(vP);
                if (position % 2 == 0) {
                    vLine.setVisibility(View.VISIBLE);
                } else {
                    vLine.setVisibility(View.GONE);
                }
            }
        };
        // Two spans, matching the decoration's count and the half-screen cover width.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRecyclerView.addItemDecoration(new GridLayoutItemDecoration(2));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                // Closes the sort panel, then opens the detail screen with the tapped model.
                llPop.setVisibility(View.GONE);
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
            }
        });
        // First load at page 0 with whatever filters initView set.
        requestData();
    }

    /**
     * 获得网络数据
     */
    private void requestData() {
        // The query is rebuilt from every field on each call, so a new Order or page applies to
        // the next request; PageSize 30 must match the multiplier in StartOffset.
        Map map = new HashMap();
        map.put("Status", Status);
        map.put("Form", Form);
        map.put("Authorization", Authorization);
        map.put("Order", Order);
        map.put("KeyWord", KeyWord);
        map.put("StartOffset", numPage * 30);
        map.put("Class", Class);
        map.put("PageSize", 30);

        JSONObject jsonObject = new JSONObject(map);
        // The reply comes back through doComplete or doError; doComplete handles only request code
        // 0.
        startHttpResquest(UrlConfigs.getList(jsonObject), false);
    }

    /**
     * Total matching items from the last reply; onLoadMore compares it with datas.size().
     */
    private int mRecordCount = 0;//数据总条数

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                // A null model is handled like an empty page below and leaves mRecordCount as it
                // was.
                ComicWithRecordCountViewModel model = ConvertUtil.fromJson(result, ComicWithRecordCountViewModel.class);
                List<ComicBaseViewModel> backs = model != null ? model.getComicList() : null;
                if (model != null) {
                    mRecordCount = model.getRecordCount();
                }
                if (model != null && backs != null && backs.size() > 0) {
                    tvLoading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Page 0 (first load, refresh or a new sort order) replaces the list; later
                    // pages append.
                    if (numPage == 0) {
                        if (model != null && backs != null && backs.size() > 0) {
                            datas.clear();
                            datas.addAll(backs);
                            mAdapter.setData(datas);
                            mRecyclerView.refreshComplete();
                        }
                    } else {
                        if (model != null && backs != null && backs.size() > 0) {
                            datas.addAll(backs);
                            mAdapter.setData(datas);
                            mRecyclerView.refreshComplete();
                        } else {
                            //设置上拉加载没有更多数据
                            mRecyclerView.noMoreLoading();
                        }
                    }
                } else {
                    // An empty first page shows the no-data text in place of the list; an empty
                    // later page just ends load-more.
                    if (numPage == 0) {
                        tvLoading.setText(getString(R.string.noData));
                        tvLoading.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        //设置上拉加载没有更多数据
                        mRecyclerView.noMoreLoading();
                    }

                }
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // A failed later page rolls the page back and ends load-more. Only a failed first page
        // replaces the list with the error text.
        if (numPage > 0) {
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again.
            numPage--;
            mRecyclerView.refreshComplete();
            // The page is left to load-more, so the network's return does not send it again.
            request = null;
        } else {
            tvLoading.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            tvLoading.setText(getString(R.string.loadErr));
        }
    }


    @OnClick({R.id.sousuo, R.id.screen, R.id.ivHua})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sousuo:
                IntentUtil.jump(mActivity, SearchActivity.class);
                break;
            case R.id.ivHua://滑动recyclerview到顶部
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.screen:
                // The screen button toggles the sort panel open or shut.
                if (llPop.getVisibility() == View.VISIBLE) {
                    llPop.setVisibility(View.GONE);
                } else {
                    llPop.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Finds the panel by id, so it must run after the layout is set; the four sort options below
     * each repeat the same steps with their own view highlighted.
     */
    private void initPop() {
        llPop = (LinearLayout) findViewById(R.id.llPop);
        final TextView like_nub = (TextView) llPop.findViewById(R.id.like_nub);//点赞最多
        final TextView collection_nub = (TextView) llPop.findViewById(R.id.collection_nub);//收藏最多
        final TextView look_nub = (TextView) llPop.findViewById(R.id.look_nub);//浏览最多
        final TextView updata_date = (TextView) llPop.findViewById(R.id.updata_date);//更新日期


        like_nub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                // Offline, the panel still closes but Order and numPage stay unchanged and only
                // the network prompt is shown.
                if (!NetworkUtil.isConnected()) {//无网络
                    NetworkUtil.getInstance().setNetworkMethod(mActivity);
                } else {
                    // The option's visible text is the Order value sent to the server, so label
                    // text and the server's sort values must agree.
                    Order = like_nub.getText().toString();
                    // The chosen option gets the logo color and the other three go back to white.
                    updata_date.setTextColor(getResources().getColor(R.color.white));
                    look_nub.setTextColor(getResources().getColor(R.color.white));
                    collection_nub.setTextColor(getResources().getColor(R.color.white));
                    like_nub.setTextColor(getResources().getColor(R.color.logo));
                    numPage = 0;
                    // Posted to the list's queue so the request, the scroll to the top and reset
                    // run after this click handler returns.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            requestData();
                            mRecyclerView.scrollToPosition(0);
                            mRecyclerView.reset();
                        }
                    });
                }
            }
        });

        // Same steps as the like option, with this option's text as Order.
        collection_nub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                if (!NetworkUtil.isConnected()) {//无网络
                    NetworkUtil.getInstance().setNetworkMethod(mActivity);
                } else {
                    Order = collection_nub.getText().toString();
                    updata_date.setTextColor(getResources().getColor(R.color.white));
                    look_nub.setTextColor(getResources().getColor(R.color.white));
                    collection_nub.setTextColor(getResources().getColor(R.color.logo));
                    like_nub.setTextColor(getResources().getColor(R.color.white));
                    numPage = 0;
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            requestData();
                            mRecyclerView.scrollToPosition(0);
                            mRecyclerView.reset();
                        }
                    });
                }
            }
        });
        // Same steps as the like option, with this option's text as Order.
        look_nub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                if (!NetworkUtil.isConnected()) {//无网络
                    NetworkUtil.getInstance().setNetworkMethod(mActivity);
                } else {
                    Order = look_nub.getText().toString();
                    updata_date.setTextColor(getResources().getColor(R.color.white));
                    look_nub.setTextColor(getResources().getColor(R.color.logo));
                    collection_nub.setTextColor(getResources().getColor(R.color.white));
                    like_nub.setTextColor(getResources().getColor(R.color.white));
                    numPage = 0;
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            requestData();
                            mRecyclerView.scrollToPosition(0);
                            mRecyclerView.reset();
                        }
                    });
                }
            }
        });
        // Same steps as the like option; here the colors are set before Order, which changes
        // nothing since both happen before the posted request.
        updata_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                if (!NetworkUtil.isConnected()) {//无网络
                    NetworkUtil.getInstance().setNetworkMethod(mActivity);
                } else {
                    updata_date.setTextColor(getResources().getColor(R.color.logo));
                    look_nub.setTextColor(getResources().getColor(R.color.white));
                    collection_nub.setTextColor(getResources().getColor(R.color.white));
                    like_nub.setTextColor(getResources().getColor(R.color.white));
                    Order = updata_date.getText().toString();
                    numPage = 0;
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            requestData();
                            mRecyclerView.scrollToPosition(0);
                            mRecyclerView.reset();
                        }
                    });
                }
            }
        });

    }

}
