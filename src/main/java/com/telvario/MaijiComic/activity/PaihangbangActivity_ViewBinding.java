/*
 * Finds PaihangbangActivity's plain view, ivBack, tablayout and viewpager by id after the base
 * binding, throwing if any is missing or mistyped, and clears all four on unbind.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

/**
 * Binds the status-bar view, the screen's own back button, the board tabs and their pager.
 */
public class PaihangbangActivity_ViewBinding<T extends PaihangbangActivity> extends RootActivity_ViewBinding<T> {
  @UiThread
  public PaihangbangActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // ivBack only gets a field; no click listener is attached to it here.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable for clearing after super.unbind().
    T target = this.target;
    super.unbind();

    target.view = null;
    target.ivBack = null;
    target.tablayout = null;
    target.viewpager = null;
  }
}
