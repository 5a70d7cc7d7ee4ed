/*
 * Tests the message screen against the message server. The conversation list shows the other
 * party's nickname and the last message. Tapping a row opens MsgInfoActivity with session id,
 * nickname and avatar in a "BUNDEL" bundle, and the right button opens UserListActivity. A newly
 * posted message moves its conversation to the top, and a detail request that fails after the
 * session ids arrived ends in a failure toast.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.telvario.MaijiComic.MsgServerTest;
import com.telvario.MaijiComic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InternalMsgActivityTest extends MsgServerTest {

    @Test
    public void conversationsShowTheOtherPartyAndLastMessageAndOpenTheChat() throws Exception {
        signIn("reader", "reader123");
        InternalMsgActivity screen = start(InternalMsgActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // A plain RecyclerView, so the count is exactly the number of conversations.
        waitUntil(() -> count(list) == 1);

        View first = row(list, 0);
        assertEquals("小透明", text(first, R.id.textView_nickName));
        assertEquals("哈哈", text(first, R.id.textView_content));
        first.performClick();
        Bundle chat = opened(screen, MsgInfoActivity.class).getBundleExtra("BUNDEL");
        assertEquals("s1", chat.getString("SESSION_ID"));
        assertEquals("小透明", chat.getString("NICK_NAME"));
        assertTrue(chat.getString("AVATAR").contains("avatar-u2"));

        screen.findViewById(R.id.tvRight).performClick();
        opened(screen, UserListActivity.class);
    }

    @Test
    public void conversationsAreOrderedByTheirLatestMessageNewestFirst() throws Exception {
        signIn("vipuser", "vip12345");
        // Posting to session s2 before the screen opens makes it the newest conversation, so it is
        // row 0 and the older one moves to row 1; the content is URL-encoded because the form body
        // carries non-ASCII text.
        api("/User/V1/Message/PostTextMessage", "SessionId=s2&Content=" + URLEncoder.encode("在吗", "UTF-8"));
        InternalMsgActivity screen = start(InternalMsgActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) == 2);

        assertEquals("在吗", text(row(list, 0), R.id.textView_content));
        assertEquals("小麦读者", text(row(list, 1), R.id.textView_nickName));
        assertEquals("哈哈", text(row(list, 1), R.id.textView_content));
    }

    @Test
    public void aConversationThatFailsToLoadIsReported() throws Exception {
        signIn("reader", "reader123");
        // Built by hand and only created, so the test holds the controller and can destroy the
        // activity itself at the end.
        ActivityController<InternalMsgActivity> screen = Robolectric.buildActivity(InternalMsgActivity.class).create();
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Polls every 10 ms until OkGo has no running calls, taken as the session list having come
        // back, before the server is stopped.
        while (calls.runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        // The session ids are in but not yet handled: the detail request finds the server gone.
        server.stop();
        waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        screen.destroy();
    }
}
