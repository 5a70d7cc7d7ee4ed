/*
 * ButterKnife-style binder for UserListActivity: it finds the user list and the search box in the
 * given view and stores them in the activity. It sends debounced taps on the cancel text to the
 * activity's onClick. unbind sets the fields back to null and removes the listener.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;
import com.telvario.MaijiComic.weight.CleanEditText;

public class UserListActivity_ViewBinding<T extends UserListActivity> extends RootActivity_ViewBinding<T> {
  /**
   * The cancel view has no field in the activity, so it is kept here only so unbind can remove its
   * listener.
   */
  private View tvCancelView;

  @UiThread
  public UserListActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.recyclerView_userList = Utils.findRequiredViewAsType(source, R.id.recyclerView_userList, "field 'recyclerView_userList'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", CleanEditText.class);
    View view;
    // This is a required lookup, so the layout must contain tvCancel even though the activity
    // keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    tvCancelView = view;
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

    target.recyclerView_userList = null;
    target.etSearch = null;

    // Removing the listener breaks the link from the view back to the activity once unbinding is
    // done.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
