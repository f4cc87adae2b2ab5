/*
 * Sends catalog requests built by RequestParserXml through OkHttpHelper to StandInServer, which
 * runs as a proxy, and parses the XML replies. post() turns the asynchronous Handler reply into a
 * return value, and parse() first checks that arg1 reports success, then maps obj onto the
 * response class. The tests cover paging, filtering, search, the episode list, a channel's
 * schedule, an unknown code and a malformed request.
 */
package com.nornezo.sdk.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentDetailResponse;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.models.catalog.ScheduleItem;
import com.nornezo.sdk.models.catalog.ScheduleResponse;
import com.nornezo.sdk.models.catalog.SeriesItem;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;
import com.nornezo.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The catalog calls the screens make, through OkHttpHelper against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRequestTest {

    /**
     * The catalog URL every test posts to. StandInServer, started as a proxy below, answers it.
     */
    private static final String CATALOG = "http://catalog.example/catalog/catalog";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    static Message post(String url, String request) throws InterruptedException {
        final Message[] reply = new Message[1];
        // The Handler runs on the main looper, so the reply only arrives while the loop below
        // idles that looper.
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The message is copied with Message.obtain because the Looper recycles the
                // original once handleMessage returns.
                reply[0] = Message.obtain(msg);
                return true;
            }
        });
        OkHttpHelper.getInstance();
        OkHttpHelper.doPost(RuntimeEnvironment.getApplication(), handler, url, request, 7);
        // Polls at most 500 times, sleeping 10 ms each round, which is about 5 s. Each round idles
        // the main looper so that a delivered reply is dispatched.
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply", reply[0]);
        // The reply's what must echo the 7 passed to doPost.
        assertEquals(7, reply[0].what);
        return reply[0];
    }

    static <T> T parse(Message msg, Class<T> cls) throws Exception {
        assertEquals(ResponseResult.SUCCESS, ResponseResult.valueOf(msg.arg1));
        // The reply's obj holds the raw XML body.
        return ParseUtil.XmlToBean((String) msg.obj, cls);
    }

    @Test
    public void folderPageCarriesTheTotalAndItsSlice() throws Exception {
        ContentResponse first = parse(post(CATALOG, RequestParserXml.requestRelativeContent(
                "1000956", "", "", "", "", "", "1", "3")), ContentResponse.class);
        ContentResponse second = parse(post(CATALOG, RequestParserXml.requestRelativeContent(
                "1000956", "", "", "", "", "", "2", "3")), ContentResponse.class);

        assertEquals(4, first.contents.items);
        assertEquals(3, first.getContents().size());
        assertEquals(1, second.getContents().size());
        for (Content c : first.getContents()) {
            // The single item on page two must not repeat any item on page one.
            assertFalse(c.code.equals(second.getContents().get(0).code));
        }
    }

    @Test
    public void filterRemovesWhatDoesNotMatch() throws Exception {
        ContentResponse all = parse(post(CATALOG, RequestParserXml.requestRelativeContent(
                "1000951", "", "", "", "", "", "1", "15")), ContentResponse.class);
        ContentResponse filtered = parse(post(CATALOG, RequestParserXml.requestRelativeContent(
                "1000951", "", "", "", "", "爱情", "1", "15")), ContentResponse.class);

        assertTrue(filtered.getContents().size() < all.getContents().size());
        assertEquals(filtered.getContents().size(), filtered.contents.items);
    }

    @Test
    public void searchWithoutAHitIsEmpty() throws Exception {
        ContentResponse found = parse(post(CATALOG, RequestParserXml.requestSearch("没有这个节目", "", "1", "14")),
                ContentResponse.class);
        assertTrue(found.getContents().isEmpty());
    }

    @Test
    public void detailListsTheEpisodesInOrder() throws Exception {
        // Content 6101 in folder 1000951 has six episodes, whose indexes must read "1" to "6" in
        // list order.
        ContentDetailResponse detail = parse(post(CATALOG, RequestParserXml.requestContent("6101", "-1", "1000951", "-1")),
                ContentDetailResponse.class);
        List<SeriesItem> episodes = detail.getContentDetail().getSeriesItems();

        assertEquals(6, episodes.size());
        for (int i = 0; i < episodes.size(); i++) {
            assertEquals(String.valueOf(i + 1), episodes.get(i).index);
        }
    }

    @Test
    public void todaysScheduleOfAChannel() throws Exception {
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = format.format(day.getTime());
        // The range runs from today to tomorrow as yyyyMMdd, and every item returned must begin
        // today.
        day.add(Calendar.DATE, 1);
        ScheduleResponse schedule = parse(post(CATALOG, RequestParserXml.requestChannel("zh1", today, format.format(day.getTime()))),
                ScheduleResponse.class);

        assertFalse(schedule.getScheduleItems().isEmpty());
        for (ScheduleItem item : schedule.getScheduleItems()) {
            assertEquals(today, item.begin_date);
        }
    }

    @Test
    public void unknownCodeGivesNoDetailAndAServerErrorReachesFailure() throws Exception {
        // An unknown code still succeeds at the transport level and parses, but it carries no
        // detail.
        ContentDetailResponse unknown = parse(post(CATALOG, RequestParserXml.requestContent("0000", "-1", "", "-1")),
                ContentDetailResponse.class);
        assertNull(unknown.getContentDetail());

        // A body that is no known request must come back with FAILURE in arg1.
        Message error = post(CATALOG, "<unknown/>");
        assertEquals(ResponseResult.FAILURE, ResponseResult.valueOf(error.arg1));
    }
}
