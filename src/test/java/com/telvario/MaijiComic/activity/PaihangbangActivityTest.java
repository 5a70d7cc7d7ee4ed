/*
 * Opens PaihangbangActivity with INT set to 1 and checks that it starts on the second of three
 * boards. Each board's list is compared with the server's rank list for the same name, and the
 * first three rows must carry position text and badge images. Tapping a row starts a screen with
 * the comic as the "BEAN" extra, and the back arrow finishes the activity.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.root.BaseFragmentAdapter;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three ranking boards, opened on the board the caller asks for, top places marked.
 */
public class PaihangbangActivityTest extends ListScreenTest {

    @Test
    public void showsTheThreeBoardsFromTheOneAskedFor() throws Exception {
        Bundle extras = new Bundle();
        // INT picks the page the pager opens on; 1 is the Rexue board.
        extras.putInt("INT", 1);
        PaihangbangActivity activity = start(PaihangbangActivity.class, extras);
        assertEquals(View.GONE, activity.findViewById(R.id.topbar).getVisibility());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());
        assertEquals("热血势力榜", tabs.getTabAt(1).getText());

        BaseFragmentAdapter pages = (BaseFragmentAdapter) pager.getAdapter();
        // Pager page i shows the board named boards[i], so page and server list are paired by
        // index.
        String[] boards = {"Maiji", "Rexue", "Qingning"};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = pages.getItem(i).getView().findViewById(R.id.mRecyclerView);
            // Each page loads on its own, so the loop waits for that page's rows before comparing.
            waitUntil(() -> !rows(list, R.id.tvTitle).isEmpty());
            List<String> expected = titles(api("/Open/V1/Comic/RankList", "Name=" + boards[i]));
            List<String> shown = rows(list, R.id.tvTitle);
            // Only as many titles as the list shows are compared, since the list may show fewer
            // rows than the server returned.
            assertEquals(expected.subList(0, shown.size()), shown);
        }

        RecyclerView rexue = pages.getItem(1).getView().findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList("NO.1", "NO.2", "NO.3"), rows(rexue, R.id.tvPosition));
        assertEquals("林小麦  已完结/#3", rows(rexue, R.id.tvNickName).get(0));
        int[] badges = {R.mipmap.no1, R.mipmap.no2, R.mipmap.no3};
        for (int i = 0; i < 3; i++) {
            ImageView badge = rexue.getChildAt(i).findViewById(R.id.ivPos);
            // The shadow records the resource each badge drawable came from, so the first three
            // rows are checked for the no1 to no3 images.
            assertEquals(badges[i], shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
        click(rexue.getChildAt(2));
        // The third row opens the detail screen with the comic as a serializable "BEAN" extra.
        assertEquals("篮球魂", ((ComicBaseViewModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("BEAN")).getTitle());

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        click(activity.findViewById(R.id.ivBack));
        assertTrue(activity.isFinishing());
    }
}
