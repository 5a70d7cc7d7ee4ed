/*
 * Connects the activity's pager, tab indicator and status-bar placeholder fields to their views
 * and routes close-button taps to onClick; unbind clears all of these again.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class KaTongOtherActivity_ViewBinding<T extends KaTongOtherActivity> extends RootActivity_ViewBinding<T> {
  /**
   * Holds the close button so that unbind can detach its listener.
   */
  private View view2131624124;

  @UiThread
  public KaTongOtherActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // The description strings name the field or method in the error raised when the required view
    // is missing from the layout.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.mMagicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    View view;
    view = Utils.findRequiredView(source, R.id.ivFinish, "method 'onClick'");
    view2131624124 = view;
    // The debouncing listener drops rapid repeat taps before calling onClick.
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
    // The base binding is unbound first, then this class clears its own fields and the click
    // listener.
    super.unbind();

    target.mViewPager = null;
    target.mMagicIndicator = null;
    target.view = null;

    view2131624124.setOnClickListener(null);
    view2131624124 = null;
  }
}
