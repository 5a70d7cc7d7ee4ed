/*
 * Tests LoginActivity without loading real pages: the login tests post the form directly, set the
 * ticket cookie and call the WebViewClient's onPageFinished by hand. A good login must store the
 * ticket, post "loginOk" on EventBus and close the screen, while a wrong password leaves things as
 * they were. The account styles load a URL from preferences with the ticket cookie set. The
 * "MaijiApp" JS bridge reports missing apps and an unpaid payment, and WeChat pay answers go
 * through WXPayEntryActivity. A last test checks the forgot-password and register titles.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.ServerTest;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.LoginParamViewModel;
import com.telvario.MaijiComic.utils.JsInterface;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.telvario.MaijiComic.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest {

    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(EventBusMsg msg) {
            seen.add(msg.getMsg());
        }
    }

    /**
     * Login and success URLs on the test server, and the cookie name whose value the screen takes
     * as the ticket.
     */
    private LoginParamViewModel loginParam() {
        LoginParamViewModel model = new LoginParamViewModel();
        model.setLoginPageUrl(server.baseUrl() + "/Account/Login");
        model.setLoginSuccessUrl(server.baseUrl() + "/Account/Success");
        model.setTokenCookieName("MaijiTicket");
        return model;
    }

    private LoginActivity open(String style, LoginParamViewModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("STYLE", style);
        bundle.putSerializable("BEAN", model);
        Bundle extras = new Bundle();
        extras.putBundle("BUNDEL", bundle);
        return start(LoginActivity.class, extras);
    }

    private static ShadowWebView web(LoginActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.mWebView));
    }

    @Test
    public void theSuccessPageStoresTheTicketAndPostsLoginOk() throws Exception {
        LoginParamViewModel model = loginParam();
        LoginActivity activity = open("login", model);
        assertEquals("登录", text(activity, R.id.tvTitle));
        assertEquals(model.getLoginPageUrl(), web(activity).getLastLoadedUrl());

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // postLoginForm gives the ticket for a good password and null for a wrong one; the
            // cookie is set on the success URL, and onPageFinished is called with that URL,
            // because that is where the screen looks for the ticket.
            String ticket = postLoginForm("reader", "reader123");
            CookieManager.getInstance().setCookie(model.getLoginSuccessUrl(), "MaijiTicket=" + ticket);
            web(activity).getWebViewClient().onPageFinished((WebView) activity.findViewById(R.id.mWebView), model.getLoginSuccessUrl());

            assertEquals(ticket, SharedPreUtil.getTOKENCOOKIENAME(context()));
            assertTrue(events.seen.contains("loginOk"));
            assertTrue(activity.isFinishing());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this subscriber on
            // the default bus for later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginPage() throws Exception {
        LoginParamViewModel model = loginParam();
        LoginActivity activity = open("login", model);

        assertNull(postLoginForm("reader", "wrong"));
        // Finishing on the login page itself stores no ticket, so the stored value stays empty and
        // the screen stays open.
        web(activity).getWebViewClient().onPageFinished((WebView) activity.findViewById(R.id.mWebView), model.getLoginPageUrl());

        assertEquals("", SharedPreUtil.getTOKENCOOKIENAME(context()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void accountPagesLoadTheConfiguredPageWithTheTicket() throws Exception {
        loginAs("reader", "reader123");
        String ticket = SharedPreUtil.getTOKENCOOKIENAME(context());
        // Each row holds a style, the preference key holding that page's URL, the page path and
        // the expected heading; the screen is opened with a null model because the URL comes from
        // preferences.
        String[][] styles = {{"EDIT_PWD", "PasswordModify", "/Account/Password", "修改密码"},
                {"editInfo", "userInfoUrl", "/Account/Profile", "编辑资料"},
                {"vip", "VipView", "/Account/Vip", "VIP会员"}};
        for (String[] style : styles) {
            String url = server.baseUrl() + style[2];
            SharedPreUtil.setValue(context(), style[1], url);
            LoginActivity activity = open(style[0], null);
            assertEquals(style[3], text(activity, R.id.tvTitle));
            assertEquals(url, web(activity).getLastLoadedUrl());
            // The ticket is checked in the cookies for that page, since the page is loaded with
            // it.
            assertTrue(CookieManager.getInstance().getCookie(url).contains(ticket));
        }
    }

    @Test
    public void theJsBridgeReportsMissingAppsAndAnUnpaidPayment() {
        LoginActivity activity = open("login", loginParam());
        // The object the screen added to the web view under the name "MaijiApp".
        JsInterface bridge = (JsInterface) web(activity).getJavascriptInterface("MaijiApp");

        bridge.ThirdLogin("weixin");
        waitUntil(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        bridge.ThirdLogin("weibo");
        waitUntil(() -> "请先安装新浪微博客户端".equals(ShadowToast.getTextOfLatestToast()));

        // A payment that does not complete shows a toast and leaves the screen open.
        bridge.ThirdPay("Alipay", "app_id=1&biz_content={}");
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        bridge.ThirdPay("WxPay", "{\"appid\":\"wx1\"}");
        waitUntil(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** WeChat's answer to a pay request, sent to WXPayEntryActivity as the WeChat app sends it. */
    private WXPayEntryActivity answerPay(int errCode) {
        // The token entry is packed into the bundle with the response before the SDK sends it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        MMessageActV2.send(context(), args);
        // Robolectric records the activity that send started instead of running it, so its extras
        // are taken from that record and the entry activity is started with exactly what the SDK
        // packed.
        return start(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras());
    }

    @Test
    public void onlyAPaidWeChatAnswerClosesTheVipPage() {
        SharedPreUtil.setValue(context(), "VipView", server.baseUrl() + "/Account/Vip");
        LoginActivity vip = open("vip", null);
        assertTrue(answerPay(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertFalse(vip.isFinishing());
        assertTrue(answerPay(BaseResp.ErrCode.ERR_OK).isFinishing());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void forgotAndRegisterOpenWithTheirTitles() {
        // Both screens open without extras.
        assertEquals("忘记密码", text(start(ForgotActivity.class, null), R.id.tvTitle));
        assertEquals("注册", text(start(RegisterActivity.class, null), R.id.tvTitle));
    }
}
