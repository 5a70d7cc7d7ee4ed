/*
 * Binds ManHuaJieShaoActivity's toolbar, collapsing toolbar, app bar, tabs, pager, image and vLine
 * by id, and makes tvSend call the activity's onClick through a debouncing listener. Each lookup
 * throws if its id is missing or the view is of another type. tvSend has no activity field, so
 * this binding keeps it in tvSendView only to remove the listener in unbind, after the seven
 * activity fields are cleared.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

/**
 * Binds the comic page's collapsing header, tabs and pager, and its send button.
 */
public class ManHuaJieShaoActivity_ViewBinding<T extends ManHuaJieShaoActivity> extends RootActivity_ViewBinding<T> {
  private View tvSendView;

  @UiThread
  public ManHuaJieShaoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.mAppBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    // vLine is looked up as a plain View, so any view type under that id is accepted.
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    View view;
    view = Utils.findRequiredView(source, R.id.tvSend, "method 'onClick'");
    tvSendView = view;
    // The listener passes the clicked view on, and the debouncing base drops a second click that
    // arrives before the first has been handled.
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

    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.tablayout = null;
    target.viewpager = null;
    target.ivImg = null;
    target.vLine = null;

    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
