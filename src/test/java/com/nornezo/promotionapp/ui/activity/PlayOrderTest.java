/*
 * Drives ordering of title 6002 on the play screen and in OrderFragment, with StandInOrder.paid
 * deciding whether the order succeeds. Each play test opens the screen through
 * PlayTestSupport.open and waits for the consume area to list the products. It then clicks the
 * order button and answers the dialogs that appear, advancing Robolectric's main looper clock to
 * pass the preview. Login state and the order outcome live in static fields of Constants and
 * StandInOrder, so every test starts from what the @After method restores.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.await;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.awaitText;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.content;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.findText;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.open;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.fragemnt.OrderFragment;
import com.nornezo.standin.StandInOrder;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Ordering on panel 4 and in OrderFragment against the order server's billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PlayOrderTest {

    /**
     * Started once before any test of the class; all four tests share the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PlayTestSupport.startServer();
    }

    /**
     * Undoes what tests set on shared statics; without it a later test could start logged in,
     * paid, or with earlier subscriptions and products already cached.
     */
    @After
    public void unpaidAndLoggedOut() {
        StandInOrder.paid = false;
        Constants.needLogin = true;
        Constants.phone = null;
        Constants.subInfos.clear();
        Constants.productInfos.clear();
    }

    @Test
    public void anUnorderedPaidTitleListsItsProductsAndOrderingAsksForLoginThenIsRefused() throws Exception {
        // While StandInOrder.paid is false, this title opens unordered, so the preview tip shows.
        IJKPlayActivity play = open(content("6002", "雨夜追踪", "电影", "1001185"), "1001185", "1");
        View consume = play.findViewById(R.id.fl_consume);
        // The first product's tip stays in place of the hint shown while the products loaded.
        awaitText(consume, "订购影视VIP包月后观看完整内容");
        awaitText(consume, "直播频道包年");
        assertTrue(play.findViewById(R.id.tv_preview_tip).isShown());

        // With needLogin still true, the order click opens the login dialog instead of the confirm
        // dialog, and the negative button closes it without logging in.
        awaitText(consume, "订购").performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertEquals(play.getString(R.string.login_message), dialogText(login));
        login.findViewById(R.id.dialog_negative).performClick();

        // A false needLogin with a phone number makes the same click go straight to the confirm
        // dialog.
        Constants.needLogin = false;
        Constants.phone = "13800000000";
        awaitText(consume, "订购").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定订购影视VIP包月吗？", dialogText(confirm));
        confirm.findViewById(R.id.dialog_positive).performClick();
        // The outcome comes back after the click, so the toast is polled for rather than asserted
        // at once.
        await("the refusal", () -> "订购失败".equals(ShadowToast.getTextOfLatestToast()));

        // A refusal leaves nothing ordered: checkOrder stays false, the description still asks to
        // order, and the order button remains.
        assertFalse(Constants.checkOrder());
        assertEquals("订购影视VIP包月后观看完整内容", text(play, R.id.tv_order_desc));
        assertNotNull(findText(consume, "订购"));
    }

    @Test
    public void anOrderMadeAfterThePreviewLetsTheTitlePlayOn() throws Exception {
        Constants.needLogin = false;
        Constants.phone = "13800000000";
        IJKPlayActivity play = open(content("6002", "雨夜追踪", "电影", "1001185"), "1001185", "1");
        View consume = play.findViewById(R.id.fl_consume);
        awaitText(consume, "直播频道包年");
        // Idling the main looper 1000 ms past Constants.PREVIEW ends the preview, which shows the
        // order tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.PREVIEW + 1000));
        assertTrue(play.findViewById(R.id.tv_order_tip).isShown());

        // Set only now, so the title was unordered when it opened and becomes ordered through this
        // click alone.
        StandInOrder.paid = true;
        awaitText(consume, "订购").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        await("the order", () -> "订购成功".equals(ShadowToast.getTextOfLatestToast()));
        // The hidden order tip is taken as the sign that playback resumed.
        await("the title playing again", () -> !play.findViewById(R.id.tv_order_tip).isShown());

        // PREVIEW + 60600 matches PlayPreviewTest's idle(PREVIEW + 60000), which adds 600 ms; the
        // tip must stay hidden well past the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.PREVIEW + 60600));
        assertFalse(play.findViewById(R.id.tv_order_tip).isShown());
    }

    @Test
    public void withThePaidStandInTheTitleShowsAsOrderedAndPlaysPastThePreview() throws Exception {
        // Paid before opening, so the title is known as ordered from the start: ordered
        // description, no order button, no preview tip.
        StandInOrder.paid = true;
        IJKPlayActivity play = open(content("6002", "雨夜追踪", "电影", "1001185"), "1001185", "1");
        assertTrue(play.findViewById(R.id.fl_consume).isShown());
        assertEquals("您已订购影视VIP包月，可观看完整内容", text(play, R.id.tv_order_desc));
        assertNull(findText(play.findViewById(R.id.fl_consume), "订购"));
        assertFalse(play.findViewById(R.id.tv_preview_tip).isShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.PREVIEW + 60600));
        assertFalse(play.findViewById(R.id.tv_order_tip).isShown());
        // PlayPreviewTest expects the same 11:00 from a free title after the same wait, so play
        // ran through the preview point without stopping.
        assertEquals("11:00", text(play, R.id.tvCurrentTimeL));
    }

    @Test
    public void orderFragmentOffersUnsubscribeOnlyForAnUnsubscribableProduct() throws Exception {
        StandInOrder.paid = true;
        // A bare FragmentActivity hosts the fragment; commitNow attaches it synchronously, so
        // getView is ready on the following lines.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderFragment fragment = OrderFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        awaitText(fragment.getView(), "直播频道包年");
        ViewGroup rows = (ViewGroup) fragment.getView().findViewById(R.id.product_layout);
        // Two product rows are expected: the first offers the unsubscribe text, the second keeps
        // its order button hidden.
        assertEquals(2, rows.getChildCount());
        assertNotNull(findText(rows.getChildAt(0), "退订"));
        assertFalse(rows.getChildAt(1).findViewById(R.id.order_btn_order).isShown());
    }

    /**
     * Reads the message view of the app's dialog layout; a dialog without dialog_message makes
     * getText fail with a NullPointerException.
     */
    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }
}
