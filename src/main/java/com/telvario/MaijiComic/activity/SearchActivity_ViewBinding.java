/*
 * Binds SearchActivity's search field and three keyword containers by id, and wires four
 * click-only views, tvCancel, tvSearch, ivRefresh and imageView_deleteAll, to the activity's
 * onClick through debouncing listeners. Each lookup throws if the id is missing or the view has
 * the wrong type, so the layout must contain all eight views. The four click views have no
 * activity fields; this binding keeps them in its own fields so unbind can detach their listeners
 * after clearing the four activity fields.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;
import com.telvario.MaijiComic.weight.CleanEditText;
import com.telvario.MaijiComic.weight.FlowLayout;

/**
 * Binds the search field and the hot and history keyword panels, and sends clicks on cancel,
 * search, refresh and delete-all to onClick.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> extends RootActivity_ViewBinding<T> {
  private View viewTvCancel;

  private View viewTvSearch;

  private View viewIvRefresh;

  private View viewDeleteAll;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // etSearch must be a CleanEditText and both keyword panels FlowLayouts; a plain EditText or
    // LinearLayout under these ids fails the type check.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", CleanEditText.class);
    target.layout_contentHistory = Utils.findRequiredViewAsType(source, R.id.layout_contentHistory, "field 'layout_contentHistory'", LinearLayout.class);
    target.layout_hotSearch = Utils.findRequiredViewAsType(source, R.id.layout_hotSearch, "field 'layout_hotSearch'", FlowLayout.class);
    target.layout_historySearch = Utils.findRequiredViewAsType(source, R.id.layout_historySearch, "field 'layout_historySearch'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    viewTvCancel = view;
    // Every listener passes the clicked view to the same onClick, which must tell the four apart
    // by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearch, "method 'onClick'");
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRefresh, "method 'onClick'");
    viewIvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view with id imageView_deleteAll is kept in viewDeleteAll, so its field name differs
    // from the id.
    view = Utils.findRequiredView(source, R.id.imageView_deleteAll, "method 'onClick'");
    viewDeleteAll = view;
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

    target.etSearch = null;
    target.layout_contentHistory = null;
    target.layout_hotSearch = null;
    target.layout_historySearch = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewIvRefresh.setOnClickListener(null);
    viewIvRefresh = null;
    viewDeleteAll.setOnClickListener(null);
    viewDeleteAll = null;
  }
}
