/*
 * Opens the topic panel (19) through PanelSupport.push with a Content whose code picks the topic
 * and whose folder_code is fixed, then checks which fragment the topic frame holds and what it
 * shows. The code decides the page form: 66a517a4b60c4e55a3b567d01ae15f36 gives TopicNewFragment,
 * 7201 TopicVerticalFragment, 7202 TopicHorizontalFragment and 7203 TopicsFragment, while 6001
 * ends in the failure view. Each check first awaits a text, because the form and its rows are only
 * built once the replies arrive. Further tests cover tabs, paging with "more", folding, item
 * clicks and the Home banner's topic.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.assertShows;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.find;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.fragemnt.TopicHorizontalFragment;
import com.nornezo.promotionapp.ui.fragemnt.TopicNewFragment;
import com.nornezo.promotionapp.ui.fragemnt.TopicVerticalFragment;
import com.nornezo.promotionapp.ui.fragemnt.TopicsFragment;
import com.nornezo.sdk.models.catalog.Content;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Topic pages (panel 19): one page form per template, their rows and their paging. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started through PanelSupport.startServer rather than StandInServer.
        PanelSupport.startServer();
    }

    static FragmentActivity topic(String code) throws Exception {
        Content content = new Content();
        content.code = code;
        content.folder_code = "1001128";
        Bundle bd = new Bundle();
        bd.putSerializable("content", content);
        // push returns the started activity; the cast is needed for its support fragment manager.
        return (FragmentActivity) PanelSupport.push(19, bd);
    }

    private static Fragment page(FragmentActivity topic) {
        return topic.getSupportFragmentManager().findFragmentById(R.id.topic_framelayout);
    }

    private static View root(FragmentActivity topic) {
        return topic.getWindow().getDecorView();
    }

    /** Opens the topic, waits until it shows the text and checks the page form it chose. */
    private static FragmentActivity open(String code, Class<? extends Fragment> form, String text) throws Exception {
        FragmentActivity topic = topic(code);
        // The form is chosen only after the reply, so the text is awaited before the fragment
        // class is checked.
        await(root(topic), text);
        assertEquals(form, page(topic).getClass());
        return topic;
    }

    @Test
    public void templateTwoBuildsItsRowsByColumnType() throws Exception {
        FragmentActivity topic = open("66a517a4b60c4e55a3b567d01ae15f36", TopicNewFragment.class, "财经快讯");
        assertShows(texts(root(topic)), "星海漫游", "精彩片段", "美妆课堂");

        RecyclerView rows = topic.findViewById(R.id.recyclerView);
        // Scrolling to row 3 makes the RecyclerView bind the later rows; await then returns the
        // texts it found there.
        rows.scrollToPosition(3);
        assertShows(await(root(topic), "全部推荐"), "电影", "雨夜追踪");

        // Each tab's items come in a reply of their own; a later one rebinds the rows, which
        // selects the first tab again.
        PanelSupport.await("every tab's items", PanelSupport::answered);
        find(root(topic), "电视剧").performClick();
        View tabList = topic.findViewById(R.id.about_rv_count);
        // The tab's list shows series only, so 雨夜追踪 must be absent.
        List<String> series = await(tabList, "城市猎手");
        assertShows(series, "江南人家");
        assertFalse(series.toString(), series.contains("雨夜追踪"));
    }

    @Test
    public void oneTopicWithAPosterShowsItsFirstPageInARow() throws Exception {
        FragmentActivity topic = open("7201", TopicVerticalFragment.class, "星海漫游");
        assertShows(texts(root(topic)), "雨夜追踪");
    }

    @Test
    public void oneTopicWithoutAPosterPagesFourAtATimeWithMore() throws Exception {
        FragmentActivity topic = open("7202", TopicHorizontalFragment.class, "欢乐周末");
        List<String> shown = texts(root(topic));
        assertShows(shown, "追剧时间", "江南人家");
        // 心动时刻 lies beyond the first four items, so it is not shown before "more".
        assertFalse(shown.toString(), shown.contains("心动时刻"));

        View more = topic.findViewById(R.id.layout_more);
        more.performClick();
        assertShows(await(root(topic), "雨夜追踪"), "心动时刻");
        // The "more" view is hidden after the click, once the next items are shown.
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void severalTopicsShowASectionEachAndFoldBackToTheirFirstPage() throws Exception {
        FragmentActivity topic = open("7203", TopicsFragment.class, "今日要闻");
        List<String> shown = texts(root(topic));
        assertShows(shown, "本周电影", "本周剧集", "资讯");
        assertFalse(shown.toString(), shown.contains("心动时刻"));

        // A section's root is the grandparent of its title view; the finds below are kept within
        // that section.
        View series = (View) find(root(topic), "本周剧集").getParent().getParent();
        series.findViewById(R.id.layout_more).performClick();
        assertShows(await(series, "心动时刻"), "心动时刻");

        // img_fold is looked up from the whole activity, so the first such view found is the one
        // clicked.
        topic.findViewById(R.id.img_fold).performClick();
        // Folding returns the section to its first page, so the added item goes while 欢乐周末 stays.
        PanelSupport.until(() -> !texts(series).contains("心动时刻"));
        assertFalse(texts(series).contains("心动时刻"));
        assertShows(texts(series), "欢乐周末");
    }

    /** The 精选 banner's 夏日片单 (type 专题) opens its topic page, not the player. */
    @Test
    public void theHomeBannersTopicOpensItsTopicPage() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Banner page 1 is the topic item, so clicking it must start TopicActivity rather than the
        // player.
        PanelSupport.bannerPage(PanelSupport.banner(main.getWindow().getDecorView()), 1).performClick();
        FragmentActivity topic = PanelSupport.follow(TopicActivity.class);
        await(root(topic), "财经快讯");
        assertEquals(TopicNewFragment.class, page(topic).getClass());
    }

    @Test
    public void aTopicItemPushesTheDetailPanelWithItsContent() throws Exception {
        FragmentActivity topic = topic("7202");
        await(root(topic), "江南人家");
        // The row is the parent of its name view; the click goes to its image.
        View item = (View) find(root(topic), "江南人家").getParent();
        item.findViewById(R.id.img_ico).performClick();

        // started returns the intent that starts IJKPlayActivity, carrying the clicked content.
        Intent detail = PanelSupport.started(IJKPlayActivity.class);
        assertNotNull(detail);
        assertEquals("6101", ((Content) detail.getSerializableExtra("content")).code);
    }

    @Test
    public void aContentWithoutTopicsShowsTheFailure() throws Exception {
        FragmentActivity topic = topic("6001");
        View empty = topic.findViewById(R.id.emptyview);
        // await returns the texts it found within the empty view, and the first is the failure
        // message.
        assertEquals("网络请求失败", await(empty, "网络请求失败").get(0));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
