package com.nornezo.platform.bean.parse;

import java.util.List;
import org.jsoup.nodes.Document;

/**
 * A portal page read into its parts: the items, the links to other lists, the paging, the
 * keywords, the order state and the counting image, with the parsed document itself.
 */
public class ShowBean {

    private List<AssetBean> assets;
    private List<FolderBean> folders;
    private PageBean pageBean;
    private List<KeyWordBean> keywords;
    private OrderInfo orderInfo;
    private String count_img;
    private Document document;

    public List<AssetBean> getAssets() {
        return assets;
    }

    public List<FolderBean> getFolders() {
        return folders;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public List<KeyWordBean> getKeywords() {
        return keywords;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public String getCount_img() {
        return count_img;
    }

    public Document getDocument() {
        return document;
    }
}
