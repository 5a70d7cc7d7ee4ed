/*
 * Binds MsgInfoActivity's views by id and attaches debouncing listeners to three of them: the view
 * with id view, the layout_edit row and the btn_send button, all calling the same onClick with the
 * clicked view. Every lookup throws if the id is missing or the view has the wrong type. unbind
 * nulls the five activity fields, then removes the three listeners through the views held in this
 * binding.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

/**
 * Binds the chat list and the input row; the input row, the send button and the status-bar view
 * go to onClick.
 */
public class MsgInfoActivity_ViewBinding<T extends MsgInfoActivity> extends RootActivity_ViewBinding<T> {
  private View viewView;
  private View layout_editView;
  private View btn_sendView;

  @UiThread
  public MsgInfoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The view with id view is stored as a plain View, so no cast is needed before it gets both
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onClick'");
    target.view = view;
    viewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_edit, "field 'layout_edit' and method 'onClick'");
    target.layout_edit = Utils.castView(view, R.id.layout_edit, "field 'layout_edit'", LinearLayout.class);
    layout_editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    btn_sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editText_message = Utils.findRequiredViewAsType(source, R.id.editText_message, "field 'editText_message'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.view = null;
    target.mRecyclerView = null;
    target.layout_edit = null;
    target.btn_send = null;
    target.editText_message = null;

    // Listeners are removed through this binding's own references after the activity fields are
    // cleared; those references are then dropped, so unbind runs once.
    viewView.setOnClickListener(null);
    viewView = null;
    layout_editView.setOnClickListener(null);
    layout_editView = null;
    btn_sendView.setOnClickListener(null);
    btn_sendView = null;
  }
}
