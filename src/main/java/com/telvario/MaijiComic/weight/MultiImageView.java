/*
 * Lays out one ImageView per picture address in rows of three square cells with a gap between
 * them. setList() rebuilds the children and starts each image load. onMeasure() derives a single
 * cell size from the given width and makes every child exactly that square. onLayout() then places
 * child i at column i % 3 and row i / 3, using that measured size.
 */
package com.telvario.MaijiComic.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvario.MaijiComic.utils.BitmapUtil;

import java.util.List;

/**
 * Grid of pictures, three square cells a row. It takes no taps, so a tap reaches its parent.
 */
public class MultiImageView extends ViewGroup {

    private static final int COLUMNS = 3;

    private int gap;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * The "{param}" size slot in each address is filled with a third of the screen width.
     */
    public void setList(List<String> urls) {
        // Clears the previous pictures so that a repeated call shows only the new list.
        removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            addView(imageView);
            BitmapUtil.showCenterCropImg(getContext(), imageView, url.replace("{param}", "-" + size + "-" + size));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
        // With width 1080, no padding and a 12px gap, each cell is (1080 - 24) / 3 = 352px; seven
        // pictures make (7 + 2) / 3 = 3 rows and a height of 3 * 352 + 2 * 12 = 1080.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // No pictures means no height, rather than the negative single gap the formula would give.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
