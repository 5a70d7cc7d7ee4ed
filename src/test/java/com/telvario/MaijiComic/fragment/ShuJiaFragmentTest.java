package com.telvario.MaijiComic.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvario.MaijiComic.AppTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.MainActivity;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: the bookshelf logged out and logged in: recent reads, favourites, the followed authors'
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
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("login", opened(main, LoginActivity.class).getBundleExtra("BUNDEL").getString("STYLE"));
    }

    @Test
    public void loggedInItShowsRecentReadsFavouritesAndTheTimeline() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        View home = tab(main, R.id.rlHome, HomeFragment.class).getView();
        waitUntil(() -> count(home.findViewById(R.id.rclvPaihang)) == 5);
        click(row(home.findViewById(R.id.rclvPaihang), 0));
        Intent comic = opened(main, ManHuaJieShaoActivity.class);
        start(ManHuaJieShaoActivity.class, comic.getExtras());

        View shujia = tab(main, R.id.rlShujia, ShuJiaFragment.class).getView();
        waitUntil(() -> shujia.findViewById(R.id.llYuedu).getVisibility() == View.VISIBLE);
        assertEquals("银河邮差", text(row(shujia.findViewById(R.id.rclvzYuedu), 0), R.id.tvTitle));
        waitUntil(() -> count(shujia.findViewById(R.id.rclvManhua)) == 2);
        assertEquals(View.VISIBLE, shujia.findViewById(R.id.llShoucang).getVisibility());
        assertEquals(View.GONE, shujia.findViewById(R.id.flLogin).getVisibility());
        // Refresh row, header and footer around the timeline.
        waitUntil(() -> count(shujia.findViewById(R.id.mRecyclerView)) > 3);
        assertEquals("林小麦", text(row(shujia.findViewById(R.id.mRecyclerView), 2), R.id.tvName));
    }

    @Test
    public void aTimelineChapterIsLikedAndCommentedOn() throws Exception {
        loginAs("reader", "reader123");
        MainActivity main = launch();
        View shujia = tab(main, R.id.rlShujia, ShuJiaFragment.class).getView();
        waitUntil(() -> count(shujia.findViewById(R.id.mRecyclerView)) > 3);
        TextView zan = row(shujia.findViewById(R.id.mRecyclerView), 2).findViewById(R.id.tvZan);
        int likes = Integer.parseInt(zan.getText().toString());
        click(zan);
        waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(likes + 1, Integer.parseInt(text(row(shujia.findViewById(R.id.mRecyclerView), 2), R.id.tvZan)));

        click(row(shujia.findViewById(R.id.mRecyclerView), 2).findViewById(R.id.tvPinlun));
        assertEquals(View.VISIBLE, shujia.findViewById(R.id.llSendPanel).getVisibility());
        ((TextView) shujia.findViewById(R.id.etSendContent)).setText("书架上的评论");
        click(shujia.findViewById(R.id.tvSend));
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, shujia.findViewById(R.id.llSendPanel).getVisibility());
        waitUntil(() -> shows(row(shujia.findViewById(R.id.mRecyclerView), 2), "书架上的评论"));
    }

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
