/*
 * Drives FilterActivity under Robolectric against the server PanelSupport starts, and checks which
 * catalog items its grid lists as rows of choices are tapped. Tests open the screen in one of two
 * ways: directly, with a category bundle through open, or by tapping 筛选 on the series page. Either
 * way, they then wait for the first reply with awaitLoaded. The helpers read the grid's adapter
 * data, its loading tip and its more flag. choose taps a choice and waits until the tip is gone,
 * so each assertion sees the reply to the latest choice.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.findText;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.follow;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.TipsContainer;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.utils.MyLog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The filter, pushed as panel 3: rows of choices over a grid of what the catalog returns. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PanelSupport.startServer();
    }

    /** Opened with the extras of a section's "更多" (CategoryListFragment.startFilterActivity). */
    private static FilterActivity open(String area) throws Exception {
        Bundle bd = new Bundle();
        bd.putSerializable("category", Constants.getCategory("", "", "dsj"));
        // With area null the mArea extra is left out rather than stored as null, so the screen
        // gets no area extra at all.
        if (area != null) {
            bd.putSerializable("mArea", area);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtras(bd);
        // setup() runs create, start and resume, so the first request is already under way when
        // awaitLoaded starts polling.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        awaitLoaded(filter);
        return filter;
    }

    private static void awaitLoaded(FilterActivity filter) throws Exception {
        // The wait needs both the tip gone and at least one item. A screen that never lists
        // anything then fails after the await limit instead of passing with an empty grid.
        await("the reply", () -> !loading(filter) && !names(filter).isEmpty());
    }

    private static void choose(FilterActivity filter, int row, String value) throws Exception {
        // findText only matches a shown TextView whose text is exactly value. A choice that is
        // hidden or missing from the row gives null, and the click throws NullPointerException.
        findText(filter.findViewById(row), value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the tip is awaited, not a non-empty list, because a choice may empty the grid, as
        // the 欧美 case does.
        await("the reply to " + value, () -> !loading(filter));
    }

    /** Whether the grid's loading tip (laid over the list, not the "more" row) is showing. */
    private static boolean loading(FilterActivity filter) {
        ViewGroup grid = (ViewGroup) filter.findViewById(R.id.pullrecyclerview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // findText also checks isShown, so a tip that is present but hidden reads as not
            // loading.
            if (grid.getChildAt(i) instanceof TipsContainer && findText(grid.getChildAt(i), "正在加载…") != null) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(FilterActivity filter) {
        PullRecyclerView<Content> grid = (PullRecyclerView<Content>) filter.findViewById(R.id.pullrecyclerview);
        List<String> names = new ArrayList<>();
        // Reads the adapter's mData rather than the row views, so items scrolled off screen are
        // counted too. The elements come out as Object and are cast one by one.
        for (Object c : grid.getBaseRecyclerViewAdapter().mData) {
            names.add(((Content) c).name);
        }
        return names;
    }

    private static boolean hasMore(FilterActivity filter) {
        // The pull view's own flag, which the tests use to tell whether scrolling to the end would
        // fetch another page.
        return ((PullRecyclerView<?>) filter.findViewById(R.id.pullrecyclerview)).hasMore();
    }

    /** 筛选 shows once on the series page, none on 宠物, which FilterActivity does not filter. */
    @Test
    public void filterOfTheSeriesPageShowsTheNewestSeries() throws Exception {
        // texts collects only visible TextViews, so a 筛选 that is present but hidden also counts as
        // absent here.
        assertFalse(texts(GategoryActivityTest.openFromCategoryTab("宠物")).contains("筛选"));
        GategoryActivity page = GategoryActivityTest.openFromCategoryTab("电视剧");
        // Expecting exactly one catches a second 筛选 added to the page as well as a missing one.
        assertEquals(1, Collections.frequency(texts(page), "筛选"));
        findText(page.getWindow().getDecorView(), "筛选").performClick();
        // follow asserts the next started intent targets FilterActivity before building it, so the
        // tap must have started that screen.
        FilterActivity filter = follow(FilterActivity.class);
        awaitLoaded(filter);

        assertNotNull(findText(filter.findViewById(R.id.topView), "电视剧"));
        assertTrue(texts(filter.findViewById(R.id.filter2)).containsAll(Arrays.asList("全部类型", "古装", "TVB")));
        assertTrue(texts(filter.findViewById(R.id.filter4)).contains("其他"));
        List<String> names = names(filter);
        // The first reply fills 15 rows and leaves more to fetch. The scrolling test shows the
        // 16th item arriving on page two.
        assertEquals(15, names.size());
        assertEquals(Arrays.asList("江南人家", "都市情缘", "首尔恋曲"), names.subList(0, 3));
        assertTrue(hasMore(filter));
        assertNotNull(findText(filter.findViewById(R.id.pullrecyclerview), "江南人家"));
    }

    @Test
    public void pageOneIsRequestedOnceOnOpening() throws Exception {
        // Set only around open, so the lines counted below come from opening the screen. finally
        // resets it even if open fails, keeping later tests in the JVM unaffected.
        MyLog.openlog = true;
        try {
            open(null);
        } finally {
            MyLog.openlog = false;
        }
        int requests = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkHttpHelper")) {
            // A request counts when an OkHttpHelper log line holds both 请求参数 and 1000951. Exactly
            // one such line means page one was not asked for twice.
            if (item.msg.contains("请求参数") && item.msg.contains("1000951")) {
                requests++;
            }
        }
        assertEquals(1, requests);
    }

    @Test
    public void areaGenreAndOrderNarrowTheGrid() throws Exception {
        FilterActivity filter = open("内地");
        assertEquals(9, names(filter).size());

        // Genre 爱情 in row filter2 narrows the nine 内地 items to three.
        choose(filter, R.id.filter2, "爱情");
        assertEquals(Arrays.asList("江南人家", "都市情缘", "青春纪事"), names(filter));
        // 最热 in filter1 keeps the same three items but reorders them, which is why the lists are
        // compared in order.
        choose(filter, R.id.filter1, "最热");
        assertEquals(Arrays.asList("江南人家", "青春纪事", "都市情缘"), names(filter));
        assertFalse(hasMore(filter));
    }

    @Test
    public void olderYearsThenAnAreaWithoutMatchesEmptiesTheGrid() throws Exception {
        FilterActivity filter = open(null);

        choose(filter, R.id.filter4, "其他");
        assertEquals(Arrays.asList("边关长歌", "警界先锋", "大宅门庭"), names(filter));
        // 欧美 in filter3 on top of 其他 leaves no match, and the last check confirms the row views
        // are gone as well as the data.
        choose(filter, R.id.filter3, "欧美");
        assertTrue(names(filter).isEmpty());
        assertFalse(hasMore(filter));
        assertNull(findText(filter.findViewById(R.id.pullrecyclerview), "边关长歌"));
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        final FilterActivity filter = open(null);
        assertEquals(15, names(filter).size());

        RecyclerView list = ((PullRecyclerView<?>) filter.findViewById(R.id.pullrecyclerview)).getRecyclerView();
        // Scrolling to the last adapter position reaches the end of the list. The await then polls
        // the adapter data until it grows past 15.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await("the second page", () -> names(filter).size() > 15);

        // The second page adds exactly one item, 大宅门庭 at index 15, and hasMore turns false, ending
        // the paging.
        assertEquals(16, names(filter).size());
        assertEquals("大宅门庭", names(filter).get(15));
        assertFalse(hasMore(filter));
    }
}
