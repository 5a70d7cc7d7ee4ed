package com.telvario.MaijiComic.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.JsonElement;
import com.telvario.MaijiComic.ServerTest;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the list screens share: the titles of a list the server answered, the texts
 * the rows show, and the two list gestures (pull down at the top, scroll to the end).
 */
public abstract class ListScreenTest extends ServerTest {

    /** The titles of a list of comics the server answered. */
    protected static List<String> titles(JsonElement comics) {
        List<String> titles = new ArrayList<>();
        for (JsonElement comic : comics.getAsJsonArray()) {
            titles.add(comic.getAsJsonObject().get("Title").getAsString());
        }
        return titles;
    }

    /** The texts of the views with this id inside the given view, in screen order. */
    protected static List<String> rows(View parent, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(parent, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** Pulls the list down from its top. */
    protected static void pullToRefresh(XRecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /** Scrolls to the end of the list and lets it come to rest there. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }
}
