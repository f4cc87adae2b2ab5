package com.nornezo.alipay.account.bean;

/**
 * The request that binds an Alipay account to a user-centre account, as it is posted:
 * {"wasu_alipay_request": {...}}.
 */
public class WasuAlipayRequestTotal {

    private WasuAlipayRequest wasu_alipay_request;

    public WasuAlipayRequest getWasu_alipay_request() {
        return wasu_alipay_request;
    }

    /** The Alipay user and the auth code Alipay gave the client. */
    public static class WasuAlipayRequest {

        private String alipay_user_id;
        private String auth_code;

        public String getAlipay_user_id() {
            return alipay_user_id;
        }

        public String getAuth_code() {
            return auth_code;
        }
    }
}
