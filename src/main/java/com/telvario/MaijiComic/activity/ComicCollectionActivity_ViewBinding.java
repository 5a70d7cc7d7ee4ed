/*
 * Wires ComicCollectionActivity's ButterKnife fields to views found in the layout, and routes taps
 * on tvRight to its onClick. unbind clears those fields and the listener, so the activity keeps no
 * view references afterward.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

public class ComicCollectionActivity_ViewBinding<T extends ComicCollectionActivity> extends RootActivity_ViewBinding<T> {
  private View tvRightView;

  @UiThread
  public ComicCollectionActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.ivHua = Utils.findRequiredViewAsType(source, R.id.ivHua, "field 'ivHua'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.tvLoading = null;
    target.mRecyclerView = null;
    target.ivHua = null;
    target.tvRight = null;

    // The stored tvRightView reference lets unbind detach the click listener after the target's
    // fields are nulled.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
