/*
 * Binds the XRecyclerView with id mRecyclerView into the target fragment's field after the parent
 * binding runs, and nulls that field again after the parent's unbind.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootFragment_ViewBinding;

public class ManHuaJieShaoInfoFragment_ViewBinding<T extends ManHuaJieShaoInfoFragment> extends RootFragment_ViewBinding<T> {
    @UiThread
    public ManHuaJieShaoInfoFragment_ViewBinding(T target, View source) {
        super(target, source);

        // Butter Knife's findRequiredViewAsType throws if the layout lacks this id or the view
        // there is not an XRecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();
        target.mRecyclerView = null;
    }
}
