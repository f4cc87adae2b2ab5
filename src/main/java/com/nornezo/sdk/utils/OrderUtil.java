package com.nornezo.sdk.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.sdk.https.HttpContentType;
import com.nornezo.sdk.https.OkHttpHelper;

/**
 * The order server's calls, JSON posted through OkHttpHelper. The reply reaches the handler as
 * message {@code what}: arg1 a ResponseResult, obj the JSON body.
 * <table>
 * <tr><th>call</th><th>body</th><th>reply</th></tr>
 * <tr><td>GetSubscription</td><td>txID, phone, provinceId, folderCode</td>
 *   <td>{"code":0,"subInfoList":[SubInfo...]}: the user's subscriptions (empty: none)</td></tr>
 * <tr><td>GetProductList</td><td>txID, phone, provinceId, folderCode</td>
 *   <td>{"code":0,"productList":[ProductInfo...]}: the province's product packages</td></tr>
 * <tr><td>CheckPrice</td><td>transactionNo, phone, siteCode, siteName, operationType (1 order,
 *   2 unsubscribe), productId, productName, reserved (the eleven optional fields)</td>
 *   <td>{"code":0} accepted; any other code refused</td></tr>
 * </table>
 */
public class OrderUtil {

    private static final String URL = "http://order.example/order_service/";

    public static RequestCall GetSubscription(Context context, Handler handler, String txID, String phone,
            String provinceId, String folderCode, int what) {
        return post(context, handler, "getSubscription", query(txID, phone, provinceId, folderCode), what);
    }

    public static RequestCall GetProductList(Context context, Handler handler, String txID, String phone,
            String provinceId, String folderCode, int what) {
        return post(context, handler, "getProductList", query(txID, phone, provinceId, folderCode), what);
    }

    public static RequestCall CheckPrice(Context context, Handler handler, String transactionNo, String phone,
            String siteCode, String siteName, int operationType, String productId, String productName,
            String r1, String r2, String r3, String r4, String r5, String r6, String r7, String r8,
            String r9, String r10, String r11, int what) {
        JsonObject body = new JsonObject();
        body.addProperty("transactionNo", transactionNo);
        body.addProperty("phone", phone);
        body.addProperty("siteCode", siteCode);
        body.addProperty("siteName", siteName);
        body.addProperty("operationType", operationType);
        body.addProperty("productId", productId);
        body.addProperty("productName", productName);
        JsonArray reserved = new JsonArray();
        for (String r : new String[]{r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11}) {
            reserved.add(r);
        }
        body.add("reserved", reserved);
        return post(context, handler, "checkPrice", body, what);
    }

    private static JsonObject query(String txID, String phone, String provinceId, String folderCode) {
        JsonObject body = new JsonObject();
        body.addProperty("txID", txID);
        body.addProperty("phone", phone);
        body.addProperty("provinceId", provinceId);
        body.addProperty("folderCode", folderCode);
        return body;
    }

    private static RequestCall post(Context context, Handler handler, String path, JsonObject body, int what) {
        return OkHttpHelper.getInstance().doPost(context, handler, URL + path, body.toString(),
                HttpContentType.JSON, what);
    }
}
