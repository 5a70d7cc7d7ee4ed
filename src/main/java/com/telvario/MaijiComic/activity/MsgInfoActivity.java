/*
 * Shows one message conversation. It reads the session id, the other user's avatar and the
 * nickname from the launching intent's bundle, loads the latest messages for that session, and
 * lists them oldest first through FeedbackAdapter. Pulling down fetches up to messageCount
 * messages older than the first loaded one and prepends them. Request code 0 marks the initial
 * load, and any other code marks an older page. Sending posts the typed text with both access
 * headers, then appends the message locally, announces it on EventBus and scrolls to the end. All
 * three paths share the message list field and hand it to the adapter after each change.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xrecyclerview.XRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.adapter.FeedbackAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.MessageForUserViewModel;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Class Note:
 * 单条信息详情页
 */

public class MsgInfoActivity extends RootActivity {
    @BindView(R.id.view)
    View view;
    @BindView(R.id.mRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.layout_edit)
    LinearLayout layout_edit;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.editText_message)
    EditText editText_message;


    private String id;//会话id
    private String otherUserAvatarUrl; //对方用户Icon
    private String myAvatarUrl; //当前用户Icon
    /**
     * Never changed here, so every older-page request uses code 1 and lands in doComplete's
     * default branch.
     */
    private int numPage = 1;
    FeedbackAdapter messageAdapter;
    /**
     * Page size for every request. A first page shorter than this means the whole conversation is
     * already loaded.
     */
    private static final int messageCount = 10;
    private ArrayList<MessageForUserViewModel> messageForUserViewModelArrayList = new ArrayList<>();


    /**
     * Message 0 scrolls to the last item. Message 1 reloads the latest page with an empty
     * before-id, the same call init makes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0 :
                    mRecyclerView.scrollToPosition(messageAdapter.getItemCount());
                    break;
                case 1:
                    startHttpResquest(UserV1Configs.getMessageBefore(id, "", messageCount), 0, true);
                    break;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_msg_info;
    }

    @Override
    public void init() {
        ImmersionBar.with(this).statusBarView(view).keyboardEnable(true).init();
        initData();
        initContentRecyclerView();
        startHttpResquest(UserV1Configs.getMessageBefore(id, "", messageCount), 0, true);
    }

    private void initData() {
        if (getIntent() != null && getIntent().hasExtra("BUNDEL")) {
            Bundle bundle = getIntent().getBundleExtra("BUNDEL");
            // Each value defaults to an empty string when the bundle lacks it; without the BUNDEL
            // extra, id stays null.
            id = bundle.getString("SESSION_ID", "");
            otherUserAvatarUrl = bundle.getString("AVATAR", "");
            // The user's own avatar comes from stored preferences, not from the intent.
            myAvatarUrl = SharedPreUtil.getValue(mActivity, "avatar");
            setTitle(bundle.getString("NICK_NAME"));
        }
    }

    private void initContentRecyclerView() {
        // Both avatar URLs are passed to the adapter once here, so initData must run first for
        // them to be filled.
        messageAdapter = new FeedbackAdapter(this, messageForUserViewModelArrayList, R.layout.item_feedback);
        messageAdapter.setOtherUserAvatarUrl(otherUserAvatarUrl);
        messageAdapter.setMyAvatarUrl(myAvatarUrl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(messageAdapter);
        // Only pull-down is used, for older messages; loading more at the bottom is turned off.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                UiUtils.hideSoftInput(mActivity, editText_message);
                // Returning false lets the list still receive the touch and scroll after the
                // keyboard is closed.
                return false;
            }
        });
    }

    private void requestData() {
        // 没有已加载的消息时无法取更早的消息
        if (messageForUserViewModelArrayList.isEmpty()) {
            mRecyclerView.refreshComplete();
            return;
        }
        // The before-id is the first, oldest loaded message, so the reply holds messages that
        // precede it.
        startHttpResquest(UserV1Configs.getMessageBefore(id, messageForUserViewModelArrayList.get(0).getId(), messageCount), numPage, true);
    }

    @Override
    public void doComplete(String result,int requestCode) {
        switch (requestCode){
            case 0:
                // 刷新
                messageForUserViewModelArrayList = ConvertUtil.jsonToArrayList(result, MessageForUserViewModel.class);
                if (messageForUserViewModelArrayList.size() < messageCount) {// 每次返回10条数据
                    mRecyclerView.setPullRefreshEnabled(false);
                }
                messageAdapter.setData(messageForUserViewModelArrayList);
                mRecyclerView.scrollToPosition(messageAdapter.getItemCount());
                break;
            default:
                ArrayList<MessageForUserViewModel> temp = ConvertUtil.jsonToArrayList(result, MessageForUserViewModel.class);
                if (temp.size() > 0) {
                    // Older messages go in at index 0 to keep the list oldest first. An empty page
                    // changes nothing, but the spinner is still stopped.
                    messageForUserViewModelArrayList.addAll(0, temp);
                    messageAdapter.setData(messageForUserViewModelArrayList);
                }
                mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // Stops the pull-down spinner on any failure, then shows the error text.
        mRecyclerView.refreshComplete();
        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.layout_edit, R.id.btn_send, R.id.view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_edit:// 点击输入框
                editText_message.requestFocus();
                UiUtils.showSoftInput(mActivity, editText_message);
                // The 250 ms delay gives the keyboard time to open before the list scrolls to the
                // last message.
                handler.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.btn_send://点击发送
                HttpHeaders headers = new HttpHeaders();
                headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
                // Both headers go into OkGo's common headers, so they also accompany later OkGo
                // requests.
                headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
                OkGo.getInstance().addCommonHeaders(headers);
                PostRequest request = OkGo.post("https://api.comic.example/User/V1/Message/PostTextMessage");
                // Captured as final so the success callback can append the same text that was
                // sent.
                final String content = editText_message.getText().toString();
                request.params("Content", content.trim());
                request.params("SessionId", id);
                request.tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                            // Code "0" means the message was sent. The field is cleared, and a
                            // local entry built from the stored user id, the trimmed text, the
                            // current time and the returned data is appended. Any other code shows
                            // the server message and keeps the text.
                            if (model.getCode().equals("0")) {
                                Date date = new Date();
                                editText_message.setText("");
                                messageForUserViewModelArrayList.add(new MessageForUserViewModel(SharedPreUtil.getValue(mActivity, "userId"), content.trim(), date,model.getData()));
                                EventBus.getDefault().post(new EventBusMsg("sendMessage", content.trim()));
                                messageAdapter.setData(messageForUserViewModelArrayList);
                                mRecyclerView.scrollToPosition(messageAdapter.getItemCount());
                            } else {
                                Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is closed after the default back handling has run.
        UiUtils.hideSoftInput(mActivity, editText_message);

    }
}
