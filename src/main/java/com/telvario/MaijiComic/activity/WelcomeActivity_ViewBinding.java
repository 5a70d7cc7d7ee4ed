/*
 * Wires WelcomeActivity's background image, progress text, ProgressView and enter layout into its
 * fields, and sends taps on the image to its onClick. The constructor runs on the UI thread once
 * the layout is inflated. unbind clears the fields and the listener, and may be called only once.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.weight.ProgressView;

/**
 * Binds WelcomeActivity's splash views; WelcomeActivity is no RootActivity, so this binding has no
 * parent.
 */
public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  /**
   * Held so that unbind can null the activity's fields; unbind sets it to null, which marks this
   * binding as cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can still remove the click listener after target.ivBg has been nulled.
   */
  private View viewIvBg;

  @UiThread
  public WelcomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.ivBg is not in the layout; the description names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.ivBg, "field 'ivBg' and method 'onClick'");
    target.ivBg = Utils.castView(view, R.id.ivBg, "field 'ivBg'", ImageView.class);
    viewIvBg = view;
    // The debouncing listener ignores taps that come before it re-enables itself on the main
    // thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressView.class);
    target.mRlEnter = Utils.findRequiredViewAsType(source, R.id.rl_enter, "field 'mRlEnter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind stops here with an exception before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tv_progress = null;
    target.mProgressView = null;
    target.mRlEnter = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps the activity reachable.
    viewIvBg.setOnClickListener(null);
    viewIvBg = null;
  }
}
