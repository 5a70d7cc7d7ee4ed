package com.telvario.MaijiComic.utils;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimeUtilTest {

    @Test
    public void formatsThatScreensSplitSortAndParse() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 5, 9, 7, 3);
        Date date = calendar.getTime();

        // TodayUpdateActivity splits on "月"; the comic page keeps the part before the space.
        String[] monthDay = TimeUtil.getYD(date).split("月");
        assertEquals("03", monthDay[0]);
        assertEquals("05", monthDay[1]);
        assertEquals("2026-03-05", TimeUtil.getYMTime(date).split(" ")[0]);

        // Conversations are ordered by comparing this text.
        calendar.add(Calendar.SECOND, 1);
        assertTrue(TimeUtil.getStringTime(date).compareTo(TimeUtil.getStringTime(calendar.getTime())) < 0);

        // Today first, 30 days, each read back as a Date the way TodayUpdateActivity does.
        List days = TimeUtil.get30Day();
        assertEquals(30, days.size());
        Date today = new Gson().fromJson((String) days.get(0), Date.class);
        Date yesterday = new Gson().fromJson((String) days.get(1), Date.class);
        assertEquals(TimeUtil.getYD(new Date()), TimeUtil.getYD(today));
        assertEquals(24 * 3600 * 1000L, today.getTime() - yesterday.getTime(), 3600 * 1000L);
    }
}
