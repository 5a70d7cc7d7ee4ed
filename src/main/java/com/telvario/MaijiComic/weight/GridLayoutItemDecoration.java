package com.telvario.MaijiComic.weight;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row spacing for a GridLayoutManager list of spanCount columns: every row but the first gets a
 * 10dp gap above it. No side gaps are added, because the callers size each cell to exactly the
 * screen width divided by the span count.
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    public GridLayoutItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        int row = position == RecyclerView.NO_POSITION ? 0 : lookup.getSpanGroupIndex(position, spanCount);
        int gap = (int) (10 * parent.getResources().getDisplayMetrics().density);
        outRect.set(0, row > 0 ? gap : 0, 0, 0);
    }
}
