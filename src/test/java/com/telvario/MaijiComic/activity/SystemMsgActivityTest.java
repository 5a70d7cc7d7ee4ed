/*
 * Drives the system notice screen against the message server fixture. Each test signs a user in,
 * opens the screen and waits for the notice rows, then taps links and buttons and checks which
 * screen starts or what the server still lists. The helpers share one view of the list:
 * count(list) runs two above the number of notices, and notices sit at row indices 1 to n.
 * NumListener collects the unread count posted on the default EventBus when the screen closes, so
 * it is registered before the screen is built and unregistered at the end.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.telvario.MaijiComic.MsgServerTest;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ChapterBaseViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SystemMsgActivityTest extends MsgServerTest {

    /** Hears the unread count the app posts. */
    public static class NumListener {
        /**
         * Last unread count seen; volatile so that a write made on the posting thread is visible
         * to the test's polling.
         */
        volatile String num;

        @Subscribe
        public void onEvent(EventBusMsg msg) {
            // Only messages tagged "NUM" are kept and other bus events are ignored; the payload is
            // cast to String, so a NUM event carrying another type would throw here.
            if ("NUM".equals(msg.getMsg())) {
                num = (String) msg.getT();
            }
        }
    }

    /**
     * Waits until the list holds the given number of notices plus two extra entries; for example,
     * 6 notices give a count of 8 and occupy rows 1 to 6.
     */
    private static RecyclerView list(android.app.Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) == rows + 2);
        return list;
    }

    /** Scrolls to the last row and lets the list come to rest there, which asks for more. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(count(list) - 1);
        row(list, count(list) - 1);
        // The idle scroll state is reported by hand, because that is the moment the list checks
        // whether it has reached the end and should ask for the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Taps the i-th link of a notice's text. */
    private static void tapLink(View row, int i) {
        TextView content = row.findViewById(R.id.tvContent);
        Spanned text = (Spanned) content.getText();
        // Picks the i-th ClickableSpan in the order getSpans returns them; an index past the
        // number of links throws ArrayIndexOutOfBoundsException.
        text.getSpans(0, text.length(), ClickableSpan.class)[i].onClick(content);
    }

    private static ChapterBaseViewModel chapter(Intent reader) {
        // The reader screen gets its chapter nested: a Bundle under "BUNDEL" holds the serialized
        // chapter under "BEAN".
        return (ChapterBaseViewModel) reader.getBundleExtra("BUNDEL").getSerializable("BEAN");
    }

    private static List<String> ids(JsonElement notices) {
        List<String> ids = new ArrayList<>();
        // Collects the "Id" of each object in the JSON array, keeping the server's order.
        notices.getAsJsonArray().forEach(n -> ids.add(n.getAsJsonObject().get("Id").getAsString()));
        return ids;
    }

    /** Leaves the reader 34 unread notices: 31 replies of vipuser to the reader's comment, and signs the reader in. */
    private void thirtyOneReplies() throws Exception {
        signIn("vipuser", "vip12345");
        // Each post carries a distinct Content, the loop index, so the 31 replies are separate
        // notices for the reader.
        for (int i = 0; i < 31; i++) {
            api("/User/V1/Comment/Post", "CommentId=t1&Content=" + i);
        }
        signIn("reader", "reader123");
    }

    @Test
    public void noticesShowAndTheirLinksOpenTheComicOrChapter() throws Exception {
        signIn("reader", "reader123");
        SystemMsgActivity screen = start(SystemMsgActivity.class, null);
        // Six notices, at rows 1 to 6.
        RecyclerView list = list(screen, 6);
        assertEquals("系统消息", text(screen, R.id.tvTitle));

        // Row 1 is a comic update: the unread dot shows, link 0 opens the comic page for c1, and
        // the left button opens the reader at the newest chapter, ch14.
        View update = row(list, 1);
        assertEquals(View.VISIBLE, update.findViewById(R.id.ivRed).getVisibility());
        assertEquals("漫画《星火少年》有新章节啦！", text(update, R.id.tvContent));
        assertEquals("取消订阅", text(update, R.id.tvRight));
        tapLink(update, 0);
        assertEquals("c1", opened(screen, ManHuaJieShaoActivity.class).getStringExtra("STRINGKEY"));
        update.findViewById(R.id.tvLeft).performClick();
        ChapterBaseViewModel newest = chapter(opened(screen, ReadActivity.class));
        assertEquals("ch14", newest.getId_());
        assertEquals("c1", newest.getComicId());

        // Row 3 is a reply to the reader's comment on a comic; its left button opens that comic's
        // page.
        assertEquals("小透明 回复了漫画《星火少年》里你的评论", text(row(list, 3), R.id.tvContent));
        row(list, 3).findViewById(R.id.tvLeft).performClick();
        assertEquals("c1", opened(screen, ManHuaJieShaoActivity.class).getStringExtra("STRINGKEY"));

        // Row 4 is a reply on a chapter: link 1 opens the comic and link 2 opens the reader at the
        // replied chapter, ch11.
        View reply = row(list, 4);
        assertEquals("小透明 回复了漫画《星火少年》的章节：第1话 出发", text(reply, R.id.tvContent));
        tapLink(reply, 1);
        assertEquals("c1", opened(screen, ManHuaJieShaoActivity.class).getStringExtra("STRINGKEY"));
        tapLink(reply, 2);
        ChapterBaseViewModel replied = chapter(opened(screen, ReadActivity.class));
        assertEquals("ch11", replied.getId_());
        assertEquals("c1", replied.getComicId());
        tapLink(row(list, 5), 2);
        assertEquals("c1", opened(screen, ManHuaJieShaoActivity.class).getStringExtra("STRINGKEY"));

        // Row 6 has been read and carries no action panel, so both the dot and the panel are gone.
        View welcome = row(list, 6);
        assertEquals(View.GONE, welcome.findViewById(R.id.ivRed).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.llPanel).getVisibility());
    }

    @Test
    public void deleteRemovesTheNoticeAndUnsubscribeStopsTheComicsUpdates() throws Exception {
        signIn("reader", "reader123");
        SystemMsgActivity screen = start(SystemMsgActivity.class, null);
        RecyclerView list = list(screen, 6);

        // Deleting row 6 leaves 5 notices, and unsubscribing on row 1 removes that notice too,
        // leaving 4.
        row(list, 6).findViewById(R.id.tvDelete).performClick();
        waitUntil(() -> count(list) == 5 + 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.tvRight).performClick();
        waitUntil(() -> count(list) == 4 + 2);
        // The server's list has lost both notices as well, not only the screen.
        assertEquals(List.of("n2", "n3", "n4", "n7"), ids(api("/User/V1/Notice/List", "")));
    }

    @Test
    public void moreNoticesLoadAtTheEndAndLeavingPostsTheUnreadCountLeft() throws Exception {
        thirtyOneReplies();
        // The 31 new replies plus the fixture's earlier unread notices come to 34 before the
        // screen opens.
        assertEquals(34, api("/User/V1/Notice/New", "").getAsInt());
        NumListener listener = new NumListener();
        EventBus.getDefault().register(listener);

        // Built through its own controller so the screen can be paused, stopped and destroyed;
        // closing is when the unread count is posted.
        ActivityController<SystemMsgActivity> first = Robolectric.buildActivity(SystemMsgActivity.class).setup();
        list(first.get(), 30);
        first.pause().stop().destroy();
        // Closing after one page of 30 leaves 34 - 30 = 4 unread, which is posted on the bus and
        // stored under "NUM".
        waitUntil(() -> "4".equals(listener.num));
        assertEquals("4", SharedPreUtil.getValue(context(), "NUM"));

        ActivityController<SystemMsgActivity> again = Robolectric.buildActivity(SystemMsgActivity.class).setup();
        RecyclerView list = list(again.get(), 30);
        scrollToEnd(list);
        // Scrolling to the end loads the next page: the 31 replies plus the 6 fixture notices make
        // 37 rows. Every notice has now been seen, so closing posts 0.
        waitUntil(() -> count(list) == 37 + 2);
        again.pause().stop().destroy();
        waitUntil(() -> "0".equals(listener.num));
        // Unregistering keeps this listener from collecting events in later tests that share the
        // default bus.
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void aFailedLoadMoreKeepsTheLoadedNoticesShown() throws Exception {
        thirtyOneReplies();
        SystemMsgActivity screen = start(SystemMsgActivity.class, null);
        RecyclerView list = list(screen, 30);
        // The next page is requested while offline and fails; the 30 loaded rows must stay shown
        // and the loading view hidden.
        offline(() -> {
            scrollToEnd(list);
            settle();
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvLoading).getVisibility());
        // The network comes back: the failed page is left to load-more, not sent over the loaded one.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(30 + 2, count(list));
    }
}
