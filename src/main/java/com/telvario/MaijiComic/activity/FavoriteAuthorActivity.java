/*
 * Shows a paged list of authors, thirty per request: either the user's followed authors or, when
 * the "INT" extra is 1, a general author list with no edit label. init builds the adapter and
 * loads page 0. Pull-to-refresh, load-more and the "guanzhu" event all go through requestData,
 * whose replies land in doComplete or doError; numPage is shared between them as the page the
 * reply belongs to. In the followed view the right-hand label toggles the adapter between browse
 * and edit mode. In edit mode a tapped row asks for confirmation, then goGuanZhu posts an unfollow
 * and, on success, removes the row and posts "guanzhu", which doEventBusMsg answers by refetching
 * page 0.
 */
package com.telvario.MaijiComic.activity;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.AuthorBaseViewModel;
import com.telvario.MaijiComic.bean.AuthorWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;
import com.telvario.MaijiComic.weight.GeneralDialog;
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

public class FavoriteAuthorActivity extends RootActivity {

    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;

    @BindView(R.id.ivHua)
    ImageView ivHua;
    @BindView(R.id.tvRight)
    TextView tvRight;

    /**
     * Backing list handed to the adapter. Page 0 replaces its contents and later pages append to
     * it, and its size is compared with mRecordCount to decide whether load-more fetches again.
     */
    private List<AuthorBaseViewModel> datas;
    private RootRecyclerAdapter mAdapter;
    /**
     * numPage is the zero-based page index that requestData turns into an offset, and that
     * doComplete and doError read to tell a first page from a later one. mRecordCount is the
     * server's total from the last reply, and 0 disables load-more.
     */
    private int numPage = 0, mRecordCount = 0;
    /**
     * Set to 1 when the launching intent passes 1 under "INT"; it selects the title, whether the
     * edit label is offered and which endpoint requestData calls.
     */
    private int type = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_favorite_author;
    }

    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        switch (msg.getMsg()) {
            case "guanzhu":
                numPage = 0;
                requestData();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        UiUtils.setStatuBar(this);
        mRecyclerView.setHasFixedSize(true);
        // Without the extra, type stays 0 and the screen shows followed authors.
        if (getIntent() != null && getIntent().hasExtra("INT")) {
            type = getIntent().getIntExtra("INT", 0);
        }
        if (type == 1) {
            setTitle("新晋作家");
        } else {
            setTitle("关注的作者");
            setRightText("编辑");
        }

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                numPage = 0;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Does nothing while mRecordCount is 0. Example: with 45 authors on the server and
                // 30 loaded, numPage goes from 0 to 1 and the next request starts at offset 30;
                // with 45 of 45 loaded, the footer is set to no more.
                if (0 != mRecordCount) {
                    //load next page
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

    @Override
    public void init() {
        UiUtils.setStatuBar(this);
        // datas must exist before the adapter is built, since it is passed in as the adapter's
        // data.
        datas = new ArrayList<>();
        mAdapter = new RootRecyclerAdapter<AuthorBaseViewModel>(mActivity, datas, R.layout.item_favorite_author) {
            @Override
            public void convert(RecyclerViewHolder holder, List<AuthorBaseViewModel> data, int position) {
                AuthorBaseViewModel model = data.get(position);
                TextView tvName = holder.findViewById(R.id.tvName);
                TextView tvDetail = holder.findViewById(R.id.tvDetail);
                ImageView ivHead = holder.findViewById(R.id.ivHead);
                TextView tvDelete = holder.findViewById(R.id.tvDelete);
                TextView ivDelete = holder.findViewById(R.id.ivDelete);
                tvName.setText(model.getNickName());
                tvDetail.setText(model.getAuthorType());
                // The avatar URL must be non-null; its "{param}" placeholder is replaced with the
                // fixed text "-153-153" before the image is loaded.
                String path = model.getAvatarUrl().replace("{param}", "-153-153");
                BitmapUtil.showHeadImg(mActivity, ivHead, path);

                // fromType is the adapter's mode, and 1 is edit mode, set from onClick: the delete
                // overlay is stretched over the whole row and its background drawn at alpha 100
                // out of 255. Any other value hides both delete views.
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
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Gives every row except the first a 1-pixel bottom offset: position 0 gets none, while
        // positions 1, 2 and so on each get one pixel below them.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Deprecated
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 0)
                    outRect.set(0, 0, 0, 0);
                else
                    outRect.set(0, 0, 0, 1);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The adapter's mode decides what a tap does: mode 0 opens the author's page by id, and
        // any other mode asks before unfollowing. The dialog's cancel does nothing.
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, final int position) {
                if (mAdapter.getFromType() == 0) {
                    AuthorBaseViewModel model = (AuthorBaseViewModel) mData.get(position);
                    IntentUtil.jump(mActivity, AuthorActivity.class, model.getId());
                } else {
                    List<AuthorBaseViewModel> list = (List<AuthorBaseViewModel>) mData;
                    UiUtils.showGeneralDialog(mActivity, "提示", "是否移除”" + list.get(position).getNickName() + "”？", "否", "是", new GeneralDialog.OnCancelListener() {
                        @Override
                        public void cancel() {

                        }
                    }, new GeneralDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            goGuanZhu(list, position);
                        }
                    });
                }
            }
        });
        requestData();
    }

    /**
     * StartOffset is numPage times 30 and PageSize is 30, so page 2 asks for items 60 to 89. type
     * 1 uses the author-list endpoint and anything else uses the followed-authors endpoint; the
     * reply comes back through doComplete or doError.
     */
    private void requestData() {
        Map map = new HashMap();
        map.put("StartOffset", numPage * 30);
        map.put("PageSize", 30);
        JSONObject jsonObject = new JSONObject(map);
        if (type == 1) {
            startHttpResquest(UrlConfigs.getAuthorList(jsonObject), false);
        } else {
            startHttpResquest(UserV1Configs.getAuthor(jsonObject), false);
        }
    }

    @Override
    public void doComplete(String result, int requestCode) {
        AuthorWithRecordCountViewModel model;
        List<AuthorBaseViewModel> backs;
        switch (requestCode) {
            case 0:
                model = ConvertUtil.fromJson(result, AuthorWithRecordCountViewModel.class);
                backs = null != model ? model.getAuthorList() : null;
                if (null != model)
                    mRecordCount = model.getRecordCount();
                // An empty or unparsable reply on page 0 swaps the list for the no-data text; on a
                // later page it only closes load-more and keeps what is already shown.
                if (null == model || null == backs || 0 >= backs.size()) {
                    if (0 == numPage) {
                        tvLoading.setText(getString(R.string.noData));
                        tvLoading.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.noMoreLoading();
                    }
                    break;
                }
                // A non-empty page makes the list visible again, undoing an earlier no-data or
                // load-error state.
                tvLoading.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (0 == numPage) {
                    if (null != model && null != backs && 0 < backs.size()) {
                        // A first page replaces rather than appends, so a refresh or a "guanzhu"
                        // reload does not duplicate rows.
                        datas.clear();
                        datas.addAll(backs);
                        mAdapter.setData(datas);

                        //刷新完成，重置header与footer状态
                        mRecyclerView.refreshComplete();

                        // A first page shorter than 30 means nothing lies beyond it; for example,
                        // 12 authors closes load-more at once.
                        if (datas.size() < 30) {
                            mRecyclerView.noMoreLoading();
                        }
                    }
                } else {
                    if (null != model && null != backs && 0 < backs.size()) {
                        // Later pages are appended after the rows already held.
                        datas.addAll(backs);
                        mAdapter.setData(datas);

                        //刷新完成，重置header与footer状态
                        mRecyclerView.refreshComplete();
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
        // page hides the list behind the load-error text.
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

    @OnClick(R.id.tvRight)
    public void onClick(View view) {
        // The label text serves as the mode flag. "编辑" switches to edit mode (fromType 1) and
        // shows "完成", and anything else switches back to mode 0. Every row is then rebound so the
        // delete overlays appear or vanish.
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
        }
    }

    /**
     * Unfollows the author at position in list, the data the click passed in. The body carries
     * Type from UserV1Configs.Type[1], the author's Id and IsPositive false.
     */
    private void goGuanZhu(List<AuthorBaseViewModel> list, final int position) {
        final AuthorBaseViewModel mComicDetailViewModel = list.get(position);
        Map map = new HashMap();
        map.put("Type", UserV1Configs.Type[1]);
        map.put("Id", mComicDetailViewModel.getId());
        map.put("IsPositive", false);
        final JSONObject jsonObject = new JSONObject(map);
        HttpHeaders headers = new HttpHeaders();
        // The access token and user ticket are added as common headers on the shared OkGo
        // instance, so they also go with later OkGo requests.
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comic.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);
        // The request is tagged with this activity so it can be cancelled by tag. A progress
        // dialog covers the call from onStart to onFinish.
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
                // A null response or body leaves the screen unchanged, apart from the progress
                // dialog closing in onFinish.
                if (null != response && null != response.body()) {
                    NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                    if (null == model) {
                        UiUtils.shortToast(mActivity, "移除失败");
                    } else if (0 == model.getCode()) {
                        UiUtils.shortToast(mActivity, "已移除");
                        // On code 0 the row is removed from the clicked list. If that empties it,
                        // edit mode is left, the no-data text replaces the list and the label
                        // returns to "编辑". Either way "guanzhu" is posted.
                        list.remove(position);
                        if (null != list && 0 < list.size()) {
                            mAdapter.setData(list);
                        } else {
                            mAdapter.setFromType(0);
                            mAdapter.notifyDataSetChanged();
                            tvLoading.setText(getString(R.string.noData));
                            tvLoading.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            setRightText("编辑");
                        }
                        EventBus.getDefault().post(new EventBusMsg("guanzhu"));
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
