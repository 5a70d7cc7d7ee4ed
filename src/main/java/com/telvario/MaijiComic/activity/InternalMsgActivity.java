/*
 * Lists the user's message sessions, newest latest message first, and opens a tapped one in
 * MsgInfoActivity. init first fetches the session ids, then issues one detail request per id.
 * sessionCount counts the replies still due, and doComplete and doError each decrement it, so the
 * list is sorted and shown when the last reply is counted. The static position records which row
 * was opened so a "sendMessage" event can move that session to the top; starting a new session
 * sets it to -1 instead.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.adapter.InternalMsgAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ApiResultOfGuid;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.SessionDetailViewModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InternalMsgActivity extends RootActivity {

    /**
     * Bundle keys under which the session id and the other user's nickname and avatar URL are
     * passed to MsgInfoActivity.
     */
    public static final String id = "SESSION_ID";
    public static final String nickName = "NICK_NAME";
    public static final String avatar = "AVATAR";

    @BindView(R.id.tvRight)
    TextView tvRight;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private InternalMsgAdapter internalMsgAdapter;
    /**
     * Number of detail replies still outstanding, set to the id count before the requests go out.
     */
    private int sessionCount = 0;
    private ArrayList<String> userSessionIdArrayList = new ArrayList<>();
    /**
     * Session details in arrival order until the last reply is counted, then sorted in place; this
     * list is what the adapter is given.
     */
    private ArrayList<SessionDetailViewModel> sessionDetailViewModelArrayList = new ArrayList<>();
    /**
     * This field is static, so one value is shared by every instance. It holds the index of the
     * session opened last, used when "sendMessage" arrives, or -1 once a new session is started.
     */
    private static int position;

    @Override
    public int setLayout() {
        return R.layout.activity_internal_msg;
    }

    @Override
    public void init() {
        initTitle();
        initContentRecyclerView();
        initUserSession();
    }

    private void initTitle() {
        UiUtils.setStatuBar(this);
        setTitle("站内消息");
        setRightText("新会话");
        setRightShow(true);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = -1;
                IntentUtil.jump(mActivity, UserListActivity.class);
            }
        });

    }

    private void initContentRecyclerView() {
        internalMsgAdapter = new InternalMsgAdapter(mActivity, sessionDetailViewModelArrayList, R.layout.item_internalmsg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(internalMsgAdapter);

        internalMsgAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                // The static field is set before opening the session so that a later "sendMessage"
                // event updates this row.
                InternalMsgActivity.position = position;
                SessionDetailViewModel model = (SessionDetailViewModel) mData.get(position);
                Bundle bundle = new Bundle();
                String otherUserNickName = "";
                String otherUserAvatarUrl = "";

                // Picks the participant whose id differs from the stored "userId". If several
                // differ the last one wins, and if none do both strings stay empty.
                for (int i = 0; i < model.getUserList().size(); i++) {
                    if (!model.getUserList().get(i).getId().equals(SharedPreUtil.getValue(mActivity, "userId"))) {
                        otherUserNickName = model.getUserList().get(i).getNickName();
                        otherUserAvatarUrl = model.getUserList().get(i).getAvatarUrl();
                    }
                }
                bundle.putString(id, model.getId());
                bundle.putString(nickName, otherUserNickName);
                bundle.putString(avatar, otherUserAvatarUrl);
                IntentUtil.jump(mActivity, MsgInfoActivity.class, bundle);
            }
        });
    }

    private void initUserSession() {
        // Token headers are registered as common headers on the shared OkGo instance before the
        // session-id request.
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comic.example/User/V1/Message/UserSession");
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (null != response && null != response.body()) {
                    ApiResultOfGuid model = ConvertUtil.fromJson(response.body().toString(), ApiResultOfGuid.class);
                    if (null == model) {
                        UiUtils.shortToast(mActivity, "加载失败");
                    } else if (0 == model.getCode()) {
                        // Code 0 carries the session id list. sessionCount is set before any
                        // request goes out, since each reply decrements it, and each id gets its
                        // own detail request with its index as request code. An empty or null list
                        // sends nothing, so the adapter stays empty with no message.
                        userSessionIdArrayList = model.getData();
                        if (null != userSessionIdArrayList && 0 < userSessionIdArrayList.size()) {
                            sessionCount = userSessionIdArrayList.size();
                            for (int i = 0; i < userSessionIdArrayList.size(); i++)
                                startHttpResquest(UserV1Configs.getSessionInfo(userSessionIdArrayList.get(i)),i,true);
                        }
                    } else {
                        UiUtils.shortToast(mActivity, model.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        switch (msg.getMsg()){
            case "sendMessage":
                // Moves the opened session to the top, with the sent text as its latest content.
                // This relies on position still pointing at that session. A new session is not in
                // this list, so nothing moves.
                if (position < 0) {
                    break;
                }
                // The sent text becomes the session's latest content, then the row moves to the
                // front: row 3 goes to 0, and rows 0 to 2 shift down one. position is then set to
                // 0 so it keeps following that session.
                sessionDetailViewModelArrayList.get(position).getLatestMessageDetail().setContent(msg.getT().toString());
                SessionDetailViewModel model = sessionDetailViewModelArrayList.get(position);
                sessionDetailViewModelArrayList.remove(position);
                sessionDetailViewModelArrayList.add(0,model);
                position = 0;
                internalMsgAdapter.setData(sessionDetailViewModelArrayList);
                break;
        }
    }

    @Override
    public void doComplete(String result, int requestCode) {
        // Replies may arrive in any order. With three ids, sessionCount goes 3, 2, 1, 0, and only
        // the third counted reply sorts and publishes the list.
        SessionDetailViewModel model = ConvertUtil.fromJson(result, SessionDetailViewModel.class);

        sessionDetailViewModelArrayList.add(model);
        sessionCount = sessionCount - 1;
        if (sessionCount == 0){
            Collections.sort(sessionDetailViewModelArrayList, new SortByDate());
            internalMsgAdapter.setData(sessionDetailViewModelArrayList);
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        // A failed detail is reported and still counted, so the sessions that arrived are shown.
        UiUtils.shortToast(mActivity, "加载失败");
        sessionCount = sessionCount - 1;
        if (sessionCount == 0){
            Collections.sort(sessionDetailViewModelArrayList, new SortByDate());
            internalMsgAdapter.setData(sessionDetailViewModelArrayList);
        }
    }

    // Newest latest-message time first
    private class SortByDate implements Comparator {
        /**
         * Comparing dt2 to dt1 gives descending order; the ordering is only as right as the
         * strings from TimeUtil.getStringTime sort in time order.
         */
        public int compare(Object o1, Object o2) {
            SessionDetailViewModel dt1 = (SessionDetailViewModel) o1;
            SessionDetailViewModel dt2 = (SessionDetailViewModel) o2;
            return TimeUtil.getStringTime(dt2.getLatestMessageTime()).compareTo(TimeUtil.getStringTime(dt1.getLatestMessageTime()));
        }
    }
}
