/*
 * Connects UserinfoActivity's annotated fields to views in the inflated layout. Its two click
 * targets, rlHeadPanel and tvRight, are routed to the activity's onClick through debouncing
 * listeners. unbind nulls every field and detaches both listeners, so the activity and its views
 * hold no references to each other afterwards.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

public class UserinfoActivity_ViewBinding<T extends UserinfoActivity> extends RootActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View rlHeadPanelView;
  private View tvRightView;

  @UiThread
  public UserinfoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Each lookup fails with an exception when the id is missing or the view has another type, so
    // the layout must contain all of these ids.
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tvHead, "field 'tvHead'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.ivQianjin = Utils.findRequiredViewAsType(source, R.id.ivQianjin, "field 'ivQianjin'", ImageView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'tvIntroduce'", TextView.class);
    View view;
    // The same view serves both as the rlHeadPanel field and as a click source.
    view = Utils.findRequiredView(source, R.id.rlHeadPanel, "field 'rlHeadPanel' and method 'onClick'");
    target.rlHeadPanel = Utils.castView(view, R.id.rlHeadPanel, "field 'rlHeadPanel'", RelativeLayout.class);
    rlHeadPanelView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one quick double tap cannot open
    // the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvRight is looked up only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tvRight, "method 'onClick'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() runs, and that local is used to clear
    // the fields below.
    T target = this.target;
    super.unbind();
    target.tvHead = null;
    target.ivHead = null;
    target.ivQianjin = null;
    target.etNickName = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvIntroduce = null;
    target.rlHeadPanel = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // back at the activity.
    rlHeadPanelView.setOnClickListener(null);
    rlHeadPanelView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
