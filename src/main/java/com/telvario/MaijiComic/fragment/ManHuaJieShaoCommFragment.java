/*
 * Lists the comment topics for one comic, thirty per page, and lets the user re-sort them, open a
 * topic's replies, and like or unlike a topic. requestData builds each request from id, order and
 * numPage. doComplete replaces the list when numPage is 0 and appends otherwise, and marks a topic
 * as liked when a locally stored AuthorTarget row carries its id. EventBus reply messages and the
 * sort dialog reset numPage to 0 and reload. The like button goes through doZan and requestZan,
 * which post directly through OkGo and, on success, update both the local like records and the
 * row's count.
 */
package com.telvario.MaijiComic.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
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
import com.telvario.MaijiComic.utils.CommentControllerConfigs;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;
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

public class ManHuaJieShaoCommFragment extends RootFragment {

    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;

    private JiesHaoCommAdapter mAdapter;
    private List<CommentTopicViewModel> datas;
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;


    /**
     * The dialog's item index selects the order value in onClick, so these labels and that switch
     * must stay in the same sequence.
     */
    private String[] mStringItems = { "从新到旧","从旧到新","按热度" };
    private String id;
    /**
     * Sent as "Order" in every request. It starts at 1, the same value the first dialog entry
     * sets.
     */
    private int order=1;
    /**
     * Zero-based, and the request offset is numPage * 30.
     */
    private int numPage=0; //当前页数
    /**
     * Set from every successful response. While it is still 0, onLoadMore does nothing.
     */
    private int mRecordCount = 0; //总记录数

    /**
     * The comic id is stored under "keyword", read into id by init, and sent as "Id" in
     * requestData.
     */
    public static ManHuaJieShaoCommFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("keyword", id);
        ManHuaJieShaoCommFragment fragment = new ManHuaJieShaoCommFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_manhuajieshaocomm;
    }

    @Override
    public void init() {
        mRecyclerView.setHasFixedSize(true);
        // Registers before any request is made, so reply and like messages can reach doEventBusMsg
        // once the fragment is set up.
        EventBus.getDefault().register(this);
        if (getArguments() != null && getArguments().containsKey("keyword")) {
            id = getArguments().getString("keyword");
        }
        datas = new ArrayList<>();
        mAdapter = new JiesHaoCommAdapter(getActivity(), datas, R.layout.item_comment_of_attention);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The first position gets no gap, and every other row gets a two-pixel gap below
                // it.
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 2);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                CommentTopicViewModel model = (CommentTopicViewModel) mData.get(position);
                Bundle bundle=new Bundle();
                // Stores the tapped position on the model before it is serialized under "BEAN" for
                // ReplyDetailsActivity.
                model.setIndex(position);
                bundle.putSerializable("BEAN",model);
                IntentUtil.jump(mActivity, ReplyDetailsActivity.class, bundle);
            }
        });
        mAdapter.setmIClickZan(new JiesHaoCommAdapter.IClickZan() {
            @Override
            public void zan(List<CommentTopicViewModel> mData, int position) {
                // Swaps in the adapter's current list, so position indexes the rows actually shown
                // when the like request is built and applied.
                mData = mAdapter.getmData();
                doZan(mData, position);
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                numPage=0;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // For example, with 75 records and 60 loaded, numPage goes from 1 to 2 and the
                // request starts at offset 60. Once all 75 are loaded, the next call only stops
                // loading.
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
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        // Both reply cases fall through to the same reload from page 0.
        switch (msg.getMsg()) {
            case "replyComm"://评论中的回复修改了评论数
            case "addNewComm"://评论中的添加了评论
                // Resetting numPage first makes doComplete treat the reload as page 0, so the list
                // is replaced rather than extended.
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
            case "topic_zan": //评论主题点赞
                CommentTopicViewModel tomodel = (CommentTopicViewModel) msg.getT();
                // Replaced where the topic sits now: the index stored on click is stale once the
                // list has been reloaded or resorted.
                List<CommentTopicViewModel> list = mAdapter.getmData();
                for (CommentTopicViewModel bean : list) {
                    // Matches by topic id and replaces only the first match. If no row matches,
                    // the list is unchanged but is still handed back to the adapter.
                    if (tomodel.getId().equals(bean.getId())) {
                        list.set(list.indexOf(bean), tomodel);
                        break;
                    }
                }
                mAdapter.setData(list);
                break;
        }
    }

    private List<AuthorTarget> findHistoryLickBys() {
        List<AuthorTarget> lists = new ArrayList<>();
        // Reads every locally saved AuthorTarget through LitePal, newest date first. A null or
        // empty result becomes a fresh empty list, so callers can loop without a null check.
        lists = DataSupport.order("date desc").find(AuthorTarget.class);
        if (lists == null || lists.size() <= 0) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    @Override
    public void doComplete(String result, int requestCode) {
        // 刷新前先从本地数据库获取数据集合，对比点赞状态
        List<AuthorTarget> tempLists = findHistoryLickBys();
        // A parse failure leaves model and backs null, which falls through to the no-data or
        // no-more branch below.
        CommentTopicWithRecordCountViewModel model = ConvertUtil.fromJson(result, CommentTopicWithRecordCountViewModel.class);
        List<CommentTopicViewModel> backs = model != null ? model.getTopicList() : null;
        if (model!=null) {
            // The total is stored and shown even when this page has no topics, so onLoadMore can
            // compare against it.
            mRecordCount = model.getRecordCount();
            tvCommentNum.setText(" "+ mRecordCount);
        }
        if (model!=null&&backs != null && backs.size() > 0) {
            tvLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Page 0 discards whatever was shown before, whether it comes from the first load, a
            // sort change or an EventBus reload.
            if (numPage == 0) {
                if(model!=null&&backs != null && backs.size() > 0) {
                    datas.clear();
                    datas.addAll(backs);
                    // Every loaded topic is checked against every local like record, and a match
                    // sets zan to true. This loop never sets zan to false.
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
                    // A first page shorter than 30 is treated as the whole list. For example, 12
                    // topics stop further load-more calls at once.
                    if (backs.size()<30){
                        mRecyclerView.noMoreLoading();
                    }
                }

            } else {//加载更多
                if (model!=null&&backs != null && backs.size() > 0) {
                    // New rows are appended, and the like check then runs again over all of datas,
                    // not only the new rows.
                    datas.addAll(backs);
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
                }else {
                    mRecyclerView.noMoreLoading();
                }
            }
        } else {
            // An empty first page replaces the list with the no-data text. An empty later page
            // only stops load-more, and numPage keeps the value it was advanced to.
            if (numPage == 0) {
                tvLoading.setText(getString(R.string.noData));
                tvLoading.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.noMoreLoading();
            }
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // Steps the page back so the next load more asks for the same page again, and keeps the
        // pages already shown. A failed first page replaces the list.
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
        requestData();
    }

    private void requestData() {
        // For numPage 2, the body carries StartOffset 60 and PageSize 30, plus the current Id and
        // Order, and the response comes back to doComplete with request code 0.
        Map map=new HashMap();
        map.put("Id",id);
        map.put("Order",order);
        map.put("StartOffset",numPage* 30);
        map.put("PageSize", 30);
        JSONObject jsonObject=new JSONObject(map);
        startHttpResquest(CommentControllerConfigs.getComic(jsonObject), 0,false);
    }

    @OnClick({R.id.tvSort})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSort: {
                // Opens a list dialog of the sort labels with its title hidden, three-quarters of
                // the screen wide.
                final NormalListDialog dialog = new NormalListDialog(mActivity, mStringItems);
                dialog.title("请选择")//
                        .isTitleShow(false)//
                        .itemTextSize(15)
                        .cornerRadius(2)
                        .widthScale(0.75f)
                        .show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the dialog rows to order values: position 0 gives 1, position 1
                        // gives 2 and position 2 gives 4.
                        switch (position) {
                            case 0:order= 1;
                                break;
                            case 1:order=2;
                                break;
                            case 2:order=4;
                                break;
                        }
                        // Shows the chosen label, resets to page 0, and posts the same reload used
                        // for the EventBus reply messages.
                        tvSort.setText(mStringItems[position]);
                        numPage=0;
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                requestData();
                                mRecyclerView.scrollToPosition(0);
                                mRecyclerView.reset();
                            }
                        });

                        dialog.dismiss();
                    }
                });
            }
            break;
        }
    }

    /**
     * 根据本地点赞记录确定点赞状态后发送点赞或取消请求
     */
    private void doZan(List<CommentTopicViewModel> mData, final int position) {
        // The local like records take precedence over the row's own flag. If any record has this
        // topic's id, zan is set to true, and this loop never clears it.
        CommentTopicViewModel model = mData.get(position);
        List<AuthorTarget> historyDatas = findHistoryLickBys();
        for (AuthorTarget bean : historyDatas) {//判断曾经点赞过
            if (bean.getCommentTopicId().equals(model.getId())) {
                model.setZan(true);
                break;
            }
        }
        requestZan(model, mData, position);
    }

    /**
     * 请求点赞
     */
    private void requestZan(final CommentTopicViewModel model, final List<CommentTopicViewModel> mData, final int position) {
        Map map=new HashMap();
        // IsPositive is the inverse of the current flag, so a topic not yet liked sends true and a
        // liked one sends false.
        map.put("Type",UserV1Configs.Type[4]);
        map.put("Id",model.getId());
        map.put("IsPositive",!model.isZan());//true 正赞 false 反赞
        JSONObject jsonObject=new JSONObject(map);
        HttpHeaders headers=new HttpHeaders();
        // The token and ticket come from SharedPreUtil. addCommonHeaders puts them on the shared
        // OkGo instance, so later requests made through that instance carry them too.
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comicapp.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);
        request.tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response!=null&&response.body()!=null){
                            NewsModel mNewsModel= ConvertUtil.fromJson(response.body().toString(),NewsModel.class);
                            if (mNewsModel == null) {
                                return;
                            }
                            // Code 0 applies the change locally. Any other code shows the server's
                            // message in a dialog, and the list and local records are left
                            // unchanged.
                            if (mNewsModel.getCode() == 0){
                                List<AuthorTarget> likedBys = findHistoryLickBys();
                                // Unlike deletes the first local record with this topic id and
                                // lowers the count, never below 0, so 5 becomes 4 and 0 stays 0.
                                // If no record matches, the row is left as it was but the toast
                                // still shows.
                                if (model.isZan()) {//取消点赞
                                    for (int i = 0; i < likedBys.size(); i++) {
                                        AuthorTarget tempBean = likedBys.get(i);
                                        if (tempBean.getCommentTopicId().equals(model.getId())) {//去掉了相同的对象
                                            DataSupport.delete(AuthorTarget.class, tempBean.getId());
                                            if(model.getLike()>0){
                                                model.setLike(model.getLike()-1);
                                            }else{
                                                model.setLike(0);
                                            }
                                            model.setZan(false);
                                            mData.set(position, model);
                                            mAdapter.setData(mData);
                                            break;
                                        }
                                    }
                                    UiUtils.shortToast(mActivity, "已取消赞");
                                } else {//点赞
                                    // Like saves a new local record with the stored userId,
                                    // NickName, the current UTC time and the topic id. doComplete
                                    // and doZan match that record later, and the like count rises
                                    // by one.
                                    AuthorTarget tempBean = new AuthorTarget(SharedPreUtil.getValue(mActivity,"userId"),SharedPreUtil.getValue(mActivity,"NickName"), TimeUtil.getUTCTimeLong(),model.getId());
                                    tempBean.save();
                                    model.setLike(model.getLike() + 1);
                                    model.setZan(true);
                                    mData.set(position, model);
                                    mAdapter.setData(mData);
                                    UiUtils.shortToast(mActivity, "点赞成功");
                                }
                            }else {
                                UiUtils.showGeneralDialog(mActivity,mNewsModel.getMessage());
                            }
                        }
                    }
                });

    }



}
