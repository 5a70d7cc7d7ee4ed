/*
 * Connects FavoriteAuthorActivity's annotated fields to views in the given layout and routes
 * clicks on tvRight to its onClick. The constructor looks up each required view by id and type.
 * unbind later clears those fields and the click listener, and the tvRight view is kept only until
 * then.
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

public class FavoriteAuthorActivity_ViewBinding<T extends FavoriteAuthorActivity> extends RootActivity_ViewBinding<T> {
  private View tvRightView;

  @UiThread
  public FavoriteAuthorActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.ivHua = Utils.findRequiredViewAsType(source, R.id.ivHua, "field 'ivHua'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // The debouncing listener drops a quick repeat click, so a double tap does not toggle edit
    // mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() so its fields can still be cleared afterwards.
    T target = this.target;

    super.unbind();
    target.tvLoading = null;
    target.mRecyclerView = null;
    target.ivHua = null;
    target.tvRight = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
