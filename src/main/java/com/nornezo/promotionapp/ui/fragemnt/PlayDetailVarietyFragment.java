/*
 * Shows a variety-show play page as a PullRecyclerView with pull-to-refresh turned off: a stack of
 * header views (details, episode picker, related-content title) sits above a two-column grid of
 * related content. newInstance packs the arguments, and onActivityCreated reads them back before
 * initData sets up the grid and sends the related-content request. handleMessage parses the XML
 * reply into mData and mDataCopy, then rebuilds the headers through addHeaderView. The episode
 * picker's show/hide listener removes or restores the other headers and empties or refills mData
 * from mDataCopy. reFreshData swaps in a new detail and requests again.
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
import com.nornezo.promotionapp.ui.components.PlayVarietyAnthologyView;
import com.nornezo.promotionapp.ui.components.PlayVarietyView;
import com.nornezo.promotionapp.ui.components.listener.OnVarietyShowOrHideListener;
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

public class PlayDetailVarietyFragment extends PlayDetailBaseFragment {
    /**
     * The item being shown; when it is null, failed requests show an error page instead of the
     * headers.
     */
    private ContentDetail contentDetail;
    private String curSeries = "1";
    private boolean compul;
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;
    /**
     * The adapter reads this list directly, so changing it and notifying the adapter changes the
     * grid.
     */
    private List<Content> mData = new ArrayList<>();
    /**
     * Keeps the last fetched result so mData can be refilled after it is cleared while the episode
     * picker is expanded.
     */
    private List<Content> mDataCopy = new ArrayList<>();
    // {{ 显示详情相关
    private PlayVarietyView info_view;
    // 显示连续剧选集信息相关
    private PlayVarietyAnthologyView anthologyView;
    // 显示猜你喜欢
    private View relaive_view;
    // }} 显示详情相关



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.layout_pullrecyclerview, null);
        // Fills the @ViewInject fields such as pullrecyclerview from mView; this must happen
        // before any code touches pullrecyclerview.
        ViewUtils.inject(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments come from newInstance; without them initData never runs and the list is never
        // configured or requested.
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
        // Replies are handled only when the base class returns true for this message; msg.arg1
        // carries the result code.
        if (super.handleMessage(msg)) {
            switch (ResponseResult.valueOf(msg.arg1)) {
                // With a detail present, network and request failures still show the headers, just
                // without the related grid.
                case NOTNEWWORK:
                    if (contentDetail == null) {
                        pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
                    } else {
                        addHeaderView();
                        pullrecyclerview.getHeaderAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();
                    }
                    break;
                case FAILURE:
                    if (contentDetail == null) {
                        pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                    } else {
                        addHeaderView();
                        pullrecyclerview.getHeaderAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();
                    }
                    break;
                case SUCCESS:
                    try {
                        String result = msg.obj.toString();
                        ContentResponse response = ParseUtil.XmlToBean(result, ContentResponse.class);
                        List<Content> contents = response.getContents();
                        // An empty list is thrown so it takes the catch path, which behaves like
                        // FAILURE.
                        if (contents.isEmpty()) {
                            throw new Exception("数据请求失败");
                        }
                        // Drops the entry whose code equals the current detail so the page does
                        // not recommend itself.
                        for (int i = 0; i < contents.size(); i++) {
                            if (contents.get(i).code.equals(contentDetail.code)) {
                                contents.remove(i);
                            }
                        }
                        //相关推荐只推荐4个
                        if (contents.size() > 4) {
                            contents.remove(4);
                        }
                        // Both lists are replaced together so a later collapse of the episode
                        // picker restores this same result.
                        mData.clear();
                        mData.addAll(contents);
                        mDataCopy.clear();
                        mDataCopy.addAll(contents);
                        // Headers are rebuilt after mData is filled because the related title is
                        // added only when mData is not empty.
                        addHeaderView();
                        pullrecyclerview.getHeaderAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();
                    } catch (Exception e) {
                        // Any exception while parsing or filtering ends here and falls back like
                        // FAILURE.
                        if (contentDetail == null) {
                            pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                        } else {
                            addHeaderView();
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
        //不需要下拉刷新
        pullrecyclerview.setAllowPullToRefresh(false);
        // Two columns for the related-content cards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Lets the grid size itself to its content inside the scrolling list.
        gridLayoutManager.setAutoMeasureEnabled(true);
        pullrecyclerview.setLayoutManager(gridLayoutManager);
        pullrecyclerview.setRecyclerViewAdapter(initAdapter());
        requestData(Tools.getFolderCode(parent_code));
    }

    /***
     * 添加布局item
     **/
    private void addHeaderView() {
        // All headers are removed first so repeated calls, one per reply or refresh, do not stack
        // duplicates; the cached views are added again in order: details, picker, related title.
        if (contentDetail != null) {
            pullrecyclerview.getHeaderAdapter().removeAllHeaderView();
            //详情相关
            if (info_view == null) {
                info_view = new PlayVarietyView(mContext);
            }
            // Text is set on every call so a refreshed detail replaces the old values.
            info_view.setData(contentDetail.name, contentDetail.viewpoints, contentDetail.licenseType, contentDetail.original_country, contentDetail.description);
            pullrecyclerview.getHeaderAdapter().addHeaderView(info_view);

            //选集相关数据
            if (anthologyView == null) {
                // Listeners are attached only once, when the picker view is first created.
                anthologyView = new PlayVarietyAnthologyView(mContext);
                anthologyView.setAnthologyClickListener(new PlayVarietyAnthologyView.OnAnthologyClickListener() {
                    @Override
                    public void onClick(String series) {
                        // Remembering the choice lets later header rebuilds pass the same
                        // selection back to the picker.
                        curSeries = series;
                        if (seriselistener != null) {
                            seriselistener.onSeriesItemClick(series);
                        }
                    }
                });
                anthologyView.setOnVarietyShowOrHideListener(new OnVarietyShowOrHideListener() {
                    @Override
                    public void onShowOrHideChange(boolean isShow) {
                        // Expanded: the picker takes the whole list, so the details and related
                        // headers are removed and the grid is emptied, while mDataCopy keeps the
                        // items.
                        if (isShow) {
                            //先隐藏上面的view
                            if (info_view != null)
                                pullrecyclerview.getHeaderAdapter().removeHeaderView(info_view);
                            if (relaive_view != null)
                                pullrecyclerview.getHeaderAdapter().removeHeaderView(relaive_view);
                            mData.clear();
                            pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                        } else {
                            //先显示上面的view
                            if (info_view != null)
                                pullrecyclerview.getHeaderAdapter().addHeaderView(info_view, 0);
                            if (relaive_view != null)
                                pullrecyclerview.getHeaderAdapter().addHeaderView(relaive_view, 2);
                            // Refills the grid from the saved copy and scrolls back to the top.
                            mData.addAll(mDataCopy);
                            pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                            pullrecyclerview.smoothScrollToPosition(0);

                        }
                    }
                });
            }
            // Called on every rebuild with the current curSeries, so the picker reflects a
            // refreshed detail and the selected episode.
            anthologyView.setData(getChildFragmentManager(), contentDetail, curSeries);
            pullrecyclerview.getHeaderAdapter().addHeaderView(anthologyView);
            // The related title is shown only when there are related items below it.
            if (!mData.isEmpty()) {
                if (relaive_view == null) {
                    relaive_view = LayoutInflater.from(mContext).inflate(R.layout.layout_guess_like, pullrecyclerview.getRecyclerView(), false);
                }
                pullrecyclerview.getHeaderAdapter().addHeaderView(relaive_view);
            }
        }

    }

    /***
     * 请求数据
     **/
    private void requestData(String folderCode) {
        // Builds the XML request body from the folder code; the reply arrives in handleMessage
        // through handler.
        String msg = RequestParserXml.requestRelativeContent(folderCode, "", "", "", "", "", "1", "5");
        OkHttpHelper.getInstance();
        // Request id 88 is also used to register the call with the base class on the next line.
        RequestCall request = OkHttpHelper.doPost(getActivity(), handler, "http://catalog.example/catalog", msg, 88);
        addRequestCall(88, request);
    }

    /***
     * 初始化适配器
     **/
    private BaseRecyclerViewAdapter initAdapter() {
        // Item layout is item_img_horizontal; item clicks go to getItemListener.
        return new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_img_horizontal) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content model = mData.get(position);
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                TextView tv_series = (TextView) viewHolder.get(R.id.tv_series); //集
                TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc); //标题
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name); //简介

                //集
                if ("电视剧".equals(model.type)) {
                    if (model.items.equals(model.update_items)) {
                        tv_series.setText(model.items + "集全");
                    } else {
                        tv_series.setText("更新至" + model.update_items + "集");
                    }
                    tv_series.setVisibility(View.VISIBLE);
                } else {
                    tv_series.setVisibility(View.GONE);
                }

                //标题
                tv_desc.setText(model.name);
                // The title is kept to one line so the cards stay the same height.
                tv_desc.setMaxLines(1);
                //简介
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(model.viewpoints);

                // Picks an image with Tools.getImageUrl; the URL is set only when a match is
                // found.
                ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "3", "2", "1");
                if (imageFile != null)
                    img_ico.setImageURI(Uri.parse(imageFile.url));
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
    }

    /***
     * item 的点击事件
     **/
    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, int position, Content item) {
                // Reports the click position, code and name to the base class before notifying
                // contentlistener.
                onFragmentAppPageLevel(position, item.code, item.name);
                if (contentlistener != null) {
                    contentlistener.onContentItemClick(item);
                }
            }
        };
    }

    /***
     * 刷新数据
     **/
    @Override
    public void reFreshData(ContentDetail contentDetail, boolean compul, int series, String parent_code) {
        // The base is updated first; the fields follow, then a new request whose reply rebuilds
        // the headers in handleMessage.
        super.reFreshData(contentDetail, compul, series, parent_code);
        this.contentDetail = contentDetail;
        // The int series is stored as a string to match how curSeries is passed to the picker.
        this.curSeries = String.valueOf(series);
        this.compul = compul;
        this.parent_code = parent_code;
        requestData(Tools.getFolderCode(parent_code));// 重新请求数据
    }

    /***
     * 外部调用的构造方法
     **/
    public static PlayDetailVarietyFragment newInstance(ContentDetail contentDetail, String series, boolean compul, String parent_code) {
        // Stores the arguments under the keys onActivityCreated reads back; the series goes under
        // "position".
        PlayDetailVarietyFragment fragment = new PlayDetailVarietyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentDetail", contentDetail);
        bundle.putString("position", series);
        bundle.putBoolean("compul", compul);
        bundle.putString("parent_code", parent_code);
        fragment.setArguments(bundle);
        return fragment;
    }
}
