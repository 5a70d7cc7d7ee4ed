/*
 * Drives MainActivity through Robolectric against the test server. It checks tab switching, the
 * signed-in user's stored fields and the unread dot, the token renewal timer and the alarm-driven
 * token and notice services, the back key, and the connectivity watch. Each test launches the
 * screen and then polls with waitUntil, because loading is asynchronous, and advances the main
 * looper by hand where time matters. The private helpers stand in for the system: runAndFire runs
 * a service the app started and sends the pending intents of the alarms it set, and network swaps
 * the active network and broadcasts the change.
 */
package com.telvario.MaijiComic.activity;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.fragment.FaXianFragment;
import com.telvario.MaijiComic.fragment.HomeFragment;
import com.telvario.MaijiComic.fragment.ShuJiaFragment;
import com.telvario.MaijiComic.fragment.WoDeFragment;
import com.telvario.MaijiComic.receiver.TokenReceiver;
import com.telvario.MaijiComic.receiver.XiTongNewsReceiver;
import com.telvario.MaijiComic.service.TokenService;
import com.telvario.MaijiComic.service.XiTongNewsService;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four tabs, the user and the unread dot; the background loops MainActivity starts and
 * the network watch.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void theFourTabsSwitchAndKeepTheirState() {
        MainActivity main = launch();
        HomeFragment home = tab(main, R.id.rlHome, HomeFragment.class);
        // Waits for the new-author list to hold four rows before switching away, so the same count
        // at the end shows the list survived being hidden rather than being reloaded.
        waitUntil(() -> count(home.getView().findViewById(R.id.rclvNewAuthor)) == 4);
        assertTrue(main.findViewById(R.id.tvHome).isSelected());

        FaXianFragment faxian = tab(main, R.id.rlFaxian, FaXianFragment.class);
        assertTrue(home.isHidden());
        assertTrue(faxian.isVisible());
        assertTrue(main.findViewById(R.id.tvFaxian).isSelected());
        assertFalse(main.findViewById(R.id.tvHome).isSelected());
        assertTrue(tab(main, R.id.rlShujia, ShuJiaFragment.class).isVisible());
        assertTrue(tab(main, R.id.rlWode, WoDeFragment.class).isVisible());
        assertTrue(faxian.isHidden());

        // assertSame shows the Home tab returns the same fragment instance, so switching tabs
        // hides and shows fragments instead of recreating them.
        assertSame(home, tab(main, R.id.rlHome, HomeFragment.class));
        assertTrue(home.isVisible());
        assertEquals(4, count(home.getView().findViewById(R.id.rclvNewAuthor)));
        assertTrue(main.findViewById(R.id.tvHome).isSelected());
        assertFalse(main.findViewById(R.id.tvWode).isSelected());
    }

    @Test
    public void aLoggedInUserIsLoadedAndTheRedDotFollowsTheUnreadCount() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        // The user fields appear only after MainActivity fetches the profile, hence the wait
        // before the direct reads that follow.
        waitUntil(() -> value("NickName").equals("小麦读者"));
        assertEquals("u1", value("userId"));
        assertEquals("Normal", value("VIP"));
        assertTrue(value("USER").contains("reader"));
        // The red dot on the Mine tab turns visible once the unread count is fetched and stored as
        // "3".
        waitUntil(() -> main.findViewById(R.id.ivwode).getVisibility() == View.VISIBLE);
        assertEquals("3", value("NUM"));

        // The dot is checked right after the post with no waiting, so the NUM message is handled
        // within the post itself.
        EventBus.getDefault().post(new EventBusMsg("NUM", "0"));
        assertEquals(View.GONE, main.findViewById(R.id.ivwode).getVisibility());
    }

    @Test
    public void aTicketTheServerRefusesLogsTheUserOut() {
        SharedPreUtil.setTOKENCOOKIENAME(context(), "expired-ticket");
        launch();
        // Passes only when the server's refusal makes the app empty the stored ticket.
        waitUntil(() -> SharedPreUtil.getTOKENCOOKIENAME(context()).isEmpty());
    }

    @Test
    public void theTimerRenewsTheTokenAtTwoThirdsOfItsLife() {
        // A lifetime of 3 is stored as 3000, so VALID_TIME holds milliseconds; two thirds of 3000
        // ms is 2000 ms, which the two-second idle below reaches.
        server.setTokenLifetime(3);
        launch();
        settle();
        String token = SharedPreUtil.getToken(context());
        assertEquals(3000, SharedPreUtil.getVALID_TIME(context()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The new token takes the old one's place, with no empty one on the way.
        waitUntil(() -> {
            // The assert inside the predicate fails the test on any poll that sees an empty token,
            // not just the last one.
            assertFalse(SharedPreUtil.getToken(context()).isEmpty());
            return !SharedPreUtil.getToken(context()).equals(token);
        });
    }

    @Test
    public void theTimerStopsWhenTheMainScreenIsDestroyed() {
        server.setTokenLifetime(3);
        // WelcomeActivity runs first and stores the discovery config, so the MainActivity built
        // next starts as it would after the welcome screen; building it through a controller lets
        // the test drive its lifecycle.
        start(WelcomeActivity.class, null);
        waitUntil(() -> !value("faxianfenlei").isEmpty());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // After destroy, two seconds is past the 2000 ms renewal point, so an unchanged token
        // means the timer was cancelled.
        main.pause().stop().destroy();
        String token = SharedPreUtil.getToken(context());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(token, SharedPreUtil.getToken(context()));
    }

    @Test
    public void onlyTheBackKeySendsTheAppToTheBackground() {
        MainActivity main = launch();
        // A volume key must not move the task back; only the back key below does.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void theTokenAlarmRefreshesTheTokenAndTheNoticeAlarmTheUnreadCount() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        waitUntil(() -> main.findViewById(R.id.ivwode).getVisibility() == View.VISIBLE);
        // Hides the dot first, so its return at the later wait can only come from the notice
        // alarm.
        EventBus.getDefault().post(new EventBusMsg("NUM", "0"));
        String token = SharedPreUtil.getToken(context());

        runAndFire(TokenService.class, TokenReceiver.class);
        waitUntil(() -> !SharedPreUtil.getToken(context()).equals(token));
        // The token service stores a lifetime of 7200 seconds as 7200 * 1000 = 7,200,000 ms.
        assertEquals(7200 * 1000, SharedPreUtil.getVALID_TIME(context()));

        runAndFire(XiTongNewsService.class, XiTongNewsReceiver.class);
        waitUntil(() -> main.findViewById(R.id.ivwode).getVisibility() == View.VISIBLE);
        assertEquals("3", value("NUM"));
        // Each receiver starts its service again for the next round.
        assertEquals(TokenService.class.getName(), nextService().getComponent().getClassName());
        assertEquals(XiTongNewsService.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void offlineTheNetworkDialogShowsAndTheLastRequestIsSentAgainWhenTheNetworkReturns() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        network(false);
        // Losing the network raises a toast at once, because network idles the main looper before
        // returning.
        assertEquals("当前网络不可用,请检查网络设置。", ShadowToast.getTextOfLatestToast());
        ShuJiaFragment shujia = tab(main, R.id.rlShujia, ShuJiaFragment.class);
        assertEquals("网络连接不可用,是否进行设置?", dialogMessage());
        // The refresh row, the header and the footer, no timeline.
        assertEquals(3, count(shujia.getView().findViewById(R.id.mRecyclerView)));

        network(true);
        // The timeline, the bookshelf's last request, is sent again.
        waitUntil(() -> count(shujia.getView().findViewById(R.id.mRecyclerView)) > 3);
    }

    /** Runs the service the app started, as the system does, and fires the alarm it set. */
    private static void runAndFire(Class<? extends Service> service, Class<?> receiver) throws Exception {
        // Skips intents for other services started before this one, taking them off the queue as
        // it goes.
        Intent intent = nextService();
        while (!intent.getComponent().getClassName().equals(service.getName())) {
            intent = nextService();
        }
        // Creates the service and delivers the intent with flags 0 and start id 1, the way the
        // system would start it.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        // Every scheduled alarm whose pending intent targets the receiver class is sent, so each
        // matching alarm fires once.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(context().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                alarm.operation.send();
            }
        }
    }

    private static Intent nextService() {
        // Takes the next intent from the application's started-service queue, so repeated calls
        // walk through the services in the order they were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private static void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Up installs a connected Wi-Fi network; down sets none, which is how the app sees that it
        // is offline.
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Broadcasts the connectivity change and then drains the main looper, so the app's
        // receiver has run by the time this returns.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
