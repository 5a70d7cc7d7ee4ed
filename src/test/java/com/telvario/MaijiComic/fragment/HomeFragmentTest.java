/*
 * Drives the home tab of the main screen against the server fixture. It first checks each
 * section's item count and sample texts. It then taps banner pages, list rows and "more" links and
 * checks which screen each starts and with which extras. Every test waits for server-filled lists
 * before reading the home view. page brings a banner page on screen and returns its view; comic
 * reads the comic bean a started comic page gets.
 */
package com.telvario.MaijiComic.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.AuthorActivity;
import com.telvario.MaijiComic.activity.FaXianFenLeiActivity;
import com.telvario.MaijiComic.activity.FavoriteAuthorActivity;
import com.telvario.MaijiComic.activity.KaTongOtherActivity;
import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.activity.PaihangbangActivity;
import com.telvario.MaijiComic.activity.SearchActivity;
import com.telvario.MaijiComic.activity.UserinfoActivity;
import com.telvario.MaijiComic.activity.WebActivity;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.utils.TimeUtil;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home feed's sections from the server, and every item and link opening its screen.
 */
public class HomeFragmentTest extends AppTest {

    @Test
    public void everySectionIsFilledFromTheServer() {
        MainActivity main = launch();
        View home = tab(main, R.id.rlHome, HomeFragment.class).getView();
        // Waits until rclvNewAuthor has 4 rows and rclvabavexinhuo has 1; the other sections are
        // read without further waiting.
        waitUntil(() -> count(home.findViewById(R.id.rclvNewAuthor)) == 4 && count(home.findViewById(R.id.rclvabavexinhuo)) == 1);

        // The banner's first child is its ViewPager, which holds 4 pages.
        assertEquals(4, ((ViewPager) ((ViewGroup) home.findViewById(R.id.mBanner)).getChildAt(0)).getAdapter().getCount());
        ViewPager week = home.findViewById(R.id.mViewPager);
        assertEquals(7, week.getAdapter().getCount());
        // The week pager opens on today's zero-based index.
        assertEquals(TimeUtil.getWeekDay() - 1, week.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.tvEmptyWeek).getVisibility());
        // Only a lower bound is fixed for rclvYouliao.
        assertTrue(count(home.findViewById(R.id.rclvYouliao)) >= 2);
        assertEquals(2, count(home.findViewById(R.id.rclvWuMing)));
        assertEquals(2, count(home.findViewById(R.id.rclvTiaoman)));
        assertEquals(2, count(home.findViewById(R.id.rclvWanjie)));
        assertEquals(6, count(home.findViewById(R.id.rclvXinhuo)));
        assertEquals(5, count(home.findViewById(R.id.rclvPaihang)));
        assertEquals("银河邮差", text(row(home.findViewById(R.id.rclvPaihang), 0), R.id.tvTitle));
        // The first ranked comic shows 8800 in tvXiTongNum.
        assertEquals("8800", text(row(home.findViewById(R.id.rclvPaihang), 0), R.id.tvXiTongNum));
        assertEquals("银河邮差", text(row(home.findViewById(R.id.rclvWanjie), 0), R.id.tvWanjieName));
    }

    @Test
    public void eachItemAndLinkOpensItsScreen() {
        MainActivity main = launch();
        View home = tab(main, R.id.rlHome, HomeFragment.class).getView();
        waitUntil(() -> count(home.findViewById(R.id.rclvNewAuthor)) == 4 && count(home.findViewById(R.id.rclvabavexinhuo)) == 1);

        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.mBanner)).getChildAt(0);
        // Banner page 0 links to comic c1; page 3 opens the profile screen with INT 1.
        click(page(banner, 0));
        assertEquals("c1", comic(opened(main, ManHuaJieShaoActivity.class)).getId_());
        click(page(banner, 3));
        assertEquals(1, opened(main, UserinfoActivity.class).getIntExtra("INT", 0));

        click(row(home.findViewById(R.id.rclvWuMing), 0));
        assertEquals("c4", comic(opened(main, ManHuaJieShaoActivity.class)).getId_());
        click(row(home.findViewById(R.id.rclvabavexinhuo), 0));
        assertEquals("c7", comic(opened(main, ManHuaJieShaoActivity.class)).getId_());
        click(row(home.findViewById(R.id.rclvPaihang), 0));
        assertEquals("银河邮差", comic(opened(main, ManHuaJieShaoActivity.class)).getTitle());
        // For these three lists the test checks only that the comic page opens.
        for (int list : new int[]{R.id.rclvTiaoman, R.id.rclvWanjie, R.id.rclvXinhuo}) {
            click(row(home.findViewById(list), 0));
            opened(main, ManHuaJieShaoActivity.class);
        }
        click(row(home.findViewById(R.id.rclvNewAuthor), 0));
        // Author ids passed to the author screen start with "u".
        assertTrue(opened(main, AuthorActivity.class).getStringExtra("STRINGKEY").startsWith("u"));

        // Each "more" link opens the category screen.
        for (int more : new int[]{R.id.tvMoreYouliao, R.id.tvMoreTiaoman, R.id.tvMoreWanjie, R.id.tvMoreXinhuo}) {
            click(home.findViewById(more));
            opened(main, FaXianFenLeiActivity.class);
        }
        click(home.findViewById(R.id.llMoreZuozhe));
        assertEquals(1, opened(main, FavoriteAuthorActivity.class).getIntExtra("INT", 0));
        click(home.findViewById(R.id.llMorePaihang));
        opened(main, PaihangbangActivity.class);
        click(home.findViewById(R.id.tvRexunbang));
        // The two ranking shortcuts pass INT 1 and INT 2.
        assertEquals(1, opened(main, PaihangbangActivity.class).getIntExtra("INT", 0));
        click(home.findViewById(R.id.tvTianxinbang));
        assertEquals(2, opened(main, PaihangbangActivity.class).getIntExtra("INT", 0));
        click(home.findViewById(R.id.tvGaoxiao));
        assertEquals("搞笑", opened(main, FaXianFenLeiActivity.class).getBundleExtra("BUNDEL").getString("STRINGKEY"));
        click(home.findViewById(R.id.tvJinyinkatong));
        assertEquals("TV", opened(main, WebActivity.class).getBundleExtra("BUNDEL").getString("STYLE"));
        click(home.findViewById(R.id.ivsousuobai));
        opened(main, SearchActivity.class);
        click(home.findViewById(R.id.ivtubiao));
        // The icon passes the navigation list as a Serializable under "BEAN" in the "BUNDEL"
        // bundle; the fixture has 2 entries.
        List<?> navigation = (List<?>) opened(main, KaTongOtherActivity.class).getBundleExtra("BUNDEL").getSerializable("BEAN");
        assertEquals(2, navigation.size());
    }

    @Test
    public void aLinkAdOpensItsPageWithItsTitle() {
        MainActivity main = launch();
        View home = tab(main, R.id.rlHome, HomeFragment.class).getView();
        waitUntil(() -> count(home.findViewById(R.id.rclvYouliao)) >= 2);
        // Row 1 of rclvYouliao is a link ad; the web screen receives its address with the title
        // after "&=".
        click(row(home.findViewById(R.id.rclvYouliao), 1));
        assertEquals(server.baseUrl() + "/Page/News&=本周漫画资讯", opened(main, WebActivity.class).getStringExtra("STRINGKEY"));
    }

    /** The banner's page at the position, shown. */
    private static View page(ViewPager banner, int position) {
        // Passing false jumps to the page without a smooth scroll.
        banner.setCurrentItem(position, false);
        // A one-element array lets the lambda hand the found view back out.
        View[] shown = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < banner.getChildCount(); i++) {
                // The shown page is the child whose left edge equals the pager's scroll offset.
                // Requiring a width above 0 waits for layout, since before layout every left and
                // scroll value is 0 and the first child would match wrongly.
                if (banner.getChildAt(i).getLeft() == banner.getScrollX() && banner.getWidth() > 0) {
                    shown[0] = banner.getChildAt(i);
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static ComicBaseViewModel comic(Intent intent) {
        return (ComicBaseViewModel) intent.getSerializableExtra("BEAN");
    }
}
