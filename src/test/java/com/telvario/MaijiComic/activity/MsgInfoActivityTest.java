/*
 * Tests the chat screen and how it reorders the conversation list, signing in through
 * MsgServerTest. A chat opens with a nested "BUNDEL" bundle that holds the session id, nick name
 * and avatar. Row counts are written as messages + 2, because the list has two rows besides the
 * messages, and messages fill rows 1 through n, oldest first. Some tests keep InternalMsgActivity
 * alive while chatting, so its list can be checked for the conversation moving to the top after a
 * send.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telvario.MaijiComic.MsgServerTest;
import com.telvario.MaijiComic.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MsgInfoActivityTest extends MsgServerTest {

    /**
     * Builds the extras the chat screen reads: an inner bundle under "BUNDEL" with an empty
     * avatar.
     */
    private MsgInfoActivity openChat(String sessionId, String nickName) {
        Bundle chat = new Bundle();
        chat.putString("SESSION_ID", sessionId);
        chat.putString("NICK_NAME", nickName);
        chat.putString("AVATAR", "");
        Bundle extras = new Bundle();
        extras.putBundle("BUNDEL", chat);
        return start(MsgInfoActivity.class, extras);
    }

    /** A downward drag over the list scrolled to its top, as a finger pulls it to load older messages. */
    private static void pull(RecyclerView list) {
        row(list, 0);
        // The down at y 10 and the up at y 1000, 100 ms apart, make a 990-pixel downward drag.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    private static void send(MsgInfoActivity chat, String content) {
        ((EditText) chat.findViewById(R.id.editText_message)).setText(content);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void historyLoadsAndOlderMessagesComeOnPull() throws Exception {
        signIn("reader", "reader123");
        MsgInfoActivity chat = openChat("s1", "小透明");
        RecyclerView list = chat.findViewById(R.id.mRecyclerView);
        // Session s1 starts with ten messages: oldest in row 1, the newest (one the user sent) in
        // row 10.
        waitUntil(() -> count(list) == 10 + 2);
        assertEquals("小透明", text(chat, R.id.tvTitle));
        View oldest = row(list, 1);
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.layout_chatFrom).getVisibility());
        assertEquals("你也在追星火少年吗", text(oldest, R.id.textView_chatFrom));
        View mine = row(list, 10);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_chatTo).getVisibility());
        assertEquals("哈哈", text(mine, R.id.textView_chatTo));

        pull(list);
        // The pull adds two older messages, 12 + 2 rows, and they take rows 1 and 2 ahead of the
        // first batch.
        waitUntil(() -> count(list) == 12 + 2);
        assertEquals("你好呀", text(row(list, 1), R.id.textView_chatFrom));
        assertEquals("你好！", text(row(list, 2), R.id.textView_chatTo));
    }

    @Test
    public void sentTextReachesTheServerShowsAndMovesTheConversationUp() throws Exception {
        signIn("vipuser", "vip12345");
        InternalMsgActivity sessions = start(InternalMsgActivity.class, null);
        RecyclerView sessionList = sessions.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(sessionList) == 2);
        // The conversation sits at row 1 before sending, so moving to row 0 is observable.
        String other = text(row(sessionList, 1), R.id.textView_nickName);
        row(sessionList, 1).performClick();
        // The click only records an intent; its extras open the chat as a separate activity.
        MsgInfoActivity chat = start(MsgInfoActivity.class, opened(sessions, MsgInfoActivity.class).getExtras());
        RecyclerView list = chat.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) == 2 + 2);

        send(chat, " 续费怎么操作？ ");
        waitUntil(() -> count(list) == 3 + 2);
        // The padded text shows trimmed, as the third message in row 3, and the input field is
        // cleared.
        assertEquals("续费怎么操作？", text(row(list, 3), R.id.textView_chatTo));
        assertEquals("", text(chat, R.id.editText_message));
        // Reading the last message of session s2 from the server confirms the trimmed text was
        // stored.
        assertEquals("续费怎么操作？", api("/User/V1/Message/MessageBefore", "SessionId=s2&Count=1")
                .getAsJsonArray().get(0).getAsJsonObject().get("Content").getAsString());
        assertEquals(other, text(row(sessionList, 0), R.id.textView_nickName));
        assertEquals("续费怎么操作？", text(row(sessionList, 0), R.id.textView_content));

        send(chat, "谢谢");
        waitUntil(() -> count(list) == 4 + 2);
        assertEquals(other, text(row(sessionList, 0), R.id.textView_nickName));
        // After the second send the conversation stays at row 0 with the newer text, and the other
        // one keeps its last message in row 1.
        assertEquals("谢谢", text(row(sessionList, 0), R.id.textView_content));
        assertEquals("哈哈", text(row(sessionList, 1), R.id.textView_content));
    }

    @Test
    public void aMessageInANewConversationMovesNoOtherConversation() throws Exception {
        signIn("reader", "reader123");
        InternalMsgActivity sessions = start(InternalMsgActivity.class, null);
        RecyclerView sessionList = sessions.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(sessionList) == 1);
        sessions.findViewById(R.id.tvRight).performClick();
        UserListActivity users = start(UserListActivity.class, opened(sessions, UserListActivity.class).getExtras());
        RecyclerView found = users.findViewById(R.id.recyclerView_userList);
        ((EditText) users.findViewById(R.id.etSearch)).setText("林小麦");
        waitUntil(() -> count(found) == 1);
        row(found, 0).performClick();
        // The search result click starts the chat asynchronously, so the test waits for the
        // recorded intent.
        waitUntil(() -> shadowOf(users).peekNextStartedActivity() != null);
        MsgInfoActivity chat = start(MsgInfoActivity.class, opened(users, MsgInfoActivity.class).getExtras());
        RecyclerView list = chat.findViewById(R.id.mRecyclerView);

        send(chat, "老师好");
        waitUntil(() -> count(list) == 1 + 2);
        // A first message in a new conversation leaves the reader's existing conversation at row 0
        // with its old text.
        assertEquals("哈哈", text(row(sessionList, 0), R.id.textView_content));
    }

    @Test
    public void emptyTextIsRefusedAndTheChatShowsTheServerMessage() throws Exception {
        signIn("vipuser", "vip12345");
        MsgInfoActivity chat = openChat("s2", "客服");
        RecyclerView list = chat.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) == 2 + 2);

        send(chat, "   ");
        waitUntil(() -> "消息内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // Whitespace-only text is refused after trimming: the list stays at four rows and the
        // server still has two messages.
        assertEquals(2 + 2, count(list));
        assertEquals(2, api("/User/V1/Message/MessageBefore", "SessionId=s2&Count=10").getAsJsonArray().size());
    }
}
