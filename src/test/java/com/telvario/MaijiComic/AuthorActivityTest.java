/*
 * Drives the author page through its three tabs against the test server, reusing the page helpers
 * of ManHuaJieShaoActivityTest. Each test fetches an access token first, and some log in as a
 * server user. A page is opened with the author id under "STRINGKEY", and each tab's list is found
 * by a marker view that only that tab holds. Several tests act on one page, then open a fresh page
 * to check that the server kept the change.
 */
package com.telvario.MaijiComic;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.telvario.MaijiComic.activity.AuthorActivity;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.activity.ReplyDetailsActivity;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.utils.ConvertUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.Serializable;

import static com.telvario.MaijiComic.ManHuaJieShaoActivityTest.confirm;
import static com.telvario.MaijiComic.ManHuaJieShaoActivityTest.find;
import static com.telvario.MaijiComic.ManHuaJieShaoActivityTest.list;
import static com.telvario.MaijiComic.ManHuaJieShaoActivityTest.loadMore;
import static com.telvario.MaijiComic.ManHuaJieShaoActivityTest.offline;
import static com.telvario.MaijiComic.ManHuaJieShaoActivityTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The author page (AuthorActivity) with its timeline, works and message-board tabs, against the
 * stand-in server, started as the comic page and the lists start it.
 */
public class AuthorActivityTest extends ServerTest {

    /**
     * Waits until the timeline tab, the pager child that is itself a list, exists and holds more
     * than three items, then settles before any row is read.
     */
    private AuthorActivity open(String authorId) {
        Bundle extras = new Bundle();
        extras.putString("STRINGKEY", authorId);
        AuthorActivity page = start(AuthorActivity.class, extras);
        waitUntil(() -> list(page, 0) != null && list(page, 0).getAdapter().getItemCount() > 3);
        settle();
        return page;
    }

    /**
     * Selecting the tab is not enough on its own: the list is read only after the frame found by
     * this tab's marker view holds more than two items.
     */
    private static RecyclerView tab(AuthorActivity page, int position, int marker) {
        ((TabLayout) page.findViewById(R.id.tablayout)).getTabAt(position).select();
        waitUntil(() -> list(page, marker) != null && list(page, marker).getAdapter().getItemCount() > 2);
        settle();
        return list(page, marker);
    }

    /** The nested comment topic rows of a timeline row. */
    private static ViewGroup topics(View timelineRow) {
        // The nested ListView fills its rows after the timeline row is bound, so callers wait for
        // at least one.
        ListView topics = timelineRow.findViewById(R.id.mListView);
        waitUntil(() -> topics.getChildCount() > 0);
        return topics;
    }

    /**
     * Checks the header counts, then the description row and the newest chapter row. In the works
     * tab, tapping row 1 must hand the comic page a ComicBaseViewModel under "BEAN" with id c1.
     */
    @Test
    public void showsTheAuthorHisTimelineAndHisWorksThatOpenTheirComicPage() {
        token();
        AuthorActivity page = open("u3");
        assertEquals("林小麦", text(page, R.id.textView_nickName));
        assertEquals("签约作者", text(page, R.id.textView_authorType));
        assertEquals("2", text(page, R.id.textView_followNumber));
        assertEquals("7", text(page, R.id.textView_momentNumber));
        RecyclerView timeline = list(page, 0);
        assertEquals("画热血，也画星空", text(row(timeline, 1), R.id.textView_description));
        assertEquals("第4话 决战", text(row(timeline, 2), R.id.tvContent));
        assertEquals("星火少年", text(row(timeline, 2), R.id.tvComicTitle));

        RecyclerView works = tab(page, 1, R.id.tvContent);
        assertEquals(4, works.getAdapter().getItemCount());
        assertEquals("银河邮差", text(row(works, 2), R.id.textView_title));
        row(works, 1).performClick();
        ComicBaseViewModel comic = (ComicBaseViewModel) opened(page, ManHuaJieShaoActivity.class).getSerializableExtra("BEAN");
        assertEquals("c1", comic.getId_());
    }

    @Test
    public void followTogglesOnTheServerAndIsReadBackOnTheNextOpen() throws IOException {
        token();
        loginAs("reader", "reader123");
        AuthorActivity page = open("u3");
        assertEquals("已关注", text(page, R.id.btn_isFollow));
        page.findViewById(R.id.btn_isFollow).performClick();
        // The button text changes only after the server answers, so the count is checked after the
        // wait: 2 followers drop to 1.
        waitUntil(() -> text(page, R.id.btn_isFollow).equals("+关注"));
        assertEquals("1", text(page, R.id.textView_followNumber));

        // A fresh page reads the follow state and count from the server. Following again brings
        // the count back to 2.
        AuthorActivity again = open("u3");
        assertEquals("+关注", text(again, R.id.btn_isFollow));
        assertEquals("1", text(again, R.id.textView_followNumber));
        again.findViewById(R.id.btn_isFollow).performClick();
        waitUntil(() -> text(again, R.id.btn_isFollow).equals("已关注"));
        assertEquals("2", text(again, R.id.textView_followNumber));
    }

    @Test
    public void theTimelineLikesChaptersAndTopicsAndAnswersAReply() throws IOException {
        token();
        loginAs("vipuser", "vip12345");
        AuthorActivity page = open("u3");
        RecyclerView timeline = list(page, 0);
        View newest = row(timeline, 2);
        newest.findViewById(R.id.tvZan).performClick();
        waitUntil(() -> text(newest, R.id.tvZan).equals("1"));
        View topic = topics(newest).getChildAt(0);
        topic.findViewById(R.id.llZan).performClick();
        waitUntil(() -> text(topic, R.id.tvZan).equals("1"));
        settle();
        // Reopening loads the timeline from the server, so each 1 here shows that the chapter like
        // and the topic like were stored.
        RecyclerView reloaded = list(open("u3"), 0);
        assertEquals("1", text(row(reloaded, 2), R.id.tvZan));
        assertEquals("1", text(topics(row(reloaded, 2)).getChildAt(0), R.id.tvZan));

        // The first page's timeline is still used after the reopen; the first topic of its row 5
        // already has one reply.
        ViewGroup replies = topics(row(timeline, 5)).getChildAt(0).findViewById(R.id.commentList);
        assertEquals("小麦读者：是的", ((TextView) replies.getChildAt(0)).getText().toString());
        replies.getChildAt(0).performClick();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tapping that reply opened a dialog. Its send control is found by position, as the second
        // child of the box holding the EditText.
        find(box, EditText.class).setText("我也是");
        ((ViewGroup) find(box, EditText.class).getParent()).getChildAt(1).performClick();
        waitUntil(() -> ((ViewGroup) topics(row(timeline, 5)).getChildAt(0).findViewById(R.id.commentList)).getChildCount() == 2);
        ViewGroup answered = topics(row(timeline, 5)).getChildAt(0).findViewById(R.id.commentList);
        // The new reply shows the replier's name, the reply word, the replied-to name and the
        // text.
        assertEquals("小透明 回复 小麦读者：我也是", ((TextView) answered.getChildAt(1)).getText().toString());
    }

    /**
     * Logged out, the comment entry shows the login prompt, and confirming opens LoginActivity
     * with STYLE "login". After logging in and posting "loginOk", the same page opens its send
     * panel; sending raises the count from " 1" to " 2" and puts the message at row 1.
     */
    @Test
    public void theMessageBoardAsksALoggedOutUserToLogInAndShowsALeftMessage() throws IOException {
        token();
        AuthorActivity page = open("u3");
        RecyclerView board = tab(page, 2, R.id.tvCommentNum);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llPanel).getVisibility());
        assertEquals(" 1", text(page, R.id.tvCommentNum));
        assertEquals("老师加油！", text(row(board, 1), R.id.tvContent));
        page.findViewById(R.id.llComment).performClick();
        assertEquals(context().getString(R.string.login_tip), dialogMessage());
        confirm();
        settle();
        assertEquals("login", opened(page, LoginActivity.class).getBundleExtra("BUNDEL").getString("STYLE"));

        loginAs("reader", "reader123");
        EventBus.getDefault().post(new EventBusMsg("loginOk"));
        settle();
        row(board, 1).performClick();
        // The tapped message is kept so that a "topic_zan" event for it can be posted at the end,
        // which must leave the new message at row 1.
        Serializable liked = opened(page, ReplyDetailsActivity.class).getBundleExtra("BUNDEL").getSerializable("BEAN");
        page.findViewById(R.id.llComment).performClick();
        settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llSendPanel).getVisibility());
        ((TextView) page.findViewById(R.id.etSendContent)).setText("期待新作");
        page.findViewById(R.id.tvSend).performClick();
        waitUntil(() -> text(page, R.id.tvCommentNum).equals(" 2"));
        assertEquals("期待新作", text(row(board, 1), R.id.tvContent));
        assertTrue(page.findViewById(R.id.llComment).isShown());
        EventBus.getDefault().post(new EventBusMsg("topic_zan", liked));
        assertEquals("期待新作", text(row(board, 1), R.id.tvContent));
    }

    @Test
    public void theTimelineKeepsItsTopicsAndDescriptionAndAsksForAFailedPageAgain() throws IOException {
        StringBuilder chapters = new StringBuilder();
        // Each entry ends with a comma, so inserting the 26 entries right before ch11's object
        // keeps the array valid JSON. Their HoursAgo of 3000 to 3025 makes old25 the oldest of
        // them.
        for (int i = 0; i < 26; i++) {
            chapters.append("{\"Id\": \"old").append(i).append("\", \"Title\": \"旧作").append(i)
                    .append("\", \"HoursAgo\": ").append(3000 + i).append(", \"Pages\": 1},");
        }
        // The description gains '#' marks, to check that it is shown exactly as written.
        restartServer(data -> data.replace("画热血，也画星空", "#画热血#也画星空")
                .replace("{\"Id\": \"ch11\"", chapters + "{\"Id\": \"ch11\""));
        token();
        RecyclerView timeline = list(open("u3"), 0);
        assertEquals("#画热血#也画星空", text(row(timeline, 1), R.id.textView_description));

        JsonElement comicTopic = api("/Open/V1/Comment/Comic", "Id=c1").getAsJsonObject().get("TopicList").getAsJsonArray().get(0);
        // A like event for a topic of comic c1, converted from the server's comment list, must
        // leave the first topic under the timeline's row 2 showing its own text.
        EventBus.getDefault().post(new EventBusMsg("topic_zan", ConvertUtil.fromJson(comicTopic.toString(), CommentTopicViewModel.class)));
        assertEquals("VIP章节值了", text(topics(row(timeline, 2)).getChildAt(0), R.id.tvContent));

        // With the 26 extra chapters, the first load gives 33 items. A load-more while offline
        // adds nothing, and the next one adds 3 for 36, with the oldest inserted chapter at row
        // 34.
        assertEquals(33, timeline.getAdapter().getItemCount());
        offline(() -> loadMore(timeline));
        loadMore(timeline);
        assertEquals(36, timeline.getAdapter().getItemCount());
        assertEquals("旧作25", text(row(timeline, 34), R.id.tvContent));
    }
}
