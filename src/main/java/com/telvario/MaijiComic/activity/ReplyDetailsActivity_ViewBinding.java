/*
 * Binds ReplyDetailsActivity's reply list, header views, comment bar and loading text by id and
 * attaches debouncing listeners to llComment, llZan and tvSend, which all call the activity's
 * onClick with the clicked view. Each lookup throws if its id is missing or the view has the wrong
 * type. Only llComment is both an activity field and a click target; llZan and tvSend live only in
 * this binding. unbind clears the twelve activity fields, then uses the three kept views to detach
 * their listeners.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

/**
 * Binds ReplyDetailsActivity's topic header, reply list and comment bar, and routes clicks on
 * llComment, llZan and tvSend to its onClick.
 */
public class ReplyDetailsActivity_ViewBinding<T extends ReplyDetailsActivity> extends RootActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the listeners; llZan and tvSend have no other reference on the
   * activity side.
   */
  private View llCommentView;

  private View llZanView;

  private View tvSendView;

  @UiThread
  public ReplyDetailsActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tvZan, "field 'tvZan'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    // The field tvClick is filled from id tvXiTongNum, so the names differ; renaming either the id
    // or the field means changing this line.
    target.tvClick = Utils.findRequiredViewAsType(source, R.id.tvXiTongNum, "field 'tvClick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llComment, "field 'llComment' and method 'onClick'");
    target.llComment = Utils.castView(view, R.id.llComment, "field 'llComment'", LinearLayout.class);
    llCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    // llZan gets a click listener but no field, so the activity only sees it as the view passed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.llZan, "method 'onClick'");
    llZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    T target = this.target;
    super.unbind();

    target.mRecyclerView = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvContent = null;
    target.tvZan = null;
    target.tvType = null;
    target.tvClick = null;
    target.llComment = null;
    target.tvLoading = null;
    target.view = null;
    target.ivVip = null;

    // After the fields are cleared, the three listeners are detached and their references dropped,
    // which leaves nothing for a second unbind to use.
    llCommentView.setOnClickListener(null);
    llCommentView = null;
    llZanView.setOnClickListener(null);
    llZanView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
