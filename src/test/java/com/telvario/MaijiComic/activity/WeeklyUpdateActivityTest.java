/*
 * Checks the weekly update screen: seven tabs starting with "日", the pager opened on today, a
 * highlighted label for the selected day, each page's list matching the server's answer for that
 * day, and a tap opening a comic. colour reads a label's background, which must be a ColorDrawable
 * or the cast throws.
 */
package com.telvario.MaijiComic.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.root.BaseFragmentAdapter;
import com.telvario.MaijiComic.utils.TimeUtil;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seven weekday tabs, today's selected, each with that weekday's comics from the server.
 */
public class WeeklyUpdateActivityTest extends ListScreenTest {
    /**
     * Label views for the seven days, indexed like the tabs, so index 0 belongs to the "日" tab.
     */
    private static final int[] LABELS = {R.id.w1, R.id.w2, R.id.w3, R.id.w4, R.id.w5, R.id.w6, R.id.w7};

    private static int colour(WeeklyUpdateActivity activity, int day) {
        return ((ColorDrawable) activity.findViewById(LABELS[day]).getBackground()).getColor();
    }

    @Test
    public void listsEachWeekdayWithTodaySelected() throws Exception {
        WeeklyUpdateActivity activity = start(WeeklyUpdateActivity.class, null);
        assertEquals("没完没了", text(activity, R.id.tvTitle));
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        TabLayout tabs = activity.findViewById(R.id.mTabLayout);
        // Tab indices start at 0, so one is subtracted from TimeUtil.getWeekDay() to get today's
        // tab.
        int today = TimeUtil.getWeekDay() - 1;
        int logo = activity.getResources().getColor(R.color.logo);
        assertEquals(7, tabs.getTabCount());
        assertEquals("日", tabs.getTabAt(0).getText());
        assertEquals(today, pager.getCurrentItem());
        assertEquals(logo, colour(activity, today));

        BaseFragmentAdapter pages = (BaseFragmentAdapter) pager.getAdapter();
        for (int day = 0; day < 7; day++) {
            View page = pages.getItem(day).getView();
            // Each page is either filled with rows or shows the "无数据" empty text; the loop waits
            // for one of the two before comparing.
            waitUntil(() -> !rows(page, R.id.tvTiaomanName).isEmpty() || text(page, R.id.tvContent).equals("无数据"));
            List<String> expected = titles(api("/Open/V1/Comic/WeeklyUpdateDiscover", "Day=" + day));
            assertEquals(expected, rows(page, R.id.tvTiaomanName));
        }

        // Wraps around the week: when today is 6, the next tab is 0.
        int next = (today + 1) % 7;
        tabs.getTabAt(next).select();
        assertEquals(next, pager.getCurrentItem());
        assertEquals(logo, colour(activity, next));
        // Selecting another tab moves the highlight: the new label takes the logo colour and
        // today's label turns white.
        assertEquals(activity.getResources().getColor(R.color.white), colour(activity, today));

        RecyclerView grid = pages.getItem(1).getView().findViewById(R.id.mRecyclerView);
        click(grid.getChildAt(0));
        assertEquals("星火少年", ((ComicBaseViewModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("BEAN")).getTitle());
    }
}
