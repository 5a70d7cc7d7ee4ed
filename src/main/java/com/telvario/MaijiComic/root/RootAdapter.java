/*
 * Base for ListView adapters over a list that the adapter may share with its caller. Subclasses
 * inflate rows with getV and look up row children with getH, which keeps the lookups in the row's
 * tag so a reused row skips findViewById. Ids are list positions.
 */
package com.telvario.MaijiComic.root;

import android.app.Activity;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the ListView adapters, with a row view-holder kept in the row's tag.
 */
public abstract class RootAdapter<T> extends BaseAdapter {

    protected Activity mActivity;
    protected List<T> mData;
    /**
     * Kept for subclasses; nothing here reads it.
     */
    protected int index;

    public RootAdapter(Activity activity, List<T> data, int index) {
        this.mActivity = activity;
        this.mData = data;
        this.index = index;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list, so it is only reached for
        // positions below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View getV(int layoutRes, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching to the ListView.
        return LayoutInflater.from(mActivity).inflate(layoutRes, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getH(View convertView, int id) {
        // The tag must hold nothing but this map, or the cast throws.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        // A missing id stores null, so it is searched again on the next call.
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        // Unchecked: asking for the wrong view type fails with ClassCastException at the caller.
        return (V) view;
    }

    protected Resources getResources() {
        return mActivity.getResources();
    }
}
