/*
 * Finds LoginActivity's error frame, the plain vTop view and its ProgressEditTextWebView after the
 * base binding, throwing if any id is absent or mistyped, and clears the three fields on unbind;
 * no listeners are attached.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;
import com.telvario.MaijiComic.weight.ProgressEditTextWebView;

/**
 * Binds LoginActivity's error frame, status-bar spacer and web view by id, after the top bar.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> extends RootActivity_ViewBinding<T> {
  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType also checks the class, so a layout that puts another container type
    // under err_frame fails here.
    target.mErrorFrame = Utils.findRequiredViewAsType(source, R.id.err_frame, "field 'mErrorFrame'", RelativeLayout.class);
    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", ProgressEditTextWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();
    target.mErrorFrame = null;
    target.vTop = null;
    target.mWebView = null;
  }
}
