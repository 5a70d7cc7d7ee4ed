package com.telvario.MaijiComic.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener, so a header can change its
 * look while the page scrolls.
 */
public class GradationScrollView extends ScrollView {

    private IOnScroll scrollViewListener;

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(IOnScroll scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScroll(this, t);
        }
    }

    public interface IOnScroll {
        void onScroll(GradationScrollView view, int y);
    }
}
