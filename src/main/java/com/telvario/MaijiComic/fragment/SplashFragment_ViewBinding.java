/*
 * Binds SplashFragment's single image on top of the parent binding and nulls it again on unbind.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootFragment_ViewBinding;

/**
 * Binds SplashFragment's image.
 */
public class SplashFragment_ViewBinding<T extends SplashFragment> extends RootFragment_ViewBinding<T> {
  @UiThread
  public SplashFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if R.id.ivImg is missing from the layout or is not an ImageView.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind so ivImg can still be nulled through it afterwards.
    T target = this.target;
    super.unbind();

    target.ivImg = null;
  }
}
