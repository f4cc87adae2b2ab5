/*
 * Shows a three-column grid of catalog contents narrowed by four filter rows (sort, type, area,
 * year) and loads it from the catalog service one page at a time. Launch extras supply the
 * category and the starting sort, area and type. initData fills the filter rows and starts the
 * first refresh. Each refresh or load-more goes through requestData, which turns the current
 * selections into request parameters and posts them. The reply comes back as message 87 to
 * handleMessage, which parses the XML and replaces or extends mDatas, the list the grid adapter
 * draws. Tapping an item opens a detail panel with that content and the code of the latest
 * request.
 */
package com.nornezo.promotionapp.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.FilterLayout;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FilterActivity extends RootActivity {
    /**
     * Folder code assigned in requestData from the category. The item click listener copies it
     * onto the clicked content, so it carries the value of the most recent request.
     */
    private String code;
    /**
     * Backing list for the grid, read by bindDataToView. A page 1 reply replaces its contents,
     * later pages append to it, and a refresh or filter change clears it.
     */
    private List<Content> mDatas = new ArrayList<>();
    /**
     * 1-based page number sent with each request, which asks for 15 items per page.
     */
    private int page = 1;
    @ViewInject(R.id.topView)
    TopView topView;
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;
    @ViewInject(R.id.filter1)
    FilterLayout filterLayout1;
    @ViewInject(R.id.filter2)
    FilterLayout filterLayout2;
    @ViewInject(R.id.filter3)
    FilterLayout filterLayout3;
    @ViewInject(R.id.filter4)
    FilterLayout filterLayout4;
    /**
     * Stays null when the extras lack "category". Its type_name "dsj" switches the type labels,
     * the folder code and the analytics id.
     */
    private CategoryDO mCategoryDO;
    /**
     * In each label array, the first entry means no constraint. requestData sends it as an empty
     * string, or as order "0" for the sort row.
     */
    private static final String[] sortString = {"最新", "最热"};
    /**
     * Selections are stored as the label text and compared by string against the arrays. The
     * defaults are each array's first entry.
     */
    private String mFilter = "最新";
    private static final String[] areaString = {"全部地区", "内地", "港台", "欧美", "韩日", "其他"};
    private String mArea = "全部地区";
    private static final String[] movieTypeString = {"全部类型", "剧情", "爱情", "喜剧", "动作", "悬疑", "惊悚", "恐怖", "科幻", "其他"};
    private static final String[] SeriesTypeString = {"全部类型", "爱情", "古装", "动作", "偶像", "家庭", "军旅", "刑侦", "美剧", "韩剧", "TVB", "悬疑", "其他"};
    private String mType = "全部类型";
    private String mYear = "全部时间";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Injection must happen before initView and initData, which use the injected views.
        // getBundle must run before initData, which reads the selections and mCategoryDO.
        ViewUtils.inject(this);
        getBundle();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 3;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stops when the base class declines the message.
        if (!super.handleMessage(msg))
            return false;
        switch (msg.what) {
            // Only replies tagged 87 are handled, the same tag requestData gives doPost and
            // addRequestCall.
            case 87:
                switch (ResponseResult.valueOf(msg.arg1)) {
                    case SUCCESS:
                        try {
                            String result = msg.obj.toString();
                            ContentResponse response = ParseUtil.XmlToBean(result, ContentResponse.class);
                            List<Content> list = response.getContents();
                            if (!list.isEmpty()) {
                                // A first-page reply replaces the list; any later page is appended
                                // after the items already shown.
                                if (page == 1) {
                                    mDatas.clear();
                                    mDatas.addAll(response.getContents());
                                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                                } else {
                                    // The old size is taken before addAll so the inserted range
                                    // starts at the previous end, e.g. 15 items held plus 15 new
                                    // gives a range starting at 15 with size 15.
                                    int lastIndex = mDatas.size();
                                    int size = list.size();
                                    mDatas.addAll(response.getContents());
                                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemRangeInserted(lastIndex, size);
                                }
                                // More pages are offered while fewer items are held than the
                                // reply's total. With a total of 40, loading 15, 30 and then 40
                                // items gives true, true and then false.
                                pullrecyclerview.getBaseRecyclerViewAdapter().setHasMore(mDatas.size() < response.contents.items);
                                pullrecyclerview.requestComplete();
                            } else {
                                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                                pullrecyclerview.getBaseRecyclerViewAdapter().setHasMore(false);
                                pullrecyclerview.requestComplete();
                            }
                        } catch (Exception e) {
                            // A parse failure rolls the page back so the next load-more asks for
                            // the same page again. Page 1 is never lowered below 1.
                            if (page != 1) {
                                page--;
                            }
                            pullrecyclerview.requestFailure(R.drawable.empty_data, e.getMessage());
                        }
                        break;
                    case FAILURE:
                        // A failed request rolls back the page the same way as a parse error.
                        if (page != 1) {
                            page--;
                        }
                        pullrecyclerview.requestFailure(R.drawable.empty_data, "请尝试选择其他查询条件");
                        break;
                    case NOTNEWWORK:
                        if (page != 1) {
                            page--;
                        }
                        pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
                        break;
                }
                break;
        }
        return false;
    }

    private void getBundle() {
        // Each extra is optional, and any missing key keeps the field's default.
        Bundle bd = getIntent().getExtras();
        if (bd != null && bd.containsKey("category")) {
            mCategoryDO = (CategoryDO) bd.getSerializable("category");
        }
        if (bd != null && bd.containsKey("mFilter")) {
            mFilter = bd.getString("mFilter");
        }
        if (bd != null && bd.containsKey("mArea")) {
            mArea = bd.getString("mArea");
        }
        if (bd != null && bd.containsKey("mType")) {
            mType = bd.getString("mType");
        }
    }

    private void initView() {
        // The title is set only when a category was passed.
        if (mCategoryDO != null) {
            topView.setCenterText(mCategoryDO.name);
        }
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
        pullrecyclerview.setOnRequestRefresh(new PullRecyclerView.OnRequestRefresh() {
            @Override
            public void onRequestRefresh() {
                // A refresh restarts at page 1 and empties the grid before the request goes out.
                page = 1;
                mDatas.clear();
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                requestData();
            }
        });
        pullrecyclerview.setOnRequestMore(new PullRecyclerView.OnRequestMore() {
            @Override
            public void onRequestMore() {
                // The page advances before the request and handleMessage lowers it again on
                // failure, e.g. page 2 becomes 3, then returns to 2 if the request fails.
                page += 1;
                requestData();
            }
        });
    }

    private void initData() {
        // setData is called only when the incoming value matches an entry. A value not in the
        // array leaves that row unfilled, while the field still holds the value that is sent in
        // requests.
        for (int i = 0; i < sortString.length; i++) {
            if (mFilter.equals(sortString[i])) {
                filterLayout1.setData(sortString, i);
                break;
            }
        }
        // Series categories use the longer type list; every other category uses the movie list.
        if (mCategoryDO.type_name.equals("dsj")) {
            for (int i = 0; i < SeriesTypeString.length; i++) {
                if (mType.equals(SeriesTypeString[i])) {
                    filterLayout2.setData(SeriesTypeString, i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < movieTypeString.length; i++) {
                if (mType.equals(movieTypeString[i])) {
                    filterLayout2.setData(movieTypeString, i);
                    break;
                }
            }
        }
        for (int i = 0; i < areaString.length; i++) {
            if (mArea.equals(areaString[i])) {
                filterLayout3.setData(areaString, i);
                break;
            }
        }

        // "all" followed by the last five years, then "other"
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The array has seven slots: "all" at 0, years at 1 to 5, "other" at 6. With current year
        // Y, i=1 gives Y and i=5 gives Y-4.
        String[] timeString = new String[7];
        for (int i = 0; i <= 5; i++) {
            if (i == 0) {
                timeString[0] = "全部时间";
            } else {
                timeString[i] = String.valueOf(year - i + 1);
            }
        }
        timeString[6] = "其他";
        // Index 0 matches mYear's default, so the year row always starts on "all".
        filterLayout4.setData(timeString, 0);

        filterLayout1.setOnFilterClickListener(new FilterLayout.OnFilterClickListener() {
            @Override
            public void onClick(String value) {
                // Picking the value already selected does nothing. A new value updates the field,
                // clears the list and refreshes from page 1.
                if (!mFilter.equals(value)) {
                    mFilter = value;
                    mDatas.clear();
                    pullrecyclerview.refresh();
                }
            }
        });
        filterLayout2.setOnFilterClickListener(new FilterLayout.OnFilterClickListener() {
            @Override
            public void onClick(String value) {
                if (!mType.equals(value)) {
                    mType = value;
                    mDatas.clear();
                    pullrecyclerview.refresh();
                }
            }
        });
        filterLayout3.setOnFilterClickListener(new FilterLayout.OnFilterClickListener() {
            @Override
            public void onClick(String value) {
                if (!mArea.equals(value)) {
                    mArea = value;
                    mDatas.clear();
                    pullrecyclerview.refresh();
                }
            }
        });
        filterLayout4.setOnFilterClickListener(new FilterLayout.OnFilterClickListener() {
            @Override
            public void onClick(String value) {
                if (!mYear.equals(value)) {
                    mYear = value;
                    mDatas.clear();
                    pullrecyclerview.refresh();
                }
            }
        });

        // Listeners and the adapter are set before the closing refresh, so the first load uses the
        // initial selections.
        pullrecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        pullrecyclerview.setRecyclerViewAdapter(RecyclerView_To32());
        pullrecyclerview.refresh();
    }

    private void onContentChoose() {
        // The analytics id is chosen by category the same way requestData chooses code.
        String content_id = "1000956";
        if (mCategoryDO.type_name.equals("dsj")) {
            content_id = "1000951";
        }
        // The values are joined in the same order as the labels in choose_order: sort, type, area,
        // year.
        String choose_name = mFilter + "," + mType + "," + mArea + "," + mYear;
        String choose_order = "排序,类型,地区,时间";
        MobclickAgent.onContentChoose(this, "", content_id, "", choose_order, "", choose_name);
    }

    /**
     * Builds the grid adapter over mDatas, using item_img_vertical for each cell.
     */
    private BaseRecyclerViewAdapter RecyclerView_To32() {
        return new BaseRecyclerViewAdapter<Content>(mDatas, getItemListener(), R.layout.item_img_vertical) {
            @Override
            public ArrayList<Integer> bindDataToView(VH myViewHolder, int position) {
                Content model = mDatas.get(position);
                SimpleDraweeView img_ico = (SimpleDraweeView) myViewHolder.get(R.id.img_ico);
                TextView tv_series = (TextView) myViewHolder.get(R.id.tv_series);
                TextView tv_name = (TextView) myViewHolder.get(R.id.tv_name);
                // For series, the episode line shows only the total when the updated count equals
                // it, else "updated/total". Other content hides the line.
                if ("电视剧".equals(model.type)) {
                    if (model.items.equals(model.update_items)) {
                        tv_series.setText("共" + model.items + "集");
                    } else {
                        tv_series.setText(model.update_items + "/" + model.items);
                    }
                    tv_series.setVisibility(View.VISIBLE);
                } else {
                    tv_series.setVisibility(View.GONE);
                }
                tv_name.setText(model.name);

                ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "2", "3", "1");
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.url));
                } else {
                    // A null URI clears the image, so a recycled cell does not keep an earlier
                    // item's poster.
                    img_ico.setImageURI((Uri) null);
                }
                // The returned list holds only the image view's id.
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
    }

    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, int position, Content item) {
                Bundle bd = new Bundle();
                // The clicked content is stamped with the latest request's code, which is also
                // passed as parent_code to panel 4.
                item.folder_code = code;
                bd.putString("parent_code", code);
                bd.putSerializable("content", item);
                PanelManage.getInstance().PushView(4, bd);
            }
        };
    }

    private void requestData() {
        // The analytics event fires only for first-page requests, so a load-more is not reported
        // as a new choice.
        if (page == 1) {
            onContentChoose();
        }
        code = "1000956";
        if (mCategoryDO.type_name.equals("dsj")) {
            code = "1000951";
        }
        String area = "";
        // The "all" labels for area, year and type become empty strings in the request.
        if (!mArea.equals("全部地区")) {
            area = mArea;
        }
        String year = "";
        if (!mYear.equals("全部时间")) {
            year = mYear;
        }
        // The first sort label sends order "0"; any other label sends "1".
        String order = "0";
        if (!mFilter.equals("最新")) {
            order = "1";
        }
        String type = "";
        if (!mType.equals("全部类型")) {
            type = mType;
        }
        // type_name stays empty for any category other than "dsj" or "dy".
        String type_name = "";
        if (mCategoryDO.type_name.equals("dsj")) {
            type_name = "电视剧";
        } else if (mCategoryDO.type_name.equals("dy")) {
            type_name = "电影";
        }
        // Each request asks for the current page with a page size of 15.
        String request = RequestParserXml.requestRelativeContent(code, area, year, order, type_name, type, String.valueOf(page), "15");
        OkHttpHelper.getInstance();
        RequestCall call = OkHttpHelper.doPost(getActivity(), handler, "http://catalog.example/catalog/catalog", request, 87);
        // The call is registered under the same tag the reply will carry.
        addRequestCall(87, call);
    }
}
