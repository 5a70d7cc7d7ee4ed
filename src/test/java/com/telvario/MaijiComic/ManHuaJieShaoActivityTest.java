/*
 * Drives the comic page, with the chapter list of its intro tab and its comments tab, against the
 * test server, and holds static helpers that AuthorActivityTest reuses. A test fetches a token
 * with token(), may log in, opens the page by comic id or by bean, and waits until the intro list
 * is filled before reading rows. The helpers find a tab's list by a marker view, search a view
 * tree, confirm the latest dialog and trigger a load-more. post() reads server state through a
 * separate request.
 */
package com.telvario.MaijiComic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.ManHuaJieShaoActivity;
import com.telvario.MaijiComic.activity.ReadActivity;
import com.telvario.MaijiComic.activity.ReplyDetailsActivity;
import com.telvario.MaijiComic.bean.ChapterBaseViewModel;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;
import com.telvario.MaijiComic.bean.CommentTopicViewModel;
import com.telvario.MaijiComic.bean.EventBusMsg;
import com.telvario.MaijiComic.receiver.TokenReceiver;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comic page (ManHuaJieShaoActivity) with its intro tab and its comments tab, against the
 * stand-in server, started as the lists and notices start it.
 */
public class ManHuaJieShaoActivityTest extends ServerTest {

    /** Fetches an access token the way the app's background refresh does. */
    static void token() {
        // Calls the receiver directly with an empty Intent, then waits until a token has been
        // stored.
        new TokenReceiver().onReceive(context(), new Intent());
        waitUntil(() -> !SharedPreUtil.getToken(context()).isEmpty());
    }

    /** A second request to the server, as the logged-in user: form fields in pairs; the reply body. */
    String post(String path, String... form) throws IOException {
        // Form values are URL-encoded as UTF-8 but keys are not, so ("Type", "2", "Id", "u5")
        // gives "Type=2&Id=u5". An odd count of arguments reads past the array end and throws.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        return request(path, "application/x-www-form-urlencoded", body.toString());
    }

    private ManHuaJieShaoActivity open(Bundle extras) {
        ManHuaJieShaoActivity page = start(ManHuaJieShaoActivity.class, extras);
        waitUntil(() -> list(page) != null && list(page).getAdapter().getItemCount() > 3);
        settle();
        return page;
    }

    /**
     * The comic id goes under "STRINGKEY"; the other overload lets a test pass a
     * ComicBaseViewModel under "BEAN" instead.
     */
    private ManHuaJieShaoActivity open(String comicId) {
        Bundle extras = new Bundle();
        extras.putString("STRINGKEY", comicId);
        return open(extras);
    }

    /** The list of the page tab whose frame holds the marker view (0: the tab that is itself a list). */
    static RecyclerView list(Activity page, int marker) {
        // Marker 0 picks the pager child that is itself a RecyclerView, which findViewById returns
        // only if it carries the mRecyclerView id. Any other marker picks a non-list child whose
        // frame contains that view. Null means no created page matches yet, so callers wait for a
        // non-null result.
        ViewGroup pager = page.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View tab = pager.getChildAt(i);
            if (marker == 0 ? tab instanceof RecyclerView : !(tab instanceof RecyclerView) && tab.findViewById(marker) != null) {
                return tab.findViewById(R.id.mRecyclerView);
            }
        }
        return null;
    }

    private static RecyclerView list(ManHuaJieShaoActivity page) {
        return list(page, 0);
    }

    static String footer(RecyclerView list) {
        // The last adapter item is the footer, which must be a TextView.
        return ((TextView) row(list, list.getAdapter().getItemCount() - 1)).getText().toString();
    }

    /** The first view of a type under root. */
    static <V extends View> V find(View root, Class<V> type) {
        // Searches depth-first, children in order, checking root itself first; returns null when
        // nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
    }

    private static int icon(View header) {
        // Robolectric's shadow reports the resource the drawable was created from, which is
        // compared against the mipmap ids.
        return shadowOf(((ImageView) header.findViewById(R.id.ivCollection)).getDrawable()).getCreatedFromResId();
    }

    private static String chapter(Intent intent) {
        // Returns the chapter id of the bean the reader is opened with, taken from the "BUNDEL"
        // bundle.
        return ((ChapterBaseViewModel) intent.getBundleExtra("BUNDEL").getSerializable("BEAN")).getId_();
    }

    /**
     * Opened with a bean holding only the id. Chapters run newest first, #3 at row 2 down to #1 at
     * row 4, and the newest ComicBaseViewModel saved by date is c2.
     */
    @Test
    public void showsTheComicWithItsChaptersNewestFirstAndRecordsItAsRecentlyRead() {
        token();
        ComicBaseViewModel comic = new ComicBaseViewModel();
        comic.setId_("c2");
        Bundle extras = new Bundle();
        extras.putSerializable("BEAN", comic);
        ManHuaJieShaoActivity page = open(extras);
        RecyclerView list = list(page);
        View header = row(list, 1);
        assertEquals("午后的甜点屋", text(header, R.id.tvTitle));
        assertEquals("作者：青柠酱", text(header, R.id.tvName));
        assertEquals("1", text(header, R.id.tvFavorite));
        assertEquals("#3", text(row(list, 2), R.id.tvIndex));
        assertEquals("#1", text(row(list, 4), R.id.tvIndex));
        assertEquals("没有更多了", footer(list));
        assertEquals("c2", DataSupport.order("date desc").find(ComicBaseViewModel.class).get(0).getId_());
    }

    @Test
    public void theSortReversesTheChaptersAndWatchStartsAtTheFirstOne() {
        token();
        ManHuaJieShaoActivity page = open("c2");
        RecyclerView list = list(page);
        View header = row(list, 1);
        header.findViewById(R.id.tvSort).performClick();
        // After the sort, row 2 holds #1; watch opens ch21 whichever way the list is sorted.
        waitUntil(() -> text(row(list, 2), R.id.tvIndex).equals("#1"));
        assertEquals("从旧到新", text(header, R.id.tvSort));
        assertEquals("#3", text(row(list, 4), R.id.tvIndex));
        header.findViewById(R.id.btnWatch).performClick();
        assertEquals("ch21", chapter(opened(page, ReadActivity.class)));
        header.findViewById(R.id.tvSort).performClick();
        waitUntil(() -> text(row(list, 2), R.id.tvIndex).equals("#3"));
        header.findViewById(R.id.btnWatch).performClick();
        assertEquals("ch21", chapter(opened(page, ReadActivity.class)));
    }

    @Test
    public void aChapterOpensTheReaderAndWatchThenContinuesTheLastOneRead() {
        token();
        ManHuaJieShaoActivity page = open("c2");
        // Row 3 in newest-first order is ch22. Starting the reader saves a ChapterBaseViewModel,
        // after which a fresh page offers to continue and opens ch22 again.
        row(list(page), 3).performClick();
        Intent reader = opened(page, ReadActivity.class);
        assertEquals("ch22", chapter(reader));
        start(ReadActivity.class, reader.getExtras());
        waitUntil(() -> !DataSupport.order("date desc").find(ChapterBaseViewModel.class).isEmpty());
        ManHuaJieShaoActivity again = open("c2");
        View header = row(list(again), 1);
        assertEquals("继续观看", text(header, R.id.btnWatch));
        header.findViewById(R.id.btnWatch).performClick();
        assertEquals("ch22", chapter(opened(again, ReadActivity.class)));
    }

    @Test
    public void vipChaptersAskALoggedOutUserToLogInAndANormalUserToBuyVip() throws IOException {
        token();
        ManHuaJieShaoActivity page = open("c1");
        // Row 2 of comic c1 is a VIP chapter. Logged out, both it and the favourite icon raise the
        // login prompt, the second as a second dialog.
        View vipChapter = row(list(page), 2);
        vipChapter.performClick();
        assertEquals(context().getString(R.string.login_tip), dialogMessage());
        row(list(page), 1).findViewById(R.id.ivCollection).performClick();
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(context().getString(R.string.login_tip), dialogMessage());
        loginAs("reader", "reader123");
        // After the "vip_ok" event, the test waits until the stored "VIP" value is "Normal". The
        // chapter then asks the user to buy VIP, and confirming opens LoginActivity with STYLE
        // "vip".
        EventBus.getDefault().post(new EventBusMsg("vip_ok"));
        waitUntil(() -> "Normal".equals(SharedPreUtil.getValue(context(), "VIP")));
        vipChapter.performClick();
        assertEquals("目前这个章节只能VIP阅读", dialogMessage());
        confirm();
        assertEquals("vip", opened(page, LoginActivity.class).getBundleExtra("BUNDEL").getString("STYLE"));
    }

    @Test
    public void favouriteAndFollowToggleOnTheServerAndAreReadBackOnTheNextOpen() throws IOException {
        token();
        loginAs("reader", "reader123");
        ManHuaJieShaoActivity page = open("c2");
        View header = row(list(page), 1);
        // shoucang1 is shown before the toggle and shoucang2 after; the favourite count goes from
        // 1 to 2 and back to 1.
        assertEquals(R.mipmap.shoucang1, icon(header));
        header.findViewById(R.id.ivCollection).performClick();
        waitUntil(() -> text(header, R.id.tvFavorite).equals("2"));
        header.findViewById(R.id.btn_isFollow).performClick();
        waitUntil(() -> text(header, R.id.btn_isFollow).equals("已关注"));

        View reopened = row(list(open("c2")), 1);
        assertEquals(R.mipmap.shoucang2, icon(reopened));
        assertEquals("已关注", text(reopened, R.id.btn_isFollow));
        assertEquals("2", text(reopened, R.id.tvFavorite));
        reopened.findViewById(R.id.ivCollection).performClick();
        waitUntil(() -> text(reopened, R.id.tvFavorite).equals("1"));
        reopened.findViewById(R.id.btn_isFollow).performClick();
        waitUntil(() -> text(reopened, R.id.btn_isFollow).equals("+关注"));
        // The last check asks the server directly, so it does not rest on what the page shows.
        assertEquals("{\"Code\":0,\"Message\":\"\",\"Data\":false}", post("/User/V1/Favorite/CheckFavorited", "Type", "2", "Id", "u5"));
    }

    /** The comments tab of the comic's page, with its list loaded. */
    private RecyclerView comments(ManHuaJieShaoActivity page) {
        ((TabLayout) page.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Tab 1 is found by its comment count view and must hold more than two items.
        waitUntil(() -> list(page, R.id.tvCommentNum) != null && list(page, R.id.tvCommentNum).getAdapter().getItemCount() > 2);
        settle();
        return list(page, R.id.tvCommentNum);
    }

    static void loadMore(RecyclerView list) {
        // Reaches the last item through row(), reports an idle scroll state to the list, then
        // settles so that a load it started can finish.
        row(list, list.getAdapter().getItemCount() - 1);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }

    @Test
    public void commentsLoadSortTakeLikesAndNewPostsAndOpenTheirThread() throws IOException {
        token();
        loginAs("reader", "reader123");
        ManHuaJieShaoActivity page = open("c1");
        RecyclerView list = comments(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llSendPanel).getVisibility());
        assertEquals(" 2", text(page, R.id.tvCommentNum));
        assertEquals("第三话的反转没想到", text(row(list, 1), R.id.tvContent));

        ((TextView) page.findViewById(R.id.etSendContent)).setText("新评论");
        page.findViewById(R.id.tvSend).performClick();
        // A sent comment is placed at row 1, and the count goes from " 2" to " 3".
        waitUntil(() -> text(row(list, 1), R.id.tvContent).equals("新评论"));
        assertEquals(" 3", text(page, R.id.tvCommentNum));

        View tab = (View) list.getParent();
        tab.findViewById(R.id.tvSort).performClick();
        // Item 1 of the sort dialog's ListView orders oldest first; item 0, used below, orders
        // newest first again.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        waitUntil(() -> text(row(list, 1), R.id.tvContent).equals("画风太燃了！"));
        assertEquals("从旧到新", text(tab, R.id.tvSort));

        row(list, 1).findViewById(R.id.llZan).performClick();
        waitUntil(() -> text(row(list, 1), R.id.tvZan).equals("2"));
        // The server's own list, fetched with Order 2, shows the liked topic with 2 likes.
        assertTrue(post("/Open/V1/Comment/Comic", "Id", "c1", "Order", "2").contains("\"Content\":\"画风太燃了！\",\"Floor\":1,\"Like\":2"));

        row(list, 1).performClick();
        Bundle thread = opened(page, ReplyDetailsActivity.class).getBundleExtra("BUNDEL");
        assertEquals("t1", ((CommentTopicViewModel) thread.getSerializable("BEAN")).getId());

        tab.findViewById(R.id.tvSort).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        waitUntil(() -> text(row(list, 1), R.id.tvContent).equals("新评论"));
        // A like event for the opened thread must not move it back above the new comment at row 1.
        EventBus.getDefault().post(new EventBusMsg("topic_zan", thread.getSerializable("BEAN")));
        assertEquals("新评论", text(row(list, 1), R.id.tvContent));
    }

    @Test
    public void commentsComeInPagesOfThirtyUntilTheLastOne() throws IOException {
        token();
        loginAs("vipuser", "vip12345");
        // Thirty new comments fill a whole first page, with the newest at row 1.
        for (int i = 1; i <= 30; i++) {
            post("/User/V1/Comment/Post", "ComicId", "c3", "Content", "第" + i + "条");
        }
        RecyclerView list = comments(open("c3"));
        // The 32 items are the 30 posted comments and two other rows. An offline load-more keeps
        // the list shown and at 32. The next one adds the single older comment at row 31, for 33,
        // and a third shows the no-more text in the footer.
        assertEquals(32, list.getAdapter().getItemCount());
        assertEquals("第30条", text(row(list, 1), R.id.tvContent));
        offline(() -> loadMore(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(32, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(33, list.getAdapter().getItemCount());
        assertEquals("笑死我了", text(row(list, 31), R.id.tvContent));
        loadMore(list);
        assertEquals("没有更多了", footer(list));
    }
}
