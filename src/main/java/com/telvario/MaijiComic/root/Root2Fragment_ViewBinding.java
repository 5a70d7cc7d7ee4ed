/*
 * Constructed on the UI thread once the fragment's view exists; unbind must then run exactly once,
 * when that view goes, to drop the view references, because a second call throws.
 */
package com.telvario.MaijiComic.root;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;

/**
 * Fills the four top-bar fields of Root2Fragment. findRequiredViewAsType fails if an id is missing
 * or the view is of another type.
 */
public class Root2Fragment_ViewBinding<T extends Root2Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Root2Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a double unbind fails loudly here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.topbar = null;

    // Dropping target is what makes a later unbind call reach the check above.
    this.target = null;
  }
}
