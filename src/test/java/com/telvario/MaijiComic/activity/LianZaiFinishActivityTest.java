/*
 * Opens the finished-series screen with "INT" 90 and its name in a "BUNDEL" bundle, the name
 * becoming the heading. It checks each row's title, status and chapter-count texts, that a row tap
 * hides an open sort popup and opens the comic, and that back finishes the screen. A second test
 * changes favourites on the server and sorts by favourites. A third restarts the server with no
 * finished series and expects the no-data text.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The finished series, opened from the Discover tab's fourth entry.
 */
public class LianZaiFinishActivityTest extends ListScreenTest {

    /** The screen as the Discover tab's fourth entry opens it. */
    private LianZaiFinishActivity open() {
        Bundle bundle = new Bundle();
        bundle.putInt("INT", 90);
        bundle.putString("STRINGKEY", "连载完结");
        Bundle extras = new Bundle();
        extras.putBundle("BUNDEL", bundle);
        return start(LianZaiFinishActivity.class, extras);
    }

    @Test
    public void listsTheFinishedSeries() {
        LianZaiFinishActivity activity = open();
        assertEquals("连载完结", text(activity, R.id.top_name));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // A plain RecyclerView, so the wait is for any title rather than a count with extra items.
        waitUntil(() -> !rows(list, R.id.tvTitle).isEmpty());
        assertEquals(Arrays.asList("银河邮差", "青柠季节"), rows(list, R.id.tvTitle));
        assertEquals(Arrays.asList("已完结", "已完结"), rows(list, R.id.tvStatus));
        assertEquals(Arrays.asList("全3话", "全2话"), rows(list, R.id.tvUpdateText));

        click(activity.findViewById(R.id.screen));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPop).getVisibility());
        // Child 1 is the second row, so the comic opened is the second title.
        click(list.getChildAt(1));
        assertEquals(View.GONE, activity.findViewById(R.id.llPop).getVisibility());
        assertEquals("青柠季节", ((ComicBaseViewModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("BEAN")).getTitle());

        click(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSortOptionAsksForTheListInThatOrder() throws Exception {
        LianZaiFinishActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> !rows(list, R.id.tvTitle).isEmpty());
        // The login comes after the first load, so only the favourite calls below run as the user.
        loginAs("reader", "reader123");
        api("/User/V1/Favorite/Favorite", "Type=1&Id=c4&IsPositive=false");
        api("/User/V1/Favorite/Favorite", "Type=1&Id=c5&IsPositive=true");
        // Changing favourites on the server does not change the loaded order; only the sort below
        // reloads it.
        assertEquals(Arrays.asList("银河邮差", "青柠季节"), rows(list, R.id.tvTitle));

        click(activity.findViewById(R.id.screen));
        TextView mostFavourited = activity.findViewById(R.id.collection_nub);
        click(mostFavourited);
        assertEquals(View.GONE, activity.findViewById(R.id.llPop).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.logo), mostFavourited.getCurrentTextColor());
        waitUntil(() -> rows(list, R.id.tvTitle).equals(Arrays.asList("青柠季节", "银河邮差")));
    }

    @Test
    public void withNoFinishedSeriesTheEmptyTextShows() throws Exception {
        // Restarts the server with every occurrence of the finished status text rewritten, so no
        // series counts as finished.
        restartServer(data -> data.replace("已完结", "连载中"));

        LianZaiFinishActivity activity = open();
        waitUntil(() -> activity.getString(R.string.noData).equals(text(activity, R.id.tvLoading)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLoading).getVisibility());
    }
}
