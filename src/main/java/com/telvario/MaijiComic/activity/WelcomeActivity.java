/*
 * Splash screen that opens MainActivity, either after 1.5 s with the built-in image or, once
 * "Identifier_user" is stored, after a skippable countdown over a splash picture read from
 * external storage. At the same time it runs a chained handshake through startHttpResquest. The
 * init response (code 0) gives a session id and RSA public key, the token response (code 1) stores
 * the access token, and the front-end configuration response (code 2) fills shared preferences and
 * the share-platform keys. Each response is turned back into a JSON string and sent to doComplete
 * or doError by its request code, and _sessionId and _secretCode are reused by token retries.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ErrorModel;
import com.telvario.MaijiComic.bean.FrontEndConfigurationModel;
import com.telvario.MaijiComic.bean.InitModel;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.bean.TokenResultViewModel;
import com.telvario.MaijiComic.callback.JsonCallback;
import com.telvario.MaijiComic.root.BaseAutoLayoutActivity;
import com.telvario.MaijiComic.utils.BitmapUtil;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.DESUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.NetworkUtil;
import com.telvario.MaijiComic.utils.RSAUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.weight.ProgressView;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.security.interfaces.RSAPublicKey;

public class WelcomeActivity extends BaseAutoLayoutActivity {

    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.tv_progress)
    TextView tv_progress;

    /**
     * Set in the code-0 branch of doComplete from the RSA encryption result, and reused by every
     * token request, including the retries in doError.
     */
    String _secretCode;//开放加密串

    /**
     * Session id from the init response; sent with _secretCode to the token endpoint.
     */
    String _sessionId;//会话

    /**
     * Runs the delayed jumps to MainActivity and posts countdown text to tv_progress.
     */
    Handler handler = new Handler();

    protected boolean isShow;

    /**
     * Counts failed token requests; doError retries only while it is below 2.
     */
    int ciShu=0;

    @BindView(R.id.progress)
    ProgressView mProgressView;

    /**
     * The last request and its code, saved by startHttpResquest even when it goes offline without
     * sending.
     */
    protected PostRequest _request;
    protected int _requestCode;
    @BindView(R.id.rl_enter)
    RelativeLayout mRlEnter;

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown that onClick pauses before opening the ad page, so returning to
        // the splash continues toward MainActivity.
        mProgressView.ResumeDownTime();
        MobclickAgent.onPageStart(getPackageName());
        // Pairs with onPageEnd/onPause in onPause so analytics can time the page.
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPackageName());
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏系统状态栏
        // requestWindowFeature must run before setContentView, or Android rejects it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // ButterKnife's @OnClick binding sets a click listener, which makes the view clickable, so
        // this runs after bind to keep the background untappable until an ad URL is found.
        ivBg.setClickable(false);

        // The handshake starts here whichever splash branch runs, so its callbacks may arrive
        // after the activity has already finished.
        startHttpResquest(UrlConfigs.getInit(), 0, false);
        if (SharedPreUtil.getValue(WelcomeActivity.this, "Identifier_user").equals("")) {
            ivBg.setBackgroundResource(R.mipmap.splash);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.jump(WelcomeActivity.this, MainActivity.class);
                    WelcomeActivity.this.finish();
                }
            }, 1500);
        } else {
            try {
                // Tapping is enabled only for a non-null URL that is not blank after trim; for
                // example, "  " leaves the image untappable.
                if(SharedPreUtil.getValue(WelcomeActivity.this, "adJumpUrl")!=null && !SharedPreUtil.getValue(WelcomeActivity.this, "adJumpUrl").trim().equals("")){
                    ivBg.setClickable(true);
                }
                // getCanonicalPath can throw IOException, and that, like any failure in this
                // block, falls through to the catch below and the built-in splash.
                BitmapUtil.showSplashImg(WelcomeActivity.this,ivBg,Environment.getExternalStorageDirectory().getCanonicalPath() + "/MyImage/splash.jpg");
                mRlEnter.setVisibility(View.VISIBLE);
                mRlEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.jump(WelcomeActivity.this, MainActivity.class);
                        WelcomeActivity.this.finish();
                    }
                });

                mProgressView.setPaintColor("#ffffff");

                // Reaching the end of the countdown does the same jump as the skip button.
                mProgressView.startDownTime(6000, new ProgressView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        IntentUtil.jump(WelcomeActivity.this, MainActivity.class);
                        WelcomeActivity.this.finish();
                    }

                    @Override
                    public void onChange(final int progress) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Integer division maps progress to whole steps, e.g. 95 shows "5"
                                // and 96 shows "6"; posting through handler runs the TextView
                                // update on the handler's thread.
                                tv_progress.setText(progress / 16 + "");
                            }
                        });
                    }
                });
            }catch (Exception e){
                // Fallback hides the skip button, disables the ad tap and uses the same 1500 delay
                // as the no-identifier branch.
                mRlEnter.setVisibility(View.GONE);
                ivBg.setClickable(false);
                ivBg.setBackgroundResource(R.mipmap.splash);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntentUtil.jump(WelcomeActivity.this, MainActivity.class);
                        WelcomeActivity.this.finish();
                    }
                }, 1500);
            }
        }
    }

    @OnClick(R.id.ivBg)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBg:
                // Pausing keeps the countdown from finishing and jumping to MainActivity while the
                // ad page is open; onResume resumes it.
                mProgressView.PauseDownTime();
                IntentUtil.jump(WelcomeActivity.this, WebActivity.class, SharedPreUtil.getValue(WelcomeActivity.this, "adJumpUrl")+"&=网页");
                break;
        }
    }

    /**
     * A successful step starts the next request, so results arrive in the order 0, 1, 2; any other
     * code is ignored.
     */
    public void doComplete(String result, int requestCode) {

        switch (requestCode) {
            case 0:
                InitModel mInitModel = ConvertUtil.fromJson(result.toString(), InitModel.class);
                _sessionId = mInitModel.getSessionId();

                RSAPublicKey mRSAPublicKey = RSAUtils.loadPublicKey(mInitModel.getPublicPem());
                try {
                    // If encryption throws, _secretCode keeps its earlier value (null on first
                    // run) and the token request below is still sent.
                    _secretCode = RSAUtils.encryptWithRSA(mRSAPublicKey).replace("\n", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                startHttpResquest(UrlConfigs.getToken(_sessionId, _secretCode), 1, false);
                break;
            case 1:
                TokenResultViewModel mTokenResultViewModel = ConvertUtil.fromJson(result.toString(), TokenResultViewModel.class);
                // ExpireIn is scaled by 1000 before storing, e.g. 7200 becomes 7200000.
                SharedPreUtil.setVALID_TIME(WelcomeActivity.this, mTokenResultViewModel.getExpireIn() * 1000);
                SharedPreUtil.setToken(WelcomeActivity.this, mTokenResultViewModel.getAccessToken());
                // Only this third request passes isShow as true.
                startHttpResquest(UrlConfigs.getFrontEndConfiguration(), 2, true);
                break;
            case 2:
                FrontEndConfigurationModel model = ConvertUtil.fromJson(result, FrontEndConfigurationModel.class);
                // When parsing gives null, nothing from this response is stored.
                if (model != null) {
                    DESUtil desUtil = new DESUtil();
                    // Names are matched exactly and case-sensitively; other entries are skipped,
                    // and when a name repeats, the last decrypted secret wins.
                    for (int i = 0; i < model.getThirdConfig().size(); i++) {
                        if (model.getThirdConfig().get(i).getName().equals("Wechat")) {
                            SharedPreUtil.setValue(WelcomeActivity.this, "weixinS", desUtil.getDec(model.getThirdConfig().get(i).getAppSecret()));
                        }
                        if (model.getThirdConfig().get(i).getName().equals("QQ")) {
                            SharedPreUtil.setValue(WelcomeActivity.this, "QQS", desUtil.getDec(model.getThirdConfig().get(i).getAppSecret()));
                        }
                        if (model.getThirdConfig().get(i).getName().equals("Weibo")) {
                            SharedPreUtil.setValue(WelcomeActivity.this, "weiboS", desUtil.getDec(model.getThirdConfig().get(i).getAppSecret()));
                        }
                    }
                    // Secrets are read back from preferences, so a platform missing from this
                    // response uses whatever value an earlier launch stored.
                    PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", SharedPreUtil.getValue(WelcomeActivity.this, "weixinS"));
                    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", SharedPreUtil.getValue(WelcomeActivity.this, "QQS"));
                    PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", SharedPreUtil.getValue(WelcomeActivity.this, "weiboS"),
                            "https://www.app.example/");

                    // VipView is overwritten only when present; the values below are written as
                    // they come, nulls included.
                    if (model.getVipView() != null) {
                        SharedPreUtil.setValue(WelcomeActivity.this, "VipView", model.getVipView());
                    }

                    FrontEndConfigurationModel.AdPositionBean adBean = model.getAdPosition();
                    String youliaoId = adBean.getAdHomeSuperCry();
                    String lianzaiId = adBean.getAdHomeSerialEnd();
                    String userInfoUrl = model.getUserInfoModify();
                    String adId = adBean.getAdHomeBanner();
                    String customerService = model.getCustomerService();

                    SharedPreUtil.setValue(WelcomeActivity.this, "youliaoid", youliaoId);
                    SharedPreUtil.setValue(WelcomeActivity.this, "lianzaiId", lianzaiId);
                    SharedPreUtil.setValue(WelcomeActivity.this, "adId", adId);
                    // "faxianfenlei" holds the whole raw configuration JSON string, not a single
                    // field.
                    SharedPreUtil.setValue(WelcomeActivity.this, "faxianfenlei", result);
                    SharedPreUtil.setValue(WelcomeActivity.this, "userInfoUrl", userInfoUrl);
                    SharedPreUtil.setValue(WelcomeActivity.this, "PasswordModify", model.getPasswordModify());
                    SharedPreUtil.setValue(WelcomeActivity.this, "customerService", customerService);
                    SharedPreUtil.setValue(WelcomeActivity.this, "TV", model.getTv());
                }

                break;
        }
    }

    /**
     * Turns a failed step into a dialog; only the token step (code 1) retries.
     */
    public void doError(ApiException e, int requestCode) {
        String msg = e.getMessage();
        // Once the splash has closed (after 1.5 s, at the countdown's end or on skip) no dialog
        // can show on it; the token retry still runs.
        switch (requestCode) {
            case 0:
                if (!isFinishing()) {
                    UiUtils.showGeneralDialog(WelcomeActivity.this, msg);
                }
                break;
            case 1:
                // Trace: first failure, ciShu 0, retry and become 1; second failure, retry and
                // become 2; third failure shows the dialog, so there are at most two retries.
                if(ciShu<2){
                    startHttpResquest(UrlConfigs.getToken(_sessionId, _secretCode), 1, false);
                }else if (!isFinishing()) {
                    UiUtils.showGeneralDialog(WelcomeActivity.this, msg);
                }
                ciShu++;
                break;
            default:
                if (!isFinishing()) {
                    UiUtils.showGeneralDialog(WelcomeActivity.this, msg);
                }
                break;
        }
    }

    /**
     * Offline, the request is not sent and NetworkUtil's setNetworkMethod is called instead, so no
     * doComplete or doError follows.
     */
    protected <T> void startHttpResquest(PostRequest<ResultResponse<T>> request, final int requestCode, boolean isShow) {
        _request = request;
        _requestCode = requestCode;
        this.isShow = isShow;
        if (!NetworkUtil.isConnected()) {
            NetworkUtil.getInstance().setNetworkMethod(WelcomeActivity.this);
        } else {
            if (null != request) {
                // Tags the request with this activity as its OkGo tag.
                request.tag(this);
                request.execute(new JsonCallback<ResultResponse<T>>() {
                    @Override
                    public void onSuccess(Response<ResultResponse<T>> mResultResponse) {
                        String result = "";
                        // A null Data body passes an empty string to doComplete.
                        if (mResultResponse.body().Data != null) {
                            result = ConvertUtil.toJson(mResultResponse.body().Data);
                        }
                        doComplete(result, requestCode);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public void onStart(Request<ResultResponse<T>, ? extends Request> request) {

                    }

                    @Override
                    public void onError(Response<ResultResponse<T>> response) {
                        super.onError(response);
                        try {
                            // The exception is converted to JSON and read back as an ErrorModel;
                            // if that fails, only a toast is shown and doError is not called, so
                            // no retry happens.
                            String result = ConvertUtil.toJson(response.getException());
                            ErrorModel modle = ConvertUtil.fromJson(result.toString(), ErrorModel.class);
                            ApiException mException = new ApiException(modle.getErrorCode(), modle.getDetailMessage());
                            doError(mException, requestCode);
                        } catch (Exception e) {
                            UiUtils.shortToast(WelcomeActivity.this, "路径异常");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error.
                        UiUtils.endnet();
                    }
                });
            }
        }
    }
}
