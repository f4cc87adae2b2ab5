package com.nornezo.platform.bean.parse;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The recommend page read into its parts: the brands, the sections with their links and items,
 * the order state, what it says of the user's number and the counting image, with the page's
 * addresses.
 */
public class TuijShowBean implements Serializable {

    private List<FolderBean> brand_folders;
    private List<FolderBean> lm_folders;
    private LinkedHashMap<String, List<AssetBean>> lm_assets;
    private OrderInfo isOrder;
    private TuiJianSystemPhoneNumBean tj_system_phonenumBean;
    private String count_img;
    private String baseUrl;
    private String requestUrl;

    public List<FolderBean> getBrand_folders() {
        return brand_folders;
    }

    public List<FolderBean> getLm_folders() {
        return lm_folders;
    }

    public LinkedHashMap<String, List<AssetBean>> getLm_assets() {
        return lm_assets;
    }

    public OrderInfo getIsOrder() {
        return isOrder;
    }

    public TuiJianSystemPhoneNumBean getTj_system_phonenumBean() {
        return tj_system_phonenumBean;
    }

    public String getCount_img() {
        return count_img;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
