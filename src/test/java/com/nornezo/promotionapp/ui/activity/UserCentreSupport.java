package com.nornezo.promotionapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.utils.StoragePreference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Signing in on the user centre's page through panel 5, and opening the user's lists. */
final class UserCentreSupport {

    private static final Pattern FORM = Pattern.compile("<form action=\"([^\"]+)\"");
    private static final Pattern BRIDGE = Pattern.compile("wasu_iphone\\.getopenId\\(\"([^\"]+)\", \"([^\"]+)\"\\)");

    private UserCentreSupport() {
    }

    /**
     * Opens panel 5 as the login dialogs do, then does what the web page does there: submits the
     * phone on the sign-in form and hands the answer's openId and phone to the screen's bridge.
     */
    static String signIn(String phone) throws Exception {
        Activity web = PanelSupport.push(5, null);
        String url = PanelSupport.loaded(web);
        Matcher form = FORM.matcher(http(url, null));
        assertTrue("no sign-in form at " + url, form.find());
        Matcher bridge = BRIDGE.matcher(http(new URL(new URL(url), form.group(1)).toString(), "phone=" + phone));
        assertTrue("not signed in", bridge.find());
        assertEquals(phone, bridge.group(2));
        PanelSupport.bridge(web).getopenId(bridge.group(1), bridge.group(2));
        shadowOf(Looper.getMainLooper()).idle();
        return bridge.group(1);
    }

    /** Forgets the user, as a fresh install. */
    static void signOut() {
        Constants.phone = null;
        Constants.openId = null;
        Constants.needLogin = true;
        StoragePreference.ShareInstance().editor.remove("UserInfo").commit();
    }

    /** The history (panel 11), or the favourites that answer 11 beside it. */
    static Activity open(boolean favourites) throws Exception {
        Bundle bd = null;
        if (favourites) {
            bd = new Bundle();
            bd.putString("TAG", "CollectionActivity");
        }
        return PanelSupport.push(11, bd);
    }

    /** GET (body null) or POST through the stand-in server; the answer's text. */
    static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
