/*
 * Bridges a WebView page to native third-party login and payment. The page calls ThirdLogin or
 * ThirdPay through the JavaScript interface; login goes through the Umeng share API, and its
 * result comes back via authListener, which Base64-encodes the token data and hands it to a page
 * function with loadUrl. Alipay runs on a worker thread that reads the order string stored in
 * AliPayJson and posts the outcome to mHandler, which shows a toast and on success broadcasts an
 * EventBus message and finishes the activity. WeChat Pay is sent straight to the WeChat SDK from
 * the parsed order fields.
 */
package com.telvario.MaijiComic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.telvario.MaijiComic.bean.AliPayResult;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.WxPayResult;
import com.telvario.MaijiComic.weight.ProgressEditTextWebView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提供给html的接口
 */
public class JsInterface {
    private ProgressEditTextWebView webView;
    private Activity activity;
    /**
     * Order string handed from ThirdPay to payRunnable; ThirdPay must store it before starting the
     * thread, because the runnable reads this field rather than receiving an argument.
     */
    private String AliPayJson="";
    /**
     * Message.what tag for Alipay results; mHandler ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 0;
    public JsInterface(Activity activity, ProgressEditTextWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /////////////////////////////////////////////////第三方登录//////////////////////////////////////////////////////////
    @JavascriptInterface
    public void ThirdLogin(String appName) {
        // Each supported name first checks that the matching client is installed and returns with
        // a toast if not; an unknown name matches no case and does nothing.
        switch (appName) {
            case "weixin":
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    UiUtils.shortToast(activity, "请先安装微信客户端");
                    return;
                }
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case "qq":
                // QQ login requires both the QQ and QZone apps to be reported as installed; if
                // either is missing the login is blocked.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ) || (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QZONE))) {
                    UiUtils.shortToast(activity, "请先安装QQ客户端");
                    return;
                }
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                break;
            case "weibo":
                // Weibo is checked by scanning installed packages instead of through UMShareAPI.
                if (!isSinaInstall(activity)) {
                    UiUtils.shortToast(activity, "请先安装新浪微博客户端");
                    return;
                }
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                break;
        }
    }

    @JavascriptInterface
    public void Share(String appName, String shareUrl, String shareTitle, String shareDescription, String FileUrl) {
    }

    @JavascriptInterface
    public void ThirdPay(String payway, String paymient) {
        switch (payway) {
            case "Alipay":
                AliPayJson = paymient;
                // PayTask.payV2 blocks until the payment flow finishes, so it runs on a new thread
                // instead of the calling one.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case "WxPay":
                //判断是否存在
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    UiUtils.shortToast(activity, "请先安装微信客户端");
                    return;
                }
                Gson gson = new Gson();
                // The page's JSON is mapped onto WxPayResult, whose getters supply every PayReq
                // field; the same appid is used to create and register the API before the request
                // is sent.
                WxPayResult wxPayResult = gson.fromJson(paymient, WxPayResult.class);
                IWXAPI api = WXAPIFactory.createWXAPI(activity, wxPayResult.getAppid());
                api.registerApp(wxPayResult.getAppid());
                PayReq req = new PayReq();
                req.appId = wxPayResult.getAppid();
                req.partnerId = wxPayResult.getPartnerid();
                req.prepayId = wxPayResult.getPrepayid();
                req.packageValue = wxPayResult.getPackageX();
                req.nonceStr = wxPayResult.getNoncestr();
                req.timeStamp = wxPayResult.getTimestamp();
                req.sign = wxPayResult.getSign();
                api.sendReq(req);
                break;
            default:
                // Names other than Alipay and WxPay land here; the toast is posted through
                // runOnUiThread because methods called from JavaScript run on a WebView background
                // thread, not the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.shortToast(activity, "参数错误，请联系系统管理员!");
                    }
                });
                break;
        }
    }

    /**
     * Gson serializes these private fields by name, so renaming them changes the keys of the JSON
     * the page receives.
     */
    private class SubmitData {
        private Map<String, String> originalResponse;
        private String accessToken;
        private String refreshToken;
        private String expiration;

        public SubmitData(Map<String, String> originalResponse, String accessToken, String refreshToken, String expiration) {
            this.originalResponse = originalResponse;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiration = expiration;
        }
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The token fields are pulled from the raw map by key name and the map itself is also
            // sent as originalResponse; a key absent from the map gives null, which Gson leaves
            // out of the JSON by default.
            SubmitData submitData = new SubmitData(data, data.get("accessToken"), data.get("refreshToken"), data.get("expiration"));
            Gson gson = new Gson();
            String submitString = gson.toJson(submitData);
            try {
                // NO_WRAP keeps the Base64 text on one line, and the Base64 alphabet contains no
                // quotes, so the value fits inside the double-quoted JavaScript argument below
                // without escaping. If encoding fails, the unencoded JSON string is passed on.
                submitString = Base64.encodeToString(submitString.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The platform name selects the first argument of the page callback; platforms other
            // than these three produce no call to the page.
            switch (platform.toString()) {
                case "WEIXIN"://微信
                    webView.loadUrl("javascript:Maiji.Login.Third.ClientReturn(\"weixin\",\"" + submitString + "\")");
                    break;
                case "QQ"://QQ
                    Log.i("zhangsan", "javascript:Maiji.Login.Third.ClientReturn(\"qq\")");
                    webView.loadUrl("javascript:Maiji.Login.Third.ClientReturn(\"qq\",\"" + submitString + "\")");
                    break;
                case "SINA"://新浪
                    Log.i("zhangsan", "javascript:Maiji.Login.Third.ClientReturn(\"weibo\")");
                    webView.loadUrl("javascript:Maiji.Login.Third.ClientReturn(\"weibo\",\"" + submitString + "\")");
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //授权失败的回调
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //授权取消的回调
        }
    };

    //////////////////////////////////////检测某个app是否安装///////////////////////////////////////////////

    /**
     * 是否安装新浪微博客户端
     */
    private boolean isSinaInstall(Context context) {
        // Walks every installed package and returns true on the first exact match of the Weibo
        // package name; a null list counts as not installed.
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    //阿里支付
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(AliPayJson, true);
            // The raw result map travels in msg.obj to mHandler, which turns it into a string for
            // AliPayResult.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Created during field initialization, so it delivers messages to the looper of the thread
     * that constructs this JsInterface; the toasts and finish() below rely on that being the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AliPayResult payResult = new AliPayResult("" + msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    String result = payResult.getMemo();
                    if (resultStatus != null) {
                        // Status 9000 is treated as success: it posts vip_ok on EventBus for other
                        // screens, then closes the page; 8000 only reports that the result is
                        // still being confirmed; any other status, or none, shows the memo text.
                        if (resultStatus.equals("9000")) {
                            EventBus.getDefault().post(new EventBusMsg("vip_ok"));
                            UiUtils.shortToast(activity, "支付成功!");
                            activity.finish();
                        } else if (resultStatus.equals("8000")) {
                            UiUtils.shortToast(activity, "支付结果确认中!");
                        } else {
                            UiUtils.shortToast(activity, result);
                        }
                    } else {
                        UiUtils.shortToast(activity, result);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
