/*
 * Shows one comment topic with its paged replies and lets the signed-in user reply to the topic or
 * to a reply, and like or unlike the topic. init reads the intent, fills the header, wires the
 * list and asks for the first page; results come back through doComplete or doError under request
 * code 0. Paging state (numPage, mRecordCount) is shared by the list's loading listener,
 * requestData and those callbacks. Reply-target state (replyType, commId, toUserNickName) is
 * shared by the item click handler, the text watcher and sendComment. A successful post or like is
 * broadcast on EventBus for other screens.
 */
package com.telvario.MaijiComic.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.AuthorTarget;
import com.telvario.MaijiComic.bean.CommentConfig;
import com.telvario.MaijiComic.bean.CommentReplyViewModel;
import com.telvario.MaijiComic.bean.CommentReplyWithRecordCountViewModel;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.CommentControllerConfigs;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.utils.Utils;
import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;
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
import org.litepal.crud.DataSupport;

/**
 * 回复详情
 */
public class ReplyDetailsActivity extends RootActivity {
    /**
     * Id of the topic comment whose replies are listed; sent as "Id" in every page request and
     * restored into commId when a reply-to-reply is abandoned.
     */
    private String id;
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    private RootRecyclerAdapter<CommentReplyViewModel> mAdapter;
    private List<CommentReplyViewModel> datas;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvZan)
    TextView tvZan;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvXiTongNum)
    TextView tvClick;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ivVip)
    ImageView ivVip;
    /**
     * Zero-based page index; requestData turns it into an offset of numPage * 30.
     */
    private int numPage = 0;
    private int order = 1;
    private boolean IsPositive;
    private int index;
    /**
     * Comment the next post is sent under: the topic id by default, or the id of a tapped reply
     * while replyType is 1.
     */
    private String commId;
    /**
     * Topic passed in the "BUNDEL" extra; stays null when the screen is opened with "STRINGKEY"
     * alone, which turns off the like and the index hand-off.
     */
    private CommentTopicViewModel modelFrom;
    private LinearLayout llSendPanel;
    private EditText etSendContent;
    private TextView tvSend;
    private CommentConfig commentConfig;
    /**
     * 记录回复的类型
     * 0：默认为回复文章的评论
     * 1:回复文章下面评论的回复
     */
    private static int replyType = 0;
    /**
     * 回复谁的昵称
     * 回复的昵称格式:@xx+一个空格
     */
    private String toUserNickName = "";

    @Override
    public void init() {
        setTitle("回复详情");
        ImmersionBar.with(this).statusBarView(view).keyboardEnable(true).init();
        // The same list object is handed to the adapter below and refilled in doComplete, so it
        // must not be replaced.
        datas = new ArrayList<>();
        // "STRINGKEY" supplies only the id. When "BUNDEL" is present its comment overrides id. Either
        // way commId starts equal to it, meaning a reply targets the topic comment itself.
        if (getIntent() != null && getIntent().hasExtra("STRINGKEY")) {
            id = getIntent().getStringExtra("STRINGKEY");
            commId = id;
        }
        if (getIntent() != null && getIntent().hasExtra("BUNDEL")) {
            Bundle bundle = getIntent().getBundleExtra("BUNDEL");
            index = bundle.getInt("INT");
            modelFrom = (CommentTopicViewModel) bundle.getSerializable("BEAN");
            id = modelFrom.getId();
            commId = modelFrom.getId();
            BitmapUtil.showCenterCropImg(mActivity, ivHead, modelFrom.getFromUser().getAvatarUrl().replace("{param}", "-96-96"));
            tvName.setText(modelFrom.getFromUser().getNickName());
            //vip等级，Normal、Vip1、Vip2
            switch (modelFrom.getFromUser().getVip()) {
                case "Normal":
                    ivVip.setVisibility(View.GONE);
                    break;
                case "Vip1":
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.vip1);
                    break;
                case "Vip2":
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.vip2);
                    break;
            }
            tvContent.setText(modelFrom.getContent());
            tvDate.setText(modelFrom.getReleaseTime());
            if (modelFrom.isZan()) {
                tvZan.setTextColor(getResources().getColor(R.color.one));
            } else {
                tvZan.setTextColor(getResources().getColor(R.color.text_color));
            }
            tvZan.setText(modelFrom.getLike() + "");
            // Seeding the count from the topic lets the reply total show, and load-more have a
            // bound, before the first page arrives.
            mRecordCount = modelFrom.getReplyCount();
            tvClick.setText(mRecordCount+"");
            tvType.setText(modelFrom.getFloor() + "楼");
        }

        mAdapter = new RootRecyclerAdapter<CommentReplyViewModel>(mActivity, datas, R.layout.item_reply_detail) {
            @Override
            public void convert(RecyclerViewHolder holder, final List<CommentReplyViewModel> data, int position) {
                final CommentReplyViewModel model = data.get(position);
                LinearLayout layout_reply = (LinearLayout) holder.findViewById(R.id.layout_reply);
                ImageView ivHead = (ImageView) holder.findViewById(R.id.ivHead);
                TextView tvName = (TextView) holder.findViewById(R.id.tvTitle);
                TextView tvDate = (TextView) holder.findViewById(R.id.tvDate);
                ImageView ivVip = (ImageView) holder.findViewById(R.id.ivVip);
                TextView tvContent = (TextView) holder.findViewById(R.id.tvContent);
                // Own replies get a plain white background, and the click handler below ignores
                // them, since replying to yourself is not offered.
                if (model.getFromUser().getId().equals(SharedPreUtil.getValue(mActivity, "userId"))) {
                    layout_reply.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                } else {
                    layout_reply.setBackgroundResource(R.drawable.commen_item_press_bg);
                }
                BitmapUtil.showCenterCropImg(mActivity, ivHead, model.getFromUser().getAvatarUrl().replace("{param}", ""));
                tvName.setText(model.getFromUser().getNickName());
                //vip等级，Normal、Vip1、Vip2
                switch (model.getFromUser().getVip()) {
                    case "Normal":
                        ivVip.setVisibility(View.GONE);
                        break;
                    case "Vip1":
                        ivVip.setVisibility(View.VISIBLE);
                        ivVip.setImageResource(R.mipmap.vip1);
                        break;
                    case "Vip2":
                        ivVip.setVisibility(View.VISIBLE);
                        ivVip.setImageResource(R.mipmap.vip2);
                        break;
                }
                tvDate.setText(model.getReleaseTime());

                try {
                    // A reply with content "nice" to user Ann shows as "nice" followed by "@Ann"
                    // in the primary style.
                    SpannableStringBuilder s = new SpannableStringBuilder(model.getContent());
                    // 在评论内容后追加带样式的被回复人昵称
                    s.append(Utils.format(mActivity, "@" + model.getToUser().getNickName(), R.style.primaryFontStyle));
                    tvContent.setText(s.subSequence(0, s.length()));

                } catch (Exception e) {
                    tvContent.setText(model.getContent());
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Deprecated
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Every row but the first gets a 1-pixel bottom offset, which draws the gap
                // between rows.
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts again at offset 0, and doComplete then replaces the
                // list rather than appending.
                numPage = 0;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Loads another page only while fewer replies are held than the server's total;
                // with a total of 75 and 60 held, numPage becomes 2 and the offset 60.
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
        mAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                final CommentReplyViewModel model = (CommentReplyViewModel) mData.get(position);
                // Tapping someone else's reply switches the input into reply-to-reply mode, aimed
                // at that reply's id.
                if (!model.getFromUser().getId().equals(SharedPreUtil.getValue(mActivity, "userId"))) {
                    updateEditTextBodyVisible(View.VISIBLE, null);
                    replyType = 1;
                    commId=model.getId();
                    // replyType and the prefix are set before setText, because setText runs the
                    // text watcher, which would clear the box if the text did not start with the
                    // current prefix.
                    toUserNickName = "@" + model.getFromUser().getNickName() + " ";
                    SpannableStringBuilder s = new SpannableStringBuilder()
                            .append(Utils.format(mActivity,toUserNickName, R.style.primaryFontStyle));
                    etSendContent.setText(s.subSequence(0, s.length()));
                    // The cursor goes after the prefix, so the user types the reply body.
                    etSendContent.setSelection(etSendContent.getText().length());
                }
            }
        });
        requestData();
    }

    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", id);
        map.put("Order", order);
        // Fixed pages of 30: page 0 asks for offset 0, page 1 for offset 30.
        map.put("StartOffset", numPage * 30);
        map.put("PageSize", 30);
        JSONObject jsonObject = new JSONObject(map);
        // Request code 0 is the code doComplete and doError handle for this page load.
        startHttpResquest(CommentControllerConfigs.getTopic(jsonObject), 0, true);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_reply_details;
    }

    //记录一下数据返回的回复总条数
    private int mRecordCount = 0;

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                CommentReplyWithRecordCountViewModel model = ConvertUtil.fromJson(result, CommentReplyWithRecordCountViewModel.class);
                // backs is null both when parsing fails and when the reply list is missing, and
                // both go down the empty branch.
                List<CommentReplyViewModel> backs = model != null ? model.getReplyList() : null;
                if (model != null) {
                    // The server's total replaces the seeded count and bounds later load-more
                    // calls.
                    mRecordCount = model.getRecordCount();
                }
                if (model == null || backs == null || backs.size() <= 0) {
                    // An empty first page hides the list behind the "no data" text; an empty later
                    // page just ends loading.
                    if (numPage == 0) {
                        tvLoading.setText(getString(R.string.noData));
                        tvLoading.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.noMoreLoading();
                    }
                } else {
                    tvLoading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The first page replaces everything held, so a refresh or a reload after
                    // posting drops stale rows.
                    if (numPage == 0) {
                        if (model != null && backs != null && backs.size() > 0) {
                            datas.clear();
                            datas.addAll(backs);
                            mAdapter.setData(datas);
                            mRecyclerView.refreshComplete();
                            // A first page shorter than 30, for example 12 replies, is the whole
                            // list, so load-more is switched off at once.
                            if (backs.size() < 30) {
                                mRecyclerView.noMoreLoading();
                            }
                        }
                    } else {
                        if (model != null && backs != null && backs.size() > 0) {
                            // Later pages are appended in server order behind what is already
                            // shown.
                            datas.addAll(backs);
                            mAdapter.setData(datas);
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.noMoreLoading();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // A failed load-more steps the page back so the next attempt asks for the same offset,
        // and ends the load-more with the replies still shown. Only a failed first page shows
        // the error text.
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

    @Override
    protected void initView() {
        mRecyclerView.setHasFixedSize(true);
        //评论
        llSendPanel = (LinearLayout) findViewById(R.id.llSendPanel);
        etSendContent = (EditText) llSendPanel.findViewById(R.id.etSendContent);
        tvSend = (TextView) llSendPanel.findViewById(R.id.tvSend);
        etSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //判断当前是否处于回复@别人的状态
                if (replyType == 1) {//@别人
                    // While replying to a reply, the text must still begin with the exact prefix,
                    // for example "@Ann ". Deleting any character of it wipes the box and falls
                    // back to replying to the topic.
                    if (etSendContent.getText().toString().length() >= toUserNickName.length() && etSendContent.getText().toString().substring(0, toUserNickName.length()).equals(toUserNickName)) {
                        replyType = 1;
                    } else {
                        // clear() runs this watcher again; by then replyType is 0, so the second
                        // pass only updates the send button.
                        editable.clear();
                        replyType = 0;
                        commId=id;
                    }
                }
                // The send button is enabled only when the text holds something besides
                // whitespace.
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
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter comes as a key-down and a key-up; only the key-down sends.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    sendComment();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.llComment, R.id.llZan, R.id.tvSend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llComment:
                // A stored login cookie is required to open the input; otherwise the user is sent
                // to log in.
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    updateEditTextBodyVisible(View.VISIBLE, null);
                    llComment.setVisibility(View.GONE);
                } else {
                    toLogin();
                }
                break;
            case R.id.llZan:
                List<AuthorTarget> likedBys = findHistoryLickBys();
                for (AuthorTarget m : likedBys) {
                    if (id.equals(m.getCommentTopicId())) {
                        IsPositive = false;
                    } else {
                        IsPositive = true;
                    }
                }
                requestZan();
                break;
            case R.id.tvSend:
                sendComment();
                break;
        }

    }

    private void sendComment() {
        HttpHeaders headers = new HttpHeaders();
        // addCommonHeaders puts the token on OkGo's shared instance, so later requests through it
        // carry it too.
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comic.example/User/V1/Comment/Post");
        String content = etSendContent.getText().toString();
        // The check is on the raw text. The button path is already blocked for whitespace-only
        // text by the watcher, but the keyboard send action is not.
        if (TextUtils.isEmpty(content)) {
            UiUtils.shortToast(mActivity, "请输入评论内容");
        } else {
            if (replyType == 1) {
                //处理提交内容
                content = etSendContent.getText().toString().substring(toUserNickName.length(), etSendContent.length());
            }
            request.params("Content", content.trim());
            request.params("CommentId", commId);
            request.tag(this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response != null && response.body() != null) {
                        SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                        if (model != null && model.getCode().equals("0")) {
                            // After a successful post the first page is fetched again. It runs on
                            // the list's next frame, with a scroll to the top and a reset of its
                            // loading state.
                            numPage = 0;
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    requestData();
                                    mRecyclerView.scrollToPosition(0);
                                    mRecyclerView.reset();
                                }
                            });
                            // The shown count rises by one at once; the reload then replaces
                            // mRecordCount with the server's total.
                            tvClick.setText((mRecordCount + 1) + "");
                            // Clearing the text also runs the watcher, which leaves reply-to-reply
                            // mode and points commId back at the topic.
                            etSendContent.setText("");
                            // modelFrom is only set when the screen was opened with the "BUNDEL"
                            // extra; opened with the id alone, the index stays 0.
                            if (modelFrom != null) {
                                model.setIndex(modelFrom.getIndex0());
                            }
                            // The server's reply model, stamped with the topic's index when one is
                            // known, is broadcast as "replyComm".
                            EventBus.getDefault().post(new EventBusMsg("replyComm", model));
                            llComment.setVisibility(View.VISIBLE); // 每次评论之后设置 出现评论框
                            updateEditTextBodyVisible(View.GONE, null);
                        } else if (model != null) {
                            Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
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
                    super.onFinish();
                    UiUtils.endnet();
                }
            });
        }
    }

    /**
     * 对话题评论点赞或取消点赞
     */
    private void requestZan() {
        // The like needs the topic of the "BUNDEL" extra; opened with the id alone there is none.
        if (modelFrom == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Type", UserV1Configs.Type[4]);
        map.put("Id", modelFrom.getId());
        // The request always asks for the opposite of the topic's current like state, so each tap
        // toggles it.
        map.put("IsPositive", !modelFrom.isZan());
        JSONObject jsonObject = new JSONObject(map);
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        // The like call carries the login cookie as well as the access token.
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comic.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    NewsModel mNewsModel = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                    // On success the like state is mirrored into the local LitePal records, the
                    // counter, its colour and modelFrom.
                    if (mNewsModel.getCode() == 0) {
                        List<AuthorTarget> likedBys = findHistoryLickBys();
                        if (modelFrom.isZan()) {
                            // Unliking deletes only the first local record whose topic id matches.
                            for (int i = 0; i < likedBys.size(); i++) {
                                AuthorTarget tempBean = likedBys.get(i);
                                if (tempBean.getCommentTopicId().equals(modelFrom.getId())) {
                                    DataSupport.delete(AuthorTarget.class, tempBean.getId());
                                    break;
                                }
                            }
                            // The count is read back from the label, so a shown 7 becomes 6 when
                            // unliking and 8 when liking.
                            tvZan.setText((Integer.parseInt(tvZan.getText().toString()) - 1) + "");
                            tvZan.setTextColor(getResources().getColor(R.color.text_color));
                            UiUtils.shortToast(mActivity, "已取消赞");
                            modelFrom.setZan(false);
                        } else {
                            AuthorTarget tempBean = new AuthorTarget(SharedPreUtil.getValue(mActivity, "userId"), SharedPreUtil.getValue(mActivity, "NickName"), TimeUtil.getUTCTimeLong(), modelFrom.getId());
                            tempBean.save();
                            UiUtils.shortToast(mActivity, "点赞成功");
                            tvZan.setText((Integer.parseInt(tvZan.getText().toString()) + 1) + "");
                            tvZan.setTextColor(getResources().getColor(R.color.one));
                            modelFrom.setZan(true);
                        }
                        // The like count stored on modelFrom is taken from the label, so the
                        // "topic_zan" broadcast carries what the screen shows.
                        modelFrom.setLike(Integer.parseInt(tvZan.getText().toString()));
                        EventBus.getDefault().post(new EventBusMsg("topic_zan", modelFrom));
                    } else {
                        UiUtils.showGeneralDialog(mActivity, mNewsModel.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press, not key repeats, is checked; with the input open it closes
        // the panel and keyboard, restores the comment bar and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 输入框打开时，返回键优先关闭输入框
            if (llSendPanel != null && llSendPanel.getVisibility() == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE, null);
                llComment.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 编辑框展开或收起
     *
     * @param visibility
     * @param commentConfig
     */
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // The config is stored whatever the visibility; every call in this class passes null.
        this.commentConfig = commentConfig;
        llSendPanel.setVisibility(visibility);
        // VISIBLE focuses the box and opens the keyboard, GONE closes the keyboard, and any other
        // value only changes the panel's visibility.
        if (View.VISIBLE == visibility) {
            // 展开键盘
            etSendContent.requestFocus();
            UiUtils.showSoftInput(mActivity, etSendContent);
        } else if (View.GONE == visibility) {
            //收起键盘
            UiUtils.hideSoftInput(mActivity, etSendContent);
        }
    }

    //返回键监听
    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the superclass has handled Back.
        super.onBackPressed();
        UiUtils.hideSoftInput(mActivity, etSendContent);
    }

    private List<AuthorTarget> findHistoryLickBys() {
        List<AuthorTarget> tempBeens = new ArrayList<>();
        // All stored like records are loaded, newest first, with no filter by user or topic. An
        // empty result becomes an empty list, so callers can loop without a null check.
        List<AuthorTarget> lists = DataSupport.order("date desc").find(AuthorTarget.class);
        if (lists != null && lists.size() > 0) {
            tempBeens = lists;
        } else {
            tempBeens = new ArrayList<>();
        }
        return tempBeens;
    }

}
