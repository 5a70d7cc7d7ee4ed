/*
 * Tests the user search screen. Typing a keyword filters the list, and tapping the single match
 * opens the chat screen. The session id passed to the chat shows whether an existing chat was
 * reused or a new one created.
 */
package com.telvario.MaijiComic.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.telvario.MaijiComic.MsgServerTest;
import com.telvario.MaijiComic.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserListActivityTest extends MsgServerTest {

    /**
     * Types the keyword and waits until exactly one row remains with the expected nickname. It
     * then taps that row, waits for a started activity and returns the "BUNDEL" bundle the chat
     * screen received.
     */
    private Bundle choose(UserListActivity screen, String keyword, String nickName) {
        RecyclerView list = screen.findViewById(R.id.recyclerView_userList);
        ((EditText) screen.findViewById(R.id.etSearch)).setText(keyword);
        waitUntil(() -> count(list) == 1 && nickName.equals(text(row(list, 0), R.id.textView_nickName)));
        row(list, 0).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return opened(screen, MsgInfoActivity.class).getBundleExtra("BUNDEL");
    }

    @Test
    public void typingFindsUsersAndChoosingOneOpensTheChatWithThem() throws Exception {
        signIn("reader", "reader123");
        UserListActivity screen = start(UserListActivity.class, null);

        Bundle chat = choose(screen, "透明", "小透明");
        assertEquals("s1", chat.getString("SESSION_ID"));
        assertEquals("小透明", chat.getString("NICK_NAME"));
    }

    @Test
    public void aNewPartnerGetsANewSessionThatIsReusedAfterwards() throws Exception {
        signIn("reader", "reader123");
        UserListActivity screen = start(UserListActivity.class, null);

        // With no prior chat, a new session id different from s1 is created.
        String created = choose(screen, "林小麦", "林小麦").getString("SESSION_ID");
        assertNotEquals("s1", created);
        // A different keyword that finds the same user must return the session created just
        // before.
        assertEquals(created, choose(screen, "linxiaomai", "林小麦").getString("SESSION_ID"));
    }
}
