/*
 * Shows the detail page for a multi-episode title: a header block of descriptive text and an
 * episode picker, followed by a two-column grid of related titles fetched from the catalog
 * service. onActivityCreated reads the detail, episode and folder code from the arguments, then
 * initData installs the adapter and sends the request. The reply arrives in handleMessage, which
 * trims the list into mData and rebuilds the headers through addHeaderView. reFreshData swaps in a
 * new title and repeats the request, and clicks on episodes or grid items go to listeners held by
 * the base class.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.PlayMoveView;
import com.nornezo.promotionapp.ui.components.PlaySeriseAnthologyView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视剧 综艺 视图
 *
 */
public class PlayDetailSeriesFragtment extends PlayDetailBaseFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView; every other method assumes it is already set, so
     * none of them may run before the view exists.
     */
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;
    /**
     * Title whose details fill the headers; when it is null no headers are built, and failures
     * show the empty-state page instead.
     */
    private ContentDetail contentDetail;
    /**
     * Related titles shown in the grid; each successful reply clears and refills this list in
     * place rather than replacing it, and bindDataToView reads it directly.
     */
    private List<Content> mData = new ArrayList<>();
    private PlaySeriseAnthologyView anthologyView;
    private PlayMoveView info_view;
    private boolean compul;
    private View relaive_view;
    /**
     * Code of the selected episode handed to the picker. It starts as "1" and is then overwritten
     * from the arguments, by reFreshData and by each picker click, so rebuilt headers keep the
     * selection.
     */
    private String curSeries = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is then scanned so the annotated field is bound
        // before onActivityCreated uses it.
        View view = inflater.inflate(R.layout.layout_pullrecyclerview, null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments nothing is set up: no adapter is installed and no request is sent.
        if (getArguments() != null) {
            contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            compul = getArguments().getBoolean("compul");
            curSeries = getArguments().getString("position");
            parent_code = getArguments().getString("parent_code");
            initData();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages the base class accepts are examined here; the method returns false in
        // every case.
        if (super.handleMessage(msg)) {
            switch (ResponseResult.valueOf(msg.arg1)) {
                case NOTNEWWORK://网络异常

                    // A network failure while a title is present still shows the headers, only
                    // without related items; only with no title does the whole list switch to the
                    // error view.
                    if (contentDetail == null) {
                        pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
                    } else {
                        addHeaderView();//设置headview
                        pullrecyclerview.getHeaderAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();

                    }
                    break;
                case FAILURE://数据异常

                    if (contentDetail == null) {
                        pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                    } else {
                        //数据请求失败,相关推荐数据拿不到，只显示主view
                        addHeaderView();//设置headview
                        pullrecyclerview.getHeaderAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();

                    }
                    break;

                case SUCCESS://数据请求成功

                    // Any failure while parsing falls into the catch and is treated like FAILURE.
                    // This covers a null reply body, an empty list, or a null contentDetail
                    // reaching the code comparison.
                    try {
                        String result = msg.obj.toString();
                        ContentResponse contentResponse = ParseUtil.XmlToBean(result, ContentResponse.class);
                        List<Content> mContentlist = contentResponse.getContents();
                        if (mContentlist.isEmpty()) {
                            throw new Exception("数据请求失败");
                        }

                        // Drops the title being shown from its own related list by matching codes.
                        for (int i = 0; i < mContentlist.size(); i++) {
                            if (mContentlist.get(i).code.equals(contentDetail.code)) {
                                mContentlist.remove(i);
                            }
                        }
                        // Removes only the element at index 4, so a five-item reply that did not
                        // contain the current title is cut to four.
                        if (mContentlist.size() > 4) {
                            mContentlist.remove(4);
                        }

                        // mData changes only after parsing and filtering succeed, so a failed
                        // reply leaves the previous grid contents in place.
                        mData.clear();
                        mData.addAll(mContentlist);

                        // Headers are rebuilt after mData is filled because the related-titles
                        // heading is added only when mData is non-empty.
                        addHeaderView();//设置headview
                        pullrecyclerview.getHeaderAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();

                    } catch (Exception e) {
                        if (contentDetail == null) {
                            pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                        } else {
                            //数据请求失败,相关推荐数据拿不到，只显示主view
                            addHeaderView();//设置headview
                            pullrecyclerview.getHeaderAdapter().notifyDataSetChanged();
                            pullrecyclerview.requestComplete();

                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    private void initData() {

        // Pull-to-refresh is off; the list changes only through requestData.
        pullrecyclerview.setAllowPullToRefresh(false);
        // Two related titles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        pullrecyclerview.setLayoutManager(gridLayoutManager);
        // The adapter is installed before the request is sent, so the reply always finds it in
        // place.
        pullrecyclerview.setRecyclerViewAdapter(initAdapter());

        requestData(Tools.getFolderCode(parent_code));

    }

    /**
     * 设置可扩展的view
     */
    private void addHeaderView() {
        // Without a title nothing is added, and any earlier headers are left untouched.
        if (contentDetail != null) {

            // Clearing first stops repeated calls, one per reply, from stacking duplicate headers;
            // the header views themselves are created once and reused.
            pullrecyclerview.getHeaderAdapter().removeAllHeaderView();

            if (info_view == null) {
                info_view = new PlayMoveView(mContext);
            }

            info_view.setData(contentDetail.name, contentDetail.viewpoints, contentDetail.director, contentDetail.actors,
                    contentDetail.original_country, contentDetail.description);
            pullrecyclerview.getHeaderAdapter().addHeaderView(info_view);

            if (anthologyView == null) {
                anthologyView = new PlaySeriseAnthologyView(mContext);
                // The listener is attached only when the picker is first created. It records the
                // tapped code so the next rebuild passes it back to setData, then forwards it to
                // the base class listener if one is set.
                anthologyView.setAnthologyClickListener(new PlaySeriseAnthologyView.OnAnthologyClickListener() {
                    @Override
                    public void onClick(String code) {
                        curSeries = code;
                        if (seriselistener != null) {
                            seriselistener.onSeriesItemClick(code);
                        }
                    }
                });
            }
            // Header order is fixed: info, then the episode picker, then the related-titles
            // heading.
            anthologyView.setData(getChildFragmentManager(), contentDetail, curSeries);
            pullrecyclerview.getHeaderAdapter().addHeaderView(anthologyView);

            if(!mData.isEmpty()) {
                if (relaive_view == null) {
                    relaive_view = LayoutInflater.from(mContext).inflate(R.layout.layout_guess_like, pullrecyclerview.getRecyclerView(), false);
                }
                pullrecyclerview.getHeaderAdapter().addHeaderView(relaive_view);
            }
        }
    }

    private void requestData(String parent_code){
        // Builds the catalog request XML for the folder code; only the code and the last two
        // arguments are filled in.
        String requestxml = RequestParserXml.requestRelativeContent(parent_code, "", "", "", "", "", "1", "5");
        // The reply is posted to the base class handler and comes back through handleMessage. 88
        // serves both as the request tag and as the key under which the call is registered with
        // the base class.
        RequestCall request = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog.example/media_catalog/catalog", requestxml, 88);
        addRequestCall(88, request);
    }

    //初始化adapter
    private BaseRecyclerViewAdapter<Content> initAdapter() {
        return new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_img_horizontal) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content data = mData.get(position);
                SimpleDraweeView mImg = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
                TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);

                if ("电视剧".equals(data.type)) {//电视剧
                    // For a TV series with equal total and updated episode counts, such as "30"
                    // and "30", the label reads "30集全". With "30" and "12" it reads "更新至12集".
                    // Other types hide the label.
                    if (data.items.equals(data.update_items)) {//全集
                        tv_series.setText(data.items + "集全");
                    } else {
                        tv_series.setText("更新至" + data.update_items + "集");
                    }
                    tv_series.setVisibility(View.VISIBLE);

                } else {
                    tv_series.setVisibility(View.GONE);
                }

                // The title goes into tv_desc, kept to one line, and the viewpoints text goes into
                // tv_name.
                tv_desc.setText(data.name);
                tv_desc.setMaxLines(1);
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(data.viewpoints);

                // When no image file is returned, the holder's image is cleared.
                ImageFile item = Tools.getImageUrl(data.getImageFiles(), "3", "2", "1");
                if (item != null) {
                    mImg.setImageURI(Uri.parse(item.url));
                } else {
                    mImg.setImageURI((Uri) null);
                }

                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);//设置点击item
               return mIds;

            }
        };
    }

    //添加列表点击事件
    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View view, int position, Content data) {
                onFragmentAppPageLevel(position, data.code, data.name);
                if (contentlistener != null) {
                    contentlistener.onContentItemClick(data);
                }
            }
        };
    }

    @Override
    public void reFreshData(ContentDetail contentDetail, boolean compul, int position, String parent_code) {
        // Replaces the shown title and requests related items again; the headers are not redrawn
        // here but when the reply reaches handleMessage. An int position of 3 becomes curSeries
        // "3".
        super.reFreshData(contentDetail, compul, position, parent_code);
        this.contentDetail = contentDetail;
        curSeries = String.valueOf(position);
        this.compul = compul;
        this.parent_code = parent_code;
        requestData(Tools.getFolderCode(parent_code));

    }


    /**
     * The keys written here must match those read in onActivityCreated; the episode position
     * travels as a string.
     */
    public static PlayDetailSeriesFragtment newInstance(ContentDetail contentDetail, String position, boolean compul, String parent_code) {
        PlayDetailSeriesFragtment fragment = new PlayDetailSeriesFragtment();
        Bundle args = new Bundle();
        args.putSerializable("contentDetail", contentDetail);
        args.putString("position", position);
        args.putBoolean("compul", compul);
        args.putString("parent_code", parent_code);
        fragment.setArguments(args);
        return fragment;
    }


}
