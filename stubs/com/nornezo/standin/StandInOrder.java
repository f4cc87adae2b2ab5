/*
 * Stand-in for the order server (order.example), a billing service, answered by the local
 * stand-in server (StandInServer) from the data file order.json next to this class (the
 * province's product packages, each with its no-order and order tips).
 *
 *   POST /order_service/getProductList   {"code":0,"productList":[...]}: the product packages
 *   POST /order_service/getSubscription  {"code":0,"subInfoList":[]}: no subscriptions
 *   POST /order_service/checkPrice       {"code":1,"description":"..."}: orders and unsubscribes
 *                                        are refused
 *
 * The stand-in answers unpaid. Only test code sets paid: then the user holds every product
 * (getSubscription lists them as subscriptions) and checkPrice answers {"code":0}.
 */
package com.nornezo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class StandInOrder {

    /** Unpaid; set only by tests. */
    public static volatile boolean paid;

    private static final JsonArray PRODUCTS = load();

    private StandInOrder() {
    }

    /** Answers the order server's paths; false when the path is none of them. */
    static boolean post(HttpExchange exchange, String path) throws IOException {
        JsonObject answer = new JsonObject();
        if ("/order_service/getProductList".equals(path)) {
            answer.addProperty("code", 0);
            answer.add("productList", PRODUCTS);
        } else if ("/order_service/getSubscription".equals(path)) {
            answer.addProperty("code", 0);
            answer.add("subInfoList", paid ? PRODUCTS : new JsonArray());
        } else if ("/order_service/checkPrice".equals(path)) {
            answer.addProperty("code", paid ? 0 : 1);
            if (!paid) {
                answer.addProperty("description", "支付未开通");
            }
        } else {
            return false;
        }
        StandInServer.send(exchange, 200, "application/json; charset=utf-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static JsonArray load() {
        try (InputStreamReader reader = new InputStreamReader(StandInOrder.class.getClassLoader()
                .getResourceAsStream("com/nornezo/standin/order.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("products");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
