/*
 * Opens GategoryActivity the way the Category tab of ActivityMain does, and checks what it shows
 * for several categories. openFromCategoryTab is shared with FilterActivityTest. It builds the
 * main screen, selects the tab, taps the list row holding the category name, and builds the
 * started screen from its intent. Each test then polls the page's content frame until the
 * catalog's answers arrive. The tall screen qualifier gives the lists room, so lower rows are laid
 * out and can be matched by findText, which skips views that are not shown.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.findText;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.follow;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.rowOf;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.showsItems;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.sys.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The category page, pushed as panel 2 from the Category tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class GategoryActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PanelSupport.startServer();
    }

    /** The Category tab of the main screen pushes the page of the tapped category. */
    static GategoryActivity openFromCategoryTab(String name) {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.rb_category).performClick();
        // Runs the work the tab click posted, so the category list is on screen before findText
        // looks for the name.
        shadowOf(Looper.getMainLooper()).idle();
        // rowOf climbs to the direct child of the RecyclerView, so the click lands on the whole
        // row rather than on its text.
        rowOf(findText(main.getWindow().getDecorView(), name)).performClick();
        return follow(GategoryActivity.class);
    }

    @Test
    public void seriesPageShowsItsSectionsFromTheCatalog() throws Exception {
        final GategoryActivity page = openFromCategoryTab("电视剧");
        final View content = page.findViewById(R.id.category_framelayout);
        await("sections", () -> findText(content, "华语大剧") != null);

        assertNotNull(findText(page.findViewById(R.id.topView), "电视剧"));
        // The title's category grid stays hidden until the title is tapped, as
        // titleGridSwitchesToAnotherCategory shows.
        assertEquals(View.GONE, page.findViewById(R.id.grid_view).getVisibility());
        // 华语大剧 lists the 内地 series of its folder, in the folder's order
        List<String> section = texts(rowOf(findText(content, "华语大剧")));
        assertTrue(section.containsAll(Arrays.asList("江南人家", "古城风云", "山河岁月", "深巷密探")));
        assertFalse(section.contains("城市猎手"));
    }

    @Test
    public void everyCategoryOpensWithItems() throws Exception {
        // Each category gets a fresh main screen. showsItems needs a shown picture and neither
        // failure text, so a page that loads but shows an error fails its await.
        for (CategoryDO category : Constants.categoryHomeList) {
            View content = openFromCategoryTab(category.name).findViewById(R.id.category_framelayout);
            await(category.name, () -> showsItems(content));
        }
    }

    @Test
    public void titleGridSwitchesToAnotherCategory() throws Exception {
        final GategoryActivity page = openFromCategoryTab("电视剧");
        View title = page.findViewById(R.id.topView);
        View grid = page.findViewById(R.id.grid_view);
        findText(title, "电视剧").performClick();
        // Runs the title click's posted work before the grid's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(findText(grid, "电视剧").isSelected());
        assertTrue(texts(grid).contains("4K"));
        assertFalse(texts(grid).contains("直播"));

        // Picking 纪录片 hides the grid and retitles the page. Its folder tabs come from a further
        // request, hence the await before reading content.
        findText(grid, "纪录片").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertNotNull(findText(title, "纪录片"));
        final View content = page.findViewById(R.id.category_framelayout);
        await("the folder tabs", () -> findText(content, "纪录精选") != null);
        assertTrue(texts(content).contains("纪录片排行"));
        assertFalse(texts(content).contains("纪录片库"));
    }

    @Test
    public void programAndLiveTypesGetTheirOwnPages() throws Exception {
        final View fourK = openFromCategoryTab("4K").findViewById(R.id.category_framelayout);
        await("the 4K folder", () -> findText(fourK, "长街往事") != null);
        assertTrue(texts(fourK).contains("星海漫游"));

        // A second openFromCategoryTab builds a new main screen, so the 直播 page is opened
        // independently of the 4K one.
        final View live = openFromCategoryTab("直播").findViewById(R.id.category_framelayout);
        await("the channel folders", () -> findText(live, "高清频道") != null);
        assertTrue(texts(live).contains("基础频道"));
        assertFalse(texts(live).contains("直播运营"));
    }
}
