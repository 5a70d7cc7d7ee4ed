package com.telvario.MaijiComic.root;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * RootFragment binds no views of its own; this keeps the target for the subclass bindings.
 */
public class RootFragment_ViewBinding<T extends RootFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RootFragment_ViewBinding(T target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
