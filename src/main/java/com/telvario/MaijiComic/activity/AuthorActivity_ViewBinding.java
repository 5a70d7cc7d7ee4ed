/*
 * Looks up every view AuthorActivity uses by id in the given root, stores each in the activity's
 * fields, and wires three views to its single onClick through debouncing listeners. The
 * constructor runs on the UI thread once the layout exists, and each lookup throws when its id is
 * missing or the view has the wrong type. unbind undoes both halves: it clears the activity's
 * fields, then detaches the three listeners through the private view fields, which keep those
 * views even where the activity has no field for them.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

/**
 * Binds the author page's header, tabs and pager, and its follow, comment and send clicks.
 */
public class AuthorActivity_ViewBinding<T extends AuthorActivity> extends RootActivity_ViewBinding<T> {
  /**
   * Views that got a click listener, held so unbind can detach it; tvSendView is the only
   * reference to that view, as the activity has no field for it.
   */
  private View btn_isFollowView;
  private View llCommentView;
  private View tvSendView;

  @UiThread
  public AuthorActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.userIco = Utils.findRequiredViewAsType(source, R.id.user_ico, "field 'userIco'", ImageView.class);
    target.textView_nickName = Utils.findRequiredViewAsType(source, R.id.textView_nickName, "field 'textView_nickName'", TextView.class);
    target.textView_authorType = Utils.findRequiredViewAsType(source, R.id.textView_authorType, "field 'textView_authorType'", TextView.class);
    target.textView_followNumber = Utils.findRequiredViewAsType(source, R.id.textView_followNumber, "field 'textView_followNumber'", TextView.class);
    // The description text is what the thrown error names if R.id.btn_isFollow is absent; the same
    // found view is then checked as a Button for the field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_isFollow, "field 'btn_isFollow' and method 'onClick'");
    target.btn_isFollow = Utils.castView(view, R.id.btn_isFollow, "field 'btn_isFollow'", Button.class);
    btn_isFollowView = view;
    // All three listeners pass the clicked view to the same onClick, so that method has to tell
    // follow, comment and send apart by the view it gets; the debouncing base drops a repeat click
    // that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textView_momentNumber = Utils.findRequiredViewAsType(source, R.id.textView_momentNumber, "field 'textView_momentNumber'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.llComment, "field 'llComment' and method 'onClick'");
    target.llComment = Utils.castView(view, R.id.llComment, "field 'llComment'", LinearLayout.class);
    llCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPanel = Utils.findRequiredViewAsType(source, R.id.llPanel, "field 'llPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSend, "method 'onClick'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before super.unbind(), so the clearing below does not rely on
    // this.target after the base class has run.
    T target = this.target;
    super.unbind();

    target.background = null;
    target.vLine = null;
    target.userIco = null;
    target.textView_nickName = null;
    target.textView_authorType = null;
    target.textView_followNumber = null;
    target.btn_isFollow = null;
    target.textView_momentNumber = null;
    target.viewpager = null;
    target.tablayout = null;
    target.collapsingToolbarLayout = null;
    target.appbarLayout = null;
    target.toolbar = null;
    target.view = null;
    target.llComment = null;
    target.llPanel = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity; because these fields are nulled here, unbind is meant to run once.
    btn_isFollowView.setOnClickListener(null);
    btn_isFollowView = null;
    llCommentView.setOnClickListener(null);
    llCommentView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
