/*
 * Butter Knife binding that finds the fragment's recycler view and three text views in the source
 * view, routes clicks on the sort text to the fragment's onClick, and clears all of these in
 * unbind.
 */
package com.telvario.MaijiComic.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.root.RootFragment_ViewBinding;

public class ManHuaJieShaoCommFragment_ViewBinding<T extends ManHuaJieShaoCommFragment> extends RootFragment_ViewBinding<T> {
    private View tvSortView;

    @UiThread
    public ManHuaJieShaoCommFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
        target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
        // The sort view is fetched untyped first because the same view is needed both for the
        // typed field and for attaching the listener.
        View tvSortView = Utils.findRequiredView(source, R.id.tvSort, "field 'tvSort' and method 'onClick'");
        target.tvSort = Utils.castView(tvSortView, R.id.tvSort, "field 'tvSort'", TextView.class);
        // Kept so unbind can detach the listener after the target's field is nulled.
        this.tvSortView = tvSortView;
        // Debounced, so rapid repeat clicks are ignored rather than each reaching onClick.
        tvSortView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Read before super.unbind so the fields below can still be cleared whatever the base does
        // with its reference.
        T target = this.target;

        super.unbind();

        target.mRecyclerView = null;
        target.tvLoading = null;
        target.tvCommentNum = null;
        target.tvSort = null;

        // Dropping the listener stops the view from holding the fragment.
        tvSortView.setOnClickListener(null);
        tvSortView = null;
    }
}
