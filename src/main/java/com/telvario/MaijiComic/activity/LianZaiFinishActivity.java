/*
 * Shows finished comics in a three-column grid, with a sort popup and a back-to-top button. The
 * launching bundle supplies the page title and a type code, and only code 90 loads data, both in
 * init and when a sort option is picked. The type code is also the request code, so doComplete
 * only handles results that came back for 90. Picking a sort option colours that option, stores
 * its label as the order value and asks for the list again; scrolling hides the popup and shows or
 * hides the back-to-top button.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.adapter.LianZaiFinishAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.weight.GridLayoutItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LianZaiFinishActivity extends RootActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.top_name)
    TextView topName;
    @BindView(R.id.ivHua)
    ImageView ivHua;
    private int pageNum = 0;
    private LianZaiFinishAdapter mAdapter;
    private List<ComicBaseViewModel> datas;
    private String title = "";
    /**
     * Read from bundle key "INT" with a default of 0; only 90 starts a request, so any other value
     * leaves the loading text on screen.
     */
    private int fromType = 0;
    private LinearLayout llPop;
    /**
     * Holds the label of the chosen sort option as shown on screen; it is null until an option is
     * picked, so the first request is sent with a null order.
     */
    private String Order;//排序条件  收藏最多  点赞最多  浏览最多  更新日期

    @Override
    public int setLayout() {
        return R.layout.activity_lianzai_finish;
    }

    @Override
    protected void initView() {
        UiUtils.setStatuBar(this);
        initPop();
        if (getIntent() != null && getIntent().hasExtra("BUNDEL")) {
            Bundle bundle = getIntent().getBundleExtra("BUNDEL");
            // Defaults to an empty string, which leaves the title bar blank when no title is
            // passed.
            title = bundle.getString("STRINGKEY", "");
            fromType = bundle.getInt("INT",0);
        }
        topName.setText(title);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Checked in order: at the top the button hides; at the bottom it shows; in
                // between, scrolling up shows it and scrolling down hides it, and dy of 0 leaves
                // it unchanged.
                if (!recyclerView.canScrollVertically(-1)) {
                    ivHua.setVisibility(View.GONE);
                } else if (!recyclerView.canScrollVertically(1)) {
                    ivHua.setVisibility(View.VISIBLE);
                } else if (dy < 0) {
                    ivHua.setVisibility(View.VISIBLE);
                } else if (dy > 0) {
                    ivHua.setVisibility(View.GONE);
                }
                // Any scroll closes an open sort popup.
                if (llPop.getVisibility()==View.VISIBLE){
                    llPop.setVisibility(View.GONE);
                }
            }

        });

    }

    @Override
    public void init() {
        mRecyclerView.setHasFixedSize(true);
        datas = new ArrayList<>();
        mAdapter = new LianZaiFinishAdapter(this, datas, R.layout.item_lianzaifinish);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The decoration is given the same span count of 3 as the grid manager.
        mRecyclerView.addItemDecoration(new GridLayoutItemDecoration(3));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                // Closes the popup before opening the comic's detail page with the tapped item.
                llPop.setVisibility(View.GONE);
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
            }
        });
        switch (fromType) {
            case 90:
                // fromType doubles as the request code, which is why doComplete switches on 90.
                startHttpResquest(UrlConfigs.getFinishDiscover(Order), fromType, false);
                break;

        }
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 90:
                tvLoading.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // An empty or unparsable result shows noData, while the grid stays visible with
                // whatever it held before, since datas is only cleared on a non-empty result.
                List<ComicBaseViewModel> backs = ConvertUtil.jsonToArrayList(result, ComicBaseViewModel.class);
                if (backs != null && backs.size() > 0) {
                    // Cleared before addAll so that a re-sort replaces the list instead of adding
                    // to it.
                    datas.clear();
                    datas.addAll(backs);
                    mAdapter.setData(datas);
                } else {
                    tvLoading.setVisibility(View.VISIBLE);
                    tvLoading.setText(getString(R.string.noData));
                }
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        if (pageNum > 1) {
            pageNum--;
        }
        // Any failed request hides the grid and shows the load-error text in its place.
        tvLoading.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        tvLoading.setText(getString(R.string.loadErr));
    }

    @OnClick({R.id.back,R.id.screen,R.id.ivHua})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.screen: //筛选
                if(llPop.getVisibility()==View.VISIBLE){
                    llPop.setVisibility(View.GONE);
                }else {
                    llPop.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivHua: //回到顶部
                // Jumps straight to the first row without animation.
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    private void initPop() {
        // The popup is looked up by id here rather than bound, and it must already be in the
        // activity layout when this runs.
        llPop = (LinearLayout) findViewById(R.id.llPop);
        TextView like_nub = (TextView) llPop.findViewById(R.id.like_nub);
        TextView collection_nub = (TextView) llPop.findViewById(R.id.collection_nub);
        TextView look_nub = (TextView) llPop.findViewById(R.id.look_nub);
        TextView updata_date = (TextView) llPop.findViewById(R.id.updata_date);
        // All four options share one behaviour: close the popup, then sort by the tapped option.
        like_nub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                sortBy((TextView) view);
            }
        });
        collection_nub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                sortBy((TextView) view);
            }
        });
        look_nub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                sortBy((TextView) view);
            }
        });
        updata_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPop.setVisibility(View.GONE);
                sortBy((TextView) view);
            }
        });
    }

    /**
     * Sorts the list by the chosen option's text, as FaXianFenLeiActivity does: the chosen option
     * gets the logo colour, the other three turn white, and the list is asked for again.
     */
    private void sortBy(TextView chosen) {
        // The label text itself becomes the order parameter, so changing an option's text changes
        // what is sent.
        Order = chosen.getText().toString();
        for (int id : new int[]{R.id.like_nub, R.id.collection_nub, R.id.look_nub, R.id.updata_date}) {
            TextView option = (TextView) llPop.findViewById(id);
            // Compares by reference: tapping look_nub turns it logo-coloured and the other three
            // white.
            option.setTextColor(getResources().getColor(option == chosen ? R.color.logo : R.color.white));
        }
        // Scrolls to the top before reloading, so the new order is seen from the first row.
        mRecyclerView.scrollToPosition(0);
        startHttpResquest(UrlConfigs.getFinishDiscover(Order), fromType, false);
    }
}
