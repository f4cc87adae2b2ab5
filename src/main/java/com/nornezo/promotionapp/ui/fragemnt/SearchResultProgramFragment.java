/*
 * Shows paged search results for one keyword and an optional content type in a pull-to-refresh
 * list. newInstance stores keyWord and type as arguments, and onActivityCreated reads them, picks
 * an adapter by type and starts a refresh; the refresh callback resets page to 1 and calls
 * requestData. The XML reply arrives in handleMessage, which parses it, replaces or extends mData,
 * regroups it by type when no type is set, and tells the list whether more pages remain. Pull-up
 * increments page and requests again, and each failure path rolls page back. All adapters read the
 * same mData list that handleMessage mutates.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.promotionapp.utils.TouchableSpan;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;
import com.nornezo.sdk.req.RequestCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目搜索结果查询
 */
public class SearchResultProgramFragment extends BaseFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null until that call has run.
     */
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;

    /**
     * One-based page number sent with each request: reset to 1 on refresh, incremented before a
     * load-more, and decremented on any failure so the next pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * Handed to every adapter and only ever changed in place (cleared, appended, reordered), never
     * reassigned, so the adapter keeps pointing at the live list.
     */
    private List<Content> mData = new ArrayList<>();

    private String keyWord = "";//搜索关键字
    private String type = "";//内容类型，1：电影，2：电视剧，4：电视专栏档，6：短视频

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pullrecyclerview, null);
        // Injection must come before initView, which registers callbacks on pullrecyclerview.
        ViewUtils.inject(this, view);
        // The fragment itself is the Handler.Callback, so replies posted to this handler by the
        // HTTP helper land in handleMessage.
        handler = new Handler(this);
        initView();
        return view;
    }

    /**
     * UI初始化完成后开始请求数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments no adapter is set and no request is made, and keyWord and type stay
        // empty strings.
        if (getArguments() != null) {
            keyWord = getArguments().getString("keyWord");
            type = getArguments().getString("type");
            // The adapter has to exist before refresh, because handleMessage and reFreshData call
            // getBaseRecyclerViewAdapter() on it.
            setRecyclerViewAdapter();
            pullrecyclerview.refresh();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RequestCode.MODE_GET_SEARCH_RESULT:
                // arg1 carries the ResponseResult code and, on success, obj holds the reply text.
                switch (ResponseResult.valueOf(msg.arg1)) {
                    case NOTNEWWORK:
                        // Page 1 is never rolled back, so a failed first load still retries page
                        // 1.
                        if (page != 1) page--;
                        pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
                        break;
                    case FAILURE:
                        if (page != 1) page--;
                        pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                        break;
                    case SUCCESS:
                        try {
                            String result = msg.obj.toString();
                            ContentResponse response = ParseUtil.XmlToBean(result, ContentResponse.class);
                            List<Content> contents = response.getContents();
                            // An empty page is thrown into the catch below, so it is handled like
                            // a failure: page rolls back and the exception message is shown.
                            if (contents.isEmpty()) throw new Exception("无查询结果");
                            // The first page replaces the list and later pages append to it.
                            if (page == 1) mData.clear();
                            mData.addAll(contents);
                            // Sorting runs over the whole accumulated list, so rows from earlier
                            // pages can move when a new page arrives.
                            sort(mData);
                            pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                            // items is the server's total. Example: total 30 with 14 per page
                            // gives 14 < 30 and then 28 < 30, so hasMore stays true; after page 3
                            // the size is 30 and it turns false.
                            pullrecyclerview.getBaseRecyclerViewAdapter().setHasMore(mData.size() < response.contents.items);
                            pullrecyclerview.requestComplete();
                        } catch (Exception e) {
                            if (page != 1) page--;
                            pullrecyclerview.requestFailure(R.drawable.empty_data, e.getMessage());//获取数据失败
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }

    /**
     * 对数据进行排序
     *
     * @param contents
     */
    private void sort(List<Content> contents) {
        // Only reorders when no type filter is set. It is a stable grouping: for example, [movie,
        // short, series, movie] becomes [short, movie, movie, series], keeping relative order
        // within each group.
        if (TextUtils.isEmpty(type)) {
            ArrayList<Content> others = new ArrayList<Content>();
            ArrayList<Content> movies = new ArrayList<Content>();
            ArrayList<Content> series = new ArrayList<Content>();
            ArrayList<Content> columns = new ArrayList<Content>();
            for (Content content : contents) {
                // Both the text label and the numeric code are accepted for each type, matching
                // getMultiDataViewType below.
                if (content.type.equals("电影") || content.type.equals("1")) {
                    movies.add(content);
                } else if (content.type.equals("电视剧") || content.type.equals("2")) {
                    series.add(content);
                } else if (content.type.equals("电视专栏档") || content.type.equals("4")) {
                    columns.add(content);
                } else {
                    others.add(content);
                }
            }
            // The same list object is cleared and refilled, so mData stays the instance bound to
            // the adapter.
            contents.clear();
            contents.addAll(others);
            contents.addAll(movies);
            contents.addAll(series);
            contents.addAll(columns);
        }
    }

    private void initView() {
        //下拉刷新 上拉加载
        pullrecyclerview.setOnRequestRefresh(new PullRecyclerView.OnRequestRefresh() {
            @Override
            public void onRequestRefresh() {
                // Refresh always restarts from page 1, and handleMessage then clears mData when
                // the reply arrives.
                page = 1;
                requestData();
            }
        });
        pullrecyclerview.setOnRequestMore(new PullRecyclerView.OnRequestMore() {
            @Override
            public void onRequestMore() {
                // Incremented before the request, and the failure branches in handleMessage undo
                // it.
                page++;
                requestData();
            }
        });
    }

    private void setRecyclerViewAdapter() {
        // Every branch uses a vertical LinearLayoutManager; only the adapter differs. An empty
        // type gets the mixed adapter, "6" gets short video, "1" and "2" get movie/series, and any
        // other value, including "4", gets the variety adapter.
        if (TextUtils.isEmpty(type)) {
            pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            pullrecyclerview.setRecyclerViewAdapter(initAdapter());
        } else if ("6".equals(type)) {
            pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            pullrecyclerview.setRecyclerViewAdapter(initShortVideoAdapter());
        } else if ("1".equals(type) || "2".equals(type)) {
            pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            pullrecyclerview.setRecyclerViewAdapter(initMoveAndSeriesAdapter());
        } else {
            pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            pullrecyclerview.setRecyclerViewAdapter(initVarietyAdapter());
        }
    }

    private BaseRecyclerViewAdapter initAdapter() {
        // The three layouts are listed in the order of the type codes 0, 1 and 2 returned by
        // getMultiDataViewType.
        ArrayList<Integer> mLayoutList = new ArrayList<>();
        mLayoutList.add(R.layout.item_search_series);
        mLayoutList.add(R.layout.item_search_series);
        mLayoutList.add(R.layout.item_search_move);
        return new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), mLayoutList) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content model = mData.get(position);
                ArrayList<Integer> mIds = new ArrayList<>();
                // Each row type gets its binder and returns the view id that goes back to the
                // adapter: play_layout for types 0 and 1, root_layout for type 2.
                switch (pullrecyclerview.getBaseRecyclerViewAdapter().getItemViewType(position)) {
                    case 0://电影电视剧
                        bindMoveAndSeries(viewHolder, model);
                        mIds.add(R.id.play_layout);
                        break;
                    case 1://综艺
                        bindVariety(viewHolder, model);
                        mIds.add(R.id.play_layout);
                        break;
                    case 2://短视频
                        bindShortVideo(viewHolder, model);
                        mIds.add(R.id.root_layout);
                        break;
                }
                return mIds;
            }

            @Override
            public int getMultiDataViewType(int dataListPostion, Content model) {
                // Codes 1 and 2, or their labels, map to 0; code 4 maps to 1; anything else maps
                // to 2. A null type throws here.
                if (model.type.equals("电影") || model.type.equals("1")
                        || model.type.equals("电视剧") || model.type.equals("2")) {
                    return 0;
                } else if (model.type.equals("电视专栏档") || model.type.equals("4")) {
                    return 1;
                } else {
                    return 2;
                }
            }
        };
    }

    private BaseRecyclerViewAdapter initMoveAndSeriesAdapter() {
        // Single-layout adapter used when type is "1" or "2", so each row goes through
        // bindMoveAndSeries.
        return new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_search_series) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content model = mData.get(position);
                ArrayList<Integer> mIds = new ArrayList<>();
                bindMoveAndSeries(viewHolder, model);
                mIds.add(R.id.play_layout);
                return mIds;
            }
        };
    }

    private BaseRecyclerViewAdapter initVarietyAdapter() {
        return new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_search_series) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content model = mData.get(position);
                ArrayList<Integer> mIds = new ArrayList<>();
                bindVariety(viewHolder, model);
                mIds.add(R.id.play_layout);
                return mIds;
            }
        };
    }

    private BaseRecyclerViewAdapter initShortVideoAdapter() {
        // Single-layout adapter used when type is "6"; rows show only the name and a picture.
        return new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_search_move) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content model = mData.get(position);
                ArrayList<Integer> mIds = new ArrayList<>();
                bindShortVideo(viewHolder, model);
                mIds.add(R.id.root_layout);
                return mIds;
            }
        };
    }

    private void bindMoveAndSeries(BaseRecyclerViewAdapter.VH viewHolder, Content model) {
        SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
        TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
        TextView tv_type = (TextView) viewHolder.get(R.id.tv_type);
        TextView tv_time = (TextView) viewHolder.get(R.id.tv_time);
        TextView tv_attr = (TextView) viewHolder.get(R.id.tv_attr);

        setkeyWord(tv_name, model.name);
        // Any type other than the series code or label is shown with the movie label.
        if (model.type.equals("2") || model.type.equals("电视剧")) {
            tv_type.setText("电视剧");
        } else {
            tv_type.setText("电影");
        }
        tv_time.setText("上映时间：" + model.produced_year);
        tv_attr.setText("主演：" + model.actors);
        // Fresco's aspect ratio is width over height, so 0.75 gives a 3:4 portrait image.
        img_ico.setAspectRatio(0.75f);
        ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "2", "3", "1");
        // The image URI is only applied when getImageUrl finds a file.
        if (imageFile != null)
            img_ico.setImageURI(Uri.parse(imageFile.url));
    }

    private void bindVariety(BaseRecyclerViewAdapter.VH viewHolder, Content model) {
        SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
        TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
        TextView tv_type = (TextView) viewHolder.get(R.id.tv_type);
        TextView tv_time = (TextView) viewHolder.get(R.id.tv_time);

        setkeyWord(tv_name, model.name);
        tv_type.setText("电视栏目");
        // tv_time is not set here; it is handed to requestNewVariety together with the content
        // code.
        requestNewVariety(model.code, tv_time);

        img_ico.setAspectRatio(0.75f);
        ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "2", "3", "1");
        if (imageFile != null)
            img_ico.setImageURI(Uri.parse(imageFile.url));
    }

    private void bindShortVideo(BaseRecyclerViewAdapter.VH viewHolder, Content model) {
        SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
        TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
        setkeyWord(tv_name, model.name);
        // Same image lookup as the other binders, but the first two codes are passed in the
        // opposite order.
        ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "3", "2", "1");
        if (imageFile != null)
            img_ico.setImageURI(Uri.parse(imageFile.url));
    }

    private void setkeyWord(TextView tv_name, String name) {
        // Highlights the first occurrence of keyWord. Example: name "abcKeyd" and keyWord "Key"
        // give indexOf 3, so the span covers 3 to 6. If the keyword is absent, indexOf is -1,
        // setSpan throws, and the catch shows plain text instead.
        try {
            //匹配关键字
            int indexOf = name.indexOf(keyWord);
            SpannableString span = new SpannableString(name);
            span.setSpan(new TouchableSpan(null, getResources().getColor(R.color.text_ed4734), getResources().getColor(R.color.text_ed4734), null),
                    indexOf, indexOf + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_name.setText(span);
        } catch (Exception e) {
            tv_name.setText(name);
        }
    }

    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, int position, Content item) {
                // Records the page level first, then opens the detail panel with the clicked
                // Content passed as a Serializable.
                onFragmentAppPageLevel(position, item.code, item.name);
                Bundle bd = new Bundle();
                bd.putString("parent_code", "9999999");
                bd.putSerializable("content", item);
                bd.putString("position", "1");
                PanelManage.getInstance().PushView(4, bd);
            }
        };
    }

    /*
    搜索接口刷新数据
     */
    public void reFreshData(String keyWord) {
        // Only the keyword changes and type is kept. Clearing and notifying first empties the list
        // before new results arrive. The adapter must already be set by onActivityCreated.
        this.keyWord = keyWord;
        mData.clear();
        page = 1;
        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
        pullrecyclerview.refresh();
    }

    public static SearchResultProgramFragment newInstance(String keyWord, String type) {
        // The arguments are read back in onActivityCreated, so the fragment must be created here
        // for it to load anything.
        SearchResultProgramFragment fragment = new SearchResultProgramFragment();
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 请求加载数据
     */
    private void requestData() {
        // The page is sent as a string with 14 items per request, which is the page size behind
        // the hasMore check. The reply comes back to handleMessage under what=MODE_GET_SEARCH_RESULT.
        String request = RequestParserXml.requestSearch(keyWord, type, String.valueOf(page), "14");
        RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(),
                handler, "http://catalog.example/media_catalog/catalog", request, RequestCode.MODE_GET_SEARCH_RESULT);
        // Registered under the same request code that handleMessage switches on.
        addRequestCall(RequestCode.MODE_GET_SEARCH_RESULT, call);
    }

}
