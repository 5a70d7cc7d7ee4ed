/*
 * Drives ReadActivity under Robolectric against the ApiServer that ServerTest starts for each
 * test. It checks what the screen shows (list rows, toasts, dialogs, LitePal history) against what
 * the server holds, read back through api. The helpers build the launch extras, find rows by
 * adapter view type, scroll them into view and tap them. Each tap is followed by settle, so any
 * OkGo request it starts has answered before the assertions run. Tests that need a signed-in user
 * call login before open, so the ticket and VIP grade are stored before the chapter loads.
 */
package com.telvario.MaijiComic;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvario.MaijiComic.activity.LoginActivity;
import com.telvario.MaijiComic.activity.ReadActivity;
import com.telvario.MaijiComic.bean.ChapterBaseViewModel;
import com.telvario.MaijiComic.utils.SharedPreUtil;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chapter reader against the stand-in server, started as a notice starts it.
 */
public class ReadActivityTest extends ServerTest {
    /**
     * View-type codes as the reader's adapter reports them from getItemViewType; find and count
     * compare against these, so they must follow the adapter's numbering. In the ch11 test, four
     * PAGE rows come first and the GUIDE row sits at position 4.
     */
    private static final int PAGE = 0, COMMENT = 1, GUIDE = 2, SEND = 3, FOOTER = 4;

    /** Opens the reader as SystemMsgActivity does: BUNDEL holding the chapter as BEAN. */
    static ReadActivity open(ServerTest test, String comicId, String chapterId) {
        // start runs create-start-resume, and settle then waits until every request the screen
        // fired has answered, so callers get a loaded list.
        ReadActivity reader = test.start(ReadActivity.class, extras(comicId, chapterId));
        settle();
        return reader;
    }

    /**
     * The chapter travels two levels deep: the extras hold a Bundle under "BUNDEL", which holds
     * the serialized ChapterBaseViewModel under "BEAN". Only the chapter id and comic id are set.
     */
    private static Bundle extras(String comicId, String chapterId) {
        ChapterBaseViewModel chapter = new ChapterBaseViewModel();
        chapter.setId_(chapterId);
        chapter.setComicId(comicId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BEAN", chapter);
        Bundle extras = new Bundle();
        extras.putBundle("BUNDEL", bundle);
        return extras;
    }

    /** Logs in and leaves the VIP grade where the comic page leaves it. */
    void login(String account, String password, String vip) throws IOException {
        // loginAs stores only the ticket, so the VIP grade the chapter gate looks at is written
        // separately.
        loginAs(account, password);
        SharedPreUtil.setValue(context(), "VIP", vip);
    }

    private static RecyclerView list(ReadActivity reader) {
        return reader.findViewById(R.id.mRecyclerView);
    }

    /** The row at an adapter position, scrolled into view (again while pages load and grow). */
    static View row(ReadActivity reader, int position) {
        RecyclerView list = list(reader);
        // The scroll is repeated on every poll because the row may not exist yet; the holder stays
        // null until the adapter has the position and it is laid out.
        waitUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Position of the first row of a kind, -1 if none. */
    static int find(ReadActivity reader, int type) {
        // Scans from the top, so the first row of the kind wins. Passing the -1 result to row
        // never finds a holder and ends in waitUntil's timeout.
        RecyclerView.Adapter<?> adapter = list(reader).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == type) {
                return i;
            }
        }
        return -1;
    }

    private static int count(ReadActivity reader, int type) {
        RecyclerView.Adapter<?> adapter = list(reader).getAdapter();
        int n = 0;
        // Counts every row of the kind, not just the first; the tests use this for page totals and
        // to see that the FOOTER row has gone.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            n += adapter.getItemViewType(i) == type ? 1 : 0;
        }
        return n;
    }

    private static void click(ReadActivity reader, int type, int id) {
        // Taps a child view inside the first row of the kind, then settles so the request the tap
        // starts has answered.
        row(reader, find(reader, type)).findViewById(id).performClick();
        settle();
    }

    private static String toast() {
        // Only the latest toast is kept, so each check has to follow the action that raised it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void readsTheChapterAndStoresItInTheHistory() {
        ReadActivity reader = open(this, "c1", "ch11");
        assertEquals("第1话 出发", text(reader, R.id.tvTitle));
        assertEquals(4, count(reader, PAGE));
        assertEquals(4, find(reader, GUIDE));
        assertEquals("2", text(row(reader, 4), R.id.textView_zan));
        assertEquals("开篇就很精彩", text(row(reader, find(reader, COMMENT)), R.id.tvContent));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ivShare).getVisibility());
        // Opening the chapter writes it into the LitePal history; ordering by date descending puts
        // the latest read at index 0.
        List<ChapterBaseViewModel> history = DataSupport.order("date desc").find(ChapterBaseViewModel.class);
        assertEquals("ch11", history.get(0).getId_());
        assertEquals("c1", history.get(0).getComicId());
    }

    @Test
    public void theDrawerListsTheChaptersAndOpensOne() {
        ReadActivity reader = open(this, "c1", "ch11");
        // tvRight opens the chapter drawer, whose list has one entry per chapter of c1, four in
        // all; each entry reads "#number title".
        reader.findViewById(R.id.tvRight).performClick();
        settle();
        RecyclerView chapters = reader.findViewById(R.id.recyclerView_chapter);
        assertEquals(4, chapters.getAdapter().getItemCount());
        // The drawer's list lays out separately from the reader's list, so its row 1 is waited for
        // before it is read.
        waitUntil(() -> chapters.findViewHolderForAdapterPosition(1) != null);
        TextView second = (TextView) chapters.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("#2 第2话 废墟", second.getText().toString());
        second.performClick();
        settle();
        assertEquals("第2话 废墟", text(reader, R.id.tvTitle));
        // Opening from the drawer records ch12 as the newest history entry, ahead of ch11.
        assertEquals("ch12", DataSupport.order("date desc").find(ChapterBaseViewModel.class).get(0).getId_());
    }

    @Test
    public void previousAndNextOpenTheNeighboursAndSaySoAtEitherEnd() {
        // ch22 is the middle chapter of c2. One "before" reaches chapter 1 and a second gives the
        // no-previous toast. Two "next" taps reach chapter 3 and a third gives the no-next toast.
        ReadActivity reader = open(this, "c2", "ch22");
        click(reader, GUIDE, R.id.textView_before);
        assertEquals("第1话 草莓蛋糕", text(reader, R.id.tvTitle));
        click(reader, GUIDE, R.id.textView_before);
        assertEquals("没有上一话了", toast());
        click(reader, GUIDE, R.id.textView_next);
        click(reader, GUIDE, R.id.textView_next);
        assertEquals("第3话 约定", text(reader, R.id.tvTitle));
        assertEquals(4, count(reader, PAGE));
        click(reader, GUIDE, R.id.textView_next);
        assertEquals("没有下一话了", toast());
    }

    @Test
    public void danmakuShowsHidesAndSends() throws IOException {
        ReadActivity reader = open(this, "c1", "ch11");
        DanmakuView danmaku = reader.findViewById(R.id.danmakuView);
        RecyclerView list = list(reader);
        View first = row(reader, 0);
        waitUntil(() -> first.getHeight() > 0);
        // Scrolls half a row into the first page; the danmaku stored at that point shows, and the
        // one sent below is checked to carry Position 0.5.
        list.scrollBy(0, first.getHeight() / 2);
        settle();
        assertEquals(1, danmaku.getDanmakus().size());
        assertEquals("前排", danmaku.getDanmakus().get(0).text.toString());

        // The checkbox hides the danmaku view and stores the choice in the preferences; the second
        // tap turns it back on before the sends below.
        reader.findViewById(R.id.checkBox_danmu).performClick();
        assertEquals(View.GONE, danmaku.getVisibility());
        assertFalse(SharedPreUtil.getIsOpenDanmu(context()));
        reader.findViewById(R.id.checkBox_danmu).performClick();
        assertEquals(View.VISIBLE, danmaku.getVisibility());

        EditText box = reader.findViewById(R.id.etContent);
        // Blank text counts as empty: two spaces are refused with the prompt toast and nothing is
        // sent.
        box.setText("  ");
        reader.findViewById(R.id.layout_zan).performClick();
        settle();
        assertEquals("请输入弹幕", toast());
        box.setText("好看");
        reader.findViewById(R.id.layout_zan).performClick();
        settle();
        // The sent danmaku joins the loaded one at index 1 and the box is cleared. On the server
        // it shows as the fourth entry of ch11's list.
        assertEquals("好看", danmaku.getDanmakus().get(1).text.toString());
        assertEquals("", box.getText().toString());
        JsonObject sent = api("/Open/V1/Comic/ChapterDanmu", "Id=ch11").getAsJsonArray().get(3).getAsJsonObject();
        assertEquals("好看", sent.get("Content").getAsString());
        assertEquals(0.5, sent.get("Position").getAsDouble(), 1e-9);
    }

    @Test
    public void aDanmakuSentWhileTheChapterLoadsGoesToTheTop() throws IOException {
        open(this, "c1", "ch11");
        // No settle here, unlike open, so the send below happens while ch12 is still loading; the
        // server then records Position 0.1.
        ReadActivity reader = start(ReadActivity.class, extras("c1", "ch12"));
        ((EditText) reader.findViewById(R.id.etContent)).setText("沙发");
        reader.findViewById(R.id.layout_zan).performClick();
        settle();
        JsonObject sent = api("/Open/V1/Comic/ChapterDanmu", "Id=ch12").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("沙发", sent.get("Content").getAsString());
        assertEquals(0.1, sent.get("Position").getAsDouble(), 1e-9);
    }

    @Test
    public void likesAndCommentsChangeTheServerCounts() throws IOException {
        login("reader", "reader123", "Normal");
        ReadActivity reader = open(this, "c1", "ch11");
        // One tap on the guide row's like moves both the shown count and ChapterDetail's Like to
        // 1.
        click(reader, GUIDE, R.id.llPanelZan);
        assertEquals("1", text(row(reader, find(reader, GUIDE)), R.id.textView_zan));
        assertEquals(1, api("/Open/V1/Comic/ChapterDetail", "Id=ch11").getAsJsonObject().get("Like").getAsInt());

        // The comment's like gives a toast, and the topic's Like on the server becomes 1.
        click(reader, COMMENT, R.id.llZan);
        assertEquals("点赞成功", toast());
        assertEquals("1", text(row(reader, find(reader, COMMENT)), R.id.tvZan));
        assertEquals(1, topics("ch11", 1).get(0).getAsJsonObject().get("Like").getAsInt());

        // Tapping the SEND row opens the send panel, and a send closes it. The count becomes 2,
        // and the new comment is shown first in the default order.
        row(reader, find(reader, SEND)).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.llSendPanel).getVisibility());
        ((EditText) reader.findViewById(R.id.etSendContent)).setText("画得真好");
        reader.findViewById(R.id.tvSend).performClick();
        settle();
        assertEquals(View.GONE, reader.findViewById(R.id.llSendPanel).getVisibility());
        assertEquals("2", text(row(reader, find(reader, GUIDE)), R.id.tvCommentNum));
        assertEquals("画得真好", text(row(reader, find(reader, COMMENT)), R.id.tvContent));
        assertEquals(2, topics("ch11", 1).size());

        // tvSort switches to oldest first, which brings the seeded comment back to the top.
        click(reader, GUIDE, R.id.tvSort);
        assertEquals("从旧到新", text(row(reader, find(reader, GUIDE)), R.id.tvSort));
        assertEquals("开篇就很精彩", text(row(reader, find(reader, COMMENT)), R.id.tvContent));
    }

    /** The chapter's comment topics in an order, as a second client reads them. */
    private static JsonArray topics(String chapterId, int order) throws IOException {
        // PageSize 50 keeps every topic these tests create on one page.
        return api("/Open/V1/Comment/Chapter", "Id=" + chapterId + "&Order=" + order + "&PageSize=50")
                .getAsJsonObject().getAsJsonArray("TopicList");
    }

    @Test
    public void commentsPageUntilTheRecordCount() throws IOException {
        // Eleven posts through the second client plus the seeded comment make 12.
        login("reader", "reader123", "Normal");
        ReadActivity reader = open(this, "c1", "ch11");
        for (int i = 0; i < 11; i++) {
            api("/User/V1/Comment/Post", "ChapterId=ch11&Content=评论" + i);
        }
        // Sorting twice returns to the default order and reloads, so the list now knows the new
        // posts. It shows a first page of 5 with a footer.
        click(reader, GUIDE, R.id.tvSort);
        click(reader, GUIDE, R.id.tvSort);
        assertEquals(5, count(reader, COMMENT));
        assertEquals(1, count(reader, FOOTER));
        // Scrolling to the last row loads the next page: 5, then 10, then 12, after which the
        // footer goes. The loop is capped at five rounds in case the footer stays.
        for (int i = 0; i < 5 && count(reader, FOOTER) > 0; i++) {
            row(reader, list(reader).getAdapter().getItemCount() - 1);
            settle();
        }
        assertEquals(12, count(reader, COMMENT));
        assertEquals(0, count(reader, FOOTER));
        // Comments lie just above the SEND row, so the row before it holds the last comment: in
        // newest-first order, the seeded one.
        assertEquals("开篇就很精彩", text(row(reader, find(reader, SEND) - 1), R.id.tvContent));
    }

    @Test
    public void vipChaptersAreGated() throws IOException {
        ReadActivity reader = open(this, "c1", "ch13");
        // Logged out, the reader starts LoginActivity with STYLE "login" inside BUNDEL and shows
        // no pages.
        Intent login = shadowOf(reader).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getBundleExtra("BUNDEL").getString("STYLE"));
        assertEquals(0, count(reader, PAGE));

        // A Normal grade gets the VIP-only dialog and still no pages; Vip1 gets all five pages of
        // ch13.
        login("reader", "reader123", "Normal");
        reader = open(this, "c1", "ch13");
        assertEquals("目前这个章节只能VIP阅读", dialogMessage());
        assertEquals(0, count(reader, PAGE));

        login("vipuser", "vip12345", "Vip1");
        reader = open(this, "c1", "ch13");
        assertEquals(5, count(reader, PAGE));
    }

    @Test
    public void commentingLoggedOutOffersTheLogin() {
        ReadActivity reader = open(this, "c1", "ch11");
        // Logged out, tapping the SEND row shows the login dialog instead of the panel; tvYes then
        // starts LoginActivity.
        row(reader, find(reader, SEND)).performClick();
        assertEquals("当前尚未登录,是否登录？", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingGoesThroughTheShareBoard() {
        ReadActivity reader = open(this, "c1", "ch11");
        reader.findViewById(R.id.ivShare).performClick();
        // Item 0 of the share board needs the package com.tencent.mm. Without it a toast asks for
        // it to be installed. Once the package is registered with the shadow package manager, the
        // share goes ahead and ends in a toast starting "操作失败".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals("请先安装微信客户端", toast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context().getPackageManager()).installPackage(weChat);
        reader.findViewById(R.id.ivShare).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertTrue(toast().startsWith("操作失败"));
    }
}
