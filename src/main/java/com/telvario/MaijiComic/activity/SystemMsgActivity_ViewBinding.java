/*
 * Binds the loading text and the list of SystemMsgActivity onto its fields by view id, and clears
 * both fields on unbind after the parent binding unbinds.
 */
package com.telvario.MaijiComic.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootActivity_ViewBinding;

public class SystemMsgActivity_ViewBinding<T extends SystemMsgActivity> extends RootActivity_ViewBinding<T> {
    @UiThread
    public SystemMsgActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws, naming the field, if the view is missing or of another
        // type.
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.tvLoading = null;
        target.mRecyclerView = null;
    }
}
