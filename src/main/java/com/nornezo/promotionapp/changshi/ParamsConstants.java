/*
 * Holds only public static final String constants, grouped as numeric codes, command names, keys
 * and identifiers, with no methods or state.
 */
package com.nornezo.promotionapp.changshi;

public class ParamsConstants {
    /**
     * Each constant is a compile-time literal, so Java copies its value into every class that
     * reads it; after changing one, recompile those classes to pick up the new value.
     */
    public static final String PARAMS_1112 = "1112";
    public static final String PARAMS_1152 = "1152";

    public static final String CMD_GET_CLIENTCACHE = "getClientCache";
    public static final String CMD_ADD_CLIENTCACHE = "addClientCache";
    public static final String CMD_MODIFY_CLIENTCACHE = "modifyClientCache";
    public static final String CMD_PNCODE_LOGIN = "phonePNcodeLogin";
    public static final String CMD_QUERY_ORDER_STATUS = "querySpOrderStatus";

    public static final String CMD_SPIP_QUERY = "spIpQuery";


    public static final String APP_TYPE_JSON = "2";
    public static final String spid_977 = "977";

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final String cpid = "example_cp";
    public static final String password = "YOUR_PASSWORD";

    public static final String PLAY_SPID = "22141";
    public static final String PLAY_PID = "8031006300";
    public static final String PLAY_KEY = "YOUR_PLAY_KEY";
    public static final String PLAY_PORTALID = "500";
}
