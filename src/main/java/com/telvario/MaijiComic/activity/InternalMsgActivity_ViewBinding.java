/*
 * Finds InternalMsgActivity's right-hand top text and its RecyclerView by id after the base
 * binding, and unbind nulls both after the base unbind has run.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

/**
 * Binds the top bar's right text and the session list.
 */
public class InternalMsgActivity_ViewBinding<T extends InternalMsgActivity> extends RootActivity_ViewBinding<T> {
  @UiThread
  public InternalMsgActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable for clearing after super.unbind().
    T target = this.target;
    super.unbind();

    target.tvRight = null;
    target.mRecyclerView = null;
  }
}
