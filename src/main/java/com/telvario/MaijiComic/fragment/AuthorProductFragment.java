/*
 * Shows an author's comics in a three-column grid, paging through the list that already came in
 * the AuthorDetailViewModel argument; no request is made, and doComplete and doError are left
 * empty. lazyFetchData copies the whole comic list into datas and shows the first page, or shows a
 * no-data text when the list is empty. getDatas copies one window of 30 items at a time from datas
 * into newDatas, the list the adapter shows, and onLoadMore moves index forward to append the next
 * window.
 */
package com.telvario.MaijiComic.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.adapter.AuthorproductAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.AuthorDetailViewModel;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.weight.GridLayoutItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者
 */

public class AuthorProductFragment extends RootFragment {
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;

    private AuthorproductAdapter mAdapter;
    private AuthorDetailViewModel model;

    /**
     * All comics from the argument; newDatas is the growing prefix the adapter shows, extended one
     * window at a time.
     */
    private List<ComicBaseViewModel> datas;
    private List<ComicBaseViewModel> newDatas;
    //当前页数
    private int index = 0;
    /**
     * Window size; window k covers datas indexes k * 30 up to k * 30 + 29.
     */
    private final int pageSize = 30;

    @Override
    public int setLayout() {
        return R.layout.fragment_authorproduct;
    }

    public static AuthorProductFragment newInstance(AuthorDetailViewModel model) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDEL", model);
        AuthorProductFragment fragment = new AuthorProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The first two positions get no gap, later ones a 1-pixel bottom line.
                if (itemPosition == 0 || itemPosition == 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (newDatas.size() > datas.size()) {
                    mRecyclerView.noMoreLoading();
                } else {
                    // Advances to the next window and appends it.
                    index += 1;
                    getDatas(index);
                }
            }
        });
    }

    @Override
    public void init() {
        // Placeholder shown until lazyFetchData either hides it or replaces it with the no-data
        // text.
        tvContent.setText("加载中...");

        if (getArguments() != null && getArguments().containsKey("BUNDEL")) {
            model = (AuthorDetailViewModel) getArguments().getSerializable("BUNDEL");
        }
        datas = new ArrayList<>();
        newDatas = new ArrayList<>();
        mAdapter = new AuthorproductAdapter(getActivity(), newDatas, R.layout.item_authorproduct);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerView.addItemDecoration(new GridLayoutItemDecoration(3));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                // The tapped comic, read from the adapter's list, is passed on to the introduction
                // screen.
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(getActivity(), ManHuaJieShaoActivity.class, model);
            }
        });
    }

    @Override
    public void doComplete(String result, int requestCode) {

    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }

    @Override
    protected void lazyFetchData() {

        // A missing argument or an empty comic list shows the no-data text and hides the grid.
        if (model != null && model.getComicList().size() > 0) {
            datas.clear();
            datas.addAll(model.getComicList());
            tvContent.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            getDatas(index);
        } else {
            tvContent.setText("无数据");
            tvContent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    private void getDatas(int index) {
        // Copies one window of up to pageSize items: with 70 comics and index 2, i runs from 60 to
        // 89, so items 60 to 69 are copied and noMoreLoading is called once for each of 70 to 89.
        for (int i = index * pageSize; i < (index + 1) * pageSize; i++) {
            if (i < datas.size()) {
                newDatas.add(datas.get(i));
            } else {
                mRecyclerView.noMoreLoading();
            }
        }
        mAdapter.setData(newDatas);
        mRecyclerView.refreshComplete();
    }
}
