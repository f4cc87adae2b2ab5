package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.await;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailMoveFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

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
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        await("the home page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(main.getWindow().getDecorView(), "雨夜追踪") != null;
            }
        });
        ((android.view.View) findText(main.getWindow().getDecorView(), "雨夜追踪").getParent()).performClick();
        Intent pushed = shadowOf(main).getNextStartedActivity();
        assertEquals(IJKPlayActivity.class.getName(), pushed.getComponent().getClassName());

        final IJKPlayActivity play = Robolectric.buildActivity(IJKPlayActivity.class, pushed).setup().get();
        awaitPlaying(play);

        assertTrue(play.playUrl, play.playUrl.startsWith("http://catalog.example/hls/6002_1/index.m3u8?"));
        Fragment detail = play.getSupportFragmentManager().findFragmentById(R.id.fl_detail);
        assertTrue(detail instanceof PlayDetailMoveFragment);
        assertNotNull(findText(detail.getView(), "雨夜追踪"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        assertEquals("00:05", ((TextView) play.findViewById(R.id.tvCurrentTimeL)).getText().toString());
    }

    static void awaitPlaying(final IJKPlayActivity play) throws Exception {
        await("playback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return play.playUrl != null && findText(play.findViewById(R.id.tvDurationL).getRootView(), "30:00") != null;
            }
        });
    }
}
