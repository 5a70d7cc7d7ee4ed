/*
 * Runs an author's profile screen: a collapsing header filled from an author-details request, a
 * follow button, and a pager of three fragment tabs with a shared bottom input panel. init reads
 * the author id from the intent and builds an empty pager adapter. It then starts the details
 * request and a follow-state check. doComplete adds the three fragments only after the details
 * arrive. The send panel posts to one of two targets, chosen by the selected tab: tab 0 comments
 * on the chapter carried by the last "pinglun_1" event, and tab 2 leaves a message for the author.
 * IsPositive holds the action the next follow click will request.
 */
package com.telvario.MaijiComic.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.AuthorDetailViewModel;
import com.telvario.MaijiComic.bean.AuthorTimeline;
import com.telvario.MaijiComic.bean.CheckFollowBean;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.fragment.AuthorBlogFragment;
import com.telvario.MaijiComic.fragment.AuthorDynamicsFragment;
import com.telvario.MaijiComic.fragment.AuthorProductFragment;
import com.telvario.MaijiComic.root.BaseFragmentAdapter;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.utils.UserV1Configs;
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
 * 作者首页
 */
public class AuthorActivity extends RootActivity implements AuthorDynamicsFragment.ISend {

    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.vLine)
    View vLine;
    @BindView(R.id.user_ico)
    ImageView userIco;
    @BindView(R.id.textView_nickName)
    TextView textView_nickName;
    @BindView(R.id.textView_authorType)
    TextView textView_authorType;
    @BindView(R.id.textView_followNumber)
    TextView textView_followNumber;
    @BindView(R.id.btn_isFollow)
    Button btn_isFollow;
    @BindView(R.id.textView_momentNumber)
    TextView textView_momentNumber;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    private List<RootFragment> fragments;
    private BaseFragmentAdapter mAdapter;
    /**
     * Tab titles, in the same order that doComplete adds the fragments. The send logic relies on
     * position 0 being the dynamics tab and position 2 the message tab.
     */
    private String[] titles = new String[]{"动态", "作品", "留言"};

    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.llPanel)
    LinearLayout llPanel;
    private LinearLayout llSendPanel;
    private EditText etSendContent;
    private TextView tvSend;
    private String authorId;
    /**
     * Set only when a "pinglun_1" event arrives. sendComicComment reads its chapter id, so a
     * chapter comment needs that event to have come first.
     */
    private AuthorTimeline authorTimelineModel;
    /**
     * When true, the next follow request asks to follow; when false, it asks to unfollow. It holds
     * Java's default false until checkUserFollow returns, and goGuanZhu flips it after each
     * successful toggle.
     */
    private boolean IsPositive;
    /**
     * Used as the collapsed toolbar title. It stays empty until the details request fills it, so
     * collapsing the header before then shows no title.
     */
    private String authorName = "";

    @Override
    public int setLayout() {
        return R.layout.activity_author;
    }

    @Override
    protected void initView() {
        super.initView();
        setSupportActionBar(toolbar);
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .keyboardEnable(true)
                .init();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and falls to minus the scroll range when
                // fully collapsed. With a range of 300, an offset of -300 shows the name and -299
                // clears it.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    collapsingToolbarLayout.setTitle(authorName);
                } else {
                    collapsingToolbarLayout.setTitle("");
                }
            }
        });
        ImmersionBar.with(this)
                .statusBarView(view)
                .keyboardEnable(true)
                .init();
        // The send panel views are looked up by id rather than bound. The two lookups after this
        // one search inside llSendPanel, so it must be in this layout.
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
                // The text is trimmed, so whitespace-only input such as "   " keeps the send
                // button disabled.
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
                // Returning true consumes the editor action. Returning false leaves any other IME
                // action to its default handling.
                boolean cz = false;
                // 回车键发送信息，并清空EditText
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter comes as a key-down and a key-up; only the key-down sends.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }

                    // The works tab at position 1 sends nothing, yet the Enter key is still
                    // consumed because cz is set below.
                    if (tablayout.getSelectedTabPosition() == 0) {//动态
                        sendComicComment();
                    } else if (2 == tablayout.getSelectedTabPosition()) {//留言
                        sendComment();
                    }

                    cz = true;
                }
                return cz;
            }
        });
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The input panel is visible only on the message tab. Leaving that tab hides the
                // keyboard before the panel goes away.
                if (tab.getPosition() == 2) {
                    llPanel.setVisibility(View.VISIBLE);
                    etSendContent.requestFocus();
                } else {
                    UiUtils.hideSoftInput(mActivity, etSendContent);//隐藏软键盘
                    llPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 作品评论
     */
    private void sendComicComment() {
        // The empty check is repeated here because the keyboard Enter path reaches this method
        // without passing through the disabled send button.
        if (TextUtils.isEmpty(etSendContent.getText().toString().trim())) {
            UiUtils.shortToast(mActivity, "输入不能为空");
        } else {
            HttpHeaders headers = new HttpHeaders();
            headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
            // The token goes onto the shared OkGo instance as a common header rather than onto
            // this request alone, so later requests from the same client carry it too.
            OkGo.getInstance().addCommonHeaders(headers);
            PostRequest request = OkGo.post("https://api.comics.example/User/V1/Comment/Post");
            // The chapter id comes from authorTimelineModel, which only a "pinglun_1" event sets.
            request.params("ChapterId", authorTimelineModel.getChapter().getId());
            request.params("Content", etSendContent.getText().toString().trim());
            request.tag(this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response == null || response.body() == null) {
                        return;
                    }
                    SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                    // Here the response code is compared as the string "0", while the follow
                    // responses below compare int codes.
                    if (model.getCode().equals("0")) {
                        etSendContent.setText("");
                        // The input is cleared first, then the "pinglun_2" event lets other
                        // subscribers react to the new comment.
                        EventBus.getDefault().post(new EventBusMsg("pinglun_2"));
                        UiUtils.shortToast(mActivity, "评论成功");
                    } else {
                        UiUtils.shortToast(mActivity, model.getMessage());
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
                    // onFinish runs after both success and failure, so this panel closes either
                    // way. sendComment closes its panel only on success.
                    updateEditTextBodyVisible(View.GONE);
                }
            });
        }

    }

    @Override
    public void init() {
        // If the extra is missing, authorId stays null for the requests that follow.
        if (getIntent() != null && getIntent().hasExtra("STRINGKEY")) {
            authorId = getIntent().getStringExtra("STRINGKEY");
        }
        // The adapter and its fragment list must exist before the details request, because
        // doComplete appends to that list.
        initFragment();
        startHttpResquest(UrlConfigs.getAuthorDetails(authorId), 0, true);
        checkUserFollow();
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                // Only request code 0, the author-details call, is handled. Any other code is
                // ignored.
                vLine.setVisibility(View.VISIBLE);
                AuthorDetailViewModel model = ConvertUtil.fromJson(result, AuthorDetailViewModel.class);
                if (model != null) {
                    // The avatar URL has a "{param}" placeholder. It becomes "-100-100-p" for the
                    // round icon and is removed for the background image.
                    BitmapUtil.showCircularImg(this, model.getAvatarUrl().replace("{param}", "-100-100-p"), userIco);
                    BitmapUtil.showGosImg(this, model.getAvatarUrl().replace("{param}", ""), background);
                    authorName = model.getNickName();
                    textView_nickName.setText(authorName);
                    textView_authorType.setText(model.getAuthorType());
                    // The follow count is shown as plain digits. goGuanZhu later parses this text
                    // back to adjust it.
                    textView_followNumber.setText(model.getFollow() + "");//关注数

                    String s = TextUtils.isEmpty(model.getDescription()) ? "作者很懒，什么也没说" : model.getDescription();
                    // The dynamics fragment receives one string joining the id and the description
                    // with '#'. For id "42" with a non-empty description "hi", it gets "42#hi". An
                    // empty description is replaced by the default text first.
                    fragments.add(AuthorDynamicsFragment.newInstance(authorId + "#" + s));
                    fragments.add(AuthorProductFragment.newInstance(model));
                    fragments.add(AuthorBlogFragment.newInstance(authorId));
                    mAdapter.setFragmentList(fragments);
                }
                break;
        }
    }

    /**
     * Errors are not handled. On failure the header stays empty and no tabs are added.
     */
    @Override
    public void doError(ApiException e, int requestCode) {

    }

    /**
     * 初始化adapter
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(mAdapter);
        tablayout.setupWithViewPager(viewpager);
    }

    private void checkUserFollow() {
        final HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comics.example/User/V1/Favorite/CheckFavorited");
        request.params("Type", UserV1Configs.Type[1]);
        request.params("Id", authorId);
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                CheckFollowBean model = ConvertUtil.fromJson(response.body().toString(), CheckFollowBean.class);
                // IsPositive is derived from data before the code is checked, so a non-zero code
                // still sets it. data true, meaning already following, makes the next click
                // unfollow.
                IsPositive = !model.isData();
                if (model.getCode() == 0) {
                    if (model.isData()) {
                        btn_isFollow.setText("已关注");
                    } else {
                        btn_isFollow.setText("+关注");
                    }
                } else {
                    btn_isFollow.setText("+关注");
                }
            }
        });
    }


    /**
     * "loginOk" re-checks the follow state after a login. "pinglun_1" opens the input for the
     * timeline item carried in the message, but only when a user ticket is stored; otherwise it
     * goes to login.
     */
    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        switch (msg.getMsg()) {
            case "loginOk":
                checkUserFollow();
                break;
            case "pinglun_1":
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    updateEditTextBodyVisible(View.VISIBLE);
                    llComment.setVisibility(View.GONE);
                    etSendContent.requestFocus();
                    authorTimelineModel = (AuthorTimeline) msg.getT();
                } else {
                    toLogin();
                }
                break;
        }
    }

    /**
     * Called by AuthorDynamicsFragment through ISend with the text for the dynamics count.
     */
    @Override
    public void sendMsg(String msg) {
        textView_momentNumber.setText(msg);//动态数
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The root view of the count TextView is passed as the view for hiding the keyboard after
        // the back navigation.
        UiUtils.hideSoftInput(mActivity, textView_momentNumber.getRootView());
    }

    @OnClick({R.id.btn_isFollow, R.id.llComment, R.id.tvSend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_isFollow:
                goGuanZhu();
                break;
            case R.id.llComment://点击底部评论布局
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    // Opening the input requires a stored user ticket. Without one the user is
                    // sent to login instead.
                    updateEditTextBodyVisible(View.VISIBLE);
                    llComment.setVisibility(View.GONE);
                } else {
                    toLogin();
                }
                break;
            case R.id.tvSend:
                // Same tab routing as the Enter key path: tab 0 posts a chapter comment, tab 2
                // posts a message, and tab 1 does nothing.
                if (tablayout.getSelectedTabPosition() == 0) {//动态
                    sendComicComment();
                } else if (2 == tablayout.getSelectedTabPosition()) {//留言
                    sendComment();
                }
                break;
        }
    }

    //发送留言
    private void sendComment() {
        if (TextUtils.isEmpty(etSendContent.getText().toString().trim())) {
            UiUtils.shortToast(mActivity, "输入不能为空");
        } else {
            HttpHeaders headers = new HttpHeaders();
            headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
            OkGo.getInstance().addCommonHeaders(headers);
            PostRequest request = OkGo.post("https://api.comics.example/User/V1/Comment/Post");
            // This uses the same endpoint as the chapter comment, but passing AuthorId instead of
            // ChapterId addresses the message to the author.
            request.params("AuthorId", authorId);
            request.params("Content", etSendContent.getText().toString().trim());
            request.tag(this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response == null || response.body() == null) {
                        return;
                    }
                    SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                    if (model.getCode().equals("0")) {
                        // On success, the "liuyan_ok" event is posted and the bottom comment bar
                        // comes back in place of the send panel.
                        EventBus.getDefault().post(new EventBusMsg("liuyan_ok"));
                        llComment.setVisibility(View.VISIBLE);
                        updateEditTextBodyVisible(View.GONE);
                        etSendContent.setText("");
                        UiUtils.hideSoftInput(mActivity, etSendContent);//隐藏软键盘
                    } else {
                        Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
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

    private void goGuanZhu() {
        // The follow toggle sends a JSON body of Type (entry 1 of UserV1Configs.Type), the author
        // id, and IsPositive to choose between follow and unfollow.
        Map<String, Object> m = new HashMap<>();
        m.put("Type", UserV1Configs.Type[1]);
        m.put("Id", authorId);
        m.put("IsPositive", IsPositive);
        JSONObject jsonObject = new JSONObject(m);
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        // Unlike the other requests here, this one also sends the stored user ticket as a common
        // header.
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.comics.example/User/V1/Favorite/Favorite");
        request.upJson(jsonObject);
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                if (model.getCode() == 0) {
                    if (IsPositive) {
                        // The count is updated locally instead of being refetched. For example,
                        // "12" becomes "13" after a follow.
                        textView_followNumber.setText((Integer.parseInt(textView_followNumber.getText().toString().trim()) + 1) + "");
                        UiUtils.shortToast(mActivity, "关注成功");
                        btn_isFollow.setText("已关注");
                        IsPositive = false;
                    } else {
                        // An unfollow never takes the count below zero. "0" stays "0", while "5"
                        // becomes "4".
                        if (Integer.parseInt(textView_followNumber.getText().toString().trim()) == 0) {
                            textView_followNumber.setText("0");
                        } else {
                            textView_followNumber.setText((Integer.parseInt(textView_followNumber.getText().toString().trim()) - 1) + "");
                        }
                        UiUtils.shortToast(mActivity, "取消关注");
                        btn_isFollow.setText("+关注");
                        IsPositive = true;
                    }
                    // After either direction succeeds, the "guanzhu" event tells subscribers that
                    // the follow state changed.
                    EventBus.getDefault().post(new EventBusMsg("guanzhu"));
                } else if (-141 == model.getCode() || -132 == model.getCode() || -131 == model.getCode()) {
                    toLogin();
                } else {
                    UiUtils.showGeneralDialog(mActivity, model.getMessage());
                }
            }
        });
    }

    /**
     * @param visibility 显示或隐藏键盘
     */
    public void updateEditTextBodyVisible(int visibility) {
        // Only VISIBLE and GONE touch the keyboard. INVISIBLE changes the panel's visibility but
        // leaves the keyboard as it is.
        llSendPanel.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            etSendContent.requestFocus();
            UiUtils.showSoftInput(mActivity, etSendContent);//显示软键盘
        } else if (View.GONE == visibility) {
            UiUtils.hideSoftInput(mActivity, etSendContent);//隐藏软键盘
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden after super.onDestroy, using the panel's EditText as its anchor.
        UiUtils.hideSoftInput(mActivity, etSendContent);//隐藏软键盘
    }
}
