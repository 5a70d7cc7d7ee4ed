/*
 * Binds LianZaiFinishActivity's list, texts and ivHua by id and attaches debouncing click
 * listeners to ivHua, back and screen, each passing the clicked view to the activity's one
 * onClick. Lookups throw when an id is missing or of the wrong type, so the layout must contain
 * all seven views. unbind clears the four activity fields, then detaches the three listeners
 * through the views kept in this binding.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

/**
 * Binds the grid, the loading text, the title and the back-to-top button, and sends clicks on
 * back, screen and ivHua to onClick.
 */
public class LianZaiFinishActivity_ViewBinding<T extends LianZaiFinishActivity> extends RootActivity_ViewBinding<T> {
  /**
   * Only this binding holds back and screen; these fields exist so unbind can remove their
   * listeners.
   */
  private View viewIvHua;

  private View viewBack;

  private View viewScreen;

  @UiThread
  public LianZaiFinishActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    target.topName = Utils.findRequiredViewAsType(source, R.id.top_name, "field 'topName'", TextView.class);
    // ivHua is both a field and a click target, so the one found view is cast to ImageView for the
    // field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivHua, "field 'ivHua' and method 'onClick'");
    target.ivHua = Utils.castView(view, R.id.ivHua, "field 'ivHua'", ImageView.class);
    viewIvHua = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen, "method 'onClick'");
    viewScreen = view;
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

    target.mRecyclerView = null;
    target.tvLoading = null;
    target.topName = null;
    target.ivHua = null;

    viewIvHua.setOnClickListener(null);
    viewIvHua = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewScreen.setOnClickListener(null);
    viewScreen = null;
  }
}
