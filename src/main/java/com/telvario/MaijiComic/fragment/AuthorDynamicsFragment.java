/*
 * Shows an author's timeline in a paged list of 30 entries per request, under a header holding the
 * description passed in with the author id. lazyFetchData starts the first request, and doComplete
 * replaces the list for page 0 and appends later pages. onLoadMore advances numPage only while
 * fewer entries are loaded than the server's record count, which is also sent to the host activity
 * through ISend. EventBus messages reload from page 0 after a reply or second-level comment, or
 * patch one liked topic in place. Tapping an entry's pictures or comment action opens its chapter
 * in ReadActivity.
 */
package com.telvario.MaijiComic.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.ReadActivity;
import com.telvario.MaijiComic.adapter.AttentionAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.AuthorTimeline;
import com.telvario.MaijiComic.bean.AuthorTimelineWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.ChapterBaseViewModel;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 作者动态
 */

public class AuthorDynamicsFragment extends RootFragment {
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    private AttentionAdapter mAdapter;
    /**
     * Same list the adapter was built with; doComplete clears and refills it in place before
     * passing it to setData, and onLoadMore compares its size with mRecordCount.
     */
    private List<AuthorTimeline> datas;
    /**
     * Zero-based page index; requestData turns it into an offset of numPage * 30, so page 2 asks
     * for entries 60 to 89.
     */
    private int numPage = 0;

    private String authorId;
    private String description;
    /**
     * Total entries the server reports; onLoadMore keeps paging while fewer than this are loaded.
     */
    private int mRecordCount = 0;

    /**
     * Host activity, cast in onAttach; after each parsed reply it receives the record count as
     * text.
     */
    private ISend mISend;

    @Override
    public int setLayout() {
        return R.layout.fragment_authordynamics;
    }

    /**
     * The string carries the author id and the header description joined by "#", as "id#text".
     * init() splits it at the first "#" only, so the description may hold "#" or be empty. Without
     * a "#", the description stays null.
     */
    public static AuthorDynamicsFragment newInstance(String msg) {
        Bundle args = new Bundle();
        args.putString("BUNDEL", msg);
        AuthorDynamicsFragment fragment = new AuthorDynamicsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        switch (msg.getMsg()) {
            // A new reply reloads from page 0; posting to the view's queue runs requestData and
            // reset on the UI thread after the current message handling.
            case "replyComm":
                //回复评论
                numPage = 0;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                        mRecyclerView.reset();
                    }
                });
                break;
            case "topic_zan":
                //点赞
                CommentTopicViewModel tomodel = (CommentTopicViewModel) msg.getT();
                // index0 picks the timeline entry in the adapter's list, and index picks the topic
                // inside that entry's comment. Both must be in range for the current data. The
                // topic is replaced only when it is the one liked: a like from another list, or
                // from before a reload, carries indexes that point elsewhere.
                int index = tomodel.getIndex();
                int index0 = tomodel.getIndex0();
                List<AuthorTimeline> list = mAdapter.getmData();
                AuthorTimeline timeline = list.get(index0);
                List<CommentTopicViewModel> topicList = timeline.getComment().getTopicList();
                if (tomodel.getId().equals(topicList.get(index).getId())) {
                    topicList.set(index, tomodel);
                }
                mAdapter.setData(list);
                break;
            // After a second-level comment, page 0 is requested at once, while the reset and the
            // scroll to the top wait one second, so a reply slower than that lands after the
            // scroll.
            case "pinglun_2":
                //第二级评论
                numPage=0;
                requestData();
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.reset();
                        mRecyclerView.scrollToPosition(0);
                    }
                }, 1000);
                break;
        }
    }

    @Override
    public void init() {
        // Registered here so the three message kinds handled in doEventBusMsg reach this fragment.
        EventBus.getDefault().register(this);
        mRecyclerView.setHasFixedSize(true);
        datas = new ArrayList<>();
        // Pull-to-refresh is off; new pages come from load-more, and reloads come from EventBus
        // messages.
        mRecyclerView.setPullRefreshEnabled(false);
        if (getArguments() != null && getArguments().containsKey("BUNDEL")) {
            String msg = getArguments().getString("BUNDEL");
            String[] parts = msg.split("#", 2);
            authorId = parts[0];
            description = parts.length > 1 ? parts[1] : null;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @Deprecated
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The first two positions get no gap; every later row gets 20 pixels below it.
                if (itemPosition == 0 || itemPosition == 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 20);
                }
            }
        });
        mAdapter = new AttentionAdapter(mActivity, datas, R.layout.item_authordynamics);
        // Inflated against the list for its layout params but not attached; addHeaderView places
        // it above the entries.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_dynamics, mRecyclerView, false);
        TextView textView_description = (TextView) headerView.findViewById(R.id.textView_description);
        // A null description, from an argument without "#", leaves the text view empty.
        textView_description.setText(description);
        mRecyclerView.addHeaderView(headerView);

        mRecyclerView.setAdapter(mAdapter);
        initClick();
        // This callback and the picture-panel one both build a chapter from the entry's chapter
        // and comic ids and open ReadActivity with it under "BEAN".
        mAdapter.setmIPinlun(new AttentionAdapter.IPinlun() {
            @Override
            public void doPinLun(AuthorTimeline model, int position) {
                ChapterBaseViewModel chapterModel = new ChapterBaseViewModel();
                chapterModel.setId_(model.getChapter().getId());
                chapterModel.setTitle(model.getChapter().getTitle());
                chapterModel.setComicId(model.getChapter().getComic().getId());
                if (chapterModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BEAN", chapterModel);
                    IntentUtil.jump(mActivity, ReadActivity.class, bundle);
                }
            }
        });
    }

    private void initClick() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                numPage = 0;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // While no record count is known, load-more requests are ignored.
                if (mRecordCount != 0) {
                    if (datas.size() < mRecordCount) {
                        // The page advances before the request is sent. doError rolls it back.
                        numPage++;
                        requestData();
                    } else {
                        mRecyclerView.noMoreLoading();
                    }
                }
            }
        });
        mAdapter.setmIPicsPanel(new AttentionAdapter.IPicsPanel() {
            @Override
            public void onClickPicsPanel(AuthorTimeline model) {
                ChapterBaseViewModel chapterModel = new ChapterBaseViewModel();
                chapterModel.setId_(model.getChapter().getId());
                chapterModel.setTitle(model.getChapter().getTitle());
                chapterModel.setComicId(model.getChapter().getComic().getId());
                if (chapterModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BEAN", chapterModel);
                    IntentUtil.jump(mActivity, ReadActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            // Request code 1 is the only one requestData uses.
            case 1:
                AuthorTimelineWithRecordCountViewModel model = ConvertUtil.fromJson(result, AuthorTimelineWithRecordCountViewModel.class);
                if (model != null) {
                    // The count is stored only when a host listener is set; otherwise it stays 0
                    // and onLoadMore never asks for more.
                    if (mISend != null) {
                        mRecordCount = model.getRecordCount();
                        mISend.sendMsg(String.valueOf(mRecordCount));
                    }
                    List<AuthorTimeline> backs = model.getTimelineList();
                    // A null or empty list leaves the visibility and the data unchanged and ends
                    // load-more.
                    if (backs != null && backs.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // Page 0 replaces everything; a first page under 30 entries, say 12, means
                        // there is no more, so load-more is closed at once.
                        if (numPage == 0) {
                            if (model != null && backs != null && backs.size() > 0) {
                                datas.clear();
                                datas.addAll(backs);
                                mAdapter.setData(datas);
                                mRecyclerView.refreshComplete();
                                if (backs.size() < 30) {
                                    mRecyclerView.noMoreLoading();
                                }
                            }
                        } else {
                            // Later pages are appended after the entries already shown.
                            if (backs != null && backs.size() > 0) {
                                datas.addAll(backs);
                                mAdapter.setData(datas);
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.noMoreLoading();
                            }
                        }
                    } else {
                        mRecyclerView.noMoreLoading();
                    }
                }
                break;

        }

    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // A failed later page is stepped back, so the next load-more asks for it again. Page 0
        // stays 0.
        if (numPage > 0) {
            --numPage;
        }
        // Ends any pull or load-more indicator before the error toast.
        mRecyclerView.refreshComplete();
        UiUtils.shortToast(mActivity, getString(R.string.loadErr));
    }

    public void requestData() {
        // Asks for 30 entries starting at numPage * 30 under request code 1, which doComplete
        // handles; page 1 starts at offset 30.
        startHttpResquest(UrlConfigs.getAuthorTimeline(authorId, numPage * 30, 30), 1, false);
    }

    @Override
    protected void lazyFetchData() {
        // The first load uses the current numPage, 0 on a fresh fragment.
        requestData();
    }

    /**
     * Implemented by the host activity, which gets the record count as a decimal string.
     */
    public interface ISend {
        public void sendMsg(String msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to implement ISend; any other host throws
        // ClassCastException here.
        mISend = (ISend) getActivity();
    }

}
