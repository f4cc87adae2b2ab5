/*
 * Checks the 更多 pages (CategoryMoreAtivity) reached from category lists and from the 精选 home list:
 * which folder items they show, their title in topView, the grid's column count, and the folder
 * tabs a category section opens with. Pages are reached by tapping 更多 in the screen
 * GategoryActivityTest.openFromCategoryTab opens, by tapping each 更多 of the home list, or by
 * building the activity straight from a section's extras. All tests read from the server
 * PanelSupport.startServer starts once for the class.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.findText;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.follow;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.moreOf;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.showsItems;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.HomeDO;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The "更多" page of a section, pushed as panel 12 from the category lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CategoryMoreAtivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PanelSupport.startServer();
    }

    /** Opens the category from the Category tab and taps the "更多" of its section. */
    private static CategoryMoreAtivity moreOfSection(String category, String section) throws Exception {
        // Sections appear only after the category's data arrives, so the test polls until the
        // section's 更多 exists before tapping it.
        final View content = GategoryActivityTest.openFromCategoryTab(category).findViewById(R.id.category_framelayout);
        await("sections", () -> moreOf(content, section) != null);
        moreOf(content, section).performClick();
        // follow returns the screen the tap started, cast to the page class.
        return follow(CategoryMoreAtivity.class);
    }

    @Test
    public void moreOfASeriesSectionShowsTheFolderGrid() throws Exception {
        CategoryMoreAtivity more = moreOfSection("电视剧", "精品网剧");
        final View content = more.findViewById(R.id.more_framelayout);
        // Waiting for 古城风云 shows that the folder has loaded. 江南人家 must be absent, so only this
        // section's items are listed.
        await("the folder", () -> findText(content, "古城风云") != null);

        assertNotNull(findText(more.findViewById(R.id.topView), "精品网剧"));
        List<String> texts = texts(content);
        assertTrue(texts.containsAll(Arrays.asList("城市猎手", "古城风云")));
        assertFalse(texts.contains("江南人家"));
    }

    /** 网络大电影 (folder 1001251) is one of the folders its grid lays out in three columns. */
    @Test
    public void moreOfTheOnlineFilmsShowsThreeColumns() throws Exception {
        CategoryMoreAtivity more = moreOfSection("电影", "网络大电影");
        // The span count is read from the inner RecyclerView that PullRecyclerView wraps.
        RecyclerView grid = ((PullRecyclerView<?>) more.findViewById(R.id.pullrecyclerview)).getRecyclerView();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    /** Each section of the 精选 list with a "更多" opens a page that shows its items. */
    @Test
    public void everyMoreOfTheHomeListOpensItsList() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        PullRecyclerView<?> pull = main.findViewById(R.id.pullrecyclerview);
        RecyclerView list = pull.getRecyclerView();
        // A section is bound (its 更多 shown or hidden) once its items arrive.
        await("the sections", () -> list.getAdapter().getItemCount() == 12 && ((List<?>) pull.getBaseRecyclerViewAdapter().mData)
                .stream().allMatch(section -> ((HomeDO) section).contentList != null && !((HomeDO) section).contentList.isEmpty()));
        // Counts the rows whose 更多 was shown and opened, to compare against the expected eight.
        int opened = 0;
        for (int row = 0; row < 12; row++) {
            // Scrolling and idling give the row a bound view holder; otherwise
            // findViewHolderForAdapterPosition would return null for a row off screen.
            list.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            View more = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.more_layout);
            // A row whose 更多 is hidden is skipped, so only sections with 更多 open a page.
            if (more != null && more.isShown()) {
                more.performClick();
                // Each opened page must show its items before the loop goes on to the next row.
                View page = PanelSupport.follow().getWindow().getDecorView();
                await("the list of row " + row, () -> showsItems(page));
                opened++;
            }
        }
        // Eight of the twelve sections show 更多.
        assertEquals(8, opened);
    }

    /** With the extras the 纪录片 section of the 精选 list puts (CategoryListFragment.doJXMore). */
    @Test
    public void moreOfACategorySectionShowsItsFoldersAsTabs() throws Exception {
        Bundle bd = new Bundle();
        bd.putString("categoryCode", "1000934");
        bd.putString("categoryName", "纪录片");
        bd.putBoolean("isSecond", true);
        // curFolderCode selects the folder that opens first; its item 今日要闻 is what the test
        // awaits.
        bd.putString("curFolderCode", "1001198");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryMoreAtivity.class).putExtras(bd);
        CategoryMoreAtivity more = Robolectric.buildActivity(CategoryMoreAtivity.class, intent).setup().get();
        final View content = more.findViewById(R.id.more_framelayout);
        await("the tabs and the first folder", () -> findText(content, "今日要闻") != null);

        assertNotNull(findText(more.findViewById(R.id.topView), "纪录片"));
        List<String> texts = texts(content);
        assertTrue(texts.containsAll(Arrays.asList("纪录片排行", "纪录精选", "今日要闻")));
        // 纪录片库 must not be among the tabs or items shown.
        assertFalse(texts.contains("纪录片库"));
    }
}
