/*
 * Stand-in for the carrier's free-flow ("changshi") services, answered by the local stand-in
 * server (StandInServer):
 *
 *   GET  /videoif/sendSmsCode.do?cpid=&userid=&apptype=          sends the SMS code:
 *        {"resultcode":"0","remaintime":60}
 *   GET  /videoif/smsNumber.do?cpid=&userid=&vcode=&apptype=     checks it and gives the user's
 *        id: {"resultcode":"0","userid":...} (the userid sent, the carrier's encrypted number)
 *   POST /user_sp/sp/spActivate.do       JSON {phone_pn_code,cpid,spid}: activation
 *   POST /user_sp/sp/querySpActivate.do  JSON {phone_pn_code,cpid,spid}: activation status
 *
 * A missing parameter gets {"resultcode":"-1","errorinfo":"缺少参数..."}. The activation is the
 * carrier's billing service: this stand-in never activates. spActivate answers resultcode "0"
 * (1 would be activated) and querySpActivate status "0" (not ordered).
 */
package com.nornezo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class StandInFreeFlow {

    /** Answers the SMS paths; false when the path is none of them. */
    static boolean get(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = StandInAppServer.query(exchange.getRequestURI().getRawQuery());
        JsonObject answer;
        if ("/videoif/sendSmsCode.do".equals(path)) {
            answer = missing(query, "cpid", "userid", "apptype");
            if (answer == null) {
                answer = ok();
                answer.addProperty("remaintime", 60);
            }
        } else if ("/videoif/smsNumber.do".equals(path)) {
            answer = missing(query, "cpid", "userid", "vcode", "apptype");
            if (answer == null) {
                answer = ok();
                answer.addProperty("userid", query.get("userid"));
            }
        } else {
            return false;
        }
        send(exchange, answer);
        return true;
    }

    /** Answers the activation paths; false when the path is none of them. */
    static boolean post(HttpExchange exchange, String path, String body) throws IOException {
        if (!"/user_sp/sp/spActivate.do".equals(path) && !"/user_sp/sp/querySpActivate.do".equals(path)) {
            return false;
        }
        JsonObject request = body.startsWith("{") ? new Gson().fromJson(body, JsonObject.class) : new JsonObject();
        JsonObject answer = null;
        for (String name : new String[]{"phone_pn_code", "cpid", "spid"}) {
            if (answer == null && (!request.has(name) || request.get(name).isJsonNull())) {
                answer = error(name);
            }
        }
        if (answer == null) {
            answer = ok();
            if (path.endsWith("/querySpActivate.do")) {
                answer.addProperty("status", "0");
            }
        }
        send(exchange, answer);
        return true;
    }

    private static JsonObject missing(Map<String, String> query, String... names) {
        for (String name : names) {
            if (query.get(name) == null || query.get(name).isEmpty()) {
                return error(name);
            }
        }
        return null;
    }

    private static JsonObject error(String name) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultcode", "-1");
        answer.addProperty("errorinfo", "缺少参数" + name);
        return answer;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultcode", "0");
        return answer;
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
