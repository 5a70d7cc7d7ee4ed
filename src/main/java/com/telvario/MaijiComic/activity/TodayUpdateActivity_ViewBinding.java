/*
 * ButterKnife-style binder for TodayUpdateActivity: the constructor finds the list, the loading
 * text and the back-to-top image in the given view and stores them in the activity's fields. Taps
 * on the image are debounced and passed to the activity's onClick. unbind sets those fields back
 * to null and removes the click listener.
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

public class TodayUpdateActivity_ViewBinding<T extends TodayUpdateActivity> extends RootActivity_ViewBinding<T> {

    @UiThread
    public TodayUpdateActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
        // One lookup serves both the ivHua field and the click binding, so the view must exist or
        // the required-view lookup fails.
        View view = Utils.findRequiredView(source, R.id.ivHua, "field 'ivHua' and method 'onClick'");
        target.ivHua = Utils.castView(view, R.id.ivHua, "field 'ivHua'", ImageView.class);
        // The clicked view is kept here so unbind can remove its listener after the activity's
        // field has been set to null.
        ivHuaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    private View ivHuaView;

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();
        target.mRecyclerView = null;
        target.tvLoading = null;
        target.ivHua = null;
        // The listener is removed because it holds the activity; after unbind, a tap can no longer
        // reach a target that is gone.
        ivHuaView.setOnClickListener(null);
        ivHuaView = null;
    }
}
