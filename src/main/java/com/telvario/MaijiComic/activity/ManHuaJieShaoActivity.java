/*
 * Shows one comic's introduction page. It reads the comic id from the launching intent and
 * requests the comic detail with request code 0. When the reply arrives it loads the banner image,
 * builds the intro and comment fragments for the two tabs, and records the comic in the local
 * history. Selecting the second tab shows a bottom comment panel whose send button is enabled only
 * for non-blank text. Sending needs a stored login ticket; it posts the comment with the access
 * token added as an OkGo common header and announces the result over EventBus. The banner size set
 * in initView is read by doComplete to build the image URL, so initView must run before the detail
 * reply is handled.
 */
package com.telvario.MaijiComic.activity;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.ComicDetailViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.SimpleJsonBean;
import com.telvario.MaijiComic.callback.AppBarStateChangeListener;
import com.telvario.MaijiComic.fragment.ManHuaJieShaoCommFragment;
import com.telvario.MaijiComic.fragment.ManHuaJieShaoInfoFragment;
import com.telvario.MaijiComic.root.BaseFragmentAdapter;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ComicControllerConfigs;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.TimeUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.Request;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * Class Note:
 * 漫画介绍页面
 */

public class ManHuaJieShaoActivity extends RootActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.vLine)
    View vLine;

    /**
     * Tab titles in adapter order. Index 1 is the comment tab, which is why onTabSelected checks
     * for position 1.
     */
    private String[] Titles = {"简介", "评论"};
    /**
     * Backing list handed to the adapter. doComplete clears it and refills it with the intro
     * fragment first and the comment fragment second.
     */
    private List<RootFragment> fragments;
    private BaseFragmentAdapter adapter;
    private ManHuaJieShaoInfoFragment manHuaJieShaoInfoFragment;
    private ManHuaJieShaoCommFragment manHuaJieShaoCommFragment;
    private LinearLayout llSendPanel;
    private EditText etSendContent;
    private TextView tvSend;
    /**
     * Comic id used for the detail request and sent as ComicId with each comment.
     */
    private String id;
    /**
     * Banner layout params sized in initView and read later in doComplete to put the width and
     * height into the cover URL.
     */
    private RelativeLayout.LayoutParams params;

    @Override
    public int setLayout() {
        return R.layout.activity_manhuajieshao;
    }

    @Override
    public void init() {
        // When both extras are present, the BEAN extra is read second, so its id wins.
        if (getIntent() != null && getIntent().hasExtra("STRINGKEY")) {
            id = getIntent().getStringExtra("STRINGKEY");
        }
        if (getIntent() != null && getIntent().hasExtra("BEAN")) {
            ComicBaseViewModel model = (ComicBaseViewModel) getIntent().getSerializableExtra("BEAN");
            id = model.getId_();
        }
        // The adapter starts with an empty list; fragments are added only once the detail reply
        // arrives.
        fragments = new ArrayList<>();
        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, Titles);
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //Tab 选中之后的回调事件
                if (tab.isSelected() && tab.getPosition() == 1) {
                    llSendPanel.setVisibility(View.VISIBLE);
                    etSendContent.requestFocus();
                } else {
                    llSendPanel.setVisibility(View.GONE);
                    UiUtils.hideSoftInput(mActivity, etSendContent);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //Tab 未选中的回调事件
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //Tab 已经选中，但是再次点击的回调事件
            }
        });
        // Request code 0 routes the reply to the only case in doComplete.
        startHttpResquest(ComicControllerConfigs.getComicDetail(id), 0, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted so the tab row has been laid out before its child views are resized.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(ManHuaJieShaoActivity.this.tablayout, 60, 60);
            }
        });
    }

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                // Parsed once and captured by the app bar listener below, which reads the title
                // when the bar collapses.
                final ComicDetailViewModel mComicDetailViewModel = ConvertUtil.fromJson(result, ComicDetailViewModel.class);
                // The history row is saved before the zuijinyuedu event is posted, so anything
                // reacting to that event can already read it.
                saveModel(mComicDetailViewModel);
                EventBus.getDefault().post(new EventBusMsg("zuijinyuedu"));
                // The collapsing layout's own title is turned off and the toolbar title kept empty
                // while expanded. The listener shows the comic title only when the bar is fully
                // collapsed and clears it again on full expansion.
                toolbar.setTitle("");
                collapsingToolbarLayout.setTitleEnabled(false);
                mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state) {
                        Log.d("STATE", state.name());
                        if (state == State.EXPANDED) {
                            toolbar.setTitle("");
                        } else if (state == State.COLLAPSED) {
                            toolbar.setTitle(mComicDetailViewModel.getTitle());
                        }
                    }
                });

                // The cover URL contains a {param} placeholder, which is replaced with
                // "-width-height" of the banner. On a 1080 px wide screen, initView set 1080 x
                // 432, giving "-1080-432".
                BitmapUtil.showFitCenterImg(mActivity, ivImg, mComicDetailViewModel.getCoverBanner().replace("{param}", "-"+params.width+"-"+ params.height));
                manHuaJieShaoInfoFragment = ManHuaJieShaoInfoFragment.newInstance(mComicDetailViewModel);
                manHuaJieShaoCommFragment = ManHuaJieShaoCommFragment.newInstance(mComicDetailViewModel.getId());
                // Clearing first keeps a repeated reply from stacking a second pair of fragments
                // onto the tabs.
                if (fragments != null && fragments.size() > 0) {
                    fragments.clear();
                }
                fragments.add(manHuaJieShaoInfoFragment);
                fragments.add(manHuaJieShaoCommFragment);
                adapter.setFragmentList(fragments);
                // Run again because the adapter now has two pages, so the new tab views need the
                // same margins.
                setIndicator(tablayout, 60, 60);
                vLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        ImmersionBar.with(this).titleBar(toolbar).keyboardEnable(true).init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManHuaJieShaoActivity.this.onBackPressed();
                UiUtils.hideSoftInput(mActivity, etSendContent);
            }
        });
        params = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
        // Height is 40% of the screen width: 1080 px wide gives 1080 * 400 / 1000 = 432 px.
        // Integer division drops any fraction.
        params.height = ScreenUtils.getScreenW(this) *  400 /1000;
        params.width = ScreenUtils.getScreenW(this);
        ivImg.setLayoutParams(params);
        //添加评论功能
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
                // Whitespace-only text counts as empty, so the send button stays disabled, with
                // the unchecked background, until a visible character is typed. Clearing the field
                // after a successful send disables it again.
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
                boolean handled = false;
                // Both the keyboard's send action and a hardware Enter key are handled as a press
                // of the send button.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter comes as a key-down and a key-up; only the key-down sends.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // The same login check as the send button.
                    onClick(tvSend);
                    handled = true;
                }
                // Returning false for any other action leaves it to the default handling.
                return handled;
            }
        });
    }
    @OnClick({ R.id.tvSend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSend:
                // A non-empty stored ticket is taken as logged in. Otherwise the user is sent to
                // log in and the typed text stays in the field.
                if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
                    sendComment();
                } else {
                    toLogin();
                }
                break;
        }
    }

    private void sendComment() {
        // The trimmed text is checked again here because the editor action calls onClick directly,
        // bypassing the button's disabled state.
        if (TextUtils.isEmpty(etSendContent.getText().toString().trim())) {
            UiUtils.shortToast(mActivity, "输入不能为空");
        } else {
            HttpHeaders headers = new HttpHeaders();
            headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
            // The token is added to OkGo's common headers, so it also goes out with later OkGo
            // requests, not only this one.
            OkGo.getInstance().addCommonHeaders(headers);
            PostRequest request = OkGo.post("https://api.comic.example/User/V1/Comment/Post");
            request.params("ComicId", id);
            request.params("Content", etSendContent.getText().toString().trim());
            request.tag(this).execute(new StringCallback() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    // The progress indicator opened here is closed in onFinish, which OkGo calls
                    // after both success and error.
                    UiUtils.startnet(mActivity, "发送中...");
                }

                @Override
                public void onSuccess(Response<String> response) {
                    if (response != null && response.body() != null) {
                        SimpleJsonBean model = ConvertUtil.fromJson(response.body().toString(), SimpleJsonBean.class);
                        // Code "0" means the comment was accepted. The server message is forwarded
                        // with the addNewComm event, the input is cleared and the keyboard closed.
                        // Any other code only shows the server message as a toast and keeps the
                        // text for another try.
                        if (model.getCode().equals("0")) {
                            EventBus.getDefault().post(new EventBusMsg("addNewComm", model.getMessage()));
                            etSendContent.setText("");
                            UiUtils.hideSoftInput(mActivity, etSendContent);
                        } else {
                            Toast.makeText(mActivity, model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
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
     * Reaches into TabLayout's private "slidingTabIndicator" field by reflection to get the row of tab
     * views. Each tab gets zero width, weight 1 and left and right margins converted from dp to px
     * with the system display metrics, so 60 dp at density 3 becomes 180 px per side. The tabs
     * share the remaining width equally.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        // Padding is cleared so that only the margins space the tabs; invalidate asks each tab to
        // redraw with its new params.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    /**
     * Copies the detail fields into a history row and stamps it with the current UTC time as its
     * date.
     */
    private void saveModel(ComicDetailViewModel mComicDetailViewModel) {
        ComicBaseViewModel model = new ComicBaseViewModel();
        model.setTitle(mComicDetailViewModel.getTitle());
        model.setLatestChapter(mComicDetailViewModel.getLatestChapter());
        model.setAuthor(mComicDetailViewModel.getAuthor());
        model.setId_(mComicDetailViewModel.getId());
        model.setAuthorId(mComicDetailViewModel.getAuthorId());
        model.setDescription(mComicDetailViewModel.getDescription());
        model.setClass(mComicDetailViewModel.getclass());
        model.setAuthorization(mComicDetailViewModel.getAuthorization());
        model.setForm(mComicDetailViewModel.getForm());
        model.setStatus(mComicDetailViewModel.getStatus());
        model.setCover4R3(mComicDetailViewModel.getCover4R3());
        model.setCover1R1(mComicDetailViewModel.getCover1R1());
        model.setCover3R4(mComicDetailViewModel.getCover3R4());
        model.setCover16R9(mComicDetailViewModel.getCover16R9());
        model.setCoverBanner(mComicDetailViewModel.getCoverBanner());
        model.setClick(mComicDetailViewModel.getClick());
        model.setFavorite(mComicDetailViewModel.getFavorite());
        model.setLike(mComicDetailViewModel.getLike());
        model.setUpdateText(mComicDetailViewModel.getUpdateText());
        model.setDate(TimeUtil.getUTCTimeLong());
        // Rows are read newest first. At the first row with the same comic id, that row is deleted
        // and the new model saved. Each non-matching row before it saves the model only if it is
        // not saved yet, so a new comic is stored once. With no rows at all, the model is saved
        // directly.
        List<ComicBaseViewModel> list = DataSupport.order("date desc").find(ComicBaseViewModel.class);
        if (list != null && list.size() > 0) {
            for (ComicBaseViewModel bean : list) {
                if (bean.getId_().equals(model.getId_())) {
                    DataSupport.delete(ComicBaseViewModel.class, bean.getId());
                    model.save();
                    break;
                } else {
                    if (!model.isSaved()) {
                        model.save();
                    }
                }
            }
        } else {
            model.save();
        }
    }

    /**
     * Shows or hides the comment panel from outside the tab listener. VISIBLE also focuses the
     * field and opens the keyboard, GONE closes the keyboard, and INVISIBLE changes only the
     * panel.
     */
    public void updateEditTextBodyVisible(int visibility) {
        llSendPanel.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            etSendContent.requestFocus();
            UiUtils.showSoftInput(mActivity, etSendContent);
        } else if (View.GONE == visibility) {
            UiUtils.hideSoftInput(mActivity, etSendContent);
        }

    }

}
