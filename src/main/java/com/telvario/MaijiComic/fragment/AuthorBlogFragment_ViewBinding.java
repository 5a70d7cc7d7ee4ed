/*
 * Binds the three view fields of AuthorBlogFragment to views in the inflated layout, after the
 * base binding has run, and clears them again on unbind.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootFragment_ViewBinding;

public class AuthorBlogFragment_ViewBinding<T extends AuthorBlogFragment> extends RootFragment_ViewBinding<T> {
  @UiThread
  public AuthorBlogFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws, naming the field, when the layout lacks the id or the view has another
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    // The target is held in a local before super.unbind runs. The three fields are then set to
    // null, so the fragment keeps no view references.
    super.unbind();

    target.mRecyclerView = null;
    target.tvLoading = null;
    target.tvCommentNum = null;
  }
}
