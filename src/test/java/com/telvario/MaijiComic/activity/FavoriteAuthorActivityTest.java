/*
 * Tests the author-list screen in two modes. By default it lists the logged-in user's followed
 * authors, and edit mode unfollows them through a confirm dialog, with the server's count checked
 * afterwards. With "INT" set to 1 it lists the new authors and hides the edit button. Both tests
 * check that tapping a row opens AuthorActivity with the author id.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.xrecyclerview.XRecyclerView;
import com.telvario.MaijiComic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The followed authors, edit mode unfollows them on the server; the same screen lists the
 * new authors.
 */
public class FavoriteAuthorActivityTest extends ListScreenTest {

    /**
     * Asserts that the next started activity is AuthorActivity and returns its "STRINGKEY" extra,
     * the author id; if nothing was started, getComponent() throws NullPointerException.
     */
    private static String openedAuthor(FavoriteAuthorActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("STRINGKEY");
    }

    @Test
    public void listsAndUnfollowsTheFollowedAuthors() throws Exception {
        loginAs("vipuser", "vip12345");
        FavoriteAuthorActivity activity = start(FavoriteAuthorActivity.class, null);
        assertEquals("关注的作者", text(activity, R.id.tvTitle));
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) > 2);
        assertEquals(Arrays.asList("青柠酱", "林小麦"), rows(list, R.id.tvName));
        assertEquals(Arrays.asList("新人作者", "签约作者"), rows(list, R.id.tvDetail));
        // Outside edit mode a row tap opens the author; row 2 is the second author.
        click(row(list, 2));
        assertEquals("u3", openedAuthor(activity));

        click(activity.findViewById(R.id.tvRight));
        assertEquals("完成", text(activity, R.id.tvRight));
        click(row(list, 2));
        assertEquals("是否移除”林小麦”？", dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        waitUntil(() -> rows(list, R.id.tvName).equals(Collections.singletonList("青柠酱")));
        // The server's count of 1 shows the unfollow reached the server.
        assertEquals(1, api("/User/V1/Favorite/Author", "StartOffset=0&PageSize=30").getAsJsonObject().get("RecordCount").getAsInt());

        click(row(list, 1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        // Unfollowing the last author hides the list, shows the no-data text and puts the right
        // button back to its starting text.
        waitUntil(() -> list.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.noData), text(activity, R.id.tvLoading));
        assertEquals("编辑", text(activity, R.id.tvRight));
    }

    @Test
    public void listsTheNewAuthorsWithoutEditing() {
        Bundle extras = new Bundle();
        extras.putInt("INT", 1);
        FavoriteAuthorActivity activity = start(FavoriteAuthorActivity.class, extras);
        assertEquals("新晋作家", text(activity, R.id.tvTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.tvRight).getVisibility());
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Exactly four authors plus the two items that are not authors.
        waitUntil(() -> count(list) == 4 + 2);
        assertEquals(Arrays.asList("大熊猫工作室", "阿墨", "青柠酱", "林小麦"), rows(list, R.id.tvName));
        click(row(list, 1));
        assertEquals("u6", openedAuthor(activity));
    }
}
