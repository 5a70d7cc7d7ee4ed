package com.telvario.MaijiComic;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.activity.WelcomeActivity;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the start and the four tabs: the app launched as the launcher launches it,
 * a tab tapped, and the stored values they read.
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

    protected static String value(String key) {
        return SharedPreUtil.getValue(context(), key);
    }
}
