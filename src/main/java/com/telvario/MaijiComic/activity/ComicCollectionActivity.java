/*
 * Lists the user's favorited comics in a two-column XRecyclerView, loaded 30 at a time, and lets
 * the user remove entries. init builds the adapter and asks for page 0. requestData posts the
 * offset, and doComplete or doError then replace, append to or roll back the shared datas, numPage
 * and mRecordCount. The right-hand label switches the adapter into an edit mode, where a tap asks
 * to remove a comic instead of opening its detail screen. A removal posts to the favorite service,
 * updates the grid and broadcasts the manhua_shoucang event, which doEventBusMsg answers by
 * reloading from page 0.
 */
package com.telvario.MaijiComic.activity;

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
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.ComicWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;
import com.telvario.MaijiComic.weight.GeneralDialog;
import com.telvario.MaijiComic.weight.GridLayoutItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ComicCollectionActivity extends RootActivity {
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.ivHua)
    ImageView ivHua;
    @BindView(R.id.tvRight)
    TextView tvRight;

    private RootRecyclerAdapter mAdapter;
    private List<ComicBaseViewModel> datas;//漫画列表
    /**
     * Zero-based page index. requestData multiplies it by 30 to get the offset, refresh and the
     * event reset it to 0, and doError steps it back after a failed later page.
     */
    private int numPage = 0;
    /**
     * Total number of favorites reported by the last parsed response. onLoadMore compares
     * datas.size() against it, and while it is still 0, load-more does nothing.
     */
    private int mRecordCount = 0;


    @Override
    public int setLayout() {
        return R.layout.activity_comic_collection;
    }

    @Override
    protected void doEventBusMsg(EventBusMsg eventBusMsg) {
        super.doEventBusMsg(eventBusMsg);
        switch (eventBusMsg.getMsg()) {
            // Posted by doShoucang after a removal, so reloading from page 0 brings the grid back
            // in line with the server.
            case "manhua_shoucang":
                numPage = 0;
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        UiUtils.setStatuBar(this);
        setTitle("我的收藏");
        setRightText("编辑");

        mRecyclerView.setHasFixedSize(true);
        // Shows ivHua when the user scrolls up or reaches the end, and hides it at the top or
        // while scrolling down. The top test comes first, so a list too short to scroll in either
        // direction keeps it hidden.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(-1)) {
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

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                numPage = 0;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Example: with 75 records and 60 loaded, numPage goes to 2 and the request asks
                // for offset 60. Once all 75 are loaded, the footer reports no more. While the
                // count is still 0, the call returns without touching the footer.
                if (mRecordCount != 0) {
                    if (datas.size() < mRecordCount) {
                        numPage++;
                        requestData();
                    } else {
                        mRecyclerView.noMoreLoading();
                    }
                }
            }
        });
    }

    /**
     * Builds the paging body from numPage; for example, page 2 gives StartOffset 60 and PageSize
     * 30. The answer arrives in doComplete or doError.
     */
    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("StartOffset", numPage * 30);
        map.put("PageSize", 30);
        JSONObject jsonObject = new JSONObject(map);
        startHttpResquest(UserV1Configs.getComic(jsonObject), false);
    }

    @Override
    public void init() {
        datas = new ArrayList<ComicBaseViewModel>();

        // Binds each favorite into item_fenlei. convert runs again for every row when onClick
        // calls notifyDataSetChanged, and that rebinding is how edit mode shows or hides the
        // delete overlays.
        mAdapter = new RootRecyclerAdapter<ComicBaseViewModel>(mActivity, datas, R.layout.item_fenlei) {
            @Override
            public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
                ComicBaseViewModel model = data.get(position);
                ImageView ivImg = holder.findViewById(R.id.ivImg);
                TextView tvTitle = holder.findViewById(R.id.tvTitle);
                TextView tvStatus = holder.findViewById(R.id.tvStatus);
                TextView tvUpdateText = holder.findViewById(R.id.tvUpdateText);
                TextView tvZuozhe = holder.findViewById(R.id.tvZuozhe);
                TextView tvDelete = holder.findViewById(R.id.tvDelete);
                TextView ivDelete = holder.findViewById(R.id.ivDelete);
                View vLine = holder.findViewById(R.id.vLine);

                tvZuozhe.setText(model.getAuthor().getNickName());
                tvUpdateText.setText(model.getUpdateText());
                tvStatus.setText(model.getStatus());
                tvTitle.setText(model.getTitle());

                //加载图片
                int width = ScreenUtils.getScreenW(mActivity) / 2;
                int height = width * 3 / 4;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivImg.getLayoutParams();
                params.width = width;
                params.height = height;
                ivImg.setLayoutParams(params);
                String path = model.getCover4R3().replace("{param}", "-" + width + "-" + height);
                BitmapUtil.showFitCenterImg(mActivity, ivImg, path);
                //编辑模式
                if (1 == fromType) {
                    FrameLayout.LayoutParams tvDeleteLayoutParams = (FrameLayout.LayoutParams) tvDelete.getLayoutParams();
                    tvDeleteLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    tvDeleteLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    tvDelete.setLayoutParams(tvDeleteLayoutParams);
                    tvDelete.setVisibility(View.VISIBLE);
                    tvDelete.getBackground().setAlpha(100);
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    tvDelete.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                }
                //设置分割线
                FrameLayout.LayoutParams vP = (FrameLayout.LayoutParams) vLine.getLayoutParams();
                vP.height = FrameLayout.LayoutParams.MATCH_PARENT;
                vP.width = 1;
                vLine.setLayoutParams(vP);
                // Only even positions, the left column of the two-column grid, show the 1 px
                // divider.
                if (position % 2 == 0) {
                    vLine.setVisibility(View.VISIBLE);
                } else {
                    vLine.setVisibility(View.GONE);
                }
            }
        };
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRecyclerView.addItemDecoration(new GridLayoutItemDecoration(2));
        mRecyclerView.setAdapter(mAdapter);

        // In edit mode a tap asks for confirmation and then removes the favorite; otherwise it
        // opens ManHuaJieShaoActivity with the tapped model.
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                final List<ComicBaseViewModel> list = (List<ComicBaseViewModel>) mData;
                if (mAdapter.getFromType() == 1) {
                    UiUtils.showGeneralDialog(mActivity, "提示", "是否移除“" + list.get(position).getTitle() + "”？", "否", "是", new GeneralDialog.OnCancelListener() {
                        @Override
                        public void cancel() {

                        }
                    }, new GeneralDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            doShoucang(list, position);
                        }
                    });
                } else {
                    ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                    IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
                }
            }
        });
        // First load: numPage is still 0, so the result replaces datas.
        requestData();
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                ComicWithRecordCountViewModel model = ConvertUtil.fromJson(result, ComicWithRecordCountViewModel.class);
                List<ComicBaseViewModel> backs = model != null ? model.getComicList() : null;
                if (model != null) {
                    mRecordCount = model.getRecordCount();
                }

                if (model != null && backs != null && backs.size() > 0) {
                    tvLoading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Page 0 replaces datas, so a refresh drops stale entries; later pages append
                    // to it.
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
                            mRecyclerView.noMoreLoading();
                        }

                    }
                } else {
                    // An empty or unparsable first page shows the no-data text in place of the
                    // grid. An empty later page only ends load-more.
                    if (numPage == 0) {
                        tvLoading.setText(getString(R.string.noData));
                        tvLoading.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.noMoreLoading();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // A failed later page rolls the page index back and ends load-more. Only a failed first
        // page hides the list behind the error text.
        if (numPage > 0) {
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

    @OnClick({R.id.tvRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRight:
                if (tvRight.getText().toString().trim().equals("编辑")) {
                    setRightText("完成");
                    mAdapter.setFromType(1);
                } else {
                    mAdapter.setFromType(0);
                    setRightText("编辑");
                }
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * Removes one favorite by posting the comic's Id with IsPositive false and the first
     * UserV1Configs.Type entry.
     */
    private void doShoucang(final List<ComicBaseViewModel> list, final int position) {
        ComicBaseViewModel mComicDetailViewModel = list.get(position);
        //设置参数
        Map<String, Object> map = new HashMap<>();
        map.put("Type", UserV1Configs.Type[0]);
        map.put("Id", mComicDetailViewModel.getId_());
        map.put("IsPositive", false);
        JSONObject jsonObject = new JSONObject(map);

        //添加请求头
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        //开始请求
        PostRequest request = OkGo.post("https://api.comic-app.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);
        // Tagged with this activity so that OkGo requests can be cancelled by that tag. onStart
        // and onFinish wrap the call in a progress indicator.
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                UiUtils.startnet(mActivity, "移除中...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                UiUtils.endnet();
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                    if (model == null) {
                        UiUtils.shortToast(mActivity, "移除失败");
                    } else if (model.getCode() == 0) {
                        UiUtils.shortToast(mActivity, "已移除");
                        // The list is the one handed to the click listener. When it becomes empty,
                        // edit mode ends, the no-data text replaces the grid and the right label
                        // returns to edit.
                        list.remove(position);
                        if (list != null && list.size() > 0) {
                            mAdapter.setData(list);
                        } else {
                            mAdapter.setFromType(0);
                            mAdapter.notifyDataSetChanged();
                            tvLoading.setText(getString(R.string.noData));
                            tvLoading.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            setRightText("编辑");
                        }
                        EventBus.getDefault().post(new EventBusMsg("manhua_shoucang"));
                    } else if (-141 == model.getCode() || -132 == model.getCode() || -131 == model.getCode()) {
                        toLogin();
                    } else {
                        UiUtils.showGeneralDialog(mActivity, model.getMessage());
                    }
                }
            }
        });
    }
}
