/*
 * Drives ReplyDetailsActivity against the per-test server. It is mostly started with the exact
 * extras ReadActivity puts in its Intent when a comment row is tapped, and in one test with only a
 * topic id under STRINGKEY. Adapter positions are shifted by one for the list's refresh row, and
 * the reply count leaves out that row and the footer. Server state is read back through api, from
 * topic t4 and from the first topic of chapter ch11, so each test compares the screen with what
 * the server stored.
 */
package com.telvario.MaijiComic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.ReadActivity;
import com.telvario.MaijiComic.activity.ReplyDetailsActivity;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reply thread against the stand-in server, opened from a comment in the reader with the
 * topic the reader passes.
 */
public class ReplyDetailsActivityTest extends ServerTest {

    /** Opens chapter ch11 in the reader, taps its comment and starts the thread it asks for. */
    private ReplyDetailsActivity openThread() {
        // View type 1 is the reader's comment row. The reader serves only to produce the Intent,
        // which is captured rather than launched.
        ReadActivity reader = ReadActivityTest.open(this, "c1", "ch11");
        ReadActivityTest.row(reader, ReadActivityTest.find(reader, 1)).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        // Started through ServerTest.start, so teardown destroys it along with the reader.
        ReplyDetailsActivity thread = start(ReplyDetailsActivity.class, intent.getExtras());
        settle();
        return thread;
    }

    private static RecyclerView list(ReplyDetailsActivity thread) {
        return thread.findViewById(R.id.mRecyclerView);
    }

    /** The reply rows the list holds (the list adds a refresh row and a footer of its own). */
    private static int replies(ReplyDetailsActivity thread) {
        // Three adapter rows, for example, mean one reply.
        return list(thread).getAdapter().getItemCount() - 2;
    }

    /** Reply row i (0-based), scrolled into view. */
    private static View reply(ReplyDetailsActivity thread, int i) {
        RecyclerView list = list(thread);
        waitUntil(() -> {
            // Reply i sits at adapter position i + 1 because position 0 is the refresh row.
            list.scrollToPosition(i + 1);
            return list.findViewHolderForAdapterPosition(i + 1) != null;
        });
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static JsonArray serverReplies() throws IOException {
        // Topic t4 is the thread these tests open; PageSize 100 returns all 32 replies of the
        // paging test in one request.
        return api("/Open/V1/Comment/Topic", "Id=t4&Order=1&PageSize=100")
                .getAsJsonObject().getAsJsonArray("ReplyList");
    }

    private static void send(ReplyDetailsActivity thread, String text) {
        // Settles first so the thread's own loading is done. append keeps any "@name " prefix the
        // screen has already put in the box.
        settle();
        EditText box = thread.findViewById(R.id.etSendContent);
        box.append(text);
        thread.findViewById(R.id.tvSend).performClick();
        settle();
    }

    @Test
    public void showsTheTopicAndPostsRepliesToItAndToAReply() throws IOException {
        loginAs("vipuser", "vip12345");
        // loginAs stores only the ticket, so the user id is written to the preferences directly.
        SharedPreUtil.setValue(context(), "userId", "u2");
        ReplyDetailsActivity thread = openThread();
        assertEquals("回复详情", text(thread, R.id.tvTitle));
        assertEquals("开篇就很精彩", text(thread, R.id.tvContent));
        // The reply count goes from 1 to 2 after a send, and the newest reply is shown at index 0.
        assertEquals("1", text(thread, R.id.tvXiTongNum));
        assertEquals(1, replies(thread));
        assertEquals("是的", text(reply(thread, 0), R.id.tvContent));

        thread.findViewById(R.id.llComment).performClick();
        assertEquals(View.VISIBLE, thread.findViewById(R.id.llSendPanel).getVisibility());
        send(thread, "同意");
        assertEquals("2", text(thread, R.id.tvXiTongNum));
        assertEquals(2, replies(thread));
        assertEquals("同意", text(reply(thread, 0), R.id.tvContent));

        // Row 1 is the seeded reply by 小麦读者; tapping it prefills "@小麦读者 ". Sending "谢谢" then shows
        // "谢谢@小麦读者" on screen, while the server stores Content "谢谢" with ToUser u1.
        reply(thread, 1).performClick();
        assertEquals("@小麦读者 ", ((EditText) thread.findViewById(R.id.etSendContent)).getText().toString());
        send(thread, "谢谢");
        assertEquals(3, replies(thread));
        assertEquals("谢谢@小麦读者", text(reply(thread, 0), R.id.tvContent));
        JsonObject answer = serverReplies().get(0).getAsJsonObject();
        assertEquals("谢谢", answer.get("Content").getAsString());
        assertEquals("u1", answer.getAsJsonObject("ToUser").get("Id").getAsString());
    }

    @Test
    public void openedWithTheIdAloneAReplyPostsAndTheLikeDoesNothing() throws IOException {
        loginAs("reader", "reader123");
        Bundle extras = new Bundle();
        // Only the topic id is passed, with no topic object: posting still works, but the like tap
        // leaves the server count at 0.
        extras.putString("STRINGKEY", "t4");
        ReplyDetailsActivity thread = start(ReplyDetailsActivity.class, extras);
        thread.findViewById(R.id.llComment).performClick();
        send(thread, "同意");
        // The seeded reply plus the new one.
        assertEquals(2, serverReplies().size());
        assertEquals(2, replies(thread));

        thread.findViewById(R.id.llZan).performClick();
        settle();
        assertEquals(0, likes());
    }

    @Test
    public void theLikeTogglesAndTheCountFollows() throws IOException {
        loginAs("reader", "reader123");
        ReplyDetailsActivity thread = openThread();
        // Two taps toggle the like, 0 to 1 and back, with the screen and the server agreeing each
        // time.
        thread.findViewById(R.id.llZan).performClick();
        settle();
        assertEquals("1", text(thread, R.id.tvZan));
        assertEquals(1, likes());
        thread.findViewById(R.id.llZan).performClick();
        settle();
        assertEquals("0", text(thread, R.id.tvZan));
        assertEquals(0, likes());
    }

    private static int likes() throws IOException {
        // The thread's topic is read as the first of chapter ch11's topics in order 1.
        return api("/Open/V1/Comment/Chapter", "Id=ch11&Order=1&PageSize=10")
                .getAsJsonObject().getAsJsonArray("TopicList").get(0).getAsJsonObject().get("Like").getAsInt();
    }

    @Test
    public void repliesPageUntilTheRecordCount() throws IOException {
        loginAs("reader", "reader123");
        openThread();
        for (int i = 0; i < 31; i++) {
            api("/User/V1/Comment/Post", "CommentId=t4&Content=回复" + i);
        }
        // Opened after the 31 posts, so the seeded reply and the posts make 32; the first page
        // shows 30.
        ReplyDetailsActivity thread = openThread();
        assertEquals(30, replies(thread));
        for (int i = 0; i < 2; i++) {
            list(thread).scrollToPosition(replies(thread) + 1);
            settle();
            // After each jump to the last reply, the idle scroll state is reported by hand; the
            // test relies on this to load the next page. Two rounds bring 32 replies, with the
            // oldest, "是的", last at index 31.
            list(thread).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            settle();
        }
        assertEquals(32, replies(thread));
        assertEquals("是的", text(reply(thread, 31), R.id.tvContent));
    }

    @Test
    public void aFailedLoadMoreKeepsTheRepliesShown() throws IOException {
        loginAs("reader", "reader123");
        openThread();
        for (int i = 0; i < 31; i++) {
            api("/User/V1/Comment/Post", "CommentId=t4&Content=回复" + i);
        }
        ReplyDetailsActivity thread = openThread();
        // With the server stopped, the load-more request fails; the list must stay visible with
        // its 30 replies.
        server.stop();
        list(thread).scrollToPosition(replies(thread) + 1);
        settle();
        list(thread).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(View.VISIBLE, list(thread).getVisibility());
        assertEquals(30, replies(thread));
    }

    @Test
    public void loggedOutUsersAreOfferedTheLoginAndEmptyRepliesAreRefused() throws IOException {
        // Logged out, tapping comment shows the login dialog, and tvYes starts LoginActivity.
        ReplyDetailsActivity thread = openThread();
        thread.findViewById(R.id.llComment).performClick();
        assertEquals(thread.getString(R.string.login_tip), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(thread).getNextStartedActivity().getComponent().getClassName());

        EditText box = thread.findViewById(R.id.etSendContent);
        // An IME send with an empty box is refused with a toast, and the server still holds only
        // the seeded reply.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverReplies().size());
    }
}
