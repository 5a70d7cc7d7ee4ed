/*
 * Opens the main screen, switches to the discover tab and checks where each entry leads. The four
 * type entries open the weekly, ranking, daily and finished-series screens. A hot category opens
 * the category screen with its index and name, and a hot work opens the comic page with its title.
 */
package com.telvario.MaijiComic.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.FaXianFenLeiActivity;
import com.telvario.MaijiComic.activity.LianZaiFinishActivity;
import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.activity.PaihangbangActivity;
import com.telvario.MaijiComic.activity.TodayUpdateActivity;
import com.telvario.MaijiComic.activity.WeeklyUpdateActivity;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The discover tab's entries, hot categories from the configuration and hot new works.
 */
public class FaXianFragmentTest extends AppTest {

    @Test
    public void theEntriesCategoriesAndHotWorksOpenTheirScreens() {
        MainActivity main = launch();
        View faxian = tab(main, R.id.rlFaxian, FaXianFragment.class).getView();
        // Waits for six hot works before clicking anything, so the server-filled lists are in
        // place.
        waitUntil(() -> count(faxian.findViewById(R.id.like_list)) == 6);
        assertEquals("发现", text(faxian, R.id.tvTitle));

        View types = faxian.findViewById(R.id.type_list);
        click(row(types, 0));
        opened(main, WeeklyUpdateActivity.class);
        click(row(types, 1));
        opened(main, PaihangbangActivity.class);
        click(row(types, 2));
        opened(main, TodayUpdateActivity.class);
        click(row(types, 3));
        Bundle finished = opened(main, LianZaiFinishActivity.class).getBundleExtra("BUNDEL");
        // The finished-series entry passes the fixed INT 90 and its label.
        assertEquals(90, finished.getInt("INT"));
        assertEquals("连载完结", finished.getString("STRINGKEY"));

        View hot = faxian.findViewById(R.id.hot_list);
        assertEquals(6, count(hot));
        assertEquals("搞笑", text(row(hot, 2), R.id.tvTitle));
        click(row(hot, 2));
        // The category at row 2 passes INT 2 and its name "搞笑".
        Bundle category = opened(main, FaXianFenLeiActivity.class).getBundleExtra("BUNDEL");
        assertEquals(2, category.getInt("INT"));
        assertEquals("搞笑", category.getString("STRINGKEY"));

        View works = faxian.findViewById(R.id.like_list);
        // The title is read from the row before the tap and compared with the bean the comic page
        // receives.
        String title = text(row(works, 0), R.id.tvTiaomanName);
        click(row(works, 0));
        assertEquals(title, ((ComicBaseViewModel) opened(main, ManHuaJieShaoActivity.class).getSerializableExtra("BEAN")).getTitle());
    }
}
