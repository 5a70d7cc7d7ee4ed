/*
 * Binds WeekFragment's list and text view on top of the parent's bindings, with no click handlers,
 * and nulls both in unbind.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootFragment_ViewBinding;

/**
 * Binds the weekday's grid and its status text.
 */
public class WeekFragment_ViewBinding<T extends WeekFragment> extends RootFragment_ViewBinding<T> {
  @UiThread
  public WeekFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Both lookups throw if their id is absent or of another class, so the layout must keep
    // mRecyclerView and tvContent.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind so both fields can still be nulled through it afterwards.
    T target = this.target;
    super.unbind();

    target.mRecyclerView = null;
    target.tvContent = null;
  }
}
