/*
 * Sets the fragment's mRecyclerView to the view with that id in the given root, failing if it is
 * missing or of another type, and clears the field on unbind after the base class has unbound.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootFragment_ViewBinding;

public class AuthorDynamicsFragment_ViewBinding<T extends AuthorDynamicsFragment> extends RootFragment_ViewBinding<T> {
  @UiThread
  public AuthorDynamicsFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mRecyclerView = null;
  }
}
