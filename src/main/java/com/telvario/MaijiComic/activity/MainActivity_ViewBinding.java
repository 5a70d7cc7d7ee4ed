/*
 * Binds MainActivity's image and four tab labels by id and hangs a debouncing listener on each of
 * the four tab containers rlHome, rlFaxian, rlShujia and rlWode. All four listeners call the same
 * onClick with the clicked container, so that method must tell the tabs apart by the view it
 * receives. The containers have no activity fields; this binding keeps them so unbind can detach
 * their listeners after clearing the five activity fields.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

/**
 * Binds MainActivity's tab labels and unread dot and routes the four tab clicks to its onClick.
 */
public class MainActivity_ViewBinding<T extends MainActivity> extends RootActivity_ViewBinding<T> {
  private View viewRlHome;
  private View viewRlFaxian;
  private View viewRlShujia;
  private View viewRlWode;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.ivwode = Utils.findRequiredViewAsType(source, R.id.ivwode, "field 'ivwode'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
    target.tvFaxian = Utils.findRequiredViewAsType(source, R.id.tvFaxian, "field 'tvFaxian'", TextView.class);
    target.tvShujia = Utils.findRequiredViewAsType(source, R.id.tvShujia, "field 'tvShujia'", TextView.class);
    target.tvWode = Utils.findRequiredViewAsType(source, R.id.tvWode, "field 'tvWode'", TextView.class);
    // The description names only the method, as the container is not stored on the activity; a
    // missing rlHome throws with this text.
    view = Utils.findRequiredView(source, R.id.rlHome, "method 'onClick'");
    viewRlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFaxian, "method 'onClick'");
    viewRlFaxian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlShujia, "method 'onClick'");
    viewRlShujia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWode, "method 'onClick'");
    viewRlWode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind(), so the target stays reachable for the clearing below.
    T target = this.target;
    super.unbind();

    target.ivwode = null;
    target.tvHome = null;
    target.tvFaxian = null;
    target.tvShujia = null;
    target.tvWode = null;

    // Detaching before nulling stops the tabs from calling into a finished activity; the nulled
    // fields mean this runs once per binding.
    viewRlHome.setOnClickListener(null);
    viewRlHome = null;
    viewRlFaxian.setOnClickListener(null);
    viewRlFaxian = null;
    viewRlShujia.setOnClickListener(null);
    viewRlShujia = null;
    viewRlWode.setOnClickListener(null);
    viewRlWode = null;
  }
}
