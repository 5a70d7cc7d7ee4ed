/*
 * Binds SettingActivity's rows by id and routes clicks on clean, updata and quit to its
 * onViewClicked, not onClick, through debouncing listeners. Those three are both activity fields
 * and click targets: clean and updata are cast to RelativeLayout, quit to LinearLayout, while
 * tvCache and tvVersion are plain fields. Each lookup throws when its id is missing or the type
 * differs. unbind clears the five fields, then detaches the listeners through the views this
 * binding kept.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

/**
 * Binds SettingActivity's rows and routes clicks on clean, updata and quit to its onViewClicked.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> extends RootActivity_ViewBinding<T> {
  private View viewClean;
  private View viewUpdata;
  private View viewQuit;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The description text appears in the thrown error if R.id.clean is absent; the found view is
    // then cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", RelativeLayout.class);
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updata, "field 'updata' and method 'onViewClicked'");
    target.updata = Utils.castView(view, R.id.updata, "field 'updata'", RelativeLayout.class);
    viewUpdata = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tvCache, "field 'tvCache'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quit, "field 'quit' and method 'onViewClicked'");
    target.quit = Utils.castView(view, R.id.quit, "field 'quit'", LinearLayout.class);
    viewQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.clean = null;
    target.updata = null;
    target.tvCache = null;
    target.tvVersion = null;
    target.quit = null;

    // Listeners are removed through the binding's own references, because the activity fields were
    // already nulled above.
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewUpdata.setOnClickListener(null);
    viewUpdata = null;
    viewQuit.setOnClickListener(null);
    viewQuit = null;
  }
}
