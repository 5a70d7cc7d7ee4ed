/*
 * Base for RecyclerView adapters that use one layout for every row. Holders are inflated from the
 * layout id given to the constructor. The subclass's convert fills a holder from the whole list
 * and a position. After each bind the row click forwards the list and the position to the listener
 * set through setmOnItemClickListener. setData swaps the list and redraws every row.
 */
package com.telvario.MaijiComic.root;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvario.MaijiComic.viewholder.RecyclerViewHolder;

import java.util.List;

/**
 * Base of the list adapters: one layout per row, bound by convert; a row click hands the list and
 * the row's position to the listener.
 */
public abstract class RootRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Activity mActivity;
    protected List<T> mData;
    /**
     * Stored only through setFromType for subclasses to read.
     */
    protected int fromType;
    protected OnItemClickListener mOnItemClickListener;
    private int layoutId;

    public RootRecyclerAdapter(Activity activity, List<T> data, int layoutId) {
        this.mActivity = activity;
        this.mData = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, List<T> data, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mActivity).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // The subclass receives the full list so it can read neighbouring items as well as the one
        // at position.
        convert(holder, mData, position);
        // A new listener is set on every bind, so a recycled row never keeps the position of the
        // item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mData, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data shows an empty list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the list it is given; callers often pass back the very list the adapter holds.
     */
    public void setData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<T> getmData() {
        return mData;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        <T> void onItemClick(List<T> mData, int position);
    }
}
