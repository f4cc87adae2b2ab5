package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.findText;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.follow;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.moreOf;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nornezo.promotionapp.R;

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

    @Test
    public void moreOfASeriesSectionShowsTheFolderGrid() throws Exception {
        final GategoryActivity page = GategoryActivityTest.openFromCategoryTab("电视剧");
        await("sections", () -> moreOf(page.findViewById(R.id.category_framelayout), "精品网剧") != null);
        moreOf(page.findViewById(R.id.category_framelayout), "精品网剧").performClick();
        CategoryMoreAtivity more = follow(CategoryMoreAtivity.class);
        final View content = more.findViewById(R.id.more_framelayout);
        await("the folder", () -> findText(content, "古城风云") != null);

        assertNotNull(findText(more.findViewById(R.id.topView), "精品网剧"));
        List<String> texts = texts(content);
        assertTrue(texts.containsAll(Arrays.asList("城市猎手", "古城风云")));
        assertFalse(texts.contains("江南人家"));
    }

    /** With the extras the 纪录片 section of the 精选 list puts (CategoryListFragment.doJXMore). */
    @Test
    public void moreOfACategorySectionShowsItsFoldersAsTabs() throws Exception {
        Bundle bd = new Bundle();
        bd.putString("categoryCode", "1000934");
        bd.putString("categoryName", "纪录片");
        bd.putBoolean("isSecond", true);
        bd.putString("curFolderCode", "1001198");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryMoreAtivity.class).putExtras(bd);
        CategoryMoreAtivity more = Robolectric.buildActivity(CategoryMoreAtivity.class, intent).setup().get();
        final View content = more.findViewById(R.id.more_framelayout);
        await("the tabs and the first folder", () -> findText(content, "今日要闻") != null);

        assertNotNull(findText(more.findViewById(R.id.topView), "纪录片"));
        List<String> texts = texts(content);
        assertTrue(texts.containsAll(Arrays.asList("纪录片排行", "纪录精选", "今日要闻")));
        assertFalse(texts.contains("纪录片库"));
    }
}
