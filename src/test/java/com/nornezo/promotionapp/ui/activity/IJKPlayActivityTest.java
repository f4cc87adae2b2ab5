/*
 * Exercises IJKPlayActivity, a player with a detail fragment in fl_detail, for films, series,
 * variety, news, fashion and live items. Items are opened in one of two ways: by tapping them on
 * ActivityMain and passing on the started intent's extras, or through PlayTestSupport.open with a
 * Content, an id string and an episode number. Checks read the public playUrl, labels in the top
 * bar, and the fragment that detail finds. The main looper's clock is moved with idleFor to make
 * the play time advance. The related-item and channel tests also check that one activity switches
 * its media in place.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.await;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.awaitText;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.content;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.extras;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.findText;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.holding;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.next;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.open;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.start;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.tap;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailFashionFragment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailLiveFragtment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailMoveFragment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailSeriesFragtment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailShortVideoFragment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailVarietyFragment;
import com.nornezo.sdk.models.catalog.Content;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Panel 4: detail and online play of each kind of item, opened as its callers open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class IJKPlayActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlayTestSupport.startServer();
    }

    @Test
    public void filmTappedOnTheHomeTabShowsItsDetailAndPlays() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((View) awaitText(main.getWindow().getDecorView(), "雨夜追踪").getParent()).performClick();
        // next asserts the started intent targets IJKPlayActivity. Only its extras are handed on,
        // so the screen is built from what the home tab put in them.
        IJKPlayActivity play = open(next(IJKPlayActivity.class).getExtras());

        // playUrl is the failure message, so a mismatch prints the actual URL. The path carries
        // item code 6002 and episode 1 as 6002_1.
        assertTrue(play.playUrl, play.playUrl.startsWith("http://catalog.example/hls/6002_1/index.m3u8?"));
        Fragment detail = detail(play);
        assertTrue(detail instanceof PlayDetailMoveFragment);
        awaitText(detail.getView(), "雨夜追踪");
        // The clock moves 5.6 s and the label reads 00:05, so the shown time drops the fraction
        // rather than rounding up. With 3.6 s below, it reads 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        assertEquals("00:05", text(play, R.id.tvCurrentTimeL));
    }

    @Test
    public void aFilmsTopBarTakesEachTapOnItsOwnControl() throws Exception {
        // A free film: its download and TV icons are not held back for an order.
        IJKPlayActivity play = open(content("6005", "海边小站", "电影", "1001191"), "1001191", "1");
        View download = play.findViewById(R.id.img_download);
        assertTrue(download.isShown());
        // A width above zero means the title still got room in the bar beside the icons.
        assertTrue(play.findViewById(R.id.tvTitleL).getWidth() > 0);

        tap(play, play.findViewById(R.id.img_tv));
        assertTrue(shadowOf(play.getApplication()).getLatestPopupWindow().isShowing());
        // The popup is dismissed before the next tap.
        shadowOf(play.getApplication()).getLatestPopupWindow().dismiss();
        tap(play, download);
        // The download icon starts LoadManageActivity with a contentDetail extra, and next asserts
        // that class.
        assertTrue(next(LoadManageActivity.class).hasExtra("contentDetail"));
        tap(play, play.findViewById(R.id.btnBackL));
        assertTrue(play.isFinishing());
    }

    @Test
    public void eachKindOfItemShowsItsDetailFragmentAndPlaysItsMedia() throws Exception {
        // Each row holds the item, the id string passed to open, and the detail fragment class
        // expected for that kind.
        Object[][] kinds = {
                {content("6101", "江南人家", "电视剧", "1001249"), "1001249", PlayDetailSeriesFragtment.class},
                {content("6201", "欢乐周末", "电视专栏档", "1001189"), "1001189", PlayDetailVarietyFragment.class},
                {content("6301", "今日要闻", "新闻/资讯", "1001185"), "1001185", PlayDetailShortVideoFragment.class},
                {content("6401", "春日穿搭秀", "风尚购物", "1001236"), "1001236", PlayDetailFashionFragment.class},
        };
        for (Object[] kind : kinds) {
            Content item = (Content) kind[0];
            IJKPlayActivity play = open(item, (String) kind[1], "1");

            assertTrue(play.playUrl, play.playUrl.startsWith("http://catalog.example/hls/" + item.code + "_1/index.m3u8?"));
            // Both ids in the query are built from the item code, with the episode added as _1 for
            // subcontent_id.
            assertTrue(play.playUrl, play.playUrl.contains("content_id=" + item.code + "&subcontent_id=" + item.code + "_1"));
            assertEquals(item.name, text(play, R.id.tvTitleL));
            // assertSame on the class demands that exact class, not a subclass.
            assertSame(kind[2], detail(play).getClass());
            awaitText(detail(play).getView(), item.name);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
            assertEquals("00:03", text(play, R.id.tvCurrentTimeL));
        }
    }

    @Test
    public void anEpisodeTapPlaysThatEpisode() throws Exception {
        IJKPlayActivity series = open(content("6101", "江南人家", "电视剧", "1001249"), "1001249", "1");
        // The episode button's text is just "3". playUrl changes at the click itself, before the
        // looper runs, while the selection is checked only after idle.
        awaitText(detail(series).getView(), "3").performClick();
        assertTrue(series.playUrl, series.playUrl.startsWith("http://catalog.example/hls/6101_3/index.m3u8?"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(detail(series).getView(), "3").isSelected());
        assertFalse(findText(detail(series).getView(), "1").isSelected());
        // The expected colour is the selected-state colour of selector_white_gray, so the test
        // checks the colour actually applied, not only the selected flag.
        int selected = series.getResources().getColorStateList(R.color.selector_white_gray)
                .getColorForState(new int[] {android.R.attr.state_selected}, 0);
        assertEquals(selected, findText(detail(series).getView(), "3").getCurrentTextColor());
        assertNotEquals(selected, findText(detail(series).getView(), "1").getCurrentTextColor());

        // History and favourites open a variety show on its episode, with no name: the picker marks
        // that episode and the top bar shows the name the detail gives.
        IJKPlayActivity variety = open(content("6201", null, "电视专栏档", "1001189"), "1001189", "2");
        assertEquals("欢乐周末", text(variety, R.id.tvTitleL));
        assertTrue(variety.playUrl, variety.playUrl.startsWith("http://catalog.example/hls/6201_2/index.m3u8?"));
        assertTrue(awaitText(detail(variety).getView(), "第2期").isSelected());
        assertFalse(findText(detail(variety).getView(), "第1期").isSelected());
        findText(detail(variety).getView(), "第3期").performClick();
        assertTrue(variety.playUrl, variety.playUrl.startsWith("http://catalog.example/hls/6201_3/index.m3u8?"));
    }

    @Test
    public void aScreenHiddenWhileItsVideoPreparesDoesNotStartPlaying() throws Exception {
        // start returns the controller rather than the activity, so the test can pause the screen
        // itself.
        ActivityController<IJKPlayActivity> series = start(extras(content("6101", "江南人家", "电视剧", "1001249"), "1001249", "1"));
        // The tapped episode is still preparing when the screen is hidden.
        awaitText(detail(series.get()).getView(), "3").performClick();
        // Paused right after the click, while the third episode is still preparing.
        series.pause();
        // Once the duration label reads 30:00, the episode has been prepared. After 5.6 s more the
        // time must still be 00:00 and the big button must show the play drawable.
        await("the third episode", () -> "30:00".equals(text(series.get(), R.id.tvDurationL)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        assertEquals("00:00", text(series.get(), R.id.tvCurrentTimeL));
        assertEquals(R.drawable.player_play_btn_normal,
                shadowOf(((ImageView) series.get().findViewById(R.id.img_play_big)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRelatedItemOpensOnTheSameScreen() throws Exception {
        IJKPlayActivity play = open(content("6002", "雨夜追踪", "电影", "1000956"), "1000956", "1");
        Fragment film = detail(play);
        // holding climbs from the related title to the nearest parent containing an img_ico and
        // clicks that image.
        holding(awaitText(film.getView(), "长街往事"), R.id.img_ico).performClick();
        await("the related film", () -> play.playUrl.contains("/hls/6003_1/"));
        // The same fragment instance stays, and no new activity is started, so the related film
        // plays on this screen.
        assertSame(film, detail(play));
        assertEquals("长街往事", text(play, R.id.tvTitleL));
        assertNull(shadowOf(play).getNextStartedActivity());

        // A related item of another kind gets its own detail fragment.
        IJKPlayActivity other = open(content("6002", "雨夜追踪", "电影", "1001185"), "1001185", "1");
        holding(awaitText(detail(other).getView(), "城市猎手"), R.id.img_ico).performClick();
        await("the related series", () -> other.playUrl.contains("/hls/6102_1/"));
        assertTrue(detail(other) instanceof PlayDetailSeriesFragtment);
        awaitText(detail(other).getView(), "3");
    }

    @Test
    public void aLiveChannelShowsItsProgrammeAndSwitchesChannel() throws Exception {
        // As the Live tab pushes a channel.
        IJKPlayActivity play = open(PlayTestSupport.liveChannel());

        // The live URL has no episode suffix: the path is just the channel code, /hls/6501/.
        assertTrue(play.playUrl, play.playUrl.startsWith("http://catalog.example/hls/6501/index.m3u8?"));
        // 1000995 is a live package folder: without an order the channel plays its preview.
        assertTrue(play.findViewById(R.id.tv_preview_tip).isShown());
        Fragment live = detail(play);
        assertTrue(live instanceof PlayDetailLiveFragtment);
        View programme = play.findViewById(R.id.fl_programme);
        awaitText(programme, "朝闻天下");
        assertTrue(((ViewGroup) programme.findViewById(R.id.detail_filter)).getChildCount() >= 1);
        TextView onAir = (TextView) live.getView().findViewById(R.id.tv_name);
        // The on-air name fills in after the programme list arrives, so both shown and non-empty
        // are polled.
        await("the programme now on air", () -> onAir.isShown() && onAir.length() > 0);

        ((View) awaitText(live.getView(), "新闻频道").getParent()).performClick();
        await("the news channel", () -> play.playUrl.contains("/hls/6502/"));
        assertEquals("新闻频道", text(play, R.id.tvTitleL));
        awaitText(programme, "新闻直播间");
        // After switching, 综合频道 appears in the channel list, which the switcher below uses to go
        // back.
        awaitText(live.getView(), "综合频道");

        // Back through the channel switcher over the player.
        play.findViewById(R.id.img_channel).performClick();
        View changer = play.findViewById(R.id.fl_live_change);
        awaitText(changer, "当前播放");
        ((View) awaitText(changer, "综合频道").getParent()).performClick();
        await("the first channel", () -> play.playUrl.contains("/hls/6501/"));
        // Choosing a channel in the switcher also hides it.
        assertFalse(changer.isShown());
    }

    private static Fragment detail(IJKPlayActivity play) {
        return play.getSupportFragmentManager().findFragmentById(R.id.fl_detail);
    }
}
