/*
 * Generated-style ButterKnife binding that finds the top view and the XRecyclerView in the
 * fragment's root view after the parent binding runs, and clears both fields again on unbind.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.Root2Fragment_ViewBinding;

public class ShuJiaFragment_ViewBinding<T extends ShuJiaFragment> extends Root2Fragment_ViewBinding<T> {
  @UiThread
  public ShuJiaFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before super.unbind(), and that copy is then used to null
    // the two fields.
    T target = this.target;

    super.unbind();

    target.vTop = null;
    target.mRecyclerView = null;
  }
}
