package com.telvario.MaijiComic.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ProgressWebView for pages with input fields: a touch gives the view focus, so a tapped field of
 * the page gets the keyboard.
 */
public class ProgressEditTextWebView extends ProgressWebView {

    public ProgressEditTextWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !hasFocus()) {
            requestFocus();
        }
        return super.onTouchEvent(event);
    }
}
