/*
 * Binds WebActivity's web view, error frame, top bar, spacer view and progress bar from the
 * layout. unbind clears them all again. Each lookup is required, so the layout must provide every
 * id.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;
import com.tencent.smtt.sdk.WebView;

public class WebActivity_ViewBinding<T extends WebActivity> extends RootActivity_ViewBinding<T> {
  @UiThread
  public WebActivity_ViewBinding(T target, View source) {
    super(target, source);

    // The field is the com.tencent.smtt.sdk WebView type, not the platform WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    // The field name and layout id differ: mErrorFrame is bound to R.id.err_frame.
    target.mErrorFrame = Utils.findRequiredViewAsType(source, R.id.err_frame, "field 'mErrorFrame'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    // vTop is a plain View, so it is looked up without a type cast.
    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so its fields can still be nulled afterwards.
    T target = this.target;
    super.unbind();
    target.mWebView = null;
    target.mErrorFrame = null;
    target.llTop = null;
    target.vTop = null;
    target.mProgressBar = null;
  }
}
