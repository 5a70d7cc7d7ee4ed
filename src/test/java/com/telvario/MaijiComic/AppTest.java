package com.telvario.MaijiComic;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.activity.WelcomeActivity;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the start and the four tabs: the app launched as the launcher launches it,
 * and the taps and reads they share.
 */
public abstract class AppTest extends ServerTest {

    /**
     * WelcomeActivity's start chain (Init, Token, configuration), then MainActivity as the splash
     * opens it.
     */
    protected MainActivity launch() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        waitUntil(() -> !value("faxianfenlei").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return start(MainActivity.class, opened(welcome, MainActivity.class).getExtras());
    }

    /** Taps the tab and returns its fragment once shown. */
    protected static <F extends Fragment> F tab(MainActivity main, int tabId, Class<F> cls) {
        click(main.findViewById(tabId));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    /** Taps the view and lets the taps' debouncing and the posts it makes run. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at the adapter position, laid out. */
    protected static View row(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.scrollToPosition(position);
        waitUntil(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the activity opened last, checked by class; its intent is returned. */
    protected static Intent opened(Activity activity, Class<? extends Activity> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    protected static String value(String key) {
        return SharedPreUtil.getValue(context(), key);
    }
}
