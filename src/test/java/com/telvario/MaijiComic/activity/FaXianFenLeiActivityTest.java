/*
 * Tests the category and search list screen, which reads a type int under "INT" and a keyword
 * under "STRINGKEY" from an inner bundle stored as "BUNDEL". Before the class runs, the data file
 * is copied with 30 extra comics and the copy's path is set as the api.data system property, which
 * is cleared after the class. The tests cover listing a category and opening a comic, search with
 * and without hits, and paging up to the record count followed by a refresh. They also cover a
 * failed load-more and the sort popup.
 */
package com.telvario.MaijiComic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvario.MaijiComic.R;
import com.telvario.MaijiComic.bean.ComicBaseViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A category's list and search results, with refresh, paging, sort and opening a comic. The
 * server holds 30 more finished comics than its data file, so that all of them fill two pages.
 */
public class FaXianFenLeiActivityTest extends ListScreenTest {

    /**
     * Runs once before any test of the class; the data file path is relative, so it resolves
     * against the working directory, which must contain stubs/.
     */
    @BeforeClass
    public static void moreComics() throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray comics = data.getAsJsonArray("Comics");
        for (int i = 1; i <= 30; i++) {
            // Each extra comic is a deep copy of the fourth entry (index 3), so its other fields
            // stay as in that entry; only id, title and click count are set, and its categories
            // and chapters are emptied.
            JsonObject comic = comics.get(3).getAsJsonObject().deepCopy();
            comic.addProperty("Id", "more" + i);
            comic.addProperty("Title", "长篇" + i);
            comic.addProperty("Click", 0);
            comic.add("Class", new JsonArray());
            comic.add("Chapters", new JsonArray());
            comics.add(comic);
        }
        // The temporary file is deleted when the JVM exits, not when the class ends.
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("api.data", file.getPath());
    }

    @AfterClass
    public static void dataFile() {
        System.clearProperty("api.data");
    }

    private FaXianFenLeiActivity open(int type, String word) {
        Bundle bundle = new Bundle();
        bundle.putInt("INT", type);
        bundle.putString("STRINGKEY", word);
        Bundle extras = new Bundle();
        extras.putBundle("BUNDEL", bundle);
        return start(FaXianFenLeiActivity.class, extras);
    }

    @Test
    public void listsACategoryAndOpensAComic() {
        // Type 2 with a keyword lists that category, and the keyword becomes the heading.
        FaXianFenLeiActivity activity = open(2, "热血");
        assertEquals("热血", text(activity, R.id.top_name));
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) > 2);
        assertEquals(Arrays.asList("星火少年", "篮球魂"), rows(list, R.id.tvTitle));
        assertEquals(Arrays.asList("林小麦", "阿墨"), rows(list, R.id.tvZuozhe));

        click(list.getChildAt(2));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManHuaJieShaoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("篮球魂", ((ComicBaseViewModel) intent.getSerializableExtra("BEAN")).getTitle());
        click(activity.findViewById(R.id.sousuo));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchResultsMatchTheKeyword() {
        // Type 100 makes the screen a search: its heading is fixed and the search button is
        // hidden.
        FaXianFenLeiActivity activity = open(100, "银河");
        assertEquals("搜索结果", text(activity, R.id.top_name));
        assertEquals(View.GONE, activity.findViewById(R.id.sousuo).getVisibility());
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) > 2);
        assertEquals(Arrays.asList("银河邮差"), rows(list, R.id.tvTitle));
    }

    @Test
    public void nothingFoundShowsTheNoDataText() {
        FaXianFenLeiActivity activity = open(100, "没有这部漫画");
        waitUntil(() -> activity.findViewById(R.id.mRecyclerView).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.noData), text(activity, R.id.tvLoading));
    }

    @Test
    public void loadsMoreUntilTheRecordCountAndRefreshesFromTheFirstPage() {
        // Without extras the screen lists all comics: the first page shows 30 rows (plus the two
        // extra items), scrolling to the end adds the remaining 7 for 37, and a second scroll adds
        // nothing because the record count is reached.
        FaXianFenLeiActivity activity = start(FaXianFenLeiActivity.class, null);
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) == 30 + 2);
        scrollToEnd(list);
        waitUntil(() -> count(list) == 37 + 2);
        scrollToEnd(list);
        assertEquals(37 + 2, count(list));
        List<String> titles = rows(list, R.id.tvTitle);
        // The last two rows are the last two copies added in moreComics.
        assertEquals(Arrays.asList("长篇29", "长篇30"), titles.subList(titles.size() - 2, titles.size()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivHua).getVisibility());

        // The button that shows after scrolling takes the list back to its first row.
        click(activity.findViewById(R.id.ivHua));
        assertEquals("星火少年", rows(list, R.id.tvTitle).get(0));
        // A refresh reloads from the first page, so the count drops from 37 + 2 back to 30 + 2.
        pullToRefresh(list);
        waitUntil(() -> count(list) == 30 + 2);
        assertEquals("星火少年", rows(list, R.id.tvTitle).get(0));
    }

    @Test
    public void aFailedLoadMoreKeepsTheLoadedPageShown() {
        FaXianFenLeiActivity activity = start(FaXianFenLeiActivity.class, null);
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) == 30 + 2);
        // With the server stopped after the first page, the next page request fails; the loaded
        // rows stay visible and the loading text is not shown over them.
        server.stop();
        scrollToEnd(list);
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvLoading).getVisibility());
    }

    @Test
    public void theSortPopupSendsTheChosenOrder() {
        FaXianFenLeiActivity activity = start(FaXianFenLeiActivity.class, null);
        XRecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> count(list) == 30 + 2);
        assertEquals("星火少年", rows(list, R.id.tvTitle).get(0));

        // The sort button shows the popup; choosing an order hides it, colours the chosen text
        // with the logo colour and reloads the list in that order, here by views.
        click(activity.findViewById(R.id.screen));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPop).getVisibility());
        TextView byViews = activity.findViewById(R.id.look_nub);
        click(byViews);
        assertEquals(View.GONE, activity.findViewById(R.id.llPop).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.logo), byViews.getCurrentTextColor());
        waitUntil(() -> rows(list, R.id.tvTitle).get(0).equals("银河邮差"));
        assertEquals(Arrays.asList("银河邮差", "青柠季节", "星火少年", "篮球魂"), rows(list, R.id.tvTitle).subList(0, 4));

        click(activity.findViewById(R.id.screen));
        // Switching to another order reloads again, and the first row is no longer the views
        // leader.
        click(activity.findViewById(R.id.like_nub));
        waitUntil(() -> !rows(list, R.id.tvTitle).get(0).equals("银河邮差"));
        assertEquals("星火少年", rows(list, R.id.tvTitle).get(0));
    }
}
