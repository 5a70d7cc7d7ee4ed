/*
 * Runs a bookshelf screen built on one XRecyclerView. Its rows are author timeline entries fetched
 * ten at a time under request code 0. A header above them holds a horizontal strip of recently
 * read comics, read newest first from the local LitePal table, and a three-column grid of saved
 * comics requested with page size 3 under request code 1. init builds the send panel and the three
 * adapters, lazyFetchData starts both requests and fills the strip, and doComplete merges replies
 * according to numPage. EventBus messages reload parts of the screen, rebuild it after login or
 * replace a liked topic in place, and the bottom panel posts a comment for the chapter of the last
 * row whose comment action was tapped.
 */
package com.telvario.MaijiComic.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.activity.ReadActivity;
import com.telvario.MaijiComic.adapter.AttentionAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.AuthorTimeline;
import com.telvario.MaijiComic.bean.AuthorTimelineWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.ChapterBaseViewModel;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.ComicWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.CommentConfig;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.root.Root2Fragment;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Implements View.OnClickListener only for the login text inside the header.
 */
public class ShuJiaFragment extends Root2Fragment implements View.OnClickListener {
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    /**
     * Zero-based timeline page; requestData sends StartOffset numPage * 10, so page 2 starts at
     * offset 20. Refreshes and several events reset it to 0, and load-more and the pagesToLoad
     * chain raise it.
     */
    private int numPage = 0;
    /**
     * Rows shown below the header; the same list instance is handed to mAdapter on every setData,
     * so it is cleared and refilled rather than replaced.
     */
    private List<AuthorTimeline> datas;
    private AttentionAdapter mAdapter;
    @BindView(R.id.vTop)
    View vTop;
    private LinearLayout headview;
    private RecyclerView rclvzYuedu, rclvManhua;
    private RootRecyclerAdapter mYueduAdapter, mManhuaAdapter;
    private List<ComicBaseViewModel> yuedus, manhuas;
    private LinearLayout llSendPanel, llYuedu, llShoucang;
    private EditText etSendContent;
    private TextView tvSend, tvGoGuanzhu;
    private FrameLayout flLogin;
    /**
     * Row whose comment action was tapped last, set by doPinLun before the send panel opens;
     * sendComment reads its chapter id, so it must be set before any send.
     */
    private AuthorTimeline authorTimelineModel;
    /**
     * Total row count reported by the server; it stays 0 until the first timeline reply, and
     * onLoadMore does nothing while it is 0.
     */
    private int mRecordCount = 0;
    /**
     * Equals the page size of 10 written into requestData; a first page shorter than this marks
     * the list as complete.
     */
    private final int pageSize = 10;
    /**
     * Pages that "replyComm" still wants loaded after the one under way. doComplete asks for them
     * one at a time, so each reply lands after the page before it.
     */
    private int pagesToLoad = 0;

    @Override
    public int setLayout() {
        return R.layout.fragment_shujia;
    }

    /**
     * Order matters: the three lists must exist before the init methods hand them to adapters, and
     * initGuanzhu must run first because it inflates the header whose views initZuozhe and
     * initManhua use.
     */
    @Override
    public void init() {
        llSendPanel = mRootView.findViewById(R.id.llSendPanel);
        etSendContent = llSendPanel.findViewById(R.id.etSendContent);
        tvSend = llSendPanel.findViewById(R.id.tvSend);
        EventBus.getDefault().register(this);
        setTitle("书架");
        setNoBack();
        datas = new ArrayList<>();
        yuedus = new ArrayList<>();
        manhuas = new ArrayList<>();
        initGuanzhu();
        initZuozhe();
        initManhua();

        etSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is enabled only while the trimmed text is non-empty, so text of
                // spaces alone keeps it disabled.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    tvSend.setEnabled(false);
                    tvSend.setBackgroundResource(R.drawable.code_uncheck_selector);
                } else {
                    tvSend.setEnabled(true);
                    tvSend.setBackgroundResource(R.drawable.code_check_selector);
                }
            }
        });

        etSendContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter comes as a key-down and a key-up; only the key-down sends.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    //处理事件
                    sendComment();
                    return true;
                }
                return false;
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

    }

    /**
     * Posts the typed text as a comment on the chapter of authorTimelineModel; on success it
     * clears the field, reloads page 0 and scrolls to the top.
     */
    private void sendComment() {
        if (TextUtils.isEmpty(etSendContent.getText().toString().trim())) {
            UiUtils.shortToast(mActivity, "输入不能为空");
        } else {
            HttpHeaders headers = new HttpHeaders();
            headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
            // Added to OkGo's common headers, so the token also goes out with later OkGo requests,
            // not only this post.
            OkGo.getInstance().addCommonHeaders(headers);
            PostRequest request = OkGo.post("https://api.comics-service.example/User/V1/Comment/Post");
            // Needs authorTimelineModel and its chapter to be non-null; doPinLun sets the model
            // before the panel opens.
            request.params("ChapterId", authorTimelineModel.getChapter().getId());
            request.params("Content", etSendContent.getText().toString().trim());
            request.tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response != null && response.body() != null) {
                                SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                                // Code "0" means success; any other code shows the server's
                                // message and leaves the typed text in place.
                                if (model.getCode().equals("0")) {
                                    etSendContent.setText("");
                                    // Reloads page 0 so the new comment appears, then one second
                                    // later resets the footer and jumps to the top, after the
                                    // reload has had time to return.
                                    numPage = 0;
                                    requestData();
                                    mRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerView.reset();
                                            mRecyclerView.scrollToPosition(0);
                                        }
                                    }, 1000);
                                    UiUtils.shortToast(mActivity, "评论成功");
                                } else {
                                    UiUtils.shortToast(mActivity, model.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            UiUtils.startnet(mActivity, "发送中...");
                        }

                        @Override
                        public void onFinish() {
                            // onFinish follows success and failure alike, so the panel and
                            // keyboard close either way; only a failed send keeps the text.
                            super.onFinish();
                            UiUtils.endnet();
                            updateEditTextBodyVisible(View.GONE, null);
                        }
                    });
        }
    }

    @Override
    protected void initImmersionBar() {
        // vTop stands in for the status bar, and keyboardEnable lets the layout move up when the
        // soft keyboard opens so the send panel stays in view.
        ImmersionBar.with(this)
                .statusBarView(vTop)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Rebuilds the screen after the loginOk event: it reruns all three init steps so the header
     * leaves its logged-out state, then fetches everything again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The old header and row gaps must go before initGuanzhu adds new ones, or the list
            // would show two headers and double gaps.
            mRecyclerView.clearHeader();
            // Index 0 is the row-gap decoration from initGuanzhu, the only decoration this class
            // adds to mRecyclerView.
            mRecyclerView.removeItemDecorationAt(0);
            initGuanzhu();
            initZuozhe();
            initManhua();
            lazyFetchData();
        }
    };

    /**
     * Sets up the timeline list with its adapter, row gaps, inflated header, login or logged-in
     * state, and the listeners for pictures, paging, touches and comments. Runs from init and
     * again from mHandler after login.
     */
    private void initGuanzhu() {
        mAdapter = new AttentionAdapter(mActivity, datas, R.layout.item_authordynamics);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Deprecated
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Positions 0 and 1 get no gap and every later position gets 20 px below it; for
                // example, position 4 has a bottom offset of 20.
                if (itemPosition == 0 || itemPosition == 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 20);
                }
            }
        });
        // Inflated with no parent, so its layout params must be set by hand on the next line.
        headview = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.head_shujia, null);
        headview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rclvzYuedu = (RecyclerView) headview.findViewById(R.id.rclvzYuedu);
        rclvManhua = (RecyclerView) headview.findViewById(R.id.rclvManhua);
        llYuedu = (LinearLayout) headview.findViewById(R.id.llYuedu);
        llShoucang = (LinearLayout) headview.findViewById(R.id.llShoucang);
        tvGoGuanzhu = (TextView) headview.findViewById(R.id.tvGoGuanzhu);
        flLogin = (FrameLayout) headview.findViewById(R.id.flLogin);
        TextView tvLogin = (TextView) headview.findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(this);
        rclvzYuedu.setHasFixedSize(true);
        rclvzYuedu.setNestedScrollingEnabled(false);
        rclvManhua.setHasFixedSize(true);
        rclvManhua.setNestedScrollingEnabled(false);
        rclvzYuedu.setFocusable(false);
        rclvManhua.setFocusable(false);

        // With no stored token cookie, the header fills the whole list and shows the login frame,
        // and pull-to-refresh and load-more are switched off.
        if (TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
            flLogin.setVisibility(View.VISIBLE);
            mRecyclerView.setPullRefreshEnabled(false);
            mRecyclerView.setLoadingMoreEnabled(false);
            headview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            flLogin.setVisibility(View.GONE);
            mRecyclerView.setPullRefreshEnabled(true);
            mRecyclerView.setLoadingMoreEnabled(true);
            headview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        mRecyclerView.addHeaderView(headview);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row's pictures opens the reader on that row's chapter, built from its id,
        // title and comic id.
        mAdapter.setmIPicsPanel(new AttentionAdapter.IPicsPanel() {
            @Override
            public void onClickPicsPanel(AuthorTimeline model) {
                ChapterBaseViewModel model1 = new ChapterBaseViewModel();
                model1.setId_(model.getChapter().getId());
                model1.setTitle(model.getChapter().getTitle());
                model1.setComicId(model.getChapter().getComic().getId());
                if (model1 != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("BEAN", model1);
                    IntentUtil.jump(mActivity, ReadActivity.class, b);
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
                if (mRecordCount != 0) {//是否第一次加载
                    // Asks for the next page only while fewer rows are held than the server's
                    // total; for example, 20 held of 25 raises numPage to 2 and requests offset
                    // 20.
                    if (datas.size() < mRecordCount) {
                        numPage++;
                        requestData();
                    } else {
                        mRecyclerView.noMoreLoading();
                    }
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                // While the send panel is open, a touch on the list closes the panel and is
                // consumed, so it does not also tap a row.
                if (llSendPanel.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // The comment action records the row for sendComment and then opens the panel with the
        // keyboard.
        mAdapter.setmIPinlun(new AttentionAdapter.IPinlun() {
            @Override
            public void doPinLun(AuthorTimeline model, int position) {
                authorTimelineModel = model;
                updateEditTextBodyVisible(View.VISIBLE, null);
            }
        });
    }

    /**
     * Builds the horizontal recent-reading strip inside the header; its data comes from the local
     * database in lazyFetchData and the zuijinyuedu event, not from the network.
     */
    private void initZuozhe() {
        mYueduAdapter = new RootRecyclerAdapter<ComicBaseViewModel>(mActivity, yuedus, R.layout.item_yue_du) {
            @Override
            public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
                TextView tvTitle = holder.findViewById(R.id.tvTitle);
                ImageView ivImg = holder.findViewById(R.id.ivImg);
                tvTitle.setText(data.get(position).getTitle());
                // The {param} placeholder in the cover URL is replaced with the fixed text
                // -230-230.
                String url = data.get(position).getCover1R1().replace("{param}", "-230-230");
                BitmapUtil.showCenterCropImg(mActivity, ivImg, url);
            }

            @Override
            public int getItemCount() {
                // Caps the strip at 10 items: with 10 or fewer stored comics all of them show, and
                // with more only the first 10 show, which are the newest because of the date desc
                // order.
                return mYueduAdapter.getmData().size() <= 10 ? super.getItemCount() : 10;
            }
        };
        mYueduAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclvzYuedu.setLayoutManager(mLinearLayoutManager);
        rclvzYuedu.setAdapter(mYueduAdapter);
        rclvzYuedu.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Deprecated
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The first item gets 30 px on both sides and every other item 30 px on its right
                // only, so each gap between items is 30 px and both ends have 30 px margins.
                if (itemPosition == 0) {
                    outRect.set(30, 0, 30, 0);
                } else {
                    outRect.set(0, 0, 30, 0);
                }

            }
        });
    }

    private void initManhua() {
        // Three columns share the screen width minus 30 dp. For example, a 1080 px screen at
        // density 3 gives (1080 - 90) / 3 = 330 px wide, and 330 * 4 / 3 = 440 px tall.
        int w = (ScreenUtils.getScreenW(mActivity) - ScreenUtils.dp2px(mActivity, 30)) / 3;
        int h = w * 4 / 3;
        mManhuaAdapter = new RootRecyclerAdapter<ComicBaseViewModel>(mActivity, manhuas, R.layout.shujia_manhua_layout) {
            @Override
            public void convert(RecyclerViewHolder holder, List<ComicBaseViewModel> data, int position) {
                ComicBaseViewModel model = data.get(position);
                ImageView ivImg = holder.findViewById(R.id.ivImg);
                TextView tvTitle = holder.findViewById(R.id.tvTitle);
                TextView tvContent = holder.findViewById(R.id.tvContent);
                // The cast needs ivImg to sit in a LinearLayout in shujia_manhua_layout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivImg.getLayoutParams();
                params.width = w;
                params.height = h;
                ivImg.setLayoutParams(params);
                // Expects every saved comic in the reply to carry a latest chapter.
                tvContent.setText(model.getLatestChapter().getTitle());
                tvTitle.setText(model.getTitle());
                // The placeholder gets the computed cell size, for example -330-440 in the case
                // above, so the requested image fits the cell.
                String path = model.getCover4R3().replace("{param}", "-" + w + "-" + h);
                BitmapUtil.showFitCenterImg(mActivity, ivImg, path);
            }
        };
        // The 3 columns match the three-way split used for w above.
        rclvManhua.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rclvManhua.addItemDecoration(new GridLayoutItemDecoration(3));
        rclvManhua.setAdapter(mManhuaAdapter);
        mManhuaAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                ComicBaseViewModel model = (ComicBaseViewModel) mData.get(position);
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, model);
            }
        });
    }

    /**
     * Handles both replies by request code: 0 is a timeline page merged according to numPage, and
     * 1 replaces the saved-comic grid. After every code 0 reply, including one that fails to
     * parse, it requests the next page that pagesToLoad still wants.
     */
    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0://关注作者数据
                AuthorTimelineWithRecordCountViewModel model = ConvertUtil.fromJson(result, AuthorTimelineWithRecordCountViewModel.class);
                if (model != null) {
                    // The total is taken from every reply and drives the stop check in onLoadMore.
                    mRecordCount = model.getRecordCount();
                    List<AuthorTimeline> backs = model.getTimelineList();
                    if (backs != null && backs.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // Page 0 replaces the rows; a first page shorter than 10 ends loading at
                        // once, for example a reply of 7 rows.
                        if (numPage == 0) {
                            if (backs != null && backs.size() > 0) {
                                datas.clear();
                                datas.addAll(backs);
                                mAdapter.setData(datas);
                                mRecyclerView.refreshComplete();
                                if (backs.size() < pageSize) {
                                    mRecyclerView.noMoreLoading();
                                }
                            }
                        } else {
                            if (backs != null && backs.size() > 0) {
                                // Later pages are appended, so rows stay in page order only while
                                // pages arrive in order, which the one-at-a-time pagesToLoad chain
                                // keeps.
                                datas.addAll(backs);
                                mAdapter.setData(datas);
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.noMoreLoading();
                            }
                        }
                    } else {
                        // An empty response resets the list state and then marks it as having no
                        // more items. On page 0 (a refresh) the old rows go too, as after the
                        // user unfollows every author.
                        if (numPage == 0) {
                            datas.clear();
                            mAdapter.setData(datas);
                        }
                        mRecyclerView.reset();
                        mRecyclerView.noMoreLoading();
                    }
                }
                if (pagesToLoad > 0) {
                    pagesToLoad--;
                    numPage++;
                    requestData();
                }
                break;
            case 1://漫画收藏夹数据
                // An empty or absent list hides the whole saved section, while a reply that fails
                // to parse leaves the section as it was.
                ComicWithRecordCountViewModel model1 = ConvertUtil.fromJson(result, ComicWithRecordCountViewModel.class);
                if (model1 != null) {
                    List<ComicBaseViewModel> backs = model1.getComicList();
                    if (backs != null && backs.size() > 0) {
                        // Cleared first because the grid shows only the latest reply's comics.
                        manhuas.clear();
                        manhuas.addAll(backs);
                        mManhuaAdapter.setData(manhuas);
                        llShoucang.setVisibility(View.VISIBLE);
                    } else {
                        llShoucang.setVisibility(View.GONE);
                    }

                }
                break;
        }

    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // A timeline page that failed ends the pull or load-more, and a later load-more asks for
        // the same page again.
        if (requestCode == 0) {
            // Steps back only from a page beyond 0, so the next load-more asks for the same offset
            // again; for example, a failed page 3 leaves numPage at 2, and load-more raises it to
            // 3 once more.
            if (numPage > 0) {
                numPage--;
                // The page is left to load-more, so the network's return does not send it again.
                request = null;
            }
            // Any pages a replyComm chain still wanted are dropped, so the chain stops at the
            // failure.
            pagesToLoad = 0;
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * Starts both network requests, then reads the recent list from the local database on the
     * spot, newest date first.
     */
    @Override
    protected void lazyFetchData() {
        requestComicData();
        requestData();
        // A new list replaces yuedus here, so the adapter only sees it through setData below.
        yuedus = DataSupport
                .order("date desc")
                .find(ComicBaseViewModel.class);
        // With no stored comics, the recent section is hidden.
        if (yuedus != null && yuedus.size() > 0) {
            llYuedu.setVisibility(View.VISIBLE);
            mYueduAdapter.setData(yuedus);
        } else {
            llYuedu.setVisibility(View.GONE);
        }

    }

    /**
     * Asks for the first three saved comics; the reply reaches doComplete as code 1.
     */
    private void requestComicData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("StartOffset", 0);
        map.put("PageSize", 3);
        JSONObject jsonObject = new JSONObject(map);
        startHttpResquest(UserV1Configs.getComic(jsonObject), 1, false);
    }

    /**
     * Asks for page numPage of the timeline at ten rows per page, for example page 3 at offset 30;
     * the reply reaches doComplete as code 0.
     */
    private void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("StartOffset", numPage * 10);
        map.put("PageSize", 10);
        JSONObject jsonObject = new JSONObject(map);
        startHttpResquest(UserV1Configs.getAuthorTimeline(jsonObject), 0, false);
    }

    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        switch (msg.getMsg()) {
            case "loginOk":
                // The rebuild goes through mHandler, so it runs later as a queued message instead
                // of inside the event call.
                mHandler.sendEmptyMessage(0);
                break;
            case "guanzhu":
                numPage = 0;
                // Posted to the list, so the request, scroll and footer reset run later on the
                // list's queue.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                        mRecyclerView.scrollToPosition(0);
                        mRecyclerView.reset();
                    }
                });

                break;
            case "zuijinyuedu":
                if (yuedus != null && yuedus.size() > 0) {
                    yuedus.clear();
                }
                // Reloaded from the database, newest date first, so the strip reflects the latest
                // reading.
                yuedus = DataSupport
                        .order("date desc")
                        .find(ComicBaseViewModel.class);
                // The section is made visible here whatever the reloaded list holds.
                llYuedu.setVisibility(View.VISIBLE);
                mYueduAdapter.setData(yuedus);
                break;
            case "manhua_shoucang":
                requestComicData();
                break;
            case "replyComm":
                SimpleJsonBean tomodel = (SimpleJsonBean) msg.getT();
                // index0 is a row position in the timeline; the rows are cleared and paging
                // restarts from page 0 before the target page is worked out.
                int index0 = tomodel.getIndex();
                datas.clear();
                numPage = 0;
                int yeshu;//对应作者动态接口的页数
                // Examples: index 9 gives page 0, index 20 gives page 2 because 20 % 10 is 0, and
                // index 25 gives 2 + 1 = 3.
                if (index0 < pageSize) {
                    yeshu = 0;
                } else {
                    if (index0 % pageSize == 0) {
                        yeshu = index0 / pageSize;
                    } else {
                        yeshu = index0 / pageSize + 1;
                    }
                }
                // Requests pages 0 through yeshu in turn so the target row is loaded before
                // scrolling to it. Page 0 goes now; doComplete asks for each next one when the
                // page before it has come.
                pagesToLoad = yeshu;
                requestData();
                // The scroll and footer reset are posted once, right after the page 0 request
                // starts.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(index0);
                        mRecyclerView.reset();
                    }
                });

                break;
            case "topic_zan":
                CommentTopicViewModel tomodel1 = (CommentTopicViewModel) msg.getT();
                int index = tomodel1.getIndex();
                int index1 = tomodel1.getIndex0();
                List<AuthorTimeline> list = mAdapter.getmData();
                // index1 (getIndex0) picks the timeline row and index picks the topic inside its
                // comment. The updated topic replaces the old one in place, only when it is the one
                // liked: a like from another list carries indexes that point elsewhere.
                AuthorTimeline timeline = list.get(index1);
                List<CommentTopicViewModel> topics = timeline.getComment().getTopicList();
                // Topics are matched by id, so the topic in the message must carry a non-null id.
                if (tomodel1.getId().equals(topics.get(index).getId())) {
                    topics.set(index, tomodel1);
                }
                // Passing the adapter its own list makes it redraw with the replaced topic.
                mAdapter.setData(list);
                break;
            case "back2":
                // Closes the panel and keyboard only when the panel is open, so back events while
                // it is closed change nothing here.
                if (llSendPanel != null && llSendPanel.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                }
                break;
        }
    }

    /**
     * @param visibility     弹出/隐藏软键盘
     * @param commentConfig
     */
    private void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Focus comes first because the soft keyboard attaches to the focused field; INVISIBLE
        // changes only the panel and leaves the keyboard alone.
        if (View.VISIBLE == visibility) {
            etSendContent.requestFocus();
            //弹出键盘
            UiUtils.showSoftInput(etSendContent.getContext(), etSendContent);
        } else if (View.GONE == visibility) {
            UiUtils.hideSoftInput(etSendContent.getContext(), etSendContent);
        }
        // The panel's visibility is set last, whatever value was passed.
        llSendPanel.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin://登录
                // Starts the login request under request code 10000.
                startHttpResquest(UserV1Configs.getLoginParam(), 10000, false);
                break;

        }
    }

}
