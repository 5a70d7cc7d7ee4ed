/*
 * Binds WeeklyUpdateActivity's seven weekday TextViews, its ViewPager and its TabLayout from the
 * inflated layout. unbind nulls the same nine fields. No click listeners are installed, so there
 * is nothing to detach.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

public class WeeklyUpdateActivity_ViewBinding<T extends WeeklyUpdateActivity> extends RootActivity_ViewBinding<T> {
  @UiThread
  public WeeklyUpdateActivity_ViewBinding(T target, View source) {
    super(target, source);

    // w1 to w7 are required lookups, and the activity indexes them 0 to 6 in this order, so each
    // id must exist with TextView type.
    target.w1 = Utils.findRequiredViewAsType(source, R.id.w1, "field 'w1'", TextView.class);
    target.w2 = Utils.findRequiredViewAsType(source, R.id.w2, "field 'w2'", TextView.class);
    target.w3 = Utils.findRequiredViewAsType(source, R.id.w3, "field 'w3'", TextView.class);
    target.w4 = Utils.findRequiredViewAsType(source, R.id.w4, "field 'w4'", TextView.class);
    target.w5 = Utils.findRequiredViewAsType(source, R.id.w5, "field 'w5'", TextView.class);
    target.w6 = Utils.findRequiredViewAsType(source, R.id.w6, "field 'w6'", TextView.class);
    target.w7 = Utils.findRequiredViewAsType(source, R.id.w7, "field 'w7'", TextView.class);
    // The pager and tab layout are bound in the same constructor, so both exist before the
    // activity's init runs.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind() so the fields below can still be cleared.
    T target = this.target;
    super.unbind();
    target.w1 = null;
    target.w2 = null;
    target.w3 = null;
    target.w4 = null;
    target.w5 = null;
    target.w6 = null;
    target.w7 = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
