/*
 * Binds ReadActivity's views for Butter Knife. The constructor looks up each required id in
 * source, casts it to the field's type and stores it on the target. It also puts debounced click
 * listeners on ivShare and tvRight that forward to target.onClick. unbind undoes this after the
 * parent binding's own unbind, nulling every field and removing both listeners. A layout missing
 * any of these ids makes the lookup throw.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

import master.flame.danmaku.ui.widget.DanmakuView;

public class ReadActivity_ViewBinding<T extends ReadActivity> extends RootActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove the listener; the same view is also stored in target.ivShare.
   */
  private View ivShareView;

  /**
   * tvRight has no field on the target, so this is the only reference to it and the only way
   * unbind can reach its listener.
   */
  private View tvRightView;

  @UiThread
  public ReadActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The description string names the field and method that need the view; it goes into the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    // The debouncing listener drops extra clicks that arrive before the first one is handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    // vTop is kept as a plain View, so no cast or type check is done.
    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    target.layout_zan = Utils.findRequiredViewAsType(source, R.id.layout_zan, "field 'layout_zan'", LinearLayout.class);
    target.checkBox_danmu = Utils.findRequiredViewAsType(source, R.id.checkBox_danmu, "field 'checkBox_danmu'", CheckBox.class);
    target.llSendPanel = Utils.findRequiredViewAsType(source, R.id.llSendPanel, "field 'llSendPanel'", LinearLayout.class);
    target.etSendContent = Utils.findRequiredViewAsType(source, R.id.etSendContent, "field 'etSendContent'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
    target.layout_all = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layout_all'", DrawerLayout.class);
    target.layout_drawer = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'layout_drawer'", LinearLayout.class);
    target.recyclerView_chapter = Utils.findRequiredViewAsType(source, R.id.recyclerView_chapter, "field 'recyclerView_chapter'", RecyclerView.class);
    target.layout_inputBox = Utils.findRequiredViewAsType(source, R.id.layout_inputBox, "field 'layout_inputBox'", LinearLayout.class);
    // Only looked up for its click handler, which is why the description mentions just the method.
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
    // Read into a local before super.unbind() so the target is still at hand for clearing the
    // fields below after the parent binding has done its own cleanup.
    T target = this.target;

    super.unbind();

    target.ivShare = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.etContent = null;
    target.vTop = null;
    target.danmakuView = null;
    target.layout_zan = null;
    target.checkBox_danmu = null;
    target.llSendPanel = null;
    target.etSendContent = null;
    target.tvSend = null;
    target.layout_all = null;
    target.layout_drawer = null;
    target.recyclerView_chapter = null;
    target.layout_inputBox = null;

    // The anonymous listeners capture target, so detaching them keeps a view that outlives this
    // binding from holding the activity.
    ivShareView.setOnClickListener(null);
    ivShareView = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
