/*
 * Base for fragments with a top bar, built on the network-aware fragment base. onViewCreated binds
 * views, sets up the immersion bar, then calls initView, init and lazyFetchData in that order.
 * Requests go through startHttpResquest, which remembers the last request and code so isNetConnect
 * can re-send it when the network returns; results are parsed and passed to doComplete or doError
 * with their code. Token errors -131 and -132 run a two-step refresh through
 * startHttpResquestToken, which re-sends the failed request once a new token is stored and placed
 * in the common headers. Code 10000 marks the login-parameter request, whose result opens the
 * login screen.
 */
package com.telvario.MaijiComic.root;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 顶部TopBar的Fragment 基类
 *
 */
public abstract class Root2Fragment extends BaseImmersionFragment implements IRoot {
    /**
     * Inflated in onCreateView from the layout id returned by setLayout.
     */
    protected View mRootView;
    /**
     * Set in onAttach by casting the context; used for dialogs, the progress indicator and
     * navigation.
     */
    protected Activity mActivity;
    //ImmersionBar
    protected ImmersionBar mImmersionBar;
    //是否显示网络加载提示
    protected boolean isShow = false;
    //最近一次发起的请求，网络恢复后重发；完成后清空
    protected PostRequest request;
    /**
     * Kept together with request so that a retry re-sends with the same code.
     */
    protected int requestCode;


    //////////////////////////////////////
    //顶部条
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.topbar)
    RelativeLayout topbar;

    /**
     * Text for the progress indicator; when it is empty, the default indicator is shown.
     */
    private String tip;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context type throws ClassCastException
        // here.
        mActivity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The package name is used as the page name, so every fragment reports the same page;
        // onPause ends it.
        MobclickAgent.onPageStart(getActivity().getPackageName());// 统计页面
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getPackageName());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view.
        mRootView = inflater.inflate(setLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化ButterKnife
        ButterKnife.bind(this, view);

        // Subclasses can return false from isImmersionBarEnabled to skip the bar setup.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Order matters: views are bound before initView runs, and init runs before lazyFetchData.
        initView();
        init();
        lazyFetchData();

    }

    // EventBus 订阅回调
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
        // Null messages are dropped; others go to the doEventBusMsg hook, which does nothing
        // unless overridden. onDestroy unregisters this fragment from EventBus if it is
        // registered.
        if (msg != null) {
            doEventBusMsg(msg);
        }

    }

    /**
     * EventBus响应
     *
     * @param msg
     */
    protected void doEventBusMsg(EventBusMsg msg) {

    }

    protected void setNoTitle() {
        // Hides the whole bar; does nothing if the layout has no top bar view.
        if (topbar != null) {
            topbar.setVisibility(View.GONE);
        }
    }


    protected <T> void startHttpResquest(PostRequest<ResultResponse<T>> request) {
        // Defaults: request code 0, with the progress indicator shown.
        startHttpResquest(request, 0, true);
    }

    protected <T> void startHttpResquest(PostRequest<ResultResponse<T>> request, boolean isShow) {
        startHttpResquest(request, 0, isShow);
    }

    protected <T> void startHttpResquest(final PostRequest<ResultResponse<T>> request, final int requestCode, final boolean isShow) {
        // These are stored before the connectivity check, so a request made while offline is kept
        // and re-sent by isNetConnect once the network returns.
        this.request = request;
        this.requestCode = requestCode;
        this.isShow = isShow;

        if (!NetworkUtil.isConnected()) {
            // Offline: the request is not sent; NetworkUtil's setNetworkMethod is called with the
            // activity instead.
            NetworkUtil.getInstance().setNetworkMethod(mActivity);
        } else {
            if (request != null) {
                // Tagging with the fragment lets onDestroy cancel all of its pending requests at
                // once.
                request.tag(this);

                request.execute(new JsonCallback<ResultResponse<T>>() {
                    @Override
                    public void onStart(Request<ResultResponse<T>, ? extends Request> request) {
                        // The indicator is started only when isShow is true.
                        if (isShow) {
                            if (TextUtils.isEmpty(tip)) {
                                UiUtils.startnet(mActivity);
                            } else {
                                UiUtils.startnet(mActivity, tip);
                            }

                        }
                    }

                    @Override
                    public void onSuccess(Response<ResultResponse<T>> mResultResponse) {
                        // A completed request is not sent again when the network returns.
                        if (Root2Fragment.this.request == request) {
                            Root2Fragment.this.request = null;
                        }
                        // When Data is null, neither doComplete nor preLogin is called.
                        if (mResultResponse.body().Data != null) {

                            String result = ConvertUtil.toJson(mResultResponse.body().Data);
                            // Example: toLogin sends code 10000, so its result is parsed as
                            // LoginParamViewModel and opens the login screen instead of reaching
                            // doComplete.
                            if (10000 == requestCode) {
                                LoginParamViewModel model = ConvertUtil.fromJson(result, LoginParamViewModel.class);

                                preLogin(model);
                            } else {
                                doComplete(result, requestCode);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResultResponse<T>> response) {
                        super.onError(response);
                        try {

                            // The exception is serialised to JSON and read back as ErrorModel to
                            // get its error code and detail message; if either step throws, a
                            // short toast is shown and doError is not called.
                            String result = ConvertUtil.toJson(response.getException());
                            ErrorModel modle = ConvertUtil.fromJson(result, ErrorModel.class);

                            // Errors -131 and -132 start a token refresh (init 963, then token
                            // 964), after which this request is re-sent. doError is skipped
                            // in this case.
                            if (modle.getErrorCode() == -131 || modle.getErrorCode() == -132) {//需要重新获取Token
                                // The request and its code travel along the token chain. For
                                // example, a request sent with code 5 that fails with -131 is
                                // re-sent with code 5 after steps 963 and 964.
                                startHttpResquestToken(UrlConfigs.getInit(), 963,false, request, requestCode);
                                return;

                            }

                            // Every other error reaches doError with the original request code.
                            ApiException mException = new ApiException(modle.getErrorCode(), modle.getDetailMessage());
                            doError(mException, requestCode);
                        } catch (Exception e) {
                            UiUtils.shortToast(mActivity, "路径异常");

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, ending any indicator whatever isShow
                        // was.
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

    /**
     * 设置网络传输时的提示信息
     *
     * @param tip
     */
    protected void setNetTip(String tip) {
        this.tip = tip;
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        // A null or empty title becomes an empty string.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * 设置右上角字体
     *
     * @param content
     */
    protected void setRightText(String content) {
        // Setting the text also makes the right-hand text visible.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(TextUtils.isEmpty(content) ? "" : content);
    }


    protected void setRightShow(boolean isShow) {
        if (isShow) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }


    protected void setNoBack() {
        ivBack.setVisibility(View.GONE);
    }

    /**
     * Only the back button is handled, and it finishes the host activity; other ids are ignored.
     */
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                if (mActivity != null) {
                    mActivity.finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup order: the indicator is dismissed, the immersion bar released, pending requests
        // with this tag cancelled, then EventBus unregistration if registered.
        UiUtils.endnet();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        OkGo.getInstance().cancelTag(this); //用tag取消同一类的所有请求
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    // 网络恢复后重新发起上次的请求
    @Override
    protected void isNetConnect() {
        // -1 is treated as no network. Any other state re-sends the last request, unless it
        // completed, with the indicator shown, whatever its original flag was.
        if (netMobile != -1) {
            if (request != null) {
                startHttpResquest(request, requestCode, true);
            }
        }
    }


    /**
     * 获取Token，成功后重发原请求
     *
     * @param request
     * @param retry the request that failed for the token, and retryCode its code
     * @param <T>
     */
    protected <T> void startHttpResquestToken(final PostRequest<ResultResponse<T>> request, final int code, final boolean isShow,
                                              final PostRequest retry, final int retryCode) {


        // Unlike startHttpResquest, this does not overwrite the saved request. The failed request
        // goes along the chain, so each one is re-sent once its token arrives.
        if (!NetworkUtil.isConnected()) {
            // Offline: neither this step nor the retry is sent from here.
            NetworkUtil.getInstance().setNetworkMethod(mActivity);
        } else {
            if (request != null) {
                request.tag(this);

                // Same callback shape as startHttpResquest, but success is routed by step code
                // instead of going to doComplete.
                request.execute(new JsonCallback<ResultResponse<T>>() {
                    @Override
                    public void onStart(Request<ResultResponse<T>, ? extends Request> request) {
                        if (isShow) {
                            if (TextUtils.isEmpty(tip)) {
                                UiUtils.startnet(mActivity);
                            } else {
                                UiUtils.startnet(mActivity, tip);
                            }

                        }
                    }

                    @Override
                    public void onSuccess(Response<ResultResponse<T>> mResultResponse) {
                        // When Data is null, the chain ends without re-sending the retry.
                        if (mResultResponse.body().Data != null) {

                            String result = ConvertUtil.toJson(mResultResponse.body().Data);


                            // Code 963 is the init step: its session id and public key produce a
                            // secret code, which is sent as step 964 with the same retry passed
                            // along.
                            if (963 == code) {
                                InitModel mInitModel = ConvertUtil.fromJson(result.toString(), InitModel.class);


                                String sessionId = mInitModel.getSessionId();

                                String PublicPem = mInitModel.getPublicPem();

                                //用服务端公钥生成secretCode
                                RSAPublicKey mRSAPublicKey = RSAUtils.loadPublicKey(PublicPem);


                                try {
                                    // Newlines are removed from the encrypted code; if encryption
                                    // or building the token request throws, the chain stops and
                                    // the failed request is not re-sent.
                                    String secretCode = RSAUtils.encryptWithRSA(mRSAPublicKey).replace("\n", "");
                                    PostRequest<ResultResponse<TokenResultViewModel>> mRequest = UrlConfigs.getToken(sessionId, secretCode);
                                    startHttpResquestToken(mRequest, 964, false, retry, retryCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (964 == code) {
                                TokenResultViewModel mTokenResultViewModel = ConvertUtil.fromJson(result.toString(), TokenResultViewModel.class);
                                // Only the access token is saved here; the validity time is left
                                // unchanged. The failed request is then re-sent with its own code.
                                SharedPreUtil.setToken(mActivity, mTokenResultViewModel.getAccessToken());//  AccessToken
                                // The stored request takes its token from the common headers, so they get the new one.
                                HttpHeaders headers = new HttpHeaders();
                                headers.put("X-AccessToken", mTokenResultViewModel.getAccessToken());
                                OkGo.getInstance().addCommonHeaders(headers);

                                //开始请求置换后的请求
                                startHttpResquest(retry, retryCode, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResultResponse<T>> response) {
                        super.onError(response);
                        try {

                            String result = ConvertUtil.toJson(response.getException());
                            ErrorModel modle = ConvertUtil.fromJson(result, ErrorModel.class);

                            // A token error during the refresh itself restarts it from the init
                            // step with the same retry.
                            if (modle.getErrorCode() == -131 || modle.getErrorCode() == -132) {//需要重新获取Token
                                startHttpResquestToken(UrlConfigs.getInit(), 963, false, retry, retryCode);
                                return;

                            }

                            ApiException mException = new ApiException(modle.getErrorCode(), modle.getDetailMessage());
                            // Other errors are reported with this call's step code, 963 or 964,
                            // not the retried request's code.
                            doError(mException, code);
                        } catch (Exception e) {
                            UiUtils.shortToast(mActivity, "路径异常");

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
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


    // 预登陆
    protected void preLogin(LoginParamViewModel model) {
        // Without a login page URL nothing happens.
        if (model == null || TextUtils.isEmpty(model.getLoginPageUrl())) {
            return;
        }


        Bundle bundle = new Bundle();
        // LoginActivity receives the whole model under BEAN and the value login under STYLE.
        bundle.putSerializable("BEAN", model);
        bundle.putString("STYLE", "login");
        IntentUtil.jump(mActivity, LoginActivity.class, bundle);


    }

    /**
     * Asks the user to log in through a confirmation dialog built from the login_tip string.
     */
    protected void toLogin() {

        // Choosing 是 requests the login parameters with code 10000 and no indicator; choosing 否
        // does nothing.
        UiUtils.showGeneralDialog(mActivity, "提示", getString(R.string.login_tip), "否", "是", new GeneralDialog.OnCancelListener() {
            @Override
            public void cancel() {

            }
        }, new GeneralDialog.OnConfirmListener() {
            @Override
            public void confirm() {

                startHttpResquest(UserV1Configs.getLoginParam(), 10000, false);
            }
        });


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mImmersionBar != null) {
            // Re-applies the immersion bar on every hide or show change, once the bar exists.
            mImmersionBar.init();
        }
    }

    /**
     * Default true; override to skip initImmersionBar in onViewCreated.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 初始化控件  onViewCreate中进行
     */
    protected void initView() {
    }

    /**
     * 延时加载
     * 子类必须重写此方法
     */
    protected abstract void lazyFetchData();


}
