/*
 * Shows one comic chapter in a single RecyclerView: its pictures first, then a comment section
 * with paging, sorting, likes and posting. Bullet comments (danmaku) float over it, a drawer lists
 * the comic's chapters, and a share board sends the chapter out. Loading a chapter is a chain of
 * requests handled in doComplete: code 1 (danmu list) triggers code 0 (chapter detail), which
 * records reading history and triggers code 2 (a comment page), which rebuilds the whole list.
 * Every chapter switch, whether from the drawer or the previous/next buttons, calls resetParam and
 * then restarts that chain. The scroll listener drives both danmu display and comment paging
 * through the shared fields position, percentNeed, numPage and slideToBottom.
 */
package com.telvario.MaijiComic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.adapter.ChapterCategoryAdapter;
import com.telvario.MaijiComic.adapter.NewReadAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.AuthorTarget;
import com.telvario.MaijiComic.bean.ChapterBaseViewModel;
import com.telvario.MaijiComic.bean.ChapterDetailViewModel;
import com.telvario.MaijiComic.bean.ComicDetailViewModel;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.CommentTopicWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.DanmuBaseViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.LoginParamViewModel;
import com.telvario.MaijiComic.bean.NewRead;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.ComicControllerConfigs;
import com.telvario.MaijiComic.utils.CommentControllerConfigs;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.utils.Utils;
import com.telvario.MaijiComic.weight.GeneralDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.Request;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 阅读界面.
 */
public class ReadActivity extends RootActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Root drawer; layout_drawer inside it holds the chapter grid and is opened by tvRight and
     * closed when a chapter is picked.
     */
    @BindView(R.id.layout_all)
    DrawerLayout layout_all;
    @BindView(R.id.layout_zan)
    LinearLayout layout_zan;
    @BindView(R.id.vTop)
    View vTop;
    /**
     * Danmu input bar; the idle-scroll handler shows it while pictures are in view and hides it
     * once the last visible item is past the pictures.
     */
    @BindView(R.id.layout_inputBox)
    LinearLayout layout_inputBox;
    /**
     * Text for a new danmu; sent by layout_zan's click or the keyboard's send action.
     */
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.checkBox_danmu)
    CheckBox checkBox_danmu;
    /**
     * Text for a new comment, inside llSendPanel; sent by tvSend or the keyboard's send action.
     */
    @BindView(R.id.etSendContent)
    EditText etSendContent;
    @BindView(R.id.tvSend)
    TextView tvSend;
    /**
     * Comment panel; opened by the adapter's send-comment callback and hidden by any touch on the
     * list or by a successful post.
     */
    @BindView(R.id.llSendPanel)
    LinearLayout llSendPanel;
    @BindView(R.id.danmakuView)
    DanmakuView danmakuView;
    @BindView(R.id.recyclerView_chapter)
    RecyclerView recyclerView_chapter;
    @BindView(R.id.layout_drawer)
    LinearLayout layout_drawer;
    /**
     * With NOTIFY_ALL_CHANGE, the comment result also scrolls the list back to the top;
     * NOTIFY_COMMENT_CHANGE only refreshes the list in place.
     */
    private static final int NOTIFY_ALL_CHANGE = 0; //全部刷新
    private static final int NOTIFY_COMMENT_CHANGE = 1; //评论刷新
    private int notifyType = NOTIFY_ALL_CHANGE; //刷新类型
    private static final int NEW_TO_OLD = 0; //评论方式  从新到旧
    private static final int OLD_TO_NEW = 1; //评论方式  从旧到新
    /**
     * Adapter index of the first visible item, updated on every scroll; used to match danmu and as
     * the whole-number part of a new danmu's position.
     */
    private int position;
    /**
     * Last visible index, read only when scrolling comes to rest, to decide whether the danmu
     * input bar shows.
     */
    private int lastPosition;
    /**
     * Item on which the last danmu was shown; once the first visible item differs from it, every
     * danmu's shown flag is cleared so it can play again.
     */
    private int showDanmuPosition;
    /**
     * Share of the first visible item scrolled above the top, as a one-decimal string such as
     * "0.3"; joined with position to place danmu.
     */
    private String percentNeed = "0.1"; //当前位置占整个屏幕的百分比
    private DanmakuContext danmakuContext;
    private NewReadAdapter newReadAdapter;
    private ChapterCategoryAdapter chapterCategoryAdapter;
    /**
     * Zero-based comment page; getCommentData sends numPage * PageSize as StartOffset, so page 2
     * starts at offset 10.
     */
    private int numPage = 0; //翻页页码（评论）
    private static final int PageSize = 5; //一页的数量大小（评论）
    /**
     * Total comment count reported by the server; paging stops once the loaded list reaches it.
     */
    private int commentNum = 0; //评论数量
    /**
     * Counts bottom hits; case 2 resets it to 1 or 2, so at least one more bottom hit is needed
     * before another page is asked for.
     */
    private int slideToBottom = 0; //底部加载计算
    /**
     * Set by getCommentData: true for page 0 so case 2 replaces the comment list, false for later
     * pages so it appends.
     */
    private boolean isNeedCleanCommentList = true; //  数据是否需要清洗
    /**
     * True from a scroll's request for the next comment page until its answer or error.
     */
    private boolean isLoadingComment;
    private String[] mStringItems = {"从新到旧", "从旧到新"}; // 评论排序方式
    /**
     * Sent as the Order field of each comment request; resetParam sets it to OLD_TO_NEW and
     * onSortTextClick sets it to 1 or 2.
     */
    private int order = OLD_TO_NEW; //排序方式 从新到旧,OLD_TO_NEW从旧到新
    /**
     * Toggled by the sort button, and selects which label of mStringItems the adapter shows.
     */
    private int style = 0;  //排序风格 0 代表第一个选中状态,1 代表第二个选中状态
    private ChapterDetailViewModel mChapterDetailViewModel;
    /**
     * Empty string means no previous chapter; filled from the chapter detail in case 0 and cleared
     * again by resetParam.
     */
    private String beforeId = ""; //上一话
    private String nextId = ""; //下一话
    /**
     * id is the chapter on screen and is used by every chapter, danmu and comment request; comicId
     * is used only for the drawer's chapter list.
     */
    private String id, title = "", comicId;
    /**
     * Replaced by the detail's picture list in case 0; its size is also the index where comment
     * items begin in newReadArrayList.
     */
    private List<String> picList = new ArrayList<String>(); //保存图片的数组
    /**
     * Rebuilt by each comment result in this order: pictures (type 0), comment title (2), comments
     * (1), footer (3), and a load-more item (4) while comments remain.
     */
    private ArrayList<NewRead> newReadArrayList = new ArrayList<NewRead>(); //内容数组
    private ArrayList<CommentTopicViewModel> commentTopicViewModelArrayList = new ArrayList<CommentTopicViewModel>(); //评论数组
    private ArrayList<DanmuBaseViewModel> danmuBaseViewModelArrayList = new ArrayList<DanmuBaseViewModel>(); //弹幕数组
    private ArrayList<ChapterBaseViewModel> chapterBaseViewModelArrayList = new ArrayList<ChapterBaseViewModel>();
    /**
     * The parser returns an empty set, so the danmaku view starts with nothing preloaded and every
     * danmu comes from addDanmaku while scrolling or sending.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    private ShareAction mShareAction;
    /**
     * Written by the background thread in case 0 and read on the main thread in share; volatile so
     * the main thread sees the finished download.
     */
    private volatile Bitmap bitmap;

    @Override
    public int setLayout() {
        return R.layout.activity_read;
    }

    /**
     * Puts the status bar over vTop and enables the library's soft-keyboard handling, so the
     * bottom input boxes are not covered by the keyboard.
     */
    @Override
    protected void initView() {
        // 沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarView(vTop)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void init() {
        // The board lists six platforms; a tap on any one goes to share with that platform.
        mShareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        share(share_media);
                    }
                });

        initData();
        tvTitle.setText(title);
        initContentRecyclerView(); //初始化内容列表
        initChapterCategory();
        initDanmu(); //初始化弹幕
        initBottomViews();

        // Starts the load chain with the danmu list (code 1); its result asks for the chapter
        // detail.
        startHttpResquest(ComicControllerConfigs.getChapterDanmu(id), 1, true);
    }

    // 分享
    private void share(SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.SINA && !isSinaInstall(mActivity)) {
            UiUtils.shortToast(mActivity, "请先安装新浪微博客户端");
            return;
        } else if (share_media == SHARE_MEDIA.WEIXIN && !UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            UiUtils.shortToast(mActivity, "请先安装微信客户端");
            return;
        } else if (share_media == SHARE_MEDIA.QQ && (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ) || !UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QZONE))) {
            UiUtils.shortToast(mActivity, "请先安装QQ客户端");
            return;
        }

        UMWeb web = new UMWeb(mChapterDetailViewModel.getShare().getUrl());
        web.setTitle(mChapterDetailViewModel.getShare().getTitle());
        web.setDescription(mChapterDetailViewModel.getShare().getTitle());

        UMImage image;
        // bitmap stays null until the background download in case 0 finishes, or if it fails; the
        // thumbnail URL is used instead.
        if (bitmap != null) {
            image = new UMImage(this, bitmap);
        } else {
            image = new UMImage(this, mChapterDetailViewModel.getShare().getThumbUrl());
        }
        web.setThumb(image);
        new ShareAction(this).setPlatform(share_media).withMedia(web)
                .setCallback(umShareListener).share();
    }
    /**
     * onStart shows a progress indicator that none of these callbacks ends; onResume ends it when
     * the user comes back from the share client.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            UiUtils.startnet(mActivity, "打开中...");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ReadActivity.this, "操作成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ReadActivity.this, "操作失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ReadActivity.this, "您已取消该操作", Toast.LENGTH_LONG).show();
        }
    };

    //初始化数据
    private void initData() {
        if (getIntent() != null && getIntent().hasExtra("BUNDEL")) {
            ChapterBaseViewModel intentModel = (ChapterBaseViewModel) getIntent().getBundleExtra("BUNDEL").getSerializable("BEAN");
            id = intentModel.getId_();
            comicId = intentModel.getComicId();
            title = intentModel.getTitle();
        }
    }

    /**
     * Two-column chapter grid, filled only when case 90 answers after tvRight opens the drawer. A
     * tap closes the drawer, highlights the chosen chapter, clears the old chapter's state and
     * restarts the load chain from the danmu request.
     */
    private void initChapterCategory() {
        chapterCategoryAdapter = new ChapterCategoryAdapter(this, chapterBaseViewModelArrayList, R.layout.item_chapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView_chapter.setLayoutManager(gridLayoutManager);
        recyclerView_chapter.setAdapter(chapterCategoryAdapter);
        chapterCategoryAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                layout_all.closeDrawer(layout_drawer);
                ChapterBaseViewModel model = ((ChapterBaseViewModel) mData.get(position));
                id = model.getId_();
                chapterCategoryAdapter.setCurrentId(id);
                chapterCategoryAdapter.notifyDataSetChanged();
                resetParam();
                startHttpResquest(ComicControllerConfigs.getChapterDanmu(id), 1, true);
            }
        });
    }

    //初始化ContentRecylerview
    private void initContentRecyclerView() {
        newReadAdapter = new NewReadAdapter(mActivity, newReadArrayList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // RecyclerView's default getItemOffsets forwards to this older overload, so the first item
        // gets no gap and each later item gets 5 pixels of bottom spacing.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Deprecated
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    //底部间隔
                    outRect.set(0, 0, 0, 5);
                }
            }
        });
        mRecyclerView.setAdapter(newReadAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state changes anything; dragging and settling are logged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.i("Tag:reader:state", "SCROLL_STATE_DRAGGING");
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.i("Tag:reader:state", "SCROLL_STATE_IDLE");
                    lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    View lastChildView = linearLayoutManager.findViewByPosition(lastPosition); //通过位置得到对应的View
                    //第一个条目隐藏操作
                    if (position == 0 && !(lastChildView instanceof ImageView)) {  //第一个holder设置位
                        layout_inputBox.setVisibility(View.VISIBLE);
                    } else {
                        if (lastPosition > picList.size() - 1) {
                            layout_inputBox.setVisibility(View.GONE);
                        } else {
                            layout_inputBox.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Log.i("Tag:reader:state", "SCROLL_STATE_SETTLING");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //主要用来限制数据加载时机
                position = linearLayoutManager.findFirstVisibleItemPosition();
                //计算当前位置占整个屏幕的位置比例
                double percent = 0.1;
                // Uses the height of the first attached child as the height of every item.
                int itemHeigh = linearLayoutManager.getChildAt(0).getHeight();
                View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
                if (firstVisiableChildView != null) {
                    // Example: position 2, item height 1000 and a first visible bottom at 700 give
                    // y = 3 * 1000 - 700 = 2300 and percent = 2.3 - 2 = 0.3. If no view is found,
                    // percent stays 0.1.
                    int y = (position + 1) * itemHeigh - firstVisiableChildView.getBottom();
                    percent = (double) y / itemHeigh - position;
                }
                // Rounded to one decimal so it can be compared as text with each danmu's
                // fractional part.
                percentNeed = "" + new DecimalFormat("#0.0").format(percent);
                for (int i = 0; i < danmuBaseViewModelArrayList.size(); i++) {
                    // A danmu at 3.4 belongs to item 3; 3.4 % 1 is about 0.3999, which formats to
                    // "0.4", so it plays when item 3 is first and scrolled 0.4 of the way out.
                    int danmuPos = (int) Math.floor(danmuBaseViewModelArrayList.get(i).getPosition());
                    String danmuPer = "" + new DecimalFormat("#0.0").format(danmuBaseViewModelArrayList.get(i).getPosition() % 1);
                    // Each danmu plays once per visit and only while danmu is switched on in
                    // preferences; the shown flag stops it repeating on small scrolls within the
                    // same tenth.
                    if (position == danmuPos && percentNeed.equals(danmuPer) && SharedPreUtil.getIsOpenDanmu(mActivity) && !danmuBaseViewModelArrayList.get(i).getShowed()) {
                        danmuBaseViewModelArrayList.get(i).setShowed(true);
                        addDanmaku(danmuBaseViewModelArrayList.get(i).getContent(), false);
                        showDanmuPosition = position;
                    }
                    //上下滑动的时候已显示弹幕需另外处理
                    if (showDanmuPosition != position) {
                        danmuBaseViewModelArrayList.get(i).setShowed(false);
                    }
                }
                //屏幕滑到最底部的时候
                Log.i("Tag:reader", "slideToBottom" + slideToBottom);
                if (UiUtils.isSlideToBottom(recyclerView)) {
                    slideToBottom++;
                    // Fetches the next page only after the counter passes 1, no page is on its way
                    // and fewer comments are loaded than the server total. Case 2 sets the counter
                    // back to 1 or 2 after each page.
                    if (slideToBottom > 1 && !isLoadingComment && commentTopicViewModelArrayList.size() < commentNum) {
                        isLoadingComment = true;
                        // Comment-only refresh, so the appended page does not jump the list back
                        // to the top.
                        notifyType = NOTIFY_COMMENT_CHANGE;
                        // numPage must go up before getCommentData, which reads it for StartOffset
                        // and the clean flag: going from 1 to 2 asks for offset 10 and appends.
                        numPage++;
                        getCommentData(order);
                    }
                }
            }
        });

        newReadAdapter.SetOnItemClickListener(new NewReadAdapter.OnItemClickListener() {
            @Override
            public void onCommentItemClick(ArrayList newReadArrayList, int position) {
                NewRead newRead = (NewRead) newReadArrayList.get(position);
                CommentTopicViewModel object = newRead.getCommentTopicViewModel();
                Bundle bundle = new Bundle();
                object.setIndex(position);
                bundle.putSerializable("BEAN", object);
                IntentUtil.jump(mActivity, ReplyDetailsActivity.class, bundle);
            }

            @Override
            public void onLikeByItemClick(ArrayList newReadArrayList, int position) {
                Map paramsMap = new HashMap();
                paramsMap.put("Type", UserV1Configs.Type[3]);
                paramsMap.put("Id", id);
                paramsMap.put("IsPositive", !newReadAdapter.getLike());
                JSONObject jsonObject = new JSONObject(paramsMap);

                HttpHeaders headers = new HttpHeaders();
                headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
                headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
                // Common headers are set on the shared OkGo instance, so they also go with every
                // later request it sends.
                OkGo.getInstance().addCommonHeaders(headers);

                PostRequest<String> request = OkGo.<String>post("https://api.comicreader.example/User/V1/Favorite/Favorite");
                request.upJson(jsonObject);  // 这里可以上传任意格式，String，JsonObject,各种List,Java bean都可以，
                request.tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            NewsModel mNewsModel = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                            if (mNewsModel.getCode() == 0) {
                                // The count moves by one in the direction set by the old state,
                                // and only after that is the state flipped.
                                if (newReadAdapter.getLike()) {
                                    newReadAdapter.setLikeCount(newReadAdapter.getLikeCount() - 1);
                                } else {
                                    newReadAdapter.setLikeCount(newReadAdapter.getLikeCount() + 1);
                                }
                                newReadAdapter.setLike(!newReadAdapter.getLike());
                                // The item at picList.size() is the comment title that follows the
                                // pictures; with 20 pictures that is index 20.
                                newReadAdapter.notifyItemChanged(picList.size());
                            } else {
                                // A non-zero code leaves like state and count unchanged and shows
                                // the server's message.
                                UiUtils.showGeneralDialog(mActivity, mNewsModel.getMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onBeforeTextClick(ArrayList newReadArrayList, int position) {
                // Empty beforeId means the detail had no previous chapter; otherwise this runs the
                // same switch as picking a chapter in the drawer.
                if (beforeId.equals("")) {
                    Toast.makeText(ReadActivity.this, "没有上一话了", Toast.LENGTH_SHORT).show();
                } else {
                    id = beforeId;
                    chapterCategoryAdapter.setCurrentId(id);
                    chapterCategoryAdapter.notifyDataSetChanged();
                    resetParam();
                    startHttpResquest(ComicControllerConfigs.getChapterDanmu(id), 1, true);
                }
            }

            @Override
            public void onCatalogTextViewClick(ArrayList newReadArrayList, int position) {
                // Closes the reader and returns to the screen that opened it.
                finish();
            }

            @Override
            public void onNextTextClick(ArrayList newReadArrayList, int position) {
                if (nextId.equals("")) {
                    Toast.makeText(ReadActivity.this, "没有下一话了", Toast.LENGTH_SHORT).show();
                } else {
                    id = nextId;
                    chapterCategoryAdapter.setCurrentId(id);
                    chapterCategoryAdapter.notifyDataSetChanged();
                    resetParam();
                    startHttpResquest(ComicControllerConfigs.getChapterDanmu(id), 1, true);
                }
            }

            @Override
            public void onSortTextClick(ArrayList newReadArrayList, int position) {
                if (style == 0) {
                    style = 1;
                    newReadAdapter.setSort(mStringItems[1]);
                } else {
                    newReadAdapter.setSort(mStringItems[0]);
                    style = 0;
                }
                numPage = 0; // 翻页页码
                notifyType = NOTIFY_COMMENT_CHANGE;  //刷新评论
                if (style == 0) {
                    order = 1;
                    getCommentData(order);
                } else {
                    order = 2;
                    getCommentData(order);
                }
            }

            @Override
            public void onPraiseLayoutClick(ArrayList newReadArrayList, int position) {
                doZan(newReadArrayList, position);
            }

            @Override
            public void onSendCommentLayoutClick(ArrayList newReadArrayList, int position) {
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    llSendPanel.setVisibility(View.VISIBLE);
                    etSendContent.requestFocus();
                    UiUtils.showSoftInput(mActivity, etSendContent);
                } else {
                    UiUtils.showGeneralDialog(mActivity, "提示", "当前尚未登录,是否登录？", "否", "是", new GeneralDialog.OnCancelListener() {
                        @Override
                        public void cancel() {
                        }
                    }, new GeneralDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            startHttpResquest(UserV1Configs.getLoginParam(), 10, false);
                        }
                    });
                }
            }
        });

        // Any touch on the list closes the comment panel and keyboard; returning false lets the
        // list still scroll and take clicks.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                llSendPanel.setVisibility(View.GONE);
                UiUtils.hideSoftInput(mActivity, etSendContent);
                return false;
            }
        });

    }

    //重置数据
    private void resetParam() {
        danmuBaseViewModelArrayList.clear();
        picList.clear();
        newReadAdapter.setSort(mStringItems[0]);
        order = OLD_TO_NEW; // 默认从旧到新
        style = 0;
        slideToBottom = 0;
        beforeId = ""; //上一话
        nextId = ""; //下一话
        numPage = 0; // 翻页页码（评论）
        notifyType = NOTIFY_ALL_CHANGE;
    }

    //点赞
    private void doZan(ArrayList newReadArrayList, int position) {
        NewRead newRead = (NewRead) newReadArrayList.get(position);
        CommentTopicViewModel object = newRead.getCommentTopicViewModel();
        List<AuthorTarget> historyDatas = findHistoryLickBys();
        for (AuthorTarget bean : historyDatas) {
            if (bean.getCommentTopicId().equals(object.getId())) {
                object.setZan(true);
                break;
            }
        }
        requestZan(object, newReadArrayList, position);
    }

    /**
     * Sends a like or unlike for one comment (Type[4]), with IsPositive the inverse of isZan. On
     * success it updates the local history and the comment's count, then puts a new type-1 item at
     * the same index.
     */
    private void requestZan(CommentTopicViewModel model, ArrayList newReadArrayList, final int position) {
        final CommentTopicViewModel finalModel = model;
        final ArrayList finalNewReadArrayList = newReadArrayList;
        final int finalPosition = position;
        Map paramsMap = new HashMap();
        paramsMap.put("Type", UserV1Configs.Type[4]);
        paramsMap.put("Id", model.getId());
        paramsMap.put("IsPositive", !model.isZan());
        JSONObject jsonObject = new JSONObject(paramsMap);

        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);

        PostRequest<String> request = OkGo.<String>post("https://api.comicreader.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);  // 这里可以上传任意格式，String，JsonObject,各种List,Java bean都可以，
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    NewsModel mNewsModel = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                    if (mNewsModel.getCode() == 0) {
                        List<AuthorTarget> likedBys = findHistoryLickBys();
                        if (finalModel.isZan()) {
                            // Unlike: deletes the stored record for this comment and lowers the
                            // count, never below 0.
                            for (int j = 0; j < likedBys.size(); j++) {
                                AuthorTarget tempBean = likedBys.get(j);
                                if (tempBean.getCommentTopicId().equals(finalModel.getId())) {
                                    DataSupport.delete(AuthorTarget.class, tempBean.getId());
                                    if (finalModel.getLike() > 0) {
                                        finalModel.setLike(finalModel.getLike() - 1);
                                    } else {
                                        finalModel.setLike(0);
                                    }
                                    finalModel.setZan(false);
                                    NewRead newRead = new NewRead(finalModel, 1);
                                    finalNewReadArrayList.set(finalPosition, newRead);
                                    newReadAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            UiUtils.shortToast(mActivity, "已取消赞");
                        } else {
                            // Like: stores the user id, nickname, time and comment id so later
                            // doZan calls know this comment was liked.
                            AuthorTarget tempBean = new AuthorTarget(SharedPreUtil.getValue(mActivity, "userId"), SharedPreUtil.getValue(mActivity, "NickName"), TimeUtil.getUTCTimeLong(), finalModel.getId());
                            tempBean.save();
                            finalModel.setLike(finalModel.getLike() + 1);
                            finalModel.setZan(true);
                            NewRead newRead = new NewRead(finalModel, 1);
                            finalNewReadArrayList.set(finalPosition, newRead);
                            newReadAdapter.notifyDataSetChanged();
                            UiUtils.shortToast(mActivity, "点赞成功");
                        }
                    } else {
                        UiUtils.showGeneralDialog(mActivity, mNewsModel.getMessage());
                    }
                }
            }
        });
    }

    //查点赞过的评论
    private List<AuthorTarget> findHistoryLickBys() {
        //查询所有数据，按照date字段来降序排列
        List<AuthorTarget> lists = DataSupport.order("date desc").find(AuthorTarget.class);
        if (lists == null || lists.size() <= 0) {
            lists = new ArrayList<AuthorTarget>();
        }
        return lists;
    }

    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        if (msg.getMsg().equals("vip_ok")) {
            startHttpResquest(ComicControllerConfigs.getChapterDetail(id), 0, true);
        }
    }

    //初始化弹幕
    private void initDanmu() {
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {
                danmakuView.start();

            }
        });
        danmakuContext = DanmakuContext.create();
        danmakuView.prepare(parser, danmakuContext);
    }

    /**
     * Wires the danmu send button, the comment send button, both keyboard send actions, the text
     * watcher that enables sending, and the danmu on/off box.
     */
    private void initBottomViews() {
        layout_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank input only shows a toast; no request is made.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
                    OkGo.getInstance().addCommonHeaders(headers);
                    final PostRequest<String> request = OkGo.<String>post("https://api.comicreader.example/Open/V1/Comic/PostDanmu");
                    final String content = etContent.getText().toString();
                    // Joins position with percentNeed minus its leading "0": item 3 at "0.4" gives
                    // "3.4". No visible item gives "-1.1" and the very top gives "0.0"; both
                    // become "0.1".
                    String subPosition = position + percentNeed.substring(1);
                    if (subPosition.equals("-1.1") || subPosition.equals("0.0")) {
                        subPosition = "0.1";
                    }
                    request.params("Position", subPosition);
                    request.params("Content", content.trim());
                    request.params("ChapterId", id);
                    final String finalSubPosition = subPosition;
                    request.tag(this).execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            UiUtils.startnet(mActivity, "发送中...");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            UiUtils.endnet();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response != null && response.body() != null) {
                                SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                                if (model.getCode().equals("0")) {
                                    if (SharedPreUtil.getIsOpenDanmu(mActivity)) {
                                        // Drawn with a border to mark it as the user's own, and
                                        // only if danmu is switched on.
                                        addDanmaku(etContent.getText().toString().trim(), true);
                                    }
                                    // Stored already shown, so it does not replay at once; it
                                    // plays again after the reader leaves that item and returns.
                                    danmuBaseViewModelArrayList.add(new DanmuBaseViewModel(Double.parseDouble(finalSubPosition), content.trim(), true));
                                    etContent.setText("");
                                    UiUtils.hideSoftInput(mActivity, etContent);
                                } else {
                                    Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(ReadActivity.this, "请输入弹幕", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Send is enabled only while the comment text has non-blank content.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    tvSend.setEnabled(false);
                    tvSend.setBackgroundResource(R.drawable.code_uncheck_selector);
                } else {
                    tvSend.setEnabled(true);
                    tvSend.setBackgroundResource(R.drawable.code_check_selector);
                }
            }
        });

        // The box and the view's visibility start from the saved preference, and each change is
        // saved back.
        checkBox_danmu.setChecked(SharedPreUtil.getIsOpenDanmu(mActivity));
        if (SharedPreUtil.getIsOpenDanmu(mActivity)) {
            danmakuView.setVisibility(View.VISIBLE);
        } else {
            danmakuView.setVisibility(View.GONE);
        }
        checkBox_danmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    danmakuView.setVisibility(View.VISIBLE);
                } else {
                    danmakuView.setVisibility(View.GONE);
                }
                SharedPreUtil.setIsOpenDanmu(mActivity, isChecked);
            }
        });

        // Posts the comment for the current chapter; on success reloads page 0 in the current
        // order and closes the panel.
        tvSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(etSendContent.getText().toString().trim())) {
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
                    OkGo.getInstance().addCommonHeaders(headers);
                    PostRequest<String> request = OkGo.<String>post("https://api.comicreader.example/User/V1/Comment/Post");
                    request.params("ChapterId", id);
                    request.params("Content", etSendContent.getText().toString().trim());
                    request.tag(this).execute(new StringCallback() {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            UiUtils.startnet(mActivity, "发送中...");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            UiUtils.endnet();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response != null && response.body() != null) {
                                SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                                if (model.getCode().equals("0")) {
                                    // Page 0 makes getCommentData replace the comment list, so the
                                    // new comment appears in a fresh first page.
                                    numPage = 0; // 翻页页码//获取评论数据
                                    getCommentData(order);
                                    notifyType = NOTIFY_COMMENT_CHANGE;  //刷新评论
                                    llSendPanel.setVisibility(View.GONE);
                                    etSendContent.setText("");
                                    UiUtils.hideSoftInput(mActivity, etSendContent);
                                } else {
                                    Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(ReadActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etSendContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Handles the keyboard's send action and hardware Enter the same way as tvSend;
                // returning true consumes the event.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter comes as a key-down and a key-up; only the key-down sends.
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(etSendContent.getText().toString().trim())) {
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
                        OkGo.getInstance().addCommonHeaders(headers);
                        PostRequest<String> request = OkGo.<String>post("https://api.comicreader.example/User/V1/Comment/Post");
                        request.params("ChapterId", id);
                        request.params("Content", etSendContent.getText().toString().trim());
                        request.tag(this).execute(new StringCallback() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                UiUtils.startnet(mActivity, "发送中...");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                UiUtils.endnet();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                if (response != null && response.body() != null) {
                                    SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                                    if (model.getCode().equals("0")) {
                                        numPage = 0; // 翻页页码//获取评论数据
                                        getCommentData(order);
                                        notifyType = NOTIFY_COMMENT_CHANGE;  //刷新评论
                                        llSendPanel.setVisibility(View.GONE);
                                        etSendContent.setText("");
                                        UiUtils.hideSoftInput(mActivity, etSendContent);
                                    } else {
                                        Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(ReadActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Same danmu post as layout_zan's click, started from the keyboard.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter comes as a key-down and a key-up; only the key-down sends.
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
                        OkGo.getInstance().addCommonHeaders(headers);
                        final PostRequest<String> request = OkGo.<String>post("https://api.comicreader.example/Open/V1/Comic/PostDanmu");
                        final String content = etContent.getText().toString();
                        String subPosition = position + percentNeed.substring(1);
                        if (subPosition.equals("-1.1") || subPosition.equals("0.0")) {
                            subPosition = "0.1";
                        }
                        request.params("Position", subPosition);
                        request.params("Content", content.trim());
                        request.params("ChapterId", id);
                        final String finalSubPosition = subPosition;
                        request.tag(this).execute(new StringCallback() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                UiUtils.startnet(mActivity, "发送中...");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                UiUtils.endnet();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                if (response != null && response.body() != null) {
                                    SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                                    if (model.getCode().equals("0")) {
                                        if (SharedPreUtil.getIsOpenDanmu(mActivity)) {
                                            addDanmaku(etContent.getText().toString().trim(), true);
                                        }
                                        danmuBaseViewModelArrayList.add(new DanmuBaseViewModel(Double.parseDouble(finalSubPosition), content.trim(), true));
                                        etContent.setText("");
                                        UiUtils.hideSoftInput(mActivity, etContent);
                                    } else {
                                        Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(ReadActivity.this, "请输入弹幕", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Creates a right-to-left scrolling danmaku of 16sp white text with a shadow, timed at the
     * view's current time so it shows right away; withborder adds a colored border.
     */
    private void addDanmaku(String str, boolean withborder) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = str;
        danmaku.padding = 5;
        danmaku.textSize = Utils.sp2px(mActivity, 16f);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = ContextCompat.getColor(this, R.color.praise_item_default);
        danmaku.setTime(danmakuView.getCurrentTime());
        if (withborder) {
            danmaku.borderColor = ContextCompat.getColor(ReadActivity.this, R.color.logo);
        }
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Routes results by request code: 1 danmu list, 0 chapter detail, 2 comment page, 10 login
     * parameters, 90 the comic's chapter list.
     */
    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                mChapterDetailViewModel = ConvertUtil.fromJson(result, ChapterDetailViewModel.class);
                // A missing previous or next chapter throws here; the exception is dropped and the
                // id keeps its empty value, which the buttons read as no chapter.
                try {
                    beforeId = mChapterDetailViewModel.getPrevChapter().getId_();
                } catch (Exception ex) {

                }
                try {
                    nextId = mChapterDetailViewModel.getNextChapter().getId_();
                } catch (Exception ex) {

                }
                // VIP chapters: without a user ticket, login parameters are requested and loading
                // stops. A "Normal" account gets a dialog whose close ends the reader and whose
                // other button opens LoginActivity with STYLE "vip"; a later "vip_ok" event
                // reloads the detail.
                if (mChapterDetailViewModel.isVip()) {
                    if (TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                        startHttpResquest(UserV1Configs.getLoginParam(), 10, false);
                        break;
                    } else {
                        if (SharedPreUtil.getValue(mActivity, "VIP").equals("Normal")) {
                            UiUtils.showGeneralDialog(mActivity, "", "目前这个章节只能VIP阅读", "关闭", "开通VIP", new GeneralDialog.OnCancelListener() {
                                @Override
                                public void cancel() {
                                    finish();
                                }
                            }, new GeneralDialog.OnConfirmListener() {
                                @Override
                                public void confirm() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("STYLE", "vip");
                                    IntentUtil.jump(mActivity, LoginActivity.class, bundle);
                                }
                            });
                            break;
                        }
                    }
                }
                // Cleared first so a share during the download falls back to the URL. Glide's
                // get() blocks until the image loads, so it runs on its own thread, and any
                // failure leaves bitmap null.
                bitmap = null;
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String thumbUrl = mChapterDetailViewModel.getShare().getThumbUrl();
                            bitmap = Glide.with(mActivity)
                                    .load(thumbUrl)
                                    .asBitmap()
                                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                        } catch (Exception ex) {

                        }
                    }
                }).start();
                // Must be set before getCommentData, because case 2 builds the picture items from
                // picList.
                picList = mChapterDetailViewModel.getPictureList();
                tvTitle.setText(mChapterDetailViewModel.getTitle());
                newReadAdapter.setLike(mChapterDetailViewModel.getLikedBy());
                newReadAdapter.setLikeCount(mChapterDetailViewModel.getLike());
                // History entry for this chapter with the current UTC time.
                ChapterBaseViewModel saveModel = new ChapterBaseViewModel(mChapterDetailViewModel.getComicId(), mChapterDetailViewModel.getId(), mChapterDetailViewModel.getTitle(), TimeUtil.getUTCTimeLong());
                //查询所有数据，按照date字段来降序排列
                List<ChapterBaseViewModel> historyAllData = DataSupport.order("date desc").find(ChapterBaseViewModel.class);
                if (historyAllData == null) {
                    historyAllData = new ArrayList<>();
                }
                // Scans history newest first. A row with the same chapter id is deleted and
                // saveModel saved; earlier non-matching rows save it once, guarded by isSaved.
                // With an empty history it is saved directly.
                if (historyAllData.size() >= 1) {
                    for (ChapterBaseViewModel h : historyAllData) {
                        if (saveModel.getId_().equals(h.getId_())) {
                            DataSupport.delete(ChapterBaseViewModel.class, h.getId());
                            saveModel.save();
                            break;
                        } else {
                            if (!saveModel.isSaved()) {
                                saveModel.save();
                            }
                        }
                    }
                } else {
                    saveModel.save();
                }
                // Comments are requested last, after the detail has set picList and the like
                // state.
                getCommentData(order);
                break;
            case 1:
                // Copies each danmu with its shown flag false and appends it to the list
                // resetParam cleared, then asks for the detail, so the detail always follows the
                // danmu.
                ArrayList<DanmuBaseViewModel> temp = ConvertUtil.jsonToArrayList(result, DanmuBaseViewModel.class);
                for (int i = 0; i < temp.size(); i++) {
                    danmuBaseViewModelArrayList.add(new DanmuBaseViewModel(temp.get(i).getPosition(), temp.get(i).getContent(), false));
                }
                startHttpResquest(ComicControllerConfigs.getChapterDetail(id), 0, true);
                break;
            case 10:
                LoginParamViewModel model = ConvertUtil.fromJson(result, LoginParamViewModel.class);
                preLogin(model);
                break;
            case 2:
                // Ends the paging guard set by the scroll listener; the share icon shows now
                // because the detail it uses has loaded.
                isLoadingComment = false;
                ivShare.setVisibility(View.VISIBLE);
                CommentTopicWithRecordCountViewModel model2 = ConvertUtil.fromJson(result, CommentTopicWithRecordCountViewModel.class);
                if (isNeedCleanCommentList) {
                    commentTopicViewModelArrayList.clear();
                }
                ArrayList<CommentTopicViewModel> commentTopicTempArrayList = new ArrayList<CommentTopicViewModel>();
                commentTopicTempArrayList.clear();
                commentNum = model2.getRecordCount();  //评论数量
                //底部计算
                if (commentNum < PageSize) {
                    slideToBottom = 1;
                } else {
                    slideToBottom = 2;
                }
                commentTopicTempArrayList = model2.getTopicList();
                commentTopicViewModelArrayList.addAll(commentTopicTempArrayList);
                // The whole list is rebuilt on every page: pictures, title, all loaded comments,
                // footer.
                newReadArrayList.clear();
                for (int i = 0; i < picList.size(); i++) {
                    //0代表图片item
                    NewRead newRead = new NewRead(picList.get(i), 0);
                    newReadArrayList.add(newRead);
                }
                //2代表评论tittlte
                NewRead newRead = new NewRead(2);
                newReadArrayList.add(newRead);
                for (int i = 0; i < commentTopicViewModelArrayList.size(); i++) {
                    //1代表评论item
                    NewRead newRead2 = new NewRead(commentTopicViewModelArrayList.get(i), 1);
                    newReadArrayList.add(newRead2);
                }
                newReadAdapter.setCommentCount(model2.getRecordCount());
                //3代表底部view
                NewRead newRead3 = new NewRead(3);
                newReadArrayList.add(newRead3);
                // Example: RecordCount 12 with 10 loaded adds the load-more item; with all 12
                // loaded it is left out.
                if (commentTopicViewModelArrayList.size() < model2.getRecordCount()) {
                    NewRead newRead4 = new NewRead(0, 4);
                    newReadArrayList.add(newRead4);
                }
                if (notifyType == NOTIFY_ALL_CHANGE) {
                    newReadAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                } else if (notifyType == NOTIFY_COMMENT_CHANGE) {
                    newReadAdapter.notifyDataSetChanged();
                }
                break;
            case 90:
                // Replaces the field with the server's chapter list and hands that list to the
                // adapter, highlighting the chapter being read.
                ComicDetailViewModel mComicDetailViewModel = ConvertUtil.fromJson(result, ComicDetailViewModel.class);
                chapterBaseViewModelArrayList = mComicDetailViewModel.getChapterList();
                chapterCategoryAdapter.setCurrentId(id);
                chapterCategoryAdapter.setData(chapterBaseViewModelArrayList);
                break;
            default:
                break;
        }
    }

    /**
     * 获取评论话题
     */
    private void getCommentData(int order) {
        //如果numPage 等于0，表示第一次加载，则刷新数据
        if (numPage == 0) {
            isNeedCleanCommentList = true;
        } else {
            isNeedCleanCommentList = false;
        }
        Map paramsMap = new HashMap();
        paramsMap.put("Id", id);
        paramsMap.put("Order", order);
        paramsMap.put("StartOffset", numPage * PageSize);
        paramsMap.put("PageSize", PageSize);
        JSONObject jsonObject = new JSONObject(paramsMap);
        startHttpResquest(CommentControllerConfigs.getChapter(jsonObject), 2, false);
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // A comment page that failed is asked for again on the next scroll.
        if (requestCode == 2 && isLoadingComment) {
            // Example: page 2 fails, numPage goes back to 1, and the next bottom hit raises it to
            // 2 again and asks for offset 10 once more.
            numPage--;
            isLoadingComment = false;
            // The page is left to the next scroll, so the network's return does not send it again.
            request = null;
        }
    }

    /**
     * ivShare opens the share board centered with round icons; tvRight opens the chapter drawer,
     * hides the keyboard and asks for the comic's chapter list (code 90) on every open.
     */
    @OnClick({R.id.tvRight, R.id.ivShare})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShare:
                ShareBoardConfig config = new ShareBoardConfig();
                config.setIndicatorVisibility(false);
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
                mShareAction.open(config);
                break;
            case R.id.tvRight:
                layout_all.openDrawer(layout_drawer);
                UiUtils.hideSoftInput(mActivity, etContent.getRootView());
                startHttpResquest(ComicControllerConfigs.getComicDetail(comicId), 90, false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard after the back press has been handled by the base class.
        UiUtils.hideSoftInput(mActivity, etContent.getRootView());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //分享直接关闭分享面板
        mShareAction.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends any progress indicator left open, such as the one share's onStart shows before the
        // share client takes over.
        UiUtils.endnet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the share SDK, so it can report the outcome to umShareListener
        // after returning from a share client.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity and the danmaku view's drawing resources.
        UMShareAPI.get(this).release();
        danmakuView.release();
    }

    /**
     * Scans every installed package for the exact package name of the Sina client; a null package
     * list counts as not installed.
     */
    private boolean isSinaInstall(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }
}
