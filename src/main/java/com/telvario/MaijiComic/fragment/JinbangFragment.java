/*
 * Shows a ranked list of comics fetched from a rank-list URL built from the string given to
 * newInstance. Tapping a row opens ManHuaJieShaoActivity with that comic, and the floating ivHua
 * image scrolls back to the top. init creates datas and the adapter over it, so it has to run
 * before doComplete. lazyFetchData starts the request, and its result arrives in doComplete or
 * doError, which toggle between the list and the tvLoading message.
 */
package com.telvario.MaijiComic.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class JinbangFragment extends RootFragment{
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private RootRecyclerAdapter<ComicBaseViewModel> mAdapter;
    private List<ComicBaseViewModel> datas;

    @BindView(R.id.ivHua)
    ImageView ivHua;
    @BindView(R.id.tvLoading)
    TextView tvLoading;

    @Override
    public int setLayout() {
        return R.layout.fragment_jinbang;
    }

    private String title;

    /**
     * The id is stored under "STRINGKEY" and read back into title in init. If the argument is
     * absent, title stays null and that null goes into the rank-list URL.
     */
    public static JinbangFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("STRINGKEY", id);
        JinbangFragment fragment = new JinbangFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void init() {
        mRecyclerView.setHasFixedSize(true);
        datas=new ArrayList<>();
        if (getArguments() != null && getArguments().containsKey("STRINGKEY")) {
            title = getArguments().getString("STRINGKEY");
        }
        // Binds one row of item_top per comic, with its cover, title, author line, class tags,
        // description and a rank badge taken from the row position.
        mAdapter = new RootRecyclerAdapter<ComicBaseViewModel>(mActivity, datas, R.layout.item_top) {
            @Override
            public void convert(RecyclerViewHolder holder, final List<ComicBaseViewModel> data, final int position) {
                ComicBaseViewModel model = data.get(position);
                ImageView ivImg = (ImageView) holder.findViewById(R.id.ivImg);
                TextView tvTitle = (TextView) holder.findViewById(R.id.tvTitle);
                TextView tvNickName = (TextView) holder.findViewById(R.id.tvNickName);
                TextView tvClass = (TextView) holder.findViewById(R.id.tvClass);
                TextView tvDescription = (TextView) holder.findViewById(R.id.tvDescription);
                TextView tvPosition = (TextView) holder.findViewById(R.id.tvPosition);
                ImageView ivPos = (ImageView) holder.findViewById(R.id.ivPos);
                // The cover URL is a template, and its "{param}" marker is swapped for "-270-360".
                // For example, "cover{param}.jpg" becomes "cover-270-360.jpg".
                String path = model.getCover3R4().replace("{param}", "-270-360");
                BitmapUtil.showCenterCropImg(mActivity, ivImg, path);
                tvTitle.setText(model.getTitle());
                // Joins the author's nickname, two spaces, the status, "/#" and the latest chapter
                // index. For example, status "ongoing" and chapter 12 give "Name  ongoing/#12".
                tvNickName.setText(model.getAuthor().getNickName() + "  " + model.getStatus() + "/#" + model.getLatestChapter().getIndex());
                StringBuffer sb = new StringBuffer();
                // Every class tag is followed by one space, so the text keeps a trailing space. An
                // empty tag list gives an empty string.
                for (String clazz : model.getclass()) {
                    sb.append(clazz + " ");
                }
                tvClass.setText(sb.toString());
                tvDescription.setText(model.getDescription());
                // Only the first three positions get their own badge image. Position 3 and every
                // later position share the no4 image.
                switch (position) {
                    case 0:ivPos.setImageResource(R.mipmap.no1);
                        break;
                    case 1:ivPos.setImageResource(R.mipmap.no2);
                        break;
                    case 2:ivPos.setImageResource(R.mipmap.no3);
                        break;
                    case 3:ivPos.setImageResource(R.mipmap.no4);
                        break;
                    default:ivPos.setImageResource(R.mipmap.no4);
                        break;
                }
                // The label is one-based, so position 0 shows "NO.1" and position 9 shows "NO.10".
                tvPosition.setText("NO."+(position+1));
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Leaves a one-pixel gap below every row, including the last.
                outRect.set(0, 0, 0, 1);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //滑到顶部隐藏Top，滑到底部或向上滑动时显示
                if (!recyclerView.canScrollVertically(-1)) {
                    // The top check comes first, so a list too short to scroll either way keeps
                    // ivHua hidden even though it is also at the bottom.
                    ivHua.setVisibility(View.GONE);
                } else if (!recyclerView.canScrollVertically(1)) {
                    ivHua.setVisibility(View.VISIBLE);
                } else if (dy < 0) {
                    ivHua.setVisibility(View.VISIBLE);
                } else if (dy > 0) {
                    ivHua.setVisibility(View.GONE);
                }
            }
        });
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                // The adapter passes its own list and the tapped position, and the cast relies on
                // that list holding ComicBaseViewModel rows.
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class,model);
            }
        });
    }

    @Override
    public void doComplete(String result,int requestCode) {
        // A non-empty parse is appended to datas and the same list is handed to the adapter. A
        // null or empty parse shows the no-data text in place of the list.
        final List<ComicBaseViewModel> backs = ConvertUtil.jsonToArrayList(result, ComicBaseViewModel.class);
        if(backs!=null&&backs.size()>0) {
            tvLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            datas.addAll(backs);
            mAdapter.setData(datas);
        }else{
            tvLoading.setText("无数据");
            tvLoading.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void doError(ApiException e,int requestCode) {
        // Any request failure hides the list and shows the failure text in tvLoading.
        tvLoading.setText("加载失败");
        tvLoading.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void lazyFetchData() {
        // Uses the title read in init as the rank-list key.
        startHttpResquest(UrlConfigs.getRankList(title),false);
    }


    @OnClick({R.id.ivHua})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHua:
                // Jumps straight to the first row without a smooth scroll. The scroll listener
                // then hides ivHua because the list can no longer scroll up.
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

}
