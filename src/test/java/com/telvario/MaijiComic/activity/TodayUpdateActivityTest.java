/*
 * Checks the daily update screen row by row against the server's own answer for each date from
 * TimeUtil.get30Day(), including the heading, the count and the comic titles. It also checks that
 * a day whose load failed is requested again on the next scroll. label builds the expected heading
 * for a day index and its date string.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.utils.TimeUtil;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One row per day, newest first, with the comics the server lists for that day; load more
 * walks back a day at a time, 30 days at most.
 */
public class TodayUpdateActivityTest extends ListScreenTest {

    /**
     * Days 0 to 2 use the fixed words. From day 3 on, the second and third parts of the '-'-split
     * date are parsed as integers, which drops leading zeros: parts "03" and "05" give "3月5更新".
     */
    private static String label(int day, String date) {
        String[] names = {"今天更新", "昨天更新", "前天更新"};
        String[] parts = date.split("-");
        return day < 3 ? names[day] : Integer.parseInt(parts[1]) + "月" + Integer.parseInt(parts[2]) + "更新";
    }

    @Test
    public void walksBackDayByDayToThirtyDays() throws Exception {
        TodayUpdateActivity activity = start(TodayUpdateActivity.class, null);
        assertEquals("每日有新", text(activity, R.id.tvTitle));
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        List<String> days = TimeUtil.get30Day();
        View withComics = null;
        int checked = 0;
        // checked counts the rows already verified; seen is a final copy of it so the lambda below
        // can read it.
        while (checked < 30) {
            final int seen = checked;
            // An empty day asks for the day before at once; a row with comics waits for load more.
            waitUntil(() -> count(list) == 30 + 2 || count(list) - 2 > seen && !text(row(list, count(list) - 2), R.id.tvTotal).equals("（0）"));
            // Verifies every row that appeared since the last pass; day i sits at row i + 1
            // because the first list entry is not a day.
            for (; checked < count(list) - 2; checked++) {
                View row = row(list, checked + 1);
                List<String> expected = titles(api("/Open/V1/Comic/DailyUpdate", "Date=" + days.get(checked)));
                assertEquals(label(checked, days.get(checked)), text(row, R.id.tvDate));
                assertEquals("（" + expected.size() + "）", text(row, R.id.tvTotal));
                assertEquals(expected, rows(row, R.id.tvTitle));
                // Only the first day that has comics gets its first tile tapped, checking that the
                // comic page receives that comic's title.
                if (withComics == null && !expected.isEmpty()) {
                    withComics = row;
                    RecyclerView grid = row.findViewById(R.id.mRecyclerView1);
                    click(grid.getChildAt(0));
                    Intent intent = shadowOf(activity).getNextStartedActivity();
                    assertEquals(ManHuaJieShaoActivity.class.getName(), intent.getComponent().getClassName());
                    assertEquals(expected.get(0), ((ComicBaseViewModel) intent.getSerializableExtra("BEAN")).getTitle());
                }
            }
            // Once 30 days are checked, no further page is requested.
            if (checked < 30) {
                scrollToEnd(list);
            }
        }
        assertTrue(withComics != null);
        // Scrolling past the thirtieth day adds nothing, so the count stays at 30 + 2.
        scrollToEnd(list);
        assertEquals(30 + 2, count(list));
    }

    @Test
    public void aDayThatFailedToLoadIsAskedForAgain() throws Exception {
        TodayUpdateActivity activity = start(TodayUpdateActivity.class, null);
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) > 2);
        // The scroll made while offline fails to load the day before; the scroll after it, back
        // online, must ask for that same day again.
        offline(() -> {
            scrollToEnd(list);
            settle();
        });
        scrollToEnd(list);
        waitUntil(() -> count(list) > 3);
        String yesterday = TimeUtil.get30Day().get(1).toString();
        // Row 2 is day index 1, so it must hold yesterday's comics as the server lists them.
        assertEquals(titles(api("/Open/V1/Comic/DailyUpdate", "Date=" + yesterday)), rows(row(list, 2), R.id.tvTitle));
    }
}
