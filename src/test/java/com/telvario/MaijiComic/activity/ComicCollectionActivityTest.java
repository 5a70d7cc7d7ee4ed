/*
 * Logs in, opens the favourite-comics screen and checks its titles, and checks that tapping a row
 * starts an activity with that comic as the "BEAN" extra. It then switches to edit mode and
 * removes both favourites through the confirm dialog, asking the server after each removal what is
 * left. A second test checks that with no login the list is hidden and the load-error text shows.
 */
package com.telvario.MaijiComic.activity;

import android.view.View;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The logged-in user's favourite comics; edit mode removes them on the server.
 */
public class ComicCollectionActivityTest extends ListScreenTest {

    /**
     * The server's favourite-comics listing, queried directly so removals are checked on the
     * server and not only in the adapter.
     */
    private static final String MINE = "/User/V1/Favorite/Comic";

    @Test
    public void listsAndRemovesTheFavouriteComics() throws Exception {
        loginAs("reader", "reader123");
        ComicCollectionActivity activity = start(ComicCollectionActivity.class, null);
        assertEquals("我的收藏", text(activity, R.id.tvTitle));
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The count includes two items that are not comics (compare 30 + 2 elsewhere), so more
        // than 2 means at least one comic row has arrived.
        waitUntil(() -> count(list) > 2);
        assertEquals(Arrays.asList("星火少年", "银河邮差"), rows(list, R.id.tvTitle));
        // Row numbers start at 1 here: row 2 carries the second title.
        click(row(list, 2));
        assertEquals("银河邮差", ((ComicBaseViewModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("BEAN")).getTitle());

        // The right button toggles edit mode, which changes its text and shows each row's delete
        // icon.
        click(activity.findViewById(R.id.tvRight));
        assertEquals("完成", text(activity, R.id.tvRight));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ivDelete).getVisibility());
        // In edit mode a row tap asks for confirmation instead of opening the comic.
        click(row(list, 1));
        assertEquals("是否移除“星火少年”？", dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        waitUntil(() -> "已移除".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> rows(list, R.id.tvTitle).equals(Collections.singletonList("银河邮差")));
        assertEquals(Collections.singletonList("银河邮差"), titles(api(MINE, "StartOffset=0&PageSize=30").getAsJsonObject().get("ComicList")));

        // Removing the last favourite hides the list, shows the no-data text and leaves edit mode,
        // and the server then reports a record count of 0.
        click(row(list, 1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        waitUntil(() -> list.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.noData), text(activity, R.id.tvLoading));
        assertEquals("编辑", text(activity, R.id.tvRight));
        assertEquals(0, api(MINE, "StartOffset=0&PageSize=30").getAsJsonObject().get("RecordCount").getAsInt());
    }

    @Test
    public void withoutALoginTheListFailsToLoad() {
        ComicCollectionActivity activity = start(ComicCollectionActivity.class, null);
        waitUntil(() -> activity.getString(R.string.loadErr).equals(text(activity, R.id.tvLoading)));
        assertEquals(View.GONE, activity.findViewById(R.id.mRecyclerView).getVisibility());
    }
}
