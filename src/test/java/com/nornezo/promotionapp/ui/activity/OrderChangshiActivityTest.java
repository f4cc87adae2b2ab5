/*
 * Tests OrderChangshiActivity as pushed from ActivityMain through PanelManage with panel id 29,
 * with and without an SPID extra. Activation state is kept in SharedPreferencesUtils. It is
 * cleared before each test, and some tests write it through FreeFlowDataUtil and FreeFlowPlay
 * before opening the screen. destroyAll after each test tears down the pushed screens. The SMS
 * test follows the phone-number check and the two requests, polling for the toasts they end with.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.push;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.changshi.FreeFlowPlay;
import com.nornezo.promotionapp.changshi.FreeFlowDataUtil;
import com.nornezo.promotionapp.changshi.SharedPreferencesUtils;
import com.nornezo.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Panel 29: the carrier's free-flow activation screen for each product id, and its SMS steps. */
@RunWith(RobolectricTestRunner.class)
public class OrderChangshiActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void clearStoredState() {
        // commit writes at once, so a status stored in one test cannot show on another test's
        // screens.
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).mEditor.clear().commit();
    }

    @After
    public void tearDown() {
        PanelSupport.destroyAll();
    }

    @Test
    public void opensForEachSpidAndWithoutOneNotActivated() {
        // Each case holds an SPID (or null) and the title expected for it. Every case starts
        // unactivated, since stored state was cleared.
        String[][] cases = {{"1112", "联通标清畅视业务激活"}, {"1152", "联通无限畅视业务激活"}, {null, "联通畅视业务激活"}};
        for (String[] c : cases) {
            OrderChangshiActivity screen = open(c[0]);
            assertEquals(c[1], text(screen, R.id.topCenterText));
            assertEquals("申请激活", text(screen, R.id.btnOrder));
            assertEquals(View.GONE, screen.findViewById(R.id.ll_sms_jihuo).getVisibility());

            screen.findViewById(R.id.btnOrder).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sms_jihuo).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_active).getVisibility());
            // Destroyed inside the loop, so each case pushes onto an empty PanelManage stack.
            PanelSupport.destroyAll();
        }
    }

    @Test
    public void storedActivationShowsOnlyOnItsOwnProductsScreen() {
        // What the screen stores once the carrier has activated the standard product.
        FreeFlowDataUtil.updatePhoneNum(RuntimeEnvironment.getApplication(), "13012345678");
        // Status 1 is stored only for the standard product, so 1112 reads as activated.
        FreeFlowPlay.setsChangShiActiveStatus(RuntimeEnvironment.getApplication(), 1);

        OrderChangshiActivity standard = open("1112");
        assertEquals("已激活", text(standard, R.id.btnOrder));
        assertEquals("当前激活号码：13012345678", text(standard, R.id.textView_phone_num));
        assertEquals(View.VISIBLE, standard.findViewById(R.id.button_switch_phone_number_active).getVisibility());
        standard.findViewById(R.id.btnOrder).performClick();
        assertEquals("该业务已经激活，可以正常使用。", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, standard.findViewById(R.id.ll_sms_jihuo).getVisibility());

        // 1152 still offers 申请激活 while the standard product is active. Storing status 2 for the
        // unlimited product turns its button to 本月有效.
        assertEquals("申请激活", text(open("1152"), R.id.btnOrder));
        // Cancelled this month: still valid until its end.
        FreeFlowPlay.setsUnlimitedChangShiActiveStatus(RuntimeEnvironment.getApplication(), 2);
        assertEquals("本月有效", text(open("1152"), R.id.btnOrder));
    }

    @Test
    public void smsStepsAreRefusedWithoutTheEncryptedNumber() throws Exception {
        final OrderChangshiActivity screen = open("1112");
        screen.findViewById(R.id.btnOrder).performClick();
        final TextView getCode = (TextView) screen.findViewById(R.id.btnGetCode);

        ((TextView) screen.findViewById(R.id.etPhone)).setText("1301234");
        // A seven-digit number is refused on the screen with a toast, and the button stays
        // enabled.
        getCode.performClick();
        assertEquals("您输入的手机号码不对,请重新输入!", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());

        // The phone number goes out DES-encrypted; the placeholder key is refused, so the request
        // carries no userid and the carrier's stand-in refuses it.
        ((TextView) screen.findViewById(R.id.etPhone)).setText("13012345678");
        getCode.performClick();
        // A valid number disables the button at once, before any reply.
        assertFalse(getCode.isEnabled());
        await(() -> "验证码获取失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));

        final View activate = screen.findViewById(R.id.btnActive);
        ((TextView) screen.findViewById(R.id.etCode)).setText("123456");
        activate.performClick();
        // The failure text is read from the string resource. The await also needs the activate
        // button enabled again, so the screen must have finished handling the reply.
        final String failed = screen.getString(R.string.changshi_get_pncode_fail);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && activate.isEnabled());
    }

    private static OrderChangshiActivity open(String spid) {
        // With spid null no bundle is passed at all, so the screen opens without extras.
        Bundle bundle = null;
        if (spid != null) {
            bundle = new Bundle();
            bundle.putString(OrderChangshiActivity.SPID, spid);
        }
        return push(OrderChangshiActivity.class, 29, bundle);
    }
}
