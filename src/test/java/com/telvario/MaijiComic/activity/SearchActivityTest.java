/*
 * Tests SearchActivity: hot keyword chips, searching from the keyboard action, the search button
 * or a chip, and the history that is stored as LitePal SearchBean rows and shown after onResume.
 * Every search opens FaXianFenLeiActivity with a "BUNDEL" bundle whose INT is 100 and whose
 * STRINGKEY is the keyword; searched checks both and returns the keyword. History is expected to
 * hold one row per keyword, with the newest first.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.SearchBean;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hot keywords, searching by the keyboard action or the button, the saved history.
 */
public class SearchActivityTest extends ListScreenTest {

    /**
     * Treats every child of the layout as a TextView and returns their texts in layout order.
     */
    private static List<String> chips(SearchActivity activity, int id) {
        ViewGroup layout = activity.findViewById(id);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            words.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /** The keyword the next opened result list searches for. */
    private static String searched(SearchActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each search is checked exactly
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaXianFenLeiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getBundleExtra("BUNDEL").getInt("INT"));
        return intent.getBundleExtra("BUNDEL").getString("STRINGKEY");
    }

    private static void type(SearchActivity activity, String word) throws InterruptedException {
        // The two-millisecond sleep gives each search its own time stamp, so ordering by date is
        // unambiguous.
        Thread.sleep(2); // searches a millisecond apart, as a user's are
        EditText field = activity.findViewById(R.id.etSearch);
        shadowOf(activity).setCurrentFocus(field); // the field the user types in has the focus
        field.setText(word);
    }

    @Test
    public void searchesAndKeepsOneHistoryRowPerKeywordNewestFirst() throws Exception {
        SearchActivity activity = start(SearchActivity.class, null);
        waitUntil(() -> chips(activity, R.id.layout_hotSearch).size() > 0);
        assertEquals(Arrays.asList("星火少年", "恋爱", "四格", "科幻", "猫咪"), chips(activity, R.id.layout_hotSearch));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_contentHistory).getVisibility());

        type(activity, "银河");
        ((EditText) activity.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("银河", searched(activity));
        // The field is emptied after a search.
        assertEquals("", text(activity, R.id.etSearch));
        type(activity, "篮球");
        click(activity.findViewById(R.id.tvSearch));
        assertEquals("篮球", searched(activity));
        // Separates the chip search in time from the one before it.
        Thread.sleep(2);
        click(((ViewGroup) activity.findViewById(R.id.layout_hotSearch)).getChildAt(1));
        assertEquals("恋爱", searched(activity));
        type(activity, "银河");
        click(activity.findViewById(R.id.tvSearch));
        // Searches the first keyword again only to move its history row; the returned keyword is
        // not checked.
        searched(activity);

        activity.onResume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_contentHistory).getVisibility());
        // Trace: searches were 银河, 篮球, 恋爱, 银河; one row per keyword, latest first, gives 银河, 恋爱,
        // 篮球.
        assertEquals(Arrays.asList("银河", "恋爱", "篮球"), chips(activity, R.id.layout_historySearch));
        click(((ViewGroup) activity.findViewById(R.id.layout_historySearch)).getChildAt(2));
        assertEquals("篮球", searched(activity));
        activity.onResume();
        // A search started from a history chip leaves the history order unchanged after onResume.
        assertEquals(Arrays.asList("银河", "恋爱", "篮球"), chips(activity, R.id.layout_historySearch));
    }

    @Test
    public void hotKeywordsRefresh() {
        SearchActivity activity = start(SearchActivity.class, null);
        waitUntil(() -> chips(activity, R.id.layout_hotSearch).size() == 5);
        ((ViewGroup) activity.findViewById(R.id.layout_hotSearch)).removeAllViews();
        click(activity.findViewById(R.id.ivRefresh));
        waitUntil(() -> chips(activity, R.id.layout_hotSearch).size() == 5);
    }

    @Test
    public void cancelClosesTheScreenWithNoFieldFocused() {
        SearchActivity activity = start(SearchActivity.class, null);
        click(activity.findViewById(R.id.tvCancel));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        SearchActivity activity = start(SearchActivity.class, null);
        // Searching with the field never filled in must toast, open nothing and save no history
        // row.
        click(activity.findViewById(R.id.tvSearch));
        waitUntil(() -> "输入不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, DataSupport.order("date desc").find(SearchBean.class).size());
    }

    @Test
    public void deleteAllAsksThenEmptiesTheHistory() throws Exception {
        SearchActivity activity = start(SearchActivity.class, null);
        waitUntil(() -> chips(activity, R.id.layout_hotSearch).size() == 5);
        type(activity, "猫咪");
        click(activity.findViewById(R.id.tvSearch));
        activity.onResume();
        assertEquals(Arrays.asList("猫咪"), chips(activity, R.id.layout_historySearch));

        click(activity.findViewById(R.id.imageView_deleteAll));
        // Delete-all first asks for confirmation; tvYes on that dialog confirms.
        assertEquals("是否清空所有历史记录？", dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_contentHistory).getVisibility());
        assertEquals(0, chips(activity, R.id.layout_historySearch).size());
        activity.onResume();
        // The section stays hidden after onResume, so the rows were removed from storage, not just
        // from the view.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_contentHistory).getVisibility());
    }
}
