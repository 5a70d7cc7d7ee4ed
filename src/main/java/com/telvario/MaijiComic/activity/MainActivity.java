/*
 * Hosts a four-tab screen (home, discover, bookshelf, mine) and runs the network work that starts
 * with it: launch-page art, user profile, unread-notice count and a repeating access-token
 * refresh. Tabs are fragments in parallel with their tab labels, swapped by hide/show so each
 * keeps its state once added. Every response is routed by an integer request code into doComplete
 * or doError: 0 user info, 8 launch page, 963 init and 964 token. The token refresh is a two-step
 * chain in which the 963 result fills sessionId and secretCode, which the 964 request and its
 * retries in doError then reuse.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ErrorModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.FrontEndConfigurationModel;
import com.telvario.MaijiComic.bean.InitModel;
import com.telvario.MaijiComic.bean.LaunchPageQueryModel;
import com.telvario.MaijiComic.bean.NewsModel;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.bean.TokenResultViewModel;
import com.telvario.MaijiComic.bean.UserBaseViewModel;
import com.telvario.MaijiComic.callback.JsonCallback;
import com.telvario.MaijiComic.fragment.FaXianFragment;
import com.telvario.MaijiComic.fragment.HomeFragment;
import com.telvario.MaijiComic.fragment.ShuJiaFragment;
import com.telvario.MaijiComic.fragment.WoDeFragment;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.root.RootApp;
import com.telvario.MaijiComic.service.TokenService;
import com.telvario.MaijiComic.service.XiTongNewsService;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.NetworkUtil;
import com.telvario.MaijiComic.utils.RSAUtils;
import com.telvario.MaijiComic.utils.SDFileHelper;
import com.telvario.MaijiComic.utils.ScreenUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.Request;
import com.umeng.analytics.MobclickAgent;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab index 0 to 3 matches positions in both fragments and tvs, and the same number picks the
 * status-bar style in showFragment.
 */
public class MainActivity extends RootActivity {
    /**
     * Set by _startHttpResquest on each call, so they hold the request and code of the most recent
     * call only.
     */
    protected PostRequest _request;
    protected int _requestCode;
    @BindView(R.id.ivwode)
    ImageView ivwode;
    @BindView(R.id.tvHome)
    TextView tvHome;
    @BindView(R.id.tvFaxian)
    TextView tvFaxian;
    @BindView(R.id.tvShujia)
    TextView tvShujia;
    @BindView(R.id.tvWode)
    TextView tvWode;
    /**
     * Tab the user just tapped; showFragment compares it with currentIndex, the tab on screen, to
     * decide whether a transaction is needed.
     */
    private int index;
    private int currentIndex;
    private List<Fragment> fragments;
    private List<TextView> tvs;


    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    /**
     * Sets up the tabs with only the home fragment attached, then fires requests; login-dependent
     * work runs only when a user ticket is stored.
     */
    @Override
    public void init() {
        Intent intent = new Intent(MainActivity.this, TokenService.class);
        startService(intent);
        // The discover tab's configuration comes from JSON cached in shared preferences and is
        // handed to FaXianFragment when it is built.
        String result = SharedPreUtil.getValue(mActivity, "faxianfenlei");
        FrontEndConfigurationModel model = ConvertUtil.fromJson(result, FrontEndConfigurationModel.class);
        fragments = new ArrayList<Fragment>();
        tvs = new ArrayList<TextView>();
        fragments.add(new HomeFragment());
        fragments.add(FaXianFragment.newInstance(model));
        fragments.add(new ShuJiaFragment());
        fragments.add(new WoDeFragment());
        tvs.add(tvHome);
        tvs.add(tvFaxian);
        tvs.add(tvShujia);
        tvs.add(tvWode);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only the first fragment is attached here; the other three are added lazily by
        // showFragment the first time they are chosen.
        transaction.replace(R.id.mFrameLayout, fragments.get(0));
        transaction.commit();
        tvHome.setSelected(true);
        currentIndex = 0;
        // Launch-page query runs whether or not the user is logged in; its answer is handled under
        // code 8.
        _startHttpResquest(UrlConfigs.getCheckLaunchPage(), 8, false);
        if (!TextUtils.isEmpty(SharedPreUtil.getTOKENCOOKIENAME(mActivity))) {
            startHttpResquest(UserV1Configs.getUserInfo(), 0, false);
            getUnReadNums();
            Intent numIntent = new Intent(MainActivity.this, XiTongNewsService.class);
            startService(numIntent);
        }
        // First token refresh fires after two thirds of the stored validity time, read as
        // milliseconds, e.g. 90000 gives a 60000 ms delay; the runnable then reschedules itself
        // with the same formula.
        mHand.postDelayed(runnable, SharedPreUtil.getVALID_TIME(MainActivity.this) * 2L / 3L);
    }

    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        super.doEventBusMsg(msg);
        switch (msg.getMsg()) {
            case "loginOk":
                startHttpResquest(UserV1Configs.getUserInfo(), 0, false);
                getUnReadNums();
                Intent numIntent = new Intent(this, XiTongNewsService.class);
                startService(numIntent);
                break;
            case "exitApp":
                ivwode.setVisibility(View.GONE);
                finish();
                break;
            case "NUM":
                // Integer.parseInt throws NumberFormatException if the payload is not an integer
                // string; a value of 0 hides the badge and any other number shows it.
                int num = Integer.parseInt(msg.getT().toString());
                if (num == 0) {
                    ivwode.setVisibility(View.GONE);
                } else {
                    ivwode.setVisibility(View.VISIBLE);
                }
                // The raw count string is cached under the same "NUM" key that getUnReadNums
                // writes.
                SharedPreUtil.setValue(mActivity, "NUM", msg.getT().toString());
                break;
        }
    }

    /**
     * Fetches the unread-notice count and reports it both to shared preferences and as a "NUM"
     * EventBus message, the shape doEventBusMsg reads.
     */
    private void getUnReadNums() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-AccessToken", SharedPreUtil.getToken(RootApp.getContext()));
        headers.put("X-UserTicket", SharedPreUtil.getTOKENCOOKIENAME(RootApp.getContext()));
        // Common headers are set on the OkGo singleton, so these token and ticket values are sent
        // with every later OkGo request too, not just this one.
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest request = OkGo.post("https://api.reader.example/User/V1/Notice/New");
        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (null != response && null != response.body()) {
                    NewsModel model = ConvertUtil.fromJson(response.body().toString(), NewsModel.class);
                    // Only a code of 0 counts as success; other codes leave the stored count and
                    // badge unchanged.
                    if (model.getCode() == 0) {
                        SharedPreUtil.setValue(mActivity, "NUM", "" + model.getData());
                        EventBus.getDefault().post(new EventBusMsg("NUM", "" + model.getData()));
                    }
                }
            }
        });
    }

    /**
     * Each branch marks its own label selected first; showFragment then clears the old label and
     * records the new index.
     */
    @OnClick({R.id.rlHome, R.id.rlFaxian, R.id.rlShujia, R.id.rlWode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlHome:
                index = 0;
                tvHome.setSelected(true);
                showFragment();
                break;
            case R.id.rlFaxian:
                index = 1;
                tvFaxian.setSelected(true);
                showFragment();
                break;
            case R.id.rlShujia:
                index = 2;
                tvShujia.setSelected(true);
                showFragment();
                break;
            case R.id.rlWode:
                index = 3;
                tvWode.setSelected(true);
                showFragment();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never finishes the activity: it sends the task to the background, and on the
        // bookshelf tab, index 2, also posts "back2" first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (2 == currentIndex) {
                EventBus.getDefault().post(new EventBusMsg("back2"));
            }
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switching hides the current fragment instead of removing it, so fragment views and state
     * survive tab changes.
     */
    private void showFragment() {
        // Tapping the tab already shown skips the transaction and status-bar change, but the label
        // is still reselected and "back2" still posted.
        if (currentIndex != index) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments.get(currentIndex));
            tvs.get(currentIndex).setSelected(false);
            // Without this check a fragment would be added a second time on a later visit to its
            // tab.
            if (fragments.get(index).isAdded() == false) {
                transaction.add(R.id.mFrameLayout, fragments.get(index));
            }
            transaction.show(fragments.get(index)).commit();
            // Home and mine, 0 and 3, draw under a transparent status bar; discover and bookshelf,
            // 1 and 2, get the primary colour.
            switch (index) {
                case 0:
                    mImmersionBar.transparentStatusBar().init();
                    break;
                case 1:
                    mImmersionBar.statusBarColor(R.color.colorPrimary).init();
                    break;
                case 2:
                    mImmersionBar.statusBarColor(R.color.colorPrimary).init();
                    break;
                case 3:
                    mImmersionBar.transparentStatusBar().init();
                    break;
            }
        }
        currentIndex = index;
        tvs.get(currentIndex).setSelected(true);
        EventBus.getDefault().post(new EventBusMsg("back2"));
    }

    /**
     * Count of failed token requests; doError stops retrying once it reaches 2.
     */
    int ciShu;

    Handler mHand = new Handler();
    // Periodically refreshes the access token before it expires; the init answer comes to
    // doComplete's 963, which keeps the session and secret for doError's retry.
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            _startHttpResquest(UrlConfigs.getInit(), 963, false);
            mHand.postDelayed(this, SharedPreUtil.getVALID_TIME(MainActivity.this) * 2L / 3L);
        }
    };
    String sessionId;
    String secretCode;

    @Override
    public void doComplete(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                UserBaseViewModel user = ConvertUtil.fromJson(result, UserBaseViewModel.class);
                if (null != user) {
                    // Profile fields are stored one by one for quick lookup and the whole JSON
                    // under "USER"; the analytics sign-in uses the user id.
                    SharedPreUtil.setValue(mActivity, "avatar", user.getAvatarUrl());
                    SharedPreUtil.setValue(mActivity, "userId", user.getId());
                    SharedPreUtil.setValue(mActivity, "NickName", user.getNickName());
                    SharedPreUtil.setValue(mActivity, "VIP", user.getVip());
                    MobclickAgent.onProfileSignIn(user.getId());
                }
                SharedPreUtil.setValue(mActivity, "USER", result);
                break;
            case 8:
                LaunchPageQueryModel mLaunchPageQueryModel = ConvertUtil.fromJson(result, LaunchPageQueryModel.class);
                // No launch page is configured: the cached identifiers are cleared and the saved
                // splash image is deleted.
                if (null == mLaunchPageQueryModel) {
                    SharedPreUtil.setValue(this, "Identifier_user", "");
                    SharedPreUtil.setValue(this, "Identifier", "");
                    new SDFileHelper(this).deletePicture("splash.jpg");
                } else {
                    SDFileHelper sdFileHelper = new SDFileHelper(this);
                    // The image is downloaded again only when the identifier differs from the
                    // stored one, so an unchanged launch page reuses the saved file.
                    if (!mLaunchPageQueryModel.getIdentifier().equals(SharedPreUtil.getValue(this, "Identifier"))) {
                        int w = ScreenUtils.getScreenW(this);
                        int h = ScreenUtils.getScreenH(this);
                        // The "{param}" placeholder in the picture URL is filled with the screen
                        // size, e.g. a 1080 by 1920 screen yields "-1080-1920".
                        sdFileHelper.savePicture("splash.jpg", mLaunchPageQueryModel.getPicture().replace("{param}", "-" + w + "-" + h));
                    }
                    SharedPreUtil.setValue(this, "adJumpUrl", mLaunchPageQueryModel.getUrl());
                    SharedPreUtil.setValue(this, "Identifier_user", result);
                    SharedPreUtil.setValue(this, "Identifier", mLaunchPageQueryModel.getIdentifier());
                }
                break;
            case 963:
                // Step one of the refresh: the init reply supplies a session id and a PEM public
                // key, and RSAUtils produces a secret with it.
                InitModel mInitModel = ConvertUtil.fromJson(result.toString(), InitModel.class);
                sessionId = mInitModel.getSessionId();
                RSAPublicKey mRSAPublicKey = RSAUtils.loadPublicKey(mInitModel.getPublicPem());
                try {
                    // Line breaks are stripped from the encrypted text before it goes into the
                    // token URL; the session and secret are kept in fields so doError can resend
                    // the same token request.
                    secretCode = RSAUtils.encryptWithRSA(mRSAPublicKey).replace("\n", "");
                    startHttpResquestToken(UrlConfigs.getToken(sessionId, secretCode), 964, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 964:
                // Step two: the new access token is stored, then startHttpResquest is called again
                // with request and code 964.
                TokenResultViewModel mTokenResultViewModel = ConvertUtil.fromJson(result.toString(), TokenResultViewModel.class);
                SharedPreUtil.setToken(mActivity, mTokenResultViewModel.getAccessToken());
                startHttpResquest(request, requestCode, true);
                break;
        }
    }

    @Override
    public void doError(ApiException e, int requestCode) {
        switch (requestCode) {
            case 0:
                // Clearing the ticket makes later starts of init skip the logged-in requests, as
                // they check this value.
                SharedPreUtil.setTOKENCOOKIENAME(mActivity, "");
                break;
            case 964:
                // ciShu starts at 0, so failures seen at counts 0 and 1 each resend the token
                // request and later failures do not.
                if (ciShu < 2) {
                    startHttpResquestToken(UrlConfigs.getToken(sessionId, secretCode), 964, false);
                }
                ciShu++;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling refresh runnable; without this the handler would keep
        // posting it after the activity is destroyed.
        mHand.removeCallbacks(runnable);
    }

    /**
     * Sends a POST whose body parses to ResultResponse and forwards the outcome to doComplete or
     * doError with the given code; while offline it registers this activity with NetworkUtil and
     * sends nothing.
     */
    protected <T> void _startHttpResquest(PostRequest<ResultResponse<T>> request, final int requestCode, boolean isShow) {
        this._request = request;
        this._requestCode = requestCode;
        this.isShow = isShow;
        if (!NetworkUtil.isConnected()) {
            NetworkUtil.getInstance().setNetworkMethod(this);
        } else {
            if (request != null) {
                // Tagging with the activity groups the request under this screen in OkGo, the same
                // tag getUnReadNums uses.
                request.tag(this);
                request.execute(new JsonCallback<ResultResponse<T>>() {
                    @Override
                    public void onStart(Request<ResultResponse<T>, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<ResultResponse<T>> mResultResponse) {
                        String result = "";
                        if (mResultResponse.body().Data != null) {
                            result = ConvertUtil.toJson(mResultResponse.body().Data);
                        }
                        doComplete(result, requestCode);
                    }

                    @Override
                    public void onError(Response<ResultResponse<T>> response) {
                        super.onError(response);
                        // The failure is turned into an ApiException by serialising the OkGo
                        // exception to JSON and reading it back as ErrorModel; if any of that
                        // throws, a short toast is shown and doError is not called.
                        try {
                            String result = ConvertUtil.toJson(response.getException());
                            ErrorModel modle = ConvertUtil.fromJson(result, ErrorModel.class);
                            ApiException mException = new ApiException(modle.getErrorCode(), modle.getDetailMessage());
                            doError(mException, requestCode);
                        } catch (Exception e) {
                            UiUtils.shortToast(MainActivity.this, "路径异常");
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so UiUtils.endnet is always called
                        // once the request ends.
                        UiUtils.endnet();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }
                });
            }
        }
    }
}
