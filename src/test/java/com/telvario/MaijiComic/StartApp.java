package com.telvario.MaijiComic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.utils.SharedPreUtil;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README, "Starting the app"): the stand-in server and the app in the Robolectric
 * host, from the manifest's launcher through the splash to MainActivity, then each of the four
 * tabs tapped and what it shows printed. Run with {@code mvn -B -q test -Dtest=StartApp}; add
 * {@code -Dlogin=reader:reader123} to start logged in (the browser's part of the web login done
 * first). Not a test: surefire runs it only when named.
 */
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            loginAs(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity welcome = launch(launch);
        print("Launcher " + welcome.getClass().getSimpleName() + ": splash shown, server " + server.baseUrl());
        waitUntil(() -> !SharedPreUtil.getValue(context(), "faxianfenlei").isEmpty());
        print("Init -> Token -> FrontEndConfiguration: token and configuration stored");
        Intent next = null;
        while (next == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        MainActivity main = (MainActivity) launch(next);
        runStartedServices();
        int[] tabs = {R.id.rlHome, R.id.rlFaxian, R.id.rlShujia, R.id.rlWode};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            String shown = settle(main);
            print("== Tab " + ((TextView) ((ViewGroup) main.findViewById(tabs[i])).getChildAt(0)).getText() + " ==");
            System.out.print(shown);
        }
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Runs the services the app started, as the system would, and prints the alarms they set. */
    private void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(context().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            print("Alarm: " + shadowOf(alarm.getOperation()).getSavedIntent().getComponent().getShortClassName() + " in "
                    + (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000 + " s");
        }
    }

    /** Lets the requests answer until the shown fragment's text stops changing; returns that text. */
    private static String settle(MainActivity main) throws InterruptedException {
        String last = "";
        long stable = System.currentTimeMillis();
        long end = stable + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = "";
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    now = dump(fragment.getView(), new StringBuilder(), "  ").toString();
                }
            }
            if (!now.equals(last)) {
                last = now;
                stable = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stable > 800) {
                break;
            }
            Thread.sleep(20);
        }
        return last;
    }

    private static StringBuilder dump(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof Banner) {
            ViewPager pager = (ViewPager) ((ViewGroup) view).getChildAt(0);
            out.append(indent).append("[banner: ").append(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount())
                    .append(" ads]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
        return out;
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
