/*
 * Searches users as the query is typed and, when one is tapped, opens a chat with them. Each edit
 * of the search box sends a query with request code 0, and doComplete replaces the adapter's data
 * with the parsed reply. A tap posts the user's id to a session-creation endpoint through OkGo;
 * when the reply's code is "0", the returned session id is passed with the user's nickname and
 * avatar to MsgInfoActivity.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.adapter.UserAdapter;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.bean.UserBaseViewModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootRecyclerAdapter;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.weight.CleanEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserListActivity extends RootActivity {

    @BindView(R.id.recyclerView_userList)
    RecyclerView recyclerView_userList;
    @BindView(R.id.etSearch)
    CleanEditText etSearch;

    private UserAdapter userAdapter;
    /**
     * Holds the list the adapter is built with; doComplete later replaces it with each search
     * result.
     */
    private ArrayList<UserBaseViewModel> userBaseViewModelArrayList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_user_list;
    }

    @Override
    public void init() {
        UiUtils.setStatuBar(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sent after every edit, including one that empties the box, with request code 0,
                // which doComplete matches.
                startHttpResquest(UserV1Configs.QueryUser(editable.toString()), 0, true);
            }
        });

        initContentRecyclerView();
    }

    // 初始化RecyclerView
    private void initContentRecyclerView() {
        userAdapter = new UserAdapter(mActivity, userBaseViewModelArrayList, R.layout.item_user);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView_userList.setLayoutManager(linearLayoutManager);
        recyclerView_userList.setAdapter(userAdapter);

        //点击联系人时先调用Message/CreateSession接口拿到session_id，再把session_id传给MsgInfoActivity这个页面
        userAdapter.setmOnItemClickListener(new RootRecyclerAdapter.OnItemClickListener() {
            @Override
            public <T> void onItemClick(List<T> mData, int position) {
                UserBaseViewModel userAdapterModel = (UserBaseViewModel) mData.get(position);
                String userId = userAdapterModel.getId();
                String nickName = userAdapterModel.getNickName();
                String avatar = userAdapterModel.getAvatarUrl();
                jumpToMsgInfoActivity(userId, nickName, avatar);
            }
        });
    }

    /**
     * Builds a CreateSession request for a single user id; on success it opens the chat screen
     * with the session id, and on a non-zero code it shows the server's message.
     */
    private void jumpToMsgInfoActivity(final String userId, final String nickName, final String avatar) {
        String token = SharedPreUtil.getToken(RootApp.getContext());
        String userName = SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext());
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", token);
        headers.put("X-UserTicket", userName);
        // The headers are added to OkGo's common headers, so they stay on the client and go with
        // later OkGo requests too, not only this one.
        OkGo.getInstance().addCommonHeaders(headers);  // 设置全局公共头

        PostRequest<String> postRequest = OkGo.<String>post("https://api.service.example/User/V1/Message/CreateSession");
        ArrayList<String> idss = new ArrayList<>();
        idss.add(userId);
        Map<String, ArrayList<String>> map = new HashMap<>();
        // The body is a JSON object whose UserIds key holds a one-element array, e.g.
        // {"UserIds":["42"]} for user id 42.
        map.put("UserIds", idss);
        JSONObject paramJson = new JSONObject(map);
        postRequest.upJson(paramJson);
        postRequest.tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response != null && response.body() != null ? response.body().toString() : null;
                        // A missing body does nothing: no screen opens and no message is shown.
                        if (data != null) {
                            SimpleJsonBean simpleJsonBean = ConvertUtil.fromJson(data, SimpleJsonBean.class);
                            // Only the code string "0" counts as success; the session id is read
                            // from the reply's data field.
                            if (simpleJsonBean.getCode().equals("0")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("SESSION_ID", simpleJsonBean.getData());
                                bundle.putString("NICK_NAME", nickName);
                                bundle.putString("AVATAR", avatar);
                                IntentUtil.jump(mActivity, MsgInfoActivity.class,bundle);
                            } else {
                                Toast.makeText(mActivity, simpleJsonBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                // Each search reply replaces the list and the adapter's data as a whole, so
                // results never pile up across queries.
                userBaseViewModelArrayList = ConvertUtil.jsonToArrayList(result, UserBaseViewModel.class);
                userAdapter.setData(userBaseViewModelArrayList);
                break;
        }
    }

    @Override
    public void doError(ApiException exception, int requestCode) {

    }

    @OnClick(R.id.tvCancel)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                // The keyboard is hidden after finish() is called, while the search box is still
                // in the view tree.
                finish();
                UiUtils.hideSoftInput(mActivity, etSearch);
                break;
        }
    }

}
