/*
 * Runs the app from its launcher activity to the main screen inside Robolectric and prints what it
 * shows, asserting nothing. It optionally logs in first, waits for the splash to store
 * configuration and to start its next activity, then launches that activity. Next it runs the
 * services the app started and prints their alarms, and clicks each bottom tab in turn. For each
 * tab it prints the visible fragments through dump, shown and hasList, which turn a view tree into
 * text lines and put each list row without a nested list on one line.
 */
package com.telvario.MaijiComic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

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
        // The device's shared storage, where the launch ad is cached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The property has the form user:password and is split at the first colon, so
        // "reader:reader123" gives "reader" and "reader123" and a password may itself contain
        // colons; the empty default has no colon and skips the login.
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            loginAs(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        // Starting from the package manager's launch intent follows whatever activity the manifest
        // marks as launcher instead of naming one here.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity welcome = launch(launch);
        print("Launcher " + welcome.getClass().getSimpleName() + ": splash shown, server " + server.baseUrl());
        // Polls until a non-empty value is stored under this preference key, which the next line
        // reports as the configuration having been saved.
        waitUntil(() -> !SharedPreUtil.getValue(context(), "faxianfenlei").isEmpty());
        print("Init -> Token -> FrontEndConfiguration: token and configuration stored");
        Intent next = null;
        // The splash starts its next activity from the main looper, so the looper's clock is
        // advanced 100 ms at a time until a started activity is recorded; if none is ever started,
        // this loop does not end.
        while (next == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        // The cast throws ClassCastException if the splash opens any activity other than
        // MainActivity.
        MainActivity main = (MainActivity) launch(next);
        print("The splash opened " + main.getClass().getSimpleName());
        runStartedServices();
        // Tab containers in bottom-bar order; the print below reads each one's first child as its
        // label, so another first child fails the cast.
        int[] tabs = {R.id.rlHome, R.id.rlFaxian, R.id.rlShujia, R.id.rlWode};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            print("== Tab " + ((TextView) ((ViewGroup) main.findViewById(tabs[i])).getChildAt(0)).getText() + " ==");
            // Fragments of earlier tabs can stay in the manager, so only the visible ones are
            // dumped.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    System.out.print(dump(fragment.getView(), new StringBuilder()));
                }
            }
        }
    }

    /**
     * The intent must name an explicit component, or getComponent() is null and the lookup throws;
     * setup() takes the activity through create, start and resume and makes it visible.
     */
    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Runs the services the app started, as the system would, and prints the alarms they set. */
    private void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        // Robolectric records started services instead of running them; this drains the record, so
        // a service started from another's onStartCommand is run too, each with flags 0 and start
        // id 1.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(context().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Time left is the trigger time minus the current elapsed realtime, truncated to
            // seconds: trigger 65,400 ms at clock 5,000 ms prints "in 60 s".
            print("Alarm: " + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName() + " in "
                    + (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000 + " s");
        }
    }

    /** The visible text under the view, a line each; a list row on one line ("[image]" when it has no text). */
    private static StringBuilder dump(View view, StringBuilder out) {
        // A hidden view, or one laid out at zero height, adds nothing, and neither does anything
        // below it.
        if (!shown(view)) {
            return out;
        }
        // Checked before the ViewGroup branch because the banner's first child is its ViewPager;
        // only the ad count is printed, 0 while no adapter is set.
        if (view instanceof Banner) {
            PagerAdapter ads = ((ViewPager) ((ViewGroup) view).getChildAt(0)).getAdapter();
            out.append("  [banner: ").append(ads == null ? 0 : ads.getCount()).append(" ads]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // In a ViewPager only the page whose left edge equals the pager's scroll offset is
                // on screen: with 1080-wide pages on item 1, scrollX is 1080 and only the child at
                // left 1080 is printed.
                if (!shown(child) || group instanceof ViewPager && child.getLeft() != group.getScrollX()) {
                    continue;
                }
                // A row without a nested list is dumped into its own buffer, trimmed, and its line
                // breaks with the whitespace around them joined by " · ", so "  A\n  B\n" becomes
                // "A · B"; a row that holds a list is recursed so its inner rows print separately.
                if (group instanceof RecyclerView && !hasList(child)) {
                    String row = dump(child, new StringBuilder()).toString().trim().replaceAll("\\s*\n\\s*", " · ");
                    out.append("  ").append(row.isEmpty() ? "[image]" : row).append('\n');
                } else {
                    dump(child, out);
                }
            }
        }
        return out;
    }

    private static boolean shown(View view) {
        // A view that has not been laid out yet counts as shown whatever its height.
        return view.getVisibility() == View.VISIBLE && !(view.isLaidOut() && view.getHeight() == 0);
    }

    private static boolean hasList(View view) {
        // Depth-first search for a RecyclerView at or below the view; for a view that is not a
        // group the loop condition is false at once.
        if (view instanceof RecyclerView) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasList(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
