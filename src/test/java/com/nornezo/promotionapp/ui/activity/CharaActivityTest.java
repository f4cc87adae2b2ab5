package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.sdk.models.catalog.Content;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The custom page (panel 24): its topics, each filled from its own topic page. */
@RunWith(RobolectricTestRunner.class)
public class CharaActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PanelSupport.startServer();
    }

    private static Activity open() throws Exception {
        Bundle bd = new Bundle();
        bd.putSerializable("content", new Content());
        return PanelSupport.push(24, bd);
    }

    @Test
    public void opensAndShowsTheServersTopicData() throws Exception {
        Activity chara = open();
        View page = chara.getWindow().getDecorView();

        // The banner's first caption shows only until its first turn, whenever the other rows answer.
        await(page, "星海漫游");
        PanelSupport.assertShows(await(page, "财经快讯"), "精彩片段");
        assertEquals(View.GONE, chara.findViewById(R.id.emptyview).getVisibility());
    }

    /** The wheel row (column type 5) shows item p on page p, with its caption, and opens it. */
    @Test
    @Config(qualifiers = "w360dp-xxhdpi") // a phone's width: the wheel's pages sit within 160 px of padding
    public void eachWheelPageShowsAndOpensItsOwnItem() throws Exception {
        Activity chara = open();
        await(chara.getWindow().getDecorView(), "全部推荐");
        // A reply that comes later rebinds the rows, which sets the wheel back to its first page.
        PanelSupport.await("every row's items", PanelSupport::answered);
        ((RecyclerView) chara.findViewById(R.id.recycler_view)).scrollToPosition(3);
        ViewPager pager = PanelSupport.banner(chara.getWindow().getDecorView());
        TextView caption = (TextView) PanelSupport.holding(pager, R.id.tv_name);
        String[][] items = {{"星海漫游", "6001"}, {"雨夜追踪", "6002"}, {"长街往事", "6003"}};
        assertEquals(items[0][0], caption.getText().toString());

        for (int page : new int[] {2, 0, 1}) {
            PanelSupport.bannerPage(pager, page).findViewById(R.id.img_ico).performClick();
            assertEquals(items[page][0], caption.getText().toString());
            Content opened = (Content) PanelSupport.next(IJKPlayActivity.class).getSerializableExtra("content");
            assertEquals(items[page][1], opened.code);
        }
    }

    /** Left alone, the wheel turns through its pages and wraps from the last to the first. */
    @Test
    @Config(qualifiers = "w360dp-xxhdpi")
    public void theWheelTurnsByItselfThroughEveryPage() throws Exception {
        Activity chara = open();
        await(chara.getWindow().getDecorView(), "全部推荐");
        // A reply that comes later rebinds the rows, which sets the wheel back to its first page.
        PanelSupport.await("every row's items", PanelSupport::answered);
        ((RecyclerView) chara.findViewById(R.id.recycler_view)).scrollToPosition(3);
        PanelSupport.assertTurnsByItself(PanelSupport.banner(chara.getWindow().getDecorView()), "星海漫游", "雨夜追踪", "长街往事",
                "笑闹一家人");
    }
}
