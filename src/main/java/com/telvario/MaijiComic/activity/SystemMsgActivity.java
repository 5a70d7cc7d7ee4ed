/*
 * Shows the user's system notices in a paged pull-to-refresh list, where each row can be opened,
 * deleted or unsubscribed. Pages of 30 are requested through the inherited startHttpResquest. The
 * answers arrive in doComplete or doError, which use numPage to decide whether the list is
 * replaced, appended or marked as ended. Each row fills the "[i]" placeholders in its message with
 * action texts and turns those texts into underlined, clickable spans that open a comic or chapter
 * screen. Delete and unsubscribe post the notice id through OkGo and remove the row locally when
 * the result code is zero. On destroy the screen fetches the new-notice count, saves it and posts
 * it on EventBus.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ChapterBaseViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.bean.NoticeViewModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.spannable.SpannableClickable;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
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

/**
 * 系统消息
 */
public class SystemMsgActivity extends RootActivity {
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter. doComplete clears it when a first-page result arrives
     * and appends to it for later pages.
     */
    private List<NoticeViewModel> datas;
    private RootRecyclerAdapter<NoticeViewModel> mAdapter;
    /**
     * Zero-based page index. requestData asks for StartOffset numPage * 30. onLoadMore raises it
     * before the request, and doError lowers it again when a later page fails, so the next
     * load-more asks for the same page.
     */
    private int numPage = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_system_msg;
    }

    @Override
    protected void initView() {
        super.initView();
        UiUtils.setStatuBar(this);
        setTitle("系统消息");

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, which makes doComplete replace
                // the list rather than append to it.
                numPage = 0;
                requestData(numPage);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so that doComplete sees the new page number; doError
                // undoes it if the request fails.
                numPage++;
                requestData(numPage);
            }
        });
    }

    @Override
    public void init() {
        datas = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds one notice: the unread dot, the sent time, the message with its clickable
        // action texts, up to two option buttons and a delete button. Visibilities are set in both
        // branches because recycled row views keep the state of the notice they showed before.
        mAdapter = new RootRecyclerAdapter<NoticeViewModel>(this, datas, R.layout.item_sysmsg) {
            @Override
            public void convert(RecyclerViewHolder holder, List<NoticeViewModel> data, int position) {
                NoticeViewModel model = data.get(position);
                ImageView ivRed = (ImageView) holder.findViewById(R.id.ivRed);
                TextView tvDate = (TextView) holder.findViewById(R.id.tvDate);
                TextView tvContent = (TextView) holder.findViewById(R.id.tvContent);
                TextView tvDelete = (TextView) holder.findViewById(R.id.tvDelete);
                TextView tvLeft = (TextView) holder.findViewById(R.id.tvLeft);
                TextView tvRight = (TextView) holder.findViewById(R.id.tvRight);
                View vShuLine = holder.findViewById(R.id.vShuLine);
                LinearLayout llPanel = (LinearLayout) holder.findViewById(R.id.llPanel);

                //ivRed
                if (model.isIsRead()) {//已读
                    ivRed.setVisibility(View.GONE);
                } else {
                    ivRed.setVisibility(View.VISIBLE);
                }
                //tvDate
                tvDate.setText(model.getSentTime());

                //tvContent
                String msg = model.getMessage().trim();
                // Each placeholder "[0]", "[1]", ... in the message is replaced by the text of the
                // action at that index. For example, "[0] replied to [1]" with texts "u1" and "c2"
                // becomes "u1 replied to c2". The span positions below are measured in this
                // substituted text.
                List<NoticeViewModel.ActionsBean> acts = model.getActions();
                if (acts != null && acts.size() > 0) {
                    for (int i = 0; i < acts.size(); i++) {
                        msg = msg.replace("[" + i + "]", acts.get(i).getText());
                    }
                    // With one action, the link range depends on how the message starts. If it
                    // starts with 漫画, the span runs from index 3 to seven characters before the
                    // end, so a 20-character message gives 3 to 13. Otherwise the action text is
                    // taken to open the message, and the span runs from 0 to that text's length.
                    if (acts.size() == 1) {
                        if (msg.startsWith("漫画")) {//统一只认字段的第三个表示是漫画的问题系统
                            tvContent.setText(getClickableSpan(acts, 3, msg.length() - 7, msg));
                        } else {//其他的统一为用户字段
                            tvContent.setText(getClickableSpan(acts, 0, acts.get(0).getText().length(), msg));
                        }
                    } else {
                        // Two or more actions go through getClickableSpan3. In every case
                        // LinkMovementMethod is then set on the view; without it the
                        // ClickableSpans would never receive taps.
                        tvContent.setText(getClickableSpan3(acts, msg));
                    }
                    //开始响应点击事件
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tvContent.setText(msg);
                }

                //tvLeft
                List<NoticeViewModel.OptionsBean> optionsBeanList = model.getOptions();
                // One option shows only the left button. Two options add the right button and the
                // divider between them, and the right button runs doUnsubscribe, which reads its
                // Type from the second option.
                if (optionsBeanList != null && optionsBeanList.size() > 0) {
                    llPanel.setVisibility(View.VISIBLE);
                    if (optionsBeanList.size() == 1) {
                        tvRight.setVisibility(View.GONE);
                        vShuLine.setVisibility(View.GONE);
                        tvLeft.setVisibility(View.VISIBLE);
                        tvLeft.setText(optionsBeanList.get(0).getText());
                    } else if (optionsBeanList.size() == 2) {
                        tvRight.setVisibility(View.VISIBLE);
                        vShuLine.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.VISIBLE);
                        tvLeft.setText(optionsBeanList.get(0).getText());
                        tvRight.setText(optionsBeanList.get(1).getText());
                        tvRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //接口取消订阅
                                doUnsubscribe(model, position);
                            }
                        });
                    }
                } else {
                    llPanel.setVisibility(View.GONE);
                }

                //tvX 设置点击
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    // Left-button clicks go to clickLeft with the notice bound to this row.
                    @Override
                    public void onClick(View v) {
                        //跳转
                        clickLeft(model);
                    }
                });

                //tvDelete 删除
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调用删除
                        doDelete(model, position);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // Loads the first page as soon as the adapter is attached.
        requestData(numPage);
    }

    /**
     * Posts the notice id as a JSON body to the delete endpoint, with the stored access token and
     * user ticket as headers. A zero result code removes the row at position and redraws the list.
     * A non-zero code or a failed request shows a failure toast, while a null response or body
     * shows nothing.
     */
    private void doDelete(NoticeViewModel model, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("NoticeId", model.getId());
        JSONObject jsonObject = new JSONObject(map);

        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        // addCommonHeaders stores these headers on the shared OkGo instance, so later OkGo
        // requests also send them, including the one made in onDestroy.
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.service.example/User/V1/Notice/Delete");
        request.upJson(jsonObject);
        request.tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The progress dialog opened here is closed in onFinish, which runs after
                        // both success and error.
                        UiUtils.startnet(mActivity, "删除中...");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        UiUtils.endnet();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        UiUtils.shortToast(mActivity, "删除失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                            if (model != null && model.getCode() == 0) {
                                // position is the adapter index captured when the row was bound.
                                // notifyDataSetChanged rebinds every row, so the rows after it
                                // pick up their shifted positions.
                                mAdapter.getmData().remove(position);
                                mAdapter.notifyDataSetChanged();
                                UiUtils.shortToast(mActivity, "删除成功");
                            } else {
                                UiUtils.shortToast(mActivity, "删除失败");
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same request flow as doDelete, but the body also carries the Type from the second
     * option's params. It is reached only from rows with two options, the only rows where the
     * right button is wired. A zero code removes the row without a toast.
     */
    private void doUnsubscribe(NoticeViewModel model, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("NoticeId", model.getId());
        map.put("Type", model.getOptions().get(1).getParams().getType());
        JSONObject jsonObject = new JSONObject(map);

        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);

        PostRequest request = OkGo.post("https://api.service.example/User/V1/Notice/Unsubscribe");
        request.upJson(jsonObject);
        request.tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        UiUtils.startnet(mActivity, "操作中...");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        UiUtils.endnet();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        UiUtils.shortToast(mActivity, "操作失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                            if (model != null && model.getCode() == 0) {
                                //接口取消订阅
                                mAdapter.getmData().remove(position);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                UiUtils.shortToast(mActivity, "操作失败");
                            }
                        }
                    }
                });
    }

    /**
     * Builds the paging body: page num starts at StartOffset num * 30 with PageSize 30, so page 2
     * asks for items 60 to 89. The inherited startHttpResquest delivers the answer to doComplete
     * or doError.
     */
    private void requestData(int num) {
        Map<String, Object> map = new HashMap<>();
        map.put("StartOffset", num * 30);
        map.put("PageSize", 30);
        JSONObject jsonObject = new JSONObject(map);
        startHttpResquest(UserV1Configs.getNewsList(jsonObject), false);
    }

    @Override
    public void doComplete(String result, int requestCode) {
        // A non-empty page shows the list. On page 0 it replaces the data, and fewer than 30 items
        // there turns load-more off. On later pages the items are appended. An empty result on
        // page 0 shows the no-data text; on a later page it only stops load-more and leaves
        // numPage pointing at the empty page.
        List<NoticeViewModel> backs = ConvertUtil.jsonToArrayList(result, NoticeViewModel.class);
        if (backs != null && backs.size() > 0) {
            tvLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (numPage == 0) {//刷新
                //初始化数据
                if (backs != null && backs.size() > 0) {
                    datas.clear();
                    datas.addAll(backs);
                    mAdapter.setData(datas);
                    mRecyclerView.refreshComplete();
                    if (backs.size() < 30) {//说明已经是数据的尾部了
                        mRecyclerView.noMoreLoading();
                    }
                }
            } else {//加载更多
                if (backs != null && backs.size() > 0) {
                    datas.addAll(backs);
                    mAdapter.setData(datas);
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.noMoreLoading();
                }
            }
        } else {//无数据
            if (numPage == 0) {//刷新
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
        // A failed later page keeps the rows already loaded and steps numPage back, so the next
        // load-more asks for the same offset. A failed first page hides the list and shows the
        // load-error text instead.
        if (numPage > 0) {//加载更多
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

    /**
     * Maps the first option's action string to a target. The four comic and comment-topic actions
     * all open the comic introduction screen with the option's comic id, and ViewChapter opens the
     * reader with a chapter model. Any other action leaves jumpToWhere at -1, so the click does
     * nothing.
     */
    private void clickLeft(NoticeViewModel model) {
        int jumpToWhere = -1;
        NoticeViewModel.OptionsBean optionsBean = model.getOptions().get(0);
        String action = optionsBean.getAction();
        switch (action) {
            case "ViewComic":
                jumpToWhere = 0;
                break;
            case "ViewCommentTopic":
                jumpToWhere = 1;
                break;
            case "ViewCommentTopicGotoReply":
                jumpToWhere = 2;
                break;
            case "ViewComicGotoTopic":
                jumpToWhere = 3;
                break;
            case "ViewChapter":
                jumpToWhere = 4;
                break;
        }
        switch (jumpToWhere) {
            case 0:
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, optionsBean.getParams().getComicId());
                break;
            case 1:
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, optionsBean.getParams().getComicId());
                break;
            case 2:
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, optionsBean.getParams().getComicId());
                break;
            case 3:
                IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, optionsBean.getParams().getComicId());
                break;
            case 4:
                // The chapter id and title come from the option, but the comic id comes from the
                // notice's related data. The model is passed under the "BEAN" bundle key.
                ChapterBaseViewModel baseViewModel = new ChapterBaseViewModel();
                baseViewModel.setId_(optionsBean.getParams().getChapterId());
                baseViewModel.setTitle(optionsBean.getText());
                baseViewModel.setComicId(model.getRelatedData().getComicId());

                Bundle bundle = new Bundle();
                bundle.putSerializable("BEAN", baseViewModel);
                IntentUtil.jump(mActivity, ReadActivity.class, bundle);
                break;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the screen closes. It fetches the current new-notice count, saves it under
        // "NUM" in shared preferences and posts it as an EventBusMsg with the same key for
        // EventBus subscribers. The request is tagged with its endpoint string rather than with
        // the activity.
        OkGo.post("https://api.service.example/User/V1/Notice/New")
                .tag("https://api.service.example/User/V1/Notice/New")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                            if (model != null) {
                                SharedPreUtil.setValue(mActivity, "NUM", model.getData() + "");
                                EventBus.getDefault().post(new EventBusMsg("NUM", model.getData() + ""));
                            }
                        }
                    }
                });
    }

    /**
     * Puts an underline, a click handler and the link colour over msg from start up to end. A tap
     * opens the comic introduction screen only when the first action is ViewComic; ViewUser or any
     * other action does nothing.
     */
    private SpannableString getClickableSpan(List<NoticeViewModel.ActionsBean> acts, int start, int end, String msg) {
        SpannableString spanStr = new SpannableString(msg);
        spanStr.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new SpannableClickable() {
            @Override
            public void onClick(View widget) {
                if (!acts.get(0).getAction().equals("ViewUser") && acts.get(0).getAction().equals("ViewComic")) {
                    IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, acts.get(0).getParams().getComicId());
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.click_login_text_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Links action texts at fixed positions in the substituted message. The first link starts at
     * index 0, and the second starts 7 characters after the first ends. The third is added only
     * when there are at least three actions and covers the last characters of msg. For example,
     * first and second texts of lengths 4 and 3 give spans 0 to 4 and 11 to 14.
     */
    private SpannableString getClickableSpan3(List<NoticeViewModel.ActionsBean> acts, String msg) {
        SpannableString spanStr = new SpannableString(msg);
        //第一个
        spanStr.setSpan(new UnderlineSpan(), 0, acts.get(0).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new SpannableClickable() {
            @Override
            public void onClick(View widget) {
                if (!acts.get(0).getAction().equals("ViewUser") && acts.get(0).getAction().equals("ViewComic")) {
                    IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, acts.get(0).getParams().getComicId());
                }
            }
        }, 0, acts.get(0).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.click_login_text_color)), 0, acts.get(0).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //第二个
        spanStr.setSpan(new UnderlineSpan(), 7 + acts.get(0).getText().length(), 7 + acts.get(0).getText().length() + acts.get(1).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new SpannableClickable() {
            @Override
            public void onClick(View widget) {
                if (!acts.get(1).getAction().equals("ViewUser") && acts.get(1).getAction().equals("ViewComic")) {
                    IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, acts.get(1).getParams().getComicId());
                }
            }
        }, 7 + acts.get(0).getText().length(), 7 + acts.get(0).getText().length() + acts.get(1).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.click_login_text_color)), 7 + acts.get(0).getText().length(), 7 + acts.get(0).getText().length() + acts.get(1).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //第三个
        if (acts.size() < 3) {
            return spanStr;
        }
        spanStr.setSpan(new UnderlineSpan(), msg.length() - acts.get(2).getText().length(), msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For ViewComic the third link opens the comic screen; for ViewChapter it opens the
        // reader, taking both the chapter id and the comic id from the action's own params. Other
        // actions do nothing.
        spanStr.setSpan(new SpannableClickable() {
            @Override
            public void onClick(View widget) {
                if (acts.get(2).getAction().equals("ViewComic")) {//跳转到书评区
                    IntentUtil.jump(mActivity, ManHuaJieShaoActivity.class, acts.get(2).getParams().getComicId());
                } else if (acts.get(2).getAction().equals("ViewChapter")) {//跳转到对应的章节进行
                    ChapterBaseViewModel baseViewModel = new ChapterBaseViewModel();
                    baseViewModel.setId_(acts.get(2).getParams().getChapterId());
                    baseViewModel.setTitle(acts.get(2).getText());
                    baseViewModel.setComicId(acts.get(2).getParams().getComicId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BEAN", baseViewModel);
                    IntentUtil.jump(mActivity, ReadActivity.class, bundle);
                }
            }
        }, msg.length() - acts.get(2).getText().length(), msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.click_login_text_color)), msg.length() - acts.get(2).getText().length(), msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }
}
