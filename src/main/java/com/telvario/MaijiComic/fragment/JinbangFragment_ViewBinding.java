/*
 * Binds JinbangFragment's list, the ivHua image and the loading text on top of the parent binding,
 * and sends taps on ivHua to onClick. unbind lets the parent clear its part first, then nulls
 * these three fields and removes the listener.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootFragment_ViewBinding;

/**
 * Binds the ranking list, the loading text and the back-to-top button, whose clicks go to
 * onClick.
 */
public class JinbangFragment_ViewBinding<T extends JinbangFragment> extends RootFragment_ViewBinding<T> {
  private View viewIvHua;

  @UiThread
  public JinbangFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the ivHua field and its click listener; it throws if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.ivHua, "field 'ivHua' and method 'onClick'");
    target.ivHua = Utils.castView(view, R.id.ivHua, "field 'ivHua'", ImageView.class);
    viewIvHua = view;
    // Repeated taps are debounced before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind so the fields can still be nulled through it afterwards.
    T target = this.target;
    super.unbind();

    target.mRecyclerView = null;
    target.ivHua = null;
    target.tvLoading = null;

    // Removing the listener drops its reference to the fragment.
    viewIvHua.setOnClickListener(null);
    viewIvHua = null;
  }
}
