package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nornezo.promotionapp.R;
import com.nornezo.sdk.models.catalog.Content;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The custom page (panel 24): its topics, each filled from its own topic page. */
@RunWith(RobolectricTestRunner.class)
public class CharaActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PanelSupport.startServer();
    }

    @Test
    public void opensAndShowsTheServersTopicData() throws Exception {
        Bundle bd = new Bundle();
        bd.putSerializable("content", new Content());
        Activity chara = PanelSupport.push(24, bd);
        View page = chara.getWindow().getDecorView();

        PanelSupport.assertShows(await(page, "财经快讯"), "精彩片段", "星海漫游");
        assertEquals(View.GONE, chara.findViewById(R.id.emptyview).getVisibility());
    }
}
