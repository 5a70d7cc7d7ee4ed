/*
 * Base activity that sets up the shared top bar, the immersive status bar and EventBus, then runs
 * POST requests for its subclasses through one callback flow. onCreate calls setLayout, initView
 * and init, in that order, once views are bound. Each request result goes to doComplete or doError
 * along with the caller's request code. Errors -131 and -132 start a two-step chain: an init call
 * (963) supplies a session id and a public key, and a token call (964) stores a new access token
 * and resends the failed request. onDestroy cancels every request tagged with this activity and
 * unregisters from EventBus.
 */
package com.telvario.MaijiComic.root;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.ErrorModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.InitModel;
import com.telvario.MaijiComic.bean.LoginParamViewModel;
import com.telvario.MaijiComic.bean.ResultResponse;
import com.telvario.MaijiComic.bean.TokenResultViewModel;
import com.telvario.MaijiComic.callback.JsonCallback;
import com.telvario.MaijiComic.utils.ConvertUtil;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.NetworkUtil;
import com.telvario.MaijiComic.utils.RSAUtils;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.UrlConfigs;
import com.telvario.MaijiComic.utils.UserV1Configs;
import com.telvario.MaijiComic.weight.GeneralDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.Request;
import com.umeng.analytics.MobclickAgent;

import java.security.interfaces.RSAPublicKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class  RootActivity extends BaseAutoLayoutActivity implements IRoot {
    /**
     * Set to this in onCreate; the anonymous callbacks use it as their context for spinners,
     * toasts, dialogs and navigation.
     */
    protected Activity mActivity;
    protected ImmersionBar mImmersionBar;
    /**
     * Kept after onCreate so code that runs later can still read the restored state.
     */
    protected Bundle savedInstanceState;
    /**
     * ButterKnife fills these four fields from the content view; the binding requires each id, so
     * every layout set here must contain them.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.topbar)
    RelativeLayout topbar;
    /**
     * Records the spinner choice of the last started request; the callbacks read their own
     * parameter, not this field.
     */
    protected boolean isShow;
    /**
     * Text for the loading spinner; when empty, UiUtils.startnet is called without text.
     */
    private String tip;
    /**
     * The last request and its code are kept, until it completes, so that isNetConnect and a token
     * refresh started without a failed request can send it again.
     */
    protected PostRequest request;
    protected int requestCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        this.savedInstanceState = savedInstanceState;
        mActivity = this;
        // Must follow setContentView, because binding looks the views up in the content just set.
        ButterKnife.bind(this);
        //注册事件
        EventBus.getDefault().register(this);
        initImmersionBar();
        initView();
        init();

    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        // Released in onDestroy through mImmersionBar.destroy().
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();

    }



    /**
     * 接收EventBus事件
     */
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
        // Null messages are dropped; subclasses handle the rest by overriding doEventBusMsg. With
        // no threadMode given, EventBus calls this on the posting thread.
        if (msg != null) {

            doEventBusMsg(msg);
        }
    }

    //友盟统计  //统计时长
    @Override
    public void onResume() {
        super.onResume();
        // Umeng measures time on the page from this onResume and the matching onPause call.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Empty hook; a subclass overrides it to act on events.
     */
    protected void doEventBusMsg(EventBusMsg msg){

    }
    protected void initView() {
    }

    ;

    /**
     * Uses request code 0 and shows the spinner.
     */
    protected <T> void startHttpResquest(PostRequest<ResultResponse<T>> request) {
        startHttpResquest(request, 0, true);
    }

    protected <T> void startHttpResquest(PostRequest<ResultResponse<T>> request, boolean isShow) {
        startHttpResquest(request, 0, isShow);
    }

    /**
     * The tip stays in effect for every later request of this activity until it is set again.
     */
    protected void setNetTip(String tip){
        this.tip = tip;
    }


    protected <T> void startHttpResquest(PostRequest<ResultResponse<T>> request, int requestCode, boolean isShow) {
        // Stored before the network check, so a request made while offline can still be resent by
        // isNetConnect.
        this.request = request;
        this.requestCode = requestCode;
        this.isShow = isShow;
        if (!NetworkUtil.isConnected()) {
            // Offline: nothing is sent, and NetworkUtil is handed the activity instead.
            NetworkUtil.getInstance().setNetworkMethod(mActivity);
        } else {
            if (request != null) {
                // The tag lets onDestroy cancel this request with cancelTag(this).
                request.tag(this);
                request.execute(new JsonCallback<ResultResponse<T>>() {
                    //请求开始
                    @Override
                    public void onStart(Request<ResultResponse<T>, ? extends Request> request) {
                        if (isShow) {
                            if(TextUtils.isEmpty(tip)){
                                UiUtils.startnet(mActivity);
                            }else {
                                UiUtils.startnet(mActivity,tip);
                            }

                        }
                    }

                    //请求成功
                    @Override
                    public void onSuccess(Response<ResultResponse<T>> mResultResponse) {
                        // A completed request is not sent again when the network returns.
                        if (RootActivity.this.request == request) {
                            RootActivity.this.request = null;
                        }
                        // When Data is null, neither doComplete nor preLogin runs. Otherwise Data
                        // is turned back into a JSON string, which the handler parses for its
                        // code.
                        if (mResultResponse.body().Data != null) {
                            String result = ConvertUtil.toJson(mResultResponse.body().Data);
                           // 10000 is the code toLogin uses. Its result is read as a
                           // LoginParamViewModel and goes to preLogin, not to doComplete.
                           if(10000 == requestCode){
                               LoginParamViewModel model= ConvertUtil.fromJson(result,LoginParamViewModel.class);
                               preLogin(model);
                           }else {
                               doComplete(result, requestCode);
                           }

                        }
                    }

                    //请求失败
                    @Override
                    public void onError(Response<ResultResponse<T>> response) {
                        super.onError(response);
                        try {
                            // The exception is serialized to JSON and read back as an ErrorModel.
                            // If that fails, the catch only shows a toast, and doError is not
                            // called.
                            String result = ConvertUtil.toJson(response.getException());
                            ErrorModel modle = ConvertUtil.fromJson(result, ErrorModel.class);
                            // Codes -131 and -132 start the init (963) and token (964) chain,
                            // which ends by resending this request. Other codes go to
                            // doError.
                            if (modle.getErrorCode() == -131 || modle.getErrorCode() == -132) {
                                startHttpResquestToken(UrlConfigs.getInit(), 963, false, request, requestCode);
                            } else {
                                ApiException mException = new ApiException(modle.getErrorCode(), modle.getDetailMessage());
                                // doError receives the caller's request code, so a subclass can
                                // tell which call failed.
                                doError(mException, requestCode);
                            }
                        } catch (Exception e) {
                            UiUtils.shortToast(mActivity, "路径异常");
                        }
                    }

                    //请求结束
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs on success and on failure alike, so the spinner closes even when
                        // the request ended in an error.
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

    protected void setTitle(String title) {
        // A null or empty title shows as blank text.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    protected void setRightText(String content) {
        // Setting text also makes the right-hand view visible, so it doesn't need a separate
        // setRightShow(true).
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    protected void setRightShow(boolean visible){
        if(visible){
            tvRight.setVisibility(View.VISIBLE);
        }else {
            tvRight.setVisibility(View.GONE);
        }
    }

    protected void setNoBack(){
        ivBack.setVisibility(View.GONE);
    }

    protected void preLogin(LoginParamViewModel model){
        // Without a login page URL, nothing happens.
        if(model != null && !TextUtils.isEmpty(model.getLoginPageUrl())){
            Bundle bundle = new Bundle();
            // The model goes to LoginActivity as a Serializable extra under "BEAN", together with
            // "STYLE" set to "login".
            bundle.putSerializable("BEAN",model);
            bundle.putString("STYLE","login");
            IntentUtil.jump(mActivity, LoginActivity.class, bundle);
        }
    }

    public void baseClick(View v) {

        // Only ivBack is handled, and it acts like the system back key; any other id is ignored.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    ;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any spinner that is still open, because a cancelled request may not reach
        // onFinish.
        UiUtils.endnet();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // Cancels every request tagged with this activity in either request method, including any
        // token chain still running.
        OkGo.getInstance().cancelTag(this);
        // The check keeps unregister from being called for a subscriber that isn't registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void setNoTitle() {
        // The null check lets this run even when topbar has not been bound.
        if (topbar != null) {
            topbar.setVisibility(View.GONE);
        }

    }


    @Override
    protected void isNetConnect() {
        // When netMobile is -1, only the toast is shown. Otherwise the stored request, unless it
        // completed, is sent again, always with the spinner.
        if (netMobile == -1) {
            UiUtils.shortToast(mActivity, "当前网络不可用,请检查网络设置。");
        } else {
            if (request != null) {
                startHttpResquest(request, requestCode, true);
            }


        }
    }

    /**
     * 请求各种token加密的参数
     *
     * @param request
     * @param code
     * @param isShow
     * @param <T>
     */
    protected <T> void startHttpResquestToken(PostRequest<ResultResponse<T>> request, int code, boolean isShow) {
        // Uses the stored last request and its code as the retry target, so a chain started here
        // resends whatever startHttpResquest sent last.
        startHttpResquestToken(request, code, isShow, this.request, requestCode);
    }

    /**
     * @param retry the request that failed for the token, and retryCode its code
     */
    protected <T> void startHttpResquestToken(PostRequest<ResultResponse<T>> request, int code, boolean isShow,
                                              PostRequest retry, int retryCode) {
        // This method does not overwrite request or requestCode. The failed request goes along the
        // chain, so step 964 resends each one.
        if (!NetworkUtil.isConnected()) {
            // Offline: the chain stops and retry is not sent. The field request, if still set, is
            // what isNetConnect resends later.
            NetworkUtil.getInstance().setNetworkMethod(mActivity);
        } else {
            if (request != null) {
                request.tag(this);
                request.execute(new JsonCallback<ResultResponse<T>>() {
                    //请求开始
                    @Override
                    public void onStart(Request<ResultResponse<T>, ? extends Request> request) {
                        if (isShow) {
                            if(TextUtils.isEmpty(tip)){
                                UiUtils.startnet(mActivity);
                            }else {
                                UiUtils.startnet(mActivity,tip);
                            }
                        }
                    }

                    //请求成功
                    @Override
                    public void onSuccess(Response<ResultResponse<T>> mResultResponse) {
                        // When Data is null, the chain stops at this step and retry is never
                        // resent.
                        if (mResultResponse.body().Data != null) {
                            String result = ConvertUtil.toJson(mResultResponse.body().Data);
                            // Step 963 reads an InitModel, loads its PEM public key and has
                            // RSAUtils produce an encrypted code. Newlines are removed from that
                            // code before it goes to getToken with the session id, and then step
                            // 964 runs without a spinner.
                            if (963 == code) {
                                //公钥解析出来的信息
                                InitModel mInitModel = ConvertUtil.fromJson(result.toString(), InitModel.class);
                                //sessionId
                                String sessionId = mInitModel.getSessionId();
                                RSAPublicKey mRSAPublicKey = RSAUtils.loadPublicKey(mInitModel.getPublicPem());
                                try {
                                    String secretCode = RSAUtils.encryptWithRSA(mRSAPublicKey).replace("\n", "");
                                    startHttpResquestToken(UrlConfigs.getToken(sessionId, secretCode), 964, false, retry, retryCode);
                                } catch (Exception e) {
                                    // If encryption fails, only the stack trace is printed: there
                                    // is no doError, no toast, and retry is not sent.
                                    e.printStackTrace();
                                }
                            } else if (964 == code) {
                                TokenResultViewModel mTokenResultViewModel = ConvertUtil.fromJson(result.toString(), TokenResultViewModel.class);
                                // The token is saved in shared preferences as well as in the
                                // common headers, so both hold the same value.
                                SharedPreUtil.setToken(RootActivity.this, mTokenResultViewModel.getAccessToken());
                                // The stored request takes its token from the common headers, so they get the new one.
                                HttpHeaders headers = new HttpHeaders();
                                headers.put("X-AccessToken", mTokenResultViewModel.getAccessToken());
                                OkGo.getInstance().addCommonHeaders(headers);
                                //用新token重发原请求
                                startHttpResquest(retry, retryCode, true);
                            }

                        }
                    }

                    //请求失败
                    @Override
                    public void onError(Response<ResultResponse<T>> response) {
                        super.onError(response);
                        try {
                            String result = ConvertUtil.toJson(response.getException());
                            ErrorModel modle = ConvertUtil.fromJson(result, ErrorModel.class);
                            // A -131 or -132 inside the chain restarts it from 963, carrying the
                            // same retry and retryCode.
                            if (modle.getErrorCode() == -131 || modle.getErrorCode() == -132) {
                                startHttpResquestToken(UrlConfigs.getInit(), 963, false, retry, retryCode);
                            } else {
                                ApiException mException = new ApiException(modle.getErrorCode(), modle.getDetailMessage());
                                // Here doError gets the step code, 963 or 964, not retryCode.
                                doError(mException, code);
                            }
                        } catch (Exception e) {
                            UiUtils.shortToast(mActivity, "路径异常");
                        }
                    }

                    //请求结束
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs on success and on failure alike, so the spinner closes even when
                        // the step ended in an error.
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

    protected void toLogin() {
        // Choosing "否" does nothing. Choosing "是" requests the login parameters with code 10000
        // and no spinner, so the result reaches preLogin.
        UiUtils.showGeneralDialog(mActivity, "提示", getString(R.string.login_tip), "否", "是", new GeneralDialog.OnCancelListener() {
            @Override
            public void cancel() {
            }
        }, new GeneralDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                startHttpResquest(UserV1Configs.getLoginParam(),10000,false);
            }
        });
    }


}
