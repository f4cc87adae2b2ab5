/*
 * Shows the detail page for a short video: a header with the video's name and publish time,
 * followed by a single-column list of related videos fetched from the catalog service.
 * onActivityCreated reads the title, flag and folder code from the arguments and calls initData,
 * which installs the adapter and sends the request. handleMessage parses the reply, trims it into
 * mData and rebuilds the headers with addHeaderView. reFreshData swaps in another title and
 * requests again, and item clicks are passed on to the base class's content listener.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.PlayShortvideoView;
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

public class PlayDetailShortVideoFragment extends PlayDetailBaseFragment {

    /**
     * Bound by ViewUtils.inject in onCreateView; all later methods rely on it being set.
     */
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;

    /**
     * Title shown in the header; when it is null, failures switch the list to its error view and
     * no headers are built.
     */
    private ContentDetail contentDetail;

    private PlayShortvideoView info_view;

    private boolean compul;

    /**
     * Related videos backing the list; cleared and refilled in place only after a reply has been
     * parsed and filtered.
     */
    private List<Content> mData = new ArrayList<>();

    /**
     * Heading view for the related list, inflated once and reused; it is added only when mData has
     * items.
     */
    private View relaive_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pullrecyclerview, null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments no adapter is installed and no request is made.
        if (getArguments() != null) {
            contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            compul = getArguments().getBoolean("compul");
            parent_code = getArguments().getString("parent_code");
            initData();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Only messages the base class accepts are examined; the method returns false in every
        // case.
        if (super.handleMessage(msg)) {
            switch (ResponseResult.valueOf(msg.arg1)) {
                case NOTNEWWORK://网络异常

                    // A network error while a title is present still shows the header, without
                    // related videos.
                    if (contentDetail == null) {
                        pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
                    } else {
                        addHeaderView();//设置headview
                        // Unlike the series page, this page notifies the base adapter rather than
                        // the header adapter.
                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();

                    }
                    break;
                case FAILURE://数据异常

                    if (contentDetail == null) {
                        pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                    } else {
                        //数据请求失败,相关推荐数据拿不到，只显示主view
                        addHeaderView();//设置headview
                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();

                    }
                    break;

                case SUCCESS://数据请求成功

                    try {

                        // A null body, an empty list, or a null contentDetail at the code
                        // comparison all end in the catch.
                        String result = msg.obj.toString();
                        ContentResponse contentResponse = ParseUtil.XmlToBean(result, ContentResponse.class);
                        List<Content> mContentlist = contentResponse.getContents();
                        if (mContentlist.isEmpty()) {
                            throw new Exception("数据请求失败");
                        } else {
                            // Removes the current video from its own related list by code.
                            for (int i = 0; i < mContentlist.size(); i++) {
                                if (mContentlist.get(i).code.equals(contentDetail.code)) {
                                    mContentlist.remove(i);
                                }
                            }
                            // Drops the element at index 4, so five related videos that did not
                            // include the current one become four.
                            if (mContentlist.size() > 4) {
                                mContentlist.remove(4);
                            }

                            mData.clear();
                            mData.addAll(mContentlist);

                            addHeaderView();//设置headview
                            pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                            pullrecyclerview.requestComplete();
                        }

                    } catch (Exception e) {
                        if (contentDetail == null) {
                            // The exception's own message is shown, for example "数据请求失败" when the
                            // list was empty.
                            pullrecyclerview.requestFailure(R.drawable.empty_data, e.getMessage());
                        } else {
                            //数据请求失败,相关推荐数据拿不到，只显示主view
                            addHeaderView();//设置headview
                            pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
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

        pullrecyclerview.setAllowPullToRefresh(false);
        // One related video per row, and pull-to-refresh is disabled, so only requestData changes
        // the list.
        pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is in place before the request goes out, so the reply can always update it.
        pullrecyclerview.setRecyclerViewAdapter(initAdapter());
        requestData(Tools.getFolderCode(parent_code));

    }

    /**
     * 设置可扩展的view
     */
    private void addHeaderView() {
        // Without a title nothing is added and any earlier headers stay as they are.
        if (contentDetail != null) {

            // Clearing first keeps each rebuild, one per reply, from adding duplicate headers.
            pullrecyclerview.getHeaderAdapter().removeAllHeaderView();

            if (info_view == null) {
                info_view = new PlayShortvideoView(mContext);
            }

            // Header order is fixed: video info first, then the related-videos heading when there
            // are items.
            info_view.setData(contentDetail.name, contentDetail.publish_time);
            pullrecyclerview.getHeaderAdapter().addHeaderView(info_view);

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
        // The reply returns through the base class handler to handleMessage. 88 is both the
        // request tag and the key the call is registered under.
        RequestCall request = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog.example/media_catalog/catalog", requestxml, 88);
        addRequestCall(88, request);
    }

    //初始化adapter
    private BaseRecyclerViewAdapter<Content> initAdapter() {
        return new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_shortvideo) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                Content data = mData.get(position);
                ArrayList<Integer> mIds = new ArrayList<>();

                SimpleDraweeView mImg = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                TextView tv_time = (TextView) viewHolder.get(R.id.tv_time);

                tv_name.setText(data.name);
                try {
                    // Reads create_time's first eight characters as year, month and day:
                    // "12345678" gives "日期：1234/56/78". For a shorter or null value the exception
                    // is swallowed and the date text is cleared.
                    tv_time.setText("日期：" + data.create_time.substring(0, 4) + "/" + data.create_time.substring(4, 6) + "/" + data.create_time.substring(6, 8));
                } catch (Exception e) {
                    tv_time.setText("");
                }
                // When no image file is returned, the image on this holder is cleared.
                ImageFile item = Tools.getImageUrl(data.getImageFiles(), "3", "2", "1");
                if (item != null) {
                    mImg.setImageURI(Uri.parse(item.url));
                } else {
                    mImg.setImageURI((Uri) null);
                }
                mIds.add(R.id.root_layout);//设置点击item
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
    public void reFreshData(ContentDetail contentDetail, boolean compul, String parent_code) {
        // Swaps in the new title and requests again; the header is rebuilt only when the reply
        // arrives in handleMessage.
        super.reFreshData(contentDetail, compul, parent_code);
        this.contentDetail = contentDetail;
        this.compul = compul;
        this.parent_code = parent_code;
        requestData(Tools.getFolderCode(parent_code));

    }

    /**
     * The argument keys written here must match those read in onActivityCreated.
     */
    public static PlayDetailShortVideoFragment newInstance(ContentDetail contentDetail, boolean compul, String parent_code) {
        PlayDetailShortVideoFragment fragment = new PlayDetailShortVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("contentDetail", contentDetail);
        args.putBoolean("compul", compul);
        args.putString("parent_code", parent_code);
        fragment.setArguments(args);
        return fragment;
    }

}
