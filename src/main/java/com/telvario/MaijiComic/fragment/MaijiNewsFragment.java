/*
 * Shows one URL, passed in through newInstance's arguments, in a web view with JavaScript and DOM
 * storage turned on, and shows an error frame when loading fails. The page loads in init. The
 * data-fetch and request callbacks of RootFragment are left empty because the web view does its
 * own loading.
 */
package com.telvario.MaijiComic.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ApiException;
import com.telvario.MaijiComic.root.RootFragment;
import com.telvario.MaijiComic.utils.IntentUtil;
import com.telvario.MaijiComic.weight.ProgressWebView;

/**
 * One web tab of KaTongOtherActivity: the page of one navigation entry of the configuration.
 */
public class MaijiNewsFragment extends RootFragment {
    @BindView(R.id.webView)
    ProgressWebView mWebView;
    @BindView(R.id.err_frame)
    RelativeLayout mErrorFrame;

    /**
     * Use this factory instead of the constructor: init reads the URL from the arguments, and
     * without them getArguments() returns null and init fails.
     */
    public static MaijiNewsFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(IntentUtil.URL, url);
        MaijiNewsFragment fragment = new MaijiNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_maiji_news;
    }

    @Override
    public void init() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load hides the error frame, so a retry that starts clears the earlier
                // failure.
                mErrorFrame.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Blanks the page so the WebView's own error page does not show behind the error
                // frame.
                view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mErrorFrame.setVisibility(View.VISIBLE);
            }
        });
        mWebView.loadUrl(getArguments().getString(IntentUtil.URL));
    }

    /**
     * Empty, so nothing is fetched through the fragment's request flow.
     */
    @Override
    protected void lazyFetchData() {

    }

    @Override
    public void doComplete(String result, int requestCode) {

    }

    @Override
    public void doError(ApiException e, int requestCode) {

    }
}
