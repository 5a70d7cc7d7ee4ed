/*
 * Connects the activity's view fields and click handler to its layout for ButterKnife. The
 * constructor finds each required view in source, assigns it to the activity, and attaches
 * debounced click listeners that forward to onClick for sousuo, ivHua and screen. unbind calls the
 * base unbind, then nulls those fields and detaches the listeners.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

public class FaXianFenLeiActivity_ViewBinding<T extends FaXianFenLeiActivity> extends RootActivity_ViewBinding<T> {
  /**
   * Held only so unbind can detach the click listeners; screen has no field on the activity, so
   * its view is referenced only here.
   */
  private View view2131624110;

  private View view2131624105;

  private View view2131623974;

  @UiThread
  public FaXianFenLeiActivity_ViewBinding(T target, View source) {
    super(target, source);

    // A missing id or a view of another type fails here with a message naming the field.
    target.topName = Utils.findRequiredViewAsType(source, R.id.top_name, "field 'topName'", TextView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sousuo, "field 'sousuo' and method 'onClick'");
    target.sousuo = Utils.castView(view, R.id.sousuo, "field 'sousuo'", ImageView.class);
    view2131624110 = view;
    // DebouncingOnClickListener ignores clicks that come too close after one it has handled, so a
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHua, "field 'ivHua' and method 'onClick'");
    target.ivHua = Utils.castView(view, R.id.ivHua, "field 'ivHua'", ImageView.class);
    view2131624105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    view = Utils.findRequiredView(source, R.id.screen, "method 'onClick'");
    view2131623974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read before the base unbind and this local copy is used for the clearing below.
    T target = this.target;
    super.unbind();

    target.topName = null;
    target.tvLoading = null;
    target.mRecyclerView = null;
    target.sousuo = null;
    target.ivHua = null;
    target.vTop = null;

    // Removing the listeners drops their references to the activity.
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
    view2131624105.setOnClickListener(null);
    view2131624105 = null;
    view2131623974.setOnClickListener(null);
    view2131623974 = null;
  }
}
