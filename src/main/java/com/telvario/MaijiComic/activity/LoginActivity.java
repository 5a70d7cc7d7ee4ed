/*
 * Hosts one WebView screen whose page depends on the STYLE passed in the launching bundle: login,
 * password change, profile edit or VIP. Login loads the page URL from the passed parameter bean;
 * the other styles read a URL saved in shared preferences and attach the saved token cookie to it
 * before loading. When a page finishes loading, the login success address triggers cookie parsing:
 * the token cookie's value is saved, "loginOk" is posted and the screen closes, and a fixed
 * account-success address closes the edit screens. The WebView follows the activity's pause,
 * resume and destroy, and back steps through its history first.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.LoginParamViewModel;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.utils.JsInterface;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.utils.UiUtils;
import com.telvario.MaijiComic.utils.Utils;
import com.telvario.MaijiComic.weight.ProgressEditTextWebView;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录相关
 */
public class LoginActivity extends RootActivity {

    @BindView(R.id.err_frame)
    RelativeLayout mErrorFrame;
    @BindView(R.id.vTop)
    View vTop;
    @BindView(R.id.mWebView)
    ProgressEditTextWebView mWebView;
    private String style;
    /**
     * Only set for the login style; onPageFinished creates an empty one when it is still null.
     */
    private LoginParamViewModel model;

    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
        if (msg != null) {
            doEventBusMsg(msg);
        }
    }

    @Override
    protected void doEventBusMsg(EventBusMsg msg) {
        switch (msg.getMsg()) {
            // A posted wxPaySuccess message closes this screen, whatever style it was opened with.
            case "wxPaySuccess": //微信支付成功
                finish();
                break;
        }
    }


    @Override
    public int setLayout() {
        return R.layout.activity_login_web;
    }

    @Override
    public void init() {
        ImmersionBar.with(this).statusBarView(vTop).init();
        if (getIntent() != null && getIntent().hasExtra("BUNDEL")) {
            Bundle bundle = getIntent().getBundleExtra("BUNDEL");
            style = bundle.getString("STYLE");
            // STYLE decides the title, and for login it also decides the parameter bean;
            // unrecognised values keep the default title.
            if (style.equals("login")) {
                setTitle("登录");
                model = (LoginParamViewModel) bundle.getSerializable("BEAN");
            } else if ("EDIT_PWD".equals(style)) {
                setTitle("修改密码");
            } else if (style.equals("editInfo")) {
                setTitle("编辑资料");
            } else if (style.equals("vip")) {
                setTitle("VIP会员");
            }
        }
        // Settings and listeners are installed before any loadUrl, so the first page already uses
        // them and its finish is seen by onPageFinished.
        initWebViewParam();
        initWebViewListeners();
        if (style.equals("login")) {
            mWebView.loadUrl(model.getLoginPageUrl());
        } else if ("EDIT_PWD".equals(style)) {
            // The page address is stored under "PasswordModify"; the saved token cookie is set on
            // that address and synced before loading, so the page receives it with the first
            // request.
            String url = SharedPreUtil.getValue(mActivity, "PasswordModify");
            CookieSyncManager.createInstance(mActivity.getBaseContext());
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieString = SharedPreUtil.getTOKENCOOKIENAME(mActivity);
            cookieManager.setCookie(url, cookieString);

            CookieSyncManager.getInstance().sync();
            mWebView.loadUrl(url);
        } else if ("editInfo".equals(style)) {
            // Same cookie set-up as the password branch, using the address stored under
            // "userInfoUrl".
            String url = SharedPreUtil.getValue(mActivity, "userInfoUrl");
            CookieSyncManager.createInstance(mActivity.getBaseContext());
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieString = SharedPreUtil.getTOKENCOOKIENAME(mActivity);
            cookieManager.setCookie(url, cookieString);

            CookieSyncManager.getInstance().sync();
            mWebView.loadUrl(url);
        } else if (style.equals("vip")) {
            // Same cookie set-up again, using the address stored under "VipView".
            String url = SharedPreUtil.getValue(mActivity, "VipView");
            CookieSyncManager.createInstance(mActivity.getBaseContext());
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieString = SharedPreUtil.getTOKENCOOKIENAME(mActivity);
            cookieManager.setCookie(url, cookieString);

            CookieSyncManager.getInstance().sync();
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void doComplete(String result, int requestCode) {

    }

    @Override
    public void doError(ApiException e, int requestCode) {
    }

    private void initWebViewParam() {
        //设置背景透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            //api版本兼容
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        //低版本系统在页面加载完成后再加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On pre-KitKat devices images stay off here and are switched back on in
            // onPageFinished.
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        //修改UA，加上自己APP的特殊标记
        WebSettings webSetting = mWebView.getSettings();
        String ua = webSetting.getUserAgentString();
        webSetting.setUserAgentString(ua + " MaijiComicApp/" + Utils.getVersion(this));

        //window.open 事件响应
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // 允许访问文件
        webSetting.setAllowFileAccess(true);

        //Webview获得焦点
        mWebView.requestFocus(View.FOCUS_DOWN);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        //支持多开窗口
        webSetting.setSupportMultipleWindows(true);

        // 页面缩放至适合屏幕
        webSetting.setLoadWithOverviewMode(true);

        //设置Application缓存
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);

        //使能地理位置
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE places no practical limit on the application cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        //支持插件
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用JS
        mWebView.getSettings().setJavaScriptEnabled(true);
        //设置webview推荐使用的窗口
        mWebView.getSettings().setUseWideViewPort(true);
        // Exposes JsInterface to page scripts under the global name MaijiApp.
        mWebView.addJavascriptInterface(new JsInterface(this, mWebView), "MaijiApp");

    }

    private void initWebViewListeners() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides the error frame each time a page starts loading, so a successful reload
                // clears an earlier error.
                mErrorFrame.setVisibility(View.GONE);
            }


            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // 清空出错页面，显示自定义错误视图
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mErrorFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Finishes the image deferral set up in initWebViewParam for older devices.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // Non-login styles never set model, so an empty one is created before the
                // success-address check.
                if (model == null) {
                    model = new LoginParamViewModel();
                }
                if (url.equals(model.getLoginSuccessUrl())) {//登陆成功页面
                    //登陆成功后获取cookie
                    CookieManager cookieManager = CookieManager.getInstance();
                    // 手动解析 cookie
                    String[] arrays = cookieManager.getCookie(url).split(";");
                    for (int i = 0; i < arrays.length; i++) {
                        String cookieItem = arrays[i];
                        int index = cookieItem.indexOf("=");
                        if (model.getTokenCookieName().trim().equals(cookieItem.substring(0, index).trim())) {
                            String cookie = cookieItem.substring(index + 1);
                            SharedPreUtil.setTOKENCOOKIENAME(mActivity, cookie);
                            UiUtils.shortToast(mActivity, "登录成功");
                            // loginOk is posted before the screen closes, so subscribers learn of
                            // the login as soon as it happens.
                            EventBus.getDefault().post(new EventBusMsg("loginOk"));
                            // Only the first matching cookie is used; the loop stops there.
                            onBackPressed();
                            break;
                        }
                    }
                } else if ("EDIT_PWD".equals(style) && url.equals("https://www.comic-app.example/account/success")) {//修改密码成功
                    UiUtils.shortToast(mActivity, "修改密码成功");
                    onBackPressed();
                } else if (url.equals("https://www.comic-app.example/account/success")) {//修改资料成功
                    UiUtils.shortToast(mActivity, "编辑资料成功");
                    onBackPressed();
                }
                super.onPageFinished(view, url);
            }

        });
    }


    /**
     * Activity回调函数,友盟分享回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so that share and authorisation callbacks can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重写onKeyDown，当浏览网页，WebView可以后退时执行后退操作。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and only leaves the screen when there is
        // none left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loads a blank page and clears history, then detaches the view from its parent before
            // destroying it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is paused and resumed together with the activity.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the soft keyboard using the root view's window after the default back handling.
        UiUtils.hideSoftInput(mActivity, vTop.getRootView());
    }
}
