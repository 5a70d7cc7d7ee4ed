/*
 * Drives the bookshelf tab of MainActivity against the test server. Each test logs in or stays
 * logged out, switches to the tab and waits for the lists to fill. It then clicks rows, posts
 * EventBus messages as other screens would, or reports a scroll that stops at the end, and checks
 * what the RecyclerViews show. The private helpers build matching "comic chapter" strings from
 * both sides so the timeline can be compared as plain lists: timeline() reads the server's JSON
 * and titles() reads the shown rows.
 */
package com.telvario.MaijiComic.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.bean.SimpleJsonBean;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bookshelf logged out and logged in: recent reads, favourites, the followed authors'
 * timeline, and liking and commenting from it.
 */
public class ShuJiaFragmentTest extends AppTest {

    @Test
    public void loggedOutItAsksForTheLogin() {
        MainActivity main = launch();
        View shujia = tab(main, R.id.rlShujia, ShuJiaFragment.class).getView();
        View login = shujia.findViewById(R.id.flLogin);
        assertEquals(View.VISIBLE, login.getVisibility());
        click(login.findViewById(R.id.tvLogin));
        // The login screen is started asynchronously, so the intent is read only once one has been
        // recorded; its extras sit in a bundle under "BUNDEL" with STYLE "login".
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("login", opened(main, LoginActivity.class).getBundleExtra("BUNDEL").getString("STYLE"));
    }

    @Test
    public void loggedInItShowsRecentReadsFavouritesAndTheTimeline() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        View home = tab(main, R.id.rlHome, HomeFragment.class).getView();
        waitUntil(() -> count(home.findViewById(R.id.rclvPaihang)) == 5);
        // Opening a comic from the home ranking is what gives the bookshelf a recent read.
        // Robolectric only records the started intent, so the test starts ManHuaJieShaoActivity
        // itself with that intent's extras.
        click(row(home.findViewById(R.id.rclvPaihang), 0));
        Intent comic = opened(main, ManHuaJieShaoActivity.class);
        start(ManHuaJieShaoActivity.class, comic.getExtras());

        View shujia = tab(main, R.id.rlShujia, ShuJiaFragment.class).getView();
        waitUntil(() -> shujia.findViewById(R.id.llYuedu).getVisibility() == View.VISIBLE);
        assertEquals("银河邮差", text(row(shujia.findViewById(R.id.rclvzYuedu), 0), R.id.tvTitle));
        // rclvManhua holds the favourite comics, so this wait also shows the favourites request
        // has answered.
        waitUntil(() -> count(shujia.findViewById(R.id.rclvManhua)) == 2);
        assertEquals(View.VISIBLE, shujia.findViewById(R.id.llShoucang).getVisibility());
        assertEquals(View.GONE, shujia.findViewById(R.id.flLogin).getVisibility());
        // Refresh row, header and footer around the timeline.
        waitUntil(() -> count(shujia.findViewById(R.id.mRecyclerView)) > 3);
        // Row 2 is the first timeline entry, because row 0 is the refresh row and row 1 is the
        // header, the same skip that titles() makes.
        assertEquals("林小麦", text(row(shujia.findViewById(R.id.mRecyclerView), 2), R.id.tvName));
    }

    @Test
    public void aTimelineChapterIsLikedAndCommentedOn() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        View shujia = tab(main, R.id.rlShujia, ShuJiaFragment.class).getView();
        waitUntil(() -> count(shujia.findViewById(R.id.mRecyclerView)) > 3);
        TextView zan = row(shujia.findViewById(R.id.mRecyclerView), 2).findViewById(R.id.tvZan);
        // The like count is parsed from the row before the click, so the check can expect exactly
        // one more.
        int likes = Integer.parseInt(zan.getText().toString());
        click(zan);
        waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 2 is looked up again instead of reusing zan, so the check reads whatever the list
        // binds at that position after the like.
        assertEquals(likes + 1, Integer.parseInt(text(row(shujia.findViewById(R.id.mRecyclerView), 2), R.id.tvZan)));

        // The comment button opens the fragment's own send panel rather than a new screen. Sending
        // hides the panel, and the new text must then appear somewhere inside the row, which
        // shows() searches for.
        click(row(shujia.findViewById(R.id.mRecyclerView), 2).findViewById(R.id.tvPinlun));
        assertEquals(View.VISIBLE, shujia.findViewById(R.id.llSendPanel).getVisibility());
        ((TextView) shujia.findViewById(R.id.etSendContent)).setText("书架上的评论");
        click(shujia.findViewById(R.id.tvSend));
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, shujia.findViewById(R.id.llSendPanel).getVisibility());
        waitUntil(() -> shows(row(shujia.findViewById(R.id.mRecyclerView), 2), "书架上的评论"));
    }

    @Test
    public void aReplyBeyondTheFirstPageReloadsThePagesInOrder() throws Exception {
        loginAs("vipuser", "vip12345");
        MainActivity main = launch();
        // Three pages of timeline: 21 chapters of four authors.
        api("/User/V1/Favorite/Favorite", "Type=2&Id=u4&IsPositive=true");
        api("/User/V1/Favorite/Favorite", "Type=2&Id=u6&IsPositive=true");
        View shujia = tab(main, R.id.rlShujia, ShuJiaFragment.class).getView();
        settle();
        SimpleJsonBean reply = new SimpleJsonBean();
        // Index 20 is the 21st entry, 0-based, which lies beyond the first page. The fragment must
        // therefore load every page up to it, and the list must equal the first 21 server rows in
        // order, with no page repeated or skipped.
        reply.setIndex(20);
        // As ReplyDetailsActivity posts it after a reply to the last timeline row.
        EventBus.getDefault().post(new EventBusMsg("replyComm", reply));
        settle();
        assertEquals(timeline(21), titles(shujia.findViewById(R.id.mRecyclerView)));
    }

    @Test
    public void aLoadMoreThatFailedIsTriedAgainForTheSamePage() throws Exception {
        loginAs("vipuser", "vip12345");
        MainActivity main = launch();
        RecyclerView list = tab(main, R.id.rlShujia, ShuJiaFragment.class).getView().findViewById(R.id.mRecyclerView);
        settle();
        // timeline(12) fetches all 12 rows in one request, so the expected list does not depend on
        // how the app pages.
        List<String> all = timeline(12);
        // The first load-more fails while offline. The second must request the same page again, or
        // the shown rows would skip a page and differ from the first 12.
        offline(() -> loadMore(list));
        loadMore(list);
        assertEquals(all, titles(list));
    }

    @Test
    public void unfollowingEveryAuthorEmptiesTheTimeline() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        RecyclerView list = tab(main, R.id.rlShujia, ShuJiaFragment.class).getView().findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) > 3);
        // u3 is unfollowed directly on the server, and the "guanzhu" message then makes the
        // fragment reload. With no timeline left, only the refresh row, the header and the footer
        // remain, hence 3.
        api("/User/V1/Favorite/Favorite", "Type=2&Id=u3&IsPositive=false");
        // As AuthorActivity and FavoriteAuthorActivity post it after an unfollow.
        EventBus.getDefault().post(new EventBusMsg("guanzhu"));
        settle();
        assertEquals(3, count(list));
    }

    private static void loadMore(RecyclerView list) {
        // XRecyclerView starts a load-more on an idle scroll only when the last visible position
        // is among its last two rows. The last row is therefore fetched before the idle state is
        // reported, and settle() then lets the load finish.
        row(list, count(list) - 1);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }

    /** The first rows of the user's timeline on the server, as "comic chapter". */
    private static List<String> timeline(int rows) throws Exception {
        List<String> titles = new ArrayList<>();
        // StartOffset=0 with PageSize=rows fetches the whole prefix in one call. Each row's
        // Chapter holds its Comic, and the comic title, a space and the chapter title form the
        // string titles() builds from tvComicTitle and tvContent.
        for (JsonElement row : api("/User/V1/Favorite/AuthorTimeline", "StartOffset=0&PageSize=" + rows)
                .getAsJsonObject().getAsJsonArray("TimelineList")) {
            JsonObject chapter = row.getAsJsonObject().getAsJsonObject("Chapter");
            titles.add(chapter.getAsJsonObject("Comic").get("Title").getAsString() + " " + chapter.get("Title").getAsString());
        }
        return titles;
    }

    /** The timeline rows shown, past the refresh row and the header, as "comic chapter". */
    private static List<String> titles(View list) {
        List<String> titles = new ArrayList<>();
        // Starting at 2 skips the refresh row and the header, and stopping before count-1 skips
        // the footer. An empty timeline gives count 3 and an empty list.
        for (int i = 2; i < count(list) - 1; i++) {
            titles.add(text(row(list, i), R.id.tvComicTitle) + " " + text(row(list, i), R.id.tvContent));
        }
        return titles;
    }

    /**
     * Depth-first search. A TextView matches when its text contains the string, a ViewGroup
     * matches when any descendant does, and any other view gives false because the loop condition
     * fails at once.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
