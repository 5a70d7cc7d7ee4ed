/*
 * Picks a URL from the launching intent, loads it in a WebView with JavaScript and DOM storage on,
 * and reports load state through a progress bar, an error frame and the screen title. init reads
 * either the STRINGKEY string or the BUNDEL bundle, sets up a page client and a chrome client,
 * then calls loadUrl last, so both clients are in place for the first callbacks. The title field
 * ties init to onReceivedTitle: a caller-given title keeps the page title from replacing it. Back
 * steps through page history before leaving, and the lifecycle methods pass pause, resume and
 * teardown on to the WebView.
 */
package com.telvario.MaijiComic.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.root.RootActivity;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows one web page: a link passed as STRINGKEY "url&=title" (ads, news, the splash ad), or,
 * with BUNDEL STYLE "TV", the TV page whose URL the start-up stored in prefs "TV". Without a
 * title from the caller the page's own title is shown.
 */
public class WebActivity extends RootActivity {
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.err_frame)
    RelativeLayout mErrorFrame;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.vTop)
    View vTop;
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    /**
     * Null unless the caller passed one after "&="; while it is null, onReceivedTitle shows the
     * page's own title.
     */
    private String title;

    @Override
    public int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void init() {
        ImmersionBar.with(this).statusBarView(vTop).init();
        String url = "";
        if (getIntent().hasExtra(IntentUtil.STRINGKEY)) {
            // split treats "&=" as a pattern with no special characters. For example, "page&=Help"
            // gives url "page" and title "Help". Both "page" and "page&=" give one part, because
            // trailing empty parts are dropped, so the title stays null.
            String[] parts = getIntent().getStringExtra(IntentUtil.STRINGKEY).split("&=");
            url = parts[0];
            if (parts.length > 1) {
                title = parts[1];
                setTitle(title);
            }
        } else if (getIntent().hasExtra(IntentUtil.BUNDEL)) {
            Bundle bundle = getIntent().getBundleExtra(IntentUtil.BUNDEL);
            if ("TV".equals(bundle.getString(IntentUtil.STYLE))) {
                // With any other STYLE, or with neither extra, url stays the empty string that is
                // handed to loadUrl.
                url = SharedPreUtil.getValue(mActivity, SharedPreUtil.TV);
            }
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hiding the frame at each page start clears an earlier error once a new load
                // begins.
                mErrorFrame.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A blank page replaces the web view's own error page, so only the error frame
                // shows.
                view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mErrorFrame.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible below 100 and hides only at exactly 100.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (title == null) {
                    setTitle(pageTitle);
                }
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void doComplete(String result, int requestCode) {

    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }

    /**
     * Back goes back in the page's history first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        // The view is taken out of its parent before destroy; the null check and the nulling keep
        // a second pass from touching it.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
