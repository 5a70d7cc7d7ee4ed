/*
 * Binds the fields FaXianFragment declares onto views in the inflated layout after the parent
 * binding has run, and clears them again on unbind. The fields are three RecyclerViews and one
 * plain view.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.Root2Fragment_ViewBinding;

public class FaXianFragment_ViewBinding<T extends FaXianFragment> extends Root2Fragment_ViewBinding<T> {
  @UiThread
  public FaXianFragment_ViewBinding(T target, View source) {
    super(target, source);

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout, using the
    // quoted field description in its message, so a renamed layout id fails here rather than later
    // with a null field.
    target.typeList = Utils.findRequiredViewAsType(source, R.id.type_list, "field 'typeList'", RecyclerView.class);
    target.hotList = Utils.findRequiredViewAsType(source, R.id.hot_list, "field 'hotList'", RecyclerView.class);
    target.likeList = Utils.findRequiredViewAsType(source, R.id.like_list, "field 'likeList'", RecyclerView.class);
    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
  }

  @Override
  public void unbind() {
    // Copies target into a local before super.unbind(), so the clears below reach the fragment
    // whatever the base unbind does with the field.
    T target = this.target;

    super.unbind();

    target.typeList = null;
    target.hotList = null;
    target.likeList = null;
    target.vTop = null;
  }
}
