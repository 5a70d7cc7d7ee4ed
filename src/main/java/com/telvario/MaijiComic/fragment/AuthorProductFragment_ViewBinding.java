/*
 * Sets the fragment's mRecyclerView and tvContent to the views with those ids in the given root,
 * failing if either is missing or of another type, and clears both fields on unbind after the base
 * class has unbound.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootFragment_ViewBinding;

public class AuthorProductFragment_ViewBinding<T extends AuthorProductFragment> extends RootFragment_ViewBinding<T> {
  @UiThread
  public AuthorProductFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mRecyclerView = null;
    target.tvContent = null;
  }
}
