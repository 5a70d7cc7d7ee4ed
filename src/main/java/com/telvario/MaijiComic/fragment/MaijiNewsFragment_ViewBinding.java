/*
 * Binds MaijiNewsFragment's web view and error frame from the inflated layout after the parent
 * binding has run, and sets both fields back to null on unbind.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootFragment_ViewBinding;
import com.telvario.MaijiComic.weight.ProgressWebView;

public class MaijiNewsFragment_ViewBinding<T extends MaijiNewsFragment> extends RootFragment_ViewBinding<T> {
  @UiThread
  public MaijiNewsFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Fails with ButterKnife's required-view error if either id is missing from the layout.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", ProgressWebView.class);
    target.mErrorFrame = Utils.findRequiredViewAsType(source, R.id.err_frame, "field 'mErrorFrame'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Keeps a local copy of target so the clears after super.unbind() still reach the fragment.
    T target = this.target;

    super.unbind();

    target.mWebView = null;
    target.mErrorFrame = null;
  }
}
