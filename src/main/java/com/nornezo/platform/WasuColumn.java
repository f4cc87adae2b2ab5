package com.nornezo.platform;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.IFengTotalBean;
import com.nornezo.platform.bean.PlayLabelBean;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.DataStreamQueryBean;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.OrderProduct;
import com.nornezo.platform.bean.parse.OrderResult;
import com.nornezo.platform.bean.parse.PageBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.bean.parse.TuijShowBean;
import com.nornezo.platform.database.DBUtil;
import com.nornezo.platform.httpconnect.WasuWebUtils;
import com.nornezo.platform.parser.ParserHelper;
import com.nornezo.platform.parser.ParserHelperImp;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform's catalogue of columns and the portal pages they point at. Init() reads the
 * catalogue (a JSON array of columns) and keeps it in the local database; the other calls find
 * columns there and read their pages (see ParserHelperImp). A column's type says what it is:
 * "menu" (a menu entry, with its sub-columns under it), "brand", "topic" or "interface" (an
 * address the client calls). Network calls block: callers run them off the main thread.
 */
public class WasuColumn {

    /** Where the catalogue is read from. */
    private static final String COLUMNS_URL = "http://platform.example/columns";

    private static final String TYPE_MENU = "menu";
    private static final String TYPE_BRAND = "brand";
    private static final String TYPE_TOPIC = "topic";

    private static final String SEARCH_COLUMN = "搜索接口";
    private static final String RECOMMEND_COLUMN = "推荐墙";
    private static final String STREAM_QUERY_COLUMN = "流量查询";
    private static final String LOGIN_REPORT_COLUMN = "登录上报";
    private static final String LOGOUT_REPORT_COLUMN = "登出上报";

    private final Context mContext;
    private final ParserHelper mParser = new ParserHelperImp();
    private final Gson mGson = new Gson();

    /** The handler is the caller's; the catalogue calls report through their return values. */
    public WasuColumn(Context context, Handler handler) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A cookie sent with every page request from now on (e.g. the user's number). */
    public static void setCookie(String name, String value) {
        ParserHelperImp.setCookie(name, value);
    }

    /** Reads the catalogue and replaces the stored one; false when it cannot be read. */
    public boolean Init() {
        try {
            InputStream in = new URL(COLUMNS_URL).openStream();
            List<Column> columns = mGson.fromJson(WasuWebUtils.read(in, "UTF-8"),
                    new TypeToken<List<Column>>() { }.getType());
            if (columns == null) {
                return false;
            }
            DBUtil db = open();
            try {
                db.replaceColumns(columns);
            } finally {
                db.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getColumnCount() {
        return query(null, null).size();
    }

    /** The column of that name, or null. */
    public Column getColumnByName(String name) {
        List<Column> columns = query("column_name = ?", name);
        return columns.isEmpty() ? null : columns.get(0);
    }

    public List<Column> getMenuColumns() {
        return query("column_type = ?", TYPE_MENU);
    }

    public List<String> getColumnNames() {
        List<String> names = new ArrayList<String>();
        for (Column column : getMenuColumns()) {
            names.add(column.getColumn_name());
        }
        return names;
    }

    public List<Column> getColumnsByParent(String parentName) {
        return query("column_parent = ?", parentName);
    }

    public List<Column> getBrandColumns() {
        return query("column_type = ?", TYPE_BRAND);
    }

    /** The first topic column, or null. */
    public Column getTopicColumn() {
        List<Column> columns = query("column_type = ?", TYPE_TOPIC);
        return columns.isEmpty() ? null : columns.get(0);
    }

    /** The address of the search interface, or null. */
    public String getSearchUrl() {
        Column column = getColumnByName(SEARCH_COLUMN);
        return column == null ? null : column.getColumn_url();
    }

    /** The first page of a column's list. */
    public ShowBean getAssetList(Column column) {
        return show(column.getColumn_url(), column.getColumn_filter_str());
    }

    /**
     * The page after previous: the next page's address the previous one gives, else the
     * column's address asking for pageNum.
     */
    public ShowBean getAssetList(Column column, ShowBean previous, int pageNum) {
        PageBean page = previous == null ? null : previous.getPageBean();
        String url = page != null && page.getNext_page() != null && page.getNext_page().length() > 0
                ? page.getNext_page() : withParam(column.getColumn_url(), "page", String.valueOf(pageNum));
        return show(url, column.getColumn_filter_str());
    }

    /** The list a link of a column's page leads to. */
    public ShowBean getAssetList(FolderBean folder, Column column) {
        return show(folder.getFolder_url(), column.getColumn_filter_str());
    }

    /** An item's own page. */
    public ShowBean getAssetDetail(AssetBean asset) {
        return getAssetDetail(asset.getAsset_url());
    }

    public ShowBean getAssetDetail(String assetUrl) {
        return show(assetUrl, null);
    }

    /** The recommend page a column points at. */
    public TuijShowBean getCommendAssetList(Column column) throws SocketTimeoutException, SocketException {
        return mParser.parserTj(column.getColumn_url(), column.getColumn_filter_str());
    }

    /** The recommend wall's first page. */
    public ShowBean getRecommendList() {
        Column column = getColumnByName(RECOMMEND_COLUMN);
        return column == null ? null : getAssetList(column);
    }

    /** The keyword column's page: its keywords. */
    public ShowBean getKeyWords(Column column) {
        return getAssetList(column);
    }

    /** The search interface's results for keyword among items of the type. */
    public ShowBean getSearchResult(String keyword, String type) {
        String url = getSearchUrl();
        if (url == null) {
            return null;
        }
        return show(withParam(withParam(url, "keyword", keyword), "type", type), null);
    }

    /** The given page of the search interface's results. */
    public ShowBean getSearchResult(String keyword, String type, int page) {
        String url = getSearchUrl();
        return url == null ? null : show(withParam(withParam(withParam(url, "keyword", keyword), "type", type),
                "page", String.valueOf(page)), null);
    }

    /** A search column's results for keyword in a channel, of a kind. */
    public ShowBean getSearchResultForGW(Column column, String keyword, String channel, String kind) {
        return show(searchUrl(column, keyword, channel, kind), column.getColumn_filter_str());
    }

    /** The given page of a search column's results. */
    public ShowBean getSearchResultForMoreGW(Column column, String keyword, String channel, String kind, int page) {
        return show(withParam(searchUrl(column, keyword, channel, kind), "page", String.valueOf(page)),
                column.getColumn_filter_str());
    }

    /** A page of the partner's video list (JSON), or null. */
    public IFengTotalBean iFengContents(String url) {
        try {
            return mGson.fromJson(WasuWebUtils.read(new URL(url).openStream(), "UTF-8"), IFengTotalBean.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The play address on a play page: the link the label selects, or null. */
    public String playUrlByPlayPageUrl(String playPageUrl, PlayLabelBean label) {
        if (label == null || label.getPlay_label() == null) {
            return null;
        }
        try {
            Element link = Jsoup.parse(WasuWebUtils.read(new URL(playPageUrl).openStream(), "UTF-8"), playPageUrl)
                    .selectFirst(label.getPlay_label());
            return link == null ? null : link.absUrl("href");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Orders product for the number: posts it to the product's order address and reads the JSON answer. */
    public OrderResult productOrder(OrderProduct product, String phone) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone == null ? "" : phone);
        InputStream in = WasuWebUtils.doPostReturnAsStream(product.getOperateUrl(), params, 10000, 10000);
        try {
            return in == null ? null : mGson.fromJson(WasuWebUtils.read(in, "UTF-8"), OrderResult.class);
        } finally {
            WasuWebUtils.release();
        }
    }

    /** Where the carrier's short order address leads (its redirect), or null. */
    public String ShangHaiUnicomOrderUrl(String shortUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(shortUrl).openConnection();
            conn.setInstanceFollowRedirects(false);
            try {
                conn.getResponseCode();
                return conn.getHeaderField("Location");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The user's data traffic, from the query interface (JSON), or null. */
    public DataStreamQueryBean dataStreamQuery() {
        Column column = getColumnByName(STREAM_QUERY_COLUMN);
        if (column == null) {
            return null;
        }
        try {
            return mGson.fromJson(WasuWebUtils.read(new URL(column.getColumn_url()).openStream(), "UTF-8"),
                    DataStreamQueryBean.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Tells the platform the client started. */
    public void reportLogin() {
        report(LOGIN_REPORT_COLUMN);
    }

    /** Tells the platform the client quit. */
    public void reportLogout() {
        report(LOGOUT_REPORT_COLUMN);
    }

    /** Posts the device's model and system to the report interface off the calling thread. */
    private void report(String columnName) {
        final Column column = getColumnByName(columnName);
        if (column == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", Build.MODEL);
                params.put("os", Build.VERSION.RELEASE);
                WasuWebUtils.doPostReturnAsStream(column.getColumn_url(), params, 10000, 10000);
                WasuWebUtils.release();
            }
        }, "wasu-report").start();
    }

    private ShowBean show(String url, String filter) {
        if (url == null) {
            return null;
        }
        try {
            return mParser.parserShow(url, filter);
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String searchUrl(Column column, String keyword, String channel, String kind) {
        return withParam(withParam(withParam(column.getColumn_url(), "keyword", keyword), "channel", channel),
                "kind", kind);
    }

    private static String withParam(String url, String name, String value) {
        try {
            return url + (url.indexOf('?') < 0 ? '?' : '&') + name + '='
                    + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Column> query(String where, String arg) {
        DBUtil db = open();
        try {
            return db.queryColumns(where, arg);
        } finally {
            db.close();
        }
    }

    private DBUtil open() {
        DBUtil db = new DBUtil(mContext);
        db.open();
        return db;
    }
}
