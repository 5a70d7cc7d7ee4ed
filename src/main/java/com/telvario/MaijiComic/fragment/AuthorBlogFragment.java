/*
 * Shows a paged list of comment topics for the author whose id arrives in the fragment arguments,
 * with a like action on each item. requestData sends the id, the sort order and an offset of
 * numPage times 30 through the base fragment's startHttpResquest. doComplete then handles request
 * code 1 by replacing or extending datas and flagging topics that have a matching AuthorTarget row
 * stored locally through LitePal. numPage, mRecordCount and datas are shared by load more, error
 * handling and EventBus messages. Liking posts to the favorite endpoint, and on Code 0 it adds or
 * deletes the local AuthorTarget row and adjusts the like count.
 */
package com.telvario.MaijiComic.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.ReplyDetailsActivity;
import com.telvario.MaijiComic.adapter.JiesHaoCommAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.AuthorTarget;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.CommentTopicWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 作者的帖子
 */

public class AuthorBlogFragment extends RootFragment {

    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;

    @BindView(R.id.tvLoading)
    TextView tvLoading;

    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;

    /**
     * datas is the list given to the adapter. doComplete clears and refills it in place for page 0
     * and appends to it for later pages.
     */
    private JiesHaoCommAdapter mAdapter;
    private List<CommentTopicViewModel> datas;
    /**
     * order is sent unchanged with every request. numPage is the zero-based page index, and times
     * 30 it gives the start offset.
     */
    private int order = 1;
    private int numPage = 0;
    /**
     * Total count reported by the server. It stays 0 until a response parses, and while it is 0,
     * load more does nothing.
     */
    private int mRecordCount = 0;
    private String id;


    @Override
    public int setLayout() {
        return R.layout.fragment_authorblog;
    }

    public static AuthorBlogFragment newInstance(String id) {
        Bundle args = new Bundle();
        // init reads the author id back from this same key.
        args.putString("BUNDEL", id);
        AuthorBlogFragment fragment = new AuthorBlogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

                // Every row except position 0 gets a 2-pixel gap below it.
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 2);
                }
            }
        });


    }

    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        // Logging in, posting a comment or replying restarts at page 0. The reload is posted to
        // the RecyclerView, so it runs on its queue after the current message is handled.
        switch (msg.getMsg()) {
            case "loginOk":
            case "liuyan_ok":
            case "replyComm":
                numPage = 0;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                        mRecyclerView.scrollToPosition(0);
                        mRecyclerView.reset();
                    }
                });

                break;
            case "topic_zan":
                CommentTopicViewModel tomodel = (CommentTopicViewModel) msg.getT();
                // The item with the same id is replaced where it sits now. The index stored by
                // onItemClick is stale once the list has been reloaded.
                List<CommentTopicViewModel> list = mAdapter.getmData();
                // The loop stops at the first matching id. If no item matches, the list is set
                // again unchanged.
                for (CommentTopicViewModel bean : list) {
                    if (tomodel.getId().equals(bean.getId())) {
                        list.set(list.indexOf(bean), tomodel);
                        break;
                    }
                }
                mAdapter.setData(list);
                break;
            default:
                break;
        }
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);

        if (getArguments() != null && getArguments().containsKey("BUNDEL")) {
            id = getArguments().getString("BUNDEL");
        }


        // Pull to refresh is disabled, so paging on screen goes through load more.
        mRecyclerView.setPullRefreshEnabled(false);
        datas = new ArrayList<>();
        mAdapter = new JiesHaoCommAdapter(getActivity(), datas, R.layout.item_comment_of_attention);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                CommentTopicViewModel model = (CommentTopicViewModel) mData.get(position);
                Bundle bundle = new Bundle();
                // The position is stored on the model before the model is passed to the details
                // screen.
                model.setIndex(position);
                bundle.putSerializable("BEAN", model);
                IntentUtil.jump(mActivity, ReplyDetailsActivity.class, bundle);
            }
        });
        // 点击赞
        mAdapter.setmIClickZan(new JiesHaoCommAdapter.IClickZan() {
            @Override
            public void zan(List<CommentTopicViewModel> mData, int position) {
                // doZan reads the adapter's current list rather than the list passed in.
                doZan(mAdapter.getmData(), position);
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
                // Load more waits until a record count has arrived. For example, with 30 of 45
                // topics shown, numPage becomes 1 and the request starts at offset 30. With 45 of
                // 45 shown, the list is marked as having nothing more to load.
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

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 1:
                // 先把本地的数据查出来
                List<AuthorTarget> tempLists = findHistoryLickBys();
                CommentTopicWithRecordCountViewModel model = ConvertUtil.fromJson(result, CommentTopicWithRecordCountViewModel.class);
                List<CommentTopicViewModel> backs = model != null ? model.getTopicList() : null;
                // The count label updates whenever the response parses, even when its topic list
                // is empty.
                if(model != null){
                    mRecordCount = model.getRecordCount();
                    tvCommentNum.setText(" "+mRecordCount);
                }


                // An empty first page shows the empty-list text and hides the list. An empty later
                // page only ends load more.
                if (model == null || backs == null || backs.size() <= 0) {
                    if (numPage == 0) {
                        tvLoading.setText("暂无留言");
                        tvLoading.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                    } else {
                        mRecyclerView.noMoreLoading();
                    }
                } else {
                    tvLoading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (numPage == 0) {
                        if (model == null || backs == null || backs.size() <= 0) {
                            mRecyclerView.noMoreLoading();
                        } else {
                            // Page 0 replaces the list, so topics loaded earlier are dropped.
                            datas.clear();
                            datas.addAll(backs);

                            // 对比本地的数据
                            for (int i = 0; i < datas.size(); i++) {
                                CommentTopicViewModel topicViewModel = datas.get(i);
                                for (AuthorTarget temp : tempLists) {
                                    if (temp.getCommentTopicId().equals(topicViewModel.getId())) {
                                        topicViewModel.setZan(true);
                                        datas.set(i, topicViewModel);
                                    }
                                }
                            }

                            mAdapter.setData(datas);
                            mRecyclerView.refreshComplete();
                            // A first page shorter than the page size of 30 means there is nothing
                            // more to load.
                            if (backs.size() < 30) {
                                mRecyclerView.noMoreLoading();
                            }
                        }

                    } else {
                        if (model == null || backs == null || backs.size() <= 0) {
                            mRecyclerView.noMoreLoading();
                        } else {
                            // Later pages are appended, and the like flags are rechecked over the
                            // whole list, not only over the new page.
                            datas.addAll(backs);
                            // 对比本地的数据
                            for (int i = 0; i < datas.size(); i++) {
                                CommentTopicViewModel topicViewModel = datas.get(i);
                                for (AuthorTarget temp : tempLists) {
                                    if (temp.getCommentTopicId().equals(topicViewModel.getId())) {
                                        topicViewModel.setZan(true);
                                        datas.set(i, topicViewModel);
                                    }
                                }
                            }

                            mAdapter.setData(datas);
                            mRecyclerView.refreshComplete();
                        }
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void doError(ApiException e, int requestCode) {

        // After a failed load more, the page counter is stepped back so the next load more asks
        // for the same offset again, and the pages already loaded stay shown. A failed first page
        // replaces the list.
        if (numPage > 0) {
            numPage--;
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
        tvLoading.setVisibility(View.VISIBLE);
        tvLoading.setText(getString(R.string.loadErr));

    }

    @Override
    protected void lazyFetchData() {
        // Loads the page numPage points at, which is page 0 on a fresh fragment.
        requestData();
    }


    /**
     * 点赞
     *
     * @param mData
     * @param position
     */
    private void doZan(List<CommentTopicViewModel> mData, int position) {
        // A stored row for this topic marks it as liked before the request, which turns the
        // request into an unlike. Without a row, the model keeps its own flag.
        final CommentTopicViewModel model = mData.get(position);
        List<AuthorTarget> historyDatas = findHistoryLickBys();
        for (AuthorTarget bean : historyDatas) {
            if (bean.getCommentTopicId().equals(model.getId())) {
                model.setZan(true);
                break;
            }
        }
        requestZan(model, mData, position);

    }

    /**
     * 请求点赞接口
     *
     * @param model
     * @param mData
     * @param position
     */
    private void requestZan(final CommentTopicViewModel model,
                            final List<CommentTopicViewModel> mData, final int position) {
        Map map = new HashMap();
        map.put("Type", UserV1Configs.Type[4]);
        map.put("Id", model.getId());
        // IsPositive is the opposite of the current flag: a liked topic sends false to unlike, and
        // an unliked topic sends true to like.
        map.put("IsPositive", !model.isZan());
        final JSONObject jsonObject = new JSONObject(map);
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket",
                SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        // The token headers are added to OkGo's common headers, so they also go with later
        // requests made through OkGo.
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comicapp.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);
        request.tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (response != null && response.body() != null) {

                            NewsModel mNewsModel = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                            // A body that doesn't parse ends the callback with no message and no
                            // change.
                            if (mNewsModel == null) {
                                return;
                            }

                            if (mNewsModel.getCode() == 0) {
                                // 请求成功,同步本地点赞记录
                                List<AuthorTarget> likedBys = findHistoryLickBys();
                                // isZan still holds the state from before the request, so true
                                // here means an unlike has just succeeded.
                                if (model.isZan()) {
                                    // The index advances only on a miss. The loop stops after
                                    // deleting the first row whose topic id matches.
                                    for (int i = 0; i < likedBys.size(); ) {
                                        AuthorTarget tempBean = likedBys.get(i);
                                        if (tempBean.getCommentTopicId().equals(model.getId())) {
                                            DataSupport.delete(AuthorTarget.class, tempBean.getId());
                                            // The like count is never lowered below 0.
                                            if (model.getLike() > 0) {
                                                model.setLike(model.getLike() - 1);
                                            } else {
                                                model.setLike(0);
                                            }
                                            model.setZan(false);
                                            mData.set(position, model);
                                            mAdapter.setData(mData);
                                            break;
                                        } else {
                                            i++;
                                        }
                                    }
                                    UiUtils.shortToast(mActivity, "已取消赞");
                                } else {
                                    // A like saves a new local row with the user id, nickname,
                                    // current UTC time and topic id. Later responses use that row
                                    // to restore the liked flag.
                                    AuthorTarget tempBean = new AuthorTarget(
                                            SharedPreUtil.getValue(mActivity, "userId"),
                                            SharedPreUtil.getValue(mActivity, "NickName"),
                                            TimeUtil.getUTCTimeLong(), model.getId());
                                    tempBean.save();
                                    model.setLike(model.getLike() + 1);
                                    model.setZan(true);
                                    mData.set(position, model);
                                    mAdapter.setData(mData);
                                    UiUtils.shortToast(mActivity, "点赞成功");
                                }

                            } else {
                                // A non-zero Code shows the server message in a dialog and leaves
                                // the model and the local rows unchanged.
                                UiUtils.showGeneralDialog(mActivity, mNewsModel.getMessage());
                            }

                        }
                    }
                });
    }

    /**
     * 查找历史点赞记录
     *
     * @return
     */
    private List<AuthorTarget> findHistoryLickBys() {
        List<AuthorTarget> lists = new ArrayList<>();
        // Rows come newest first by date. A null or empty result becomes an empty list, so callers
        // can loop over it without checks.
        lists = DataSupport.order("date desc").find(AuthorTarget.class);
        if (lists == null || lists.size() <= 0) {
            lists = new ArrayList<>();
        }
        return lists;
    }


    private void requestData() {

        Map map = new HashMap();
        map.put("Id", id);
        map.put("Order", order);
        // For example, numPage 2 asks for records 60 to 89.
        map.put("StartOffset", numPage * 30);
        map.put("PageSize", 30);
        JSONObject jsonObject = new JSONObject(map);
        // Request code 1 is the only case doComplete handles.
        startHttpResquest(UrlConfigs.getAuthor(jsonObject), 1, false);

    }
}
