package com.nornezo.platform.parser;

import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.KeyWordBean;
import com.nornezo.platform.bean.parse.OrderInfo;
import com.nornezo.platform.bean.parse.OrderProduct;
import com.nornezo.platform.bean.parse.PageBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.bean.parse.TuiJianSystemPhoneNumBean;
import com.nornezo.platform.bean.parse.TuijShowBean;
import com.nornezo.platform.httpconnect.WasuWebUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the portal's HTML pages. The items of a page are the elements its filter selects; the
 * links to other lists are the elements of class "folder"; the paging is the element of class
 * "page", the keywords those of class "keyword", the order state the element of class "order"
 * (its products of class "product", the recommended ones inside class "recommend"), the counting
 * image the img of class "count". A bean takes each of its fields from the element's attribute
 * data-&lt;field&gt;; an item or a link takes its name, address and pictures from its first link
 * and its images when the attributes give none. The recommend page groups its links and items in
 * sections of class "lm" named by data-name, and its brands in the element of class "brand".
 */
public class ParserHelperImp implements ParserHelper {

    private static final String DEFAULT_FILTER = ".asset";

    /** Cookies sent with every page request, by name. */
    private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

    public static synchronized void setCookie(String name, String value) {
        cookies.put(name, value);
    }

    @Override
    public TuijShowBean parserTj(String url, String filter) throws SocketTimeoutException, SocketException {
        Document doc = load(url);
        if (doc == null) {
            return null;
        }
        TuijShowBean bean = new TuijShowBean();
        set(bean, "requestUrl", url);
        set(bean, "baseUrl", doc.baseUri());
        set(bean, "count_img", countImage(doc));
        set(bean, "brand_folders", items(doc.select(".brand .folder"), FolderBean.class, "folder_"));
        List<FolderBean> lmFolders = new ArrayList<FolderBean>();
        LinkedHashMap<String, List<AssetBean>> lmAssets = new LinkedHashMap<String, List<AssetBean>>();
        for (Element lm : doc.select(".lm")) {
            lmFolders.addAll(items(lm.select(".folder"), FolderBean.class, "folder_"));
            lmAssets.put(lm.attr("data-name"), items(lm.select(filter(filter)), AssetBean.class, "asset_"));
        }
        set(bean, "lm_folders", lmFolders);
        set(bean, "lm_assets", lmAssets);
        set(bean, "isOrder", orderInfo(doc));
        Element phone = doc.selectFirst(".phone");
        if (phone != null) {
            set(bean, "tj_system_phonenumBean", fill(new TuiJianSystemPhoneNumBean(), phone));
        }
        return bean;
    }

    @Override
    public ShowBean parserShow(String url, String filter) throws SocketTimeoutException, SocketException {
        Document doc = load(url);
        if (doc == null) {
            return null;
        }
        ShowBean bean = new ShowBean();
        set(bean, "document", doc);
        set(bean, "assets", items(doc.select(filter(filter)), AssetBean.class, "asset_"));
        set(bean, "folders", items(doc.select(".folder"), FolderBean.class, "folder_"));
        Element page = doc.selectFirst(".page");
        if (page != null) {
            set(bean, "pageBean", fill(new PageBean(), page));
        }
        List<KeyWordBean> keywords = new ArrayList<KeyWordBean>();
        for (Element e : doc.select(".keyword")) {
            KeyWordBean keyword = new KeyWordBean();
            set(keyword, "keyword", e.text());
            keywords.add(keyword);
        }
        set(bean, "keywords", keywords);
        set(bean, "orderInfo", orderInfo(doc));
        set(bean, "count_img", countImage(doc));
        return bean;
    }

    /** The page at url, or null when the server answers with an error. */
    private static Document load(String url) throws SocketTimeoutException, SocketException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            String cookie = cookieHeader();
            if (cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie);
            }
            try {
                if (conn.getResponseCode() >= 400) {
                    return null;
                }
                return Jsoup.parse(WasuWebUtils.read(conn.getInputStream(), "UTF-8"), url);
            } finally {
                conn.disconnect();
            }
        } catch (SocketException e) {
            throw e;
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static synchronized String cookieHeader() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> c : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(c.getKey()).append('=').append(c.getValue());
        }
        return sb.toString();
    }

    private static String filter(String filter) {
        return filter == null || filter.length() == 0 ? DEFAULT_FILTER : filter;
    }

    private static String countImage(Document doc) {
        Element img = doc.selectFirst("img.count");
        return img == null ? null : img.absUrl("src");
    }

    private static OrderInfo orderInfo(Document doc) {
        Element order = doc.selectFirst(".order");
        if (order == null) {
            return null;
        }
        OrderInfo info = fill(new OrderInfo(), order);
        Elements ordered = new Elements();
        for (Element product : order.select(".product")) {
            if (product.closest(".recommend") == null) {
                ordered.add(product);
            }
        }
        set(info, "orderProducts", products(ordered));
        set(info, "recommendOrderProducts", products(order.select(".recommend .product")));
        return info;
    }

    private static List<OrderProduct> products(Elements elements) {
        List<OrderProduct> products = new ArrayList<OrderProduct>();
        for (Element e : elements) {
            OrderProduct product = fill(new OrderProduct(), e);
            if (product.getOperateUrl() == null) {
                Element a = e.selectFirst("a[href]");
                product.setOperateUrl(a == null ? null : a.absUrl("href"));
            }
            products.add(product);
        }
        return products;
    }

    /** Items or links: fields from the data- attributes, then name, url and pictures from the markup. */
    private static <T> List<T> items(Elements elements, Class<T> cls, String prefix) {
        List<T> list = new ArrayList<T>();
        for (Element e : elements) {
            try {
                T bean = fill(cls.newInstance(), e);
                Element a = e.is("a[href]") ? e : e.selectFirst("a[href]");
                Elements imgs = e.select("img[src]");
                setIfNull(bean, prefix + "name", a != null && a.text().length() > 0 ? a.text() : e.text());
                setIfNull(bean, prefix + "url", a == null ? null : a.absUrl("href"));
                setIfNull(bean, prefix + "imgurl", imgs.size() > 0 ? imgs.get(0).absUrl("src") : null);
                setIfNull(bean, prefix + "imgurl2", imgs.size() > 1 ? imgs.get(1).absUrl("src") : null);
                list.add(bean);
            } catch (InstantiationException ex) {
                throw new IllegalStateException(ex);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return list;
    }

    /** Sets each String field of bean that e has a data-&lt;field&gt; attribute for. */
    private static <T> T fill(T bean, Element e) {
        for (Field f : bean.getClass().getDeclaredFields()) {
            if (f.getType() == String.class && e.hasAttr("data-" + f.getName())) {
                set(bean, f.getName(), e.attr("data-" + f.getName()));
            }
        }
        return bean;
    }

    private static void setIfNull(Object bean, String name, Object value) {
        try {
            Field f = bean.getClass().getDeclaredField(name);
            f.setAccessible(true);
            if (f.get(bean) == null) {
                f.set(bean, value);
            }
        } catch (NoSuchFieldException e) {
            // the bean has no such field: nothing to set
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object bean, String name, Object value) {
        try {
            Field f = bean.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(bean, value);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
