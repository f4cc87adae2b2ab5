/*
 * Checks the preview limit on the play screen: a paid title that is not ordered stops at
 * Constants.PREVIEW and shows the order tip, while a free title keeps playing. Tests advance
 * Robolectric's main looper clock through idle and read the screen's time text, seek bar and tips.
 * The @After empties the subscription and product lists that Constants holds statically, so each
 * test loads them afresh.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.awaitText;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.content;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.open;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.tap;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.media.IVideoView;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.sys.Constants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The purchase rules on panel 4: a paid title the user has not ordered plays only the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PlayPreviewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PlayTestSupport.startServer();
    }

    @After
    public void forgetOrders() {
        Constants.subInfos.clear();
        Constants.productInfos.clear();
    }

    @Test
    public void aPaidTitleNotOrderedStopsAfterThePreviewWithTheTip() throws Exception {
        IJKPlayActivity play = open(content("6002", "雨夜追踪", "电影", "1001185"), "1001185", "1");
        assertTrue(play.findViewById(R.id.tv_preview_tip).isShown());
        assertEquals("可试看10分钟，订购后观看完整内容", text(play, R.id.tv_preview_tip));
        // The ordering part of the page lists the title's products; the first one's tip is the player's.
        awaitText(play.findViewById(R.id.fl_consume), "直播频道包年");

        // One minute short of the limit play has reached 09:00 with the tip still hidden; the next
        // idle crosses the limit.
        idle(Constants.PREVIEW - 60000);
        assertEquals("09:00", text(play, R.id.tvCurrentTimeL));
        assertFalse(play.findViewById(R.id.tv_order_tip).isShown());
        idle(60000);
        assertTrue(play.findViewById(R.id.tv_order_tip).isShown());
        assertEquals("订购影视VIP包月后观看完整内容", text(play, R.id.tv_order_tip));
        // The time and the bar show where play stopped.
        assertEquals("10:00", text(play, R.id.tvCurrentTimeL));
        // 33 matches 10:00 out of the 30:00 duration that PlayTestSupport.open waits for, taken as
        // a whole percentage.
        assertEquals(33, ((SeekBar) play.findViewById(R.id.seekBarL)).getProgress());

        // Neither downloading nor casting gets round the order: both show the tip instead.
        tap(play, play.findViewById(R.id.img_download));
        assertEquals("订购影视VIP包月后观看完整内容", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(play, play.findViewById(R.id.img_tv));
        assertEquals("订购影视VIP包月后观看完整内容", ShadowToast.getTextOfLatestToast());
        // No started activity and no popup window, so neither the download nor the cast screen was
        // reached.
        assertNull(shadowOf(play.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(play.getApplication()).getLatestPopupWindow());

        // Pressing play after the stop must not go past the limit: a minute later the position is
        // still under PREVIEW plus one second.
        play.findViewById(R.id.img_play_big).performClick();
        idle(60000);
        assertTrue(player(play).getCurrentPosition() < Constants.PREVIEW + 1000);
    }

    @Test
    public void aFreeTitlePlaysPastThePreview() throws Exception {
        // An ordered title plays past it too: PlayOrderTest, with the order stand-in set to paid.
        IJKPlayActivity free = open(content("6401", "春日穿搭秀", "风尚购物", "1001236"), "1001236", "1");
        assertFalse(free.findViewById(R.id.tv_preview_tip).isShown());

        // With idle's extra 600 ms this waits PREVIEW + 60600 ms, and 11:00 is one minute past
        // where the paid title stopped at 10:00.
        idle(Constants.PREVIEW + 60000);
        assertFalse(free.findViewById(R.id.tv_order_tip).isShown());
        assertEquals("11:00", text(free, R.id.tvCurrentTimeL));
    }

    /**
     * Adds 600 ms to every wait, so idle(60000) advances the main looper's clock by 60600 ms.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 600));
    }

    /**
     * Takes the first child of the player container as the video view; the cast throws if that
     * child is not an IVideoView.
     */
    private static IVideoView player(IJKPlayActivity play) {
        return (IVideoView) ((ViewGroup) play.findViewById(R.id.layout_player_container)).getChildAt(0);
    }
}
