/*
 * Tests the launch screen on the main looper's controlled clock. A first launch stores the
 * configuration the server returns and opens the main screen at 1.5 seconds. A request failing
 * after the splash closed shows no dialog. Once the main screen has cached a launch ad, the splash
 * shows it with a countdown, a skip button and a link. idle advances the looper by a set time so
 * each timed step is checked at an exact point.
 */
package com.telvario.MaijiComic.activity;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch chain and the splash, without and with a cached launch ad.
 */
public class WelcomeActivityTest extends AppTest {

    @Test
    public void theLaunchStoresTheConfigurationAndTheDefaultSplashOpensMainAfterOneAndAHalfSeconds() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // The "faxianfenlei" key being filled serves as the sign that the configuration has been
        // saved.
        waitUntil(() -> !value("faxianfenlei").isEmpty());
        assertFalse(SharedPreUtil.getToken(context()).isEmpty());
        // The validity of 7200 seconds is stored in milliseconds.
        assertEquals(7200 * 1000, SharedPreUtil.getVALID_TIME(context()));
        assertEquals("101", value("youliaoid"));
        assertEquals("102", value("lianzaiId"));
        assertEquals("103", value("adId"));
        assertEquals("u9", value("customerService"));
        assertEquals(server.baseUrl() + "/Page/Tv", value("TV"));
        assertEquals("wechat-placeholder-secret", value("weixinS"));
        assertEquals(View.GONE, welcome.findViewById(R.id.rl_enter).getVisibility());
        assertFalse(welcome.findViewById(R.id.ivBg).isClickable());

        // At 1400 ms nothing has started; 100 ms later, at 1500 ms, the main screen starts and the
        // splash finishes.
        idle(1400);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        idle(100);
        opened(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aRequestFailingAfterTheSplashClosedShowsNoDialog() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        idle(1500);
        assertTrue(welcome.isFinishing());
        // With the server stopped after the splash finished, any later request fails, and the
        // finishing screen must not show a dialog.
        server.stop();
        settle();
        assertNull(dialogMessage());
    }

    @Test
    public void theAdCachedByMainShowsWithCountdownSkipAndLink() {
        // The ad image is saved under MyImage on external storage, so the storage is reported as
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File splash = new File(Environment.getExternalStorageDirectory(), "MyImage/splash.jpg");
        // launch() runs the app to the main screen, which downloads the ad image and stores its
        // identifier and link.
        launch();
        waitUntil(() -> splash.length() > 0 && !value("Identifier_user").isEmpty());
        assertEquals("launch-1", value("Identifier"));
        assertEquals(server.baseUrl() + "/Page/Event", value("adJumpUrl"));

        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rl_enter).getVisibility());
        assertTrue(welcome.findViewById(R.id.ivBg).isClickable());
        idle(0);
        // Start value of the countdown; after 2000 ms it must have dropped.
        int seconds = Integer.parseInt(text(welcome, R.id.tv_progress));
        idle(2000);
        assertTrue(Integer.parseInt(text(welcome, R.id.tv_progress)) < seconds);
        click(welcome.findViewById(R.id.ivBg));
        // Tapping the ad opens the web screen with "&=网页" appended as the page title.
        assertEquals(server.baseUrl() + "/Page/Event&=网页", opened(welcome, WebActivity.class).getStringExtra("STRINGKEY"));
        // The countdown waits while the ad page is open.
        idle(8000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        click(welcome.findViewById(R.id.rl_enter));
        opened(welcome, MainActivity.class);

        WelcomeActivity again = start(WelcomeActivity.class, null);
        // A second splash, left alone with the ad cached, opens the main screen once its countdown
        // ends within 6000 ms.
        idle(6000);
        opened(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    private static void idle(long millis) {
        // idleFor runs every task on the main looper that falls due within the given number of
        // milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
