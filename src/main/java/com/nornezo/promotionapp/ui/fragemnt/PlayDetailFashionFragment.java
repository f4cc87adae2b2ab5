/*
 * Shows the current short video's title block with up to four related items below it, in a pull
 * list that has pull-to-refresh turned off. onActivityCreated reads the arguments, and initData
 * sets up the list and posts one related-content request; reFreshData posts it again for new
 * content. The XML reply reaches handleMessage, which fills mData, rebuilds the header views
 * through addHeaderView and refreshes the adapter. Item taps are reported through
 * onFragmentAppPageLevel and then passed to the content listener.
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

/**
 *  秀场 - 相关推荐
 */
public class PlayDetailFashionFragment extends PlayDetailBaseFragment {

    /**
     * Injected in onCreateView; initData and every reply path use it.
     */
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;

    /**
     * When null, failed replies show the list's empty state; otherwise they still show the title
     * header.
     */
    private ContentDetail contentDetail;
    private boolean compul;

    /**
     * Created on first use and reused across header rebuilds.
     */
    private PlayShortvideoView info_view;

    /**
     * Section header shown above the items only when mData holds entries; it is inflated once.
     */
    private View relaive_view;

    /**
     * Backs the adapter directly: handleMessage clears and refills this same list, and the adapter
     * sees the change after notifyDataSetChanged.
     */
    private List<Content> mData = new ArrayList<>();




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pullrecyclerview, null);

        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs only when arguments exist; without them no adapter is set and no request
        // goes out.
        if (getArguments() != null) {
            contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            compul = getArguments().getBoolean("compul");
            parent_code = getArguments().getString("parent_code");
            initData();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is not checked, so every message the base accepts is treated as the
        // related-content reply.
        if(super.handleMessage(msg)) {
            switch (ResponseResult.valueOf(msg.arg1)) {
                case NOTNEWWORK:
                    // Without a current item the list shows the network error image and text; with
                    // one, the title header is kept and the previous items stay visible.
                    if (contentDetail == null) {
                        pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
                    } else {
                        addHeaderView();
                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();
                    }
                    break;
                case FAILURE:
                    if (contentDetail == null) {
                        pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                    } else {
                        addHeaderView();
                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();
                    }
                    break;
                case SUCCESS:
                    try {
                        String result = msg.obj.toString();
                        ContentResponse response = ParseUtil.XmlToBean(result, ContentResponse.class);
                        List<Content> list = response.getContents();
                        // An empty list goes to the catch block, which shows this message as the
                        // failure text when there is no current item.
                        if (list.isEmpty()) {
                            throw new Exception("数据请求失败");
                        }
                        //去除当前已经显示的视频
                        for (int i = 0; i < list.size(); i++) {
                            // Drops entries whose code equals the shown item's code.
                            if (list.get(i).code.equals(contentDetail.code)) {
                                list.remove(i);
                            }
                        }
                        // Only the element at index 4 is removed: five remaining items become
                        // four, and six would become five.
                        if (list.size() > 4) {
                            list.remove(4);
                        }
                        // Cleared and refilled in place, so the adapter keeps the same list.
                        mData.clear();
                        mData.addAll(list);
                        // 相关推荐
                        addHeaderView();
                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                        pullrecyclerview.requestComplete();
                    } catch (Exception e) {
                        // Parse failures take the same two paths as a failed request.
                        if (contentDetail == null) {
                            pullrecyclerview.requestFailure(R.drawable.empty_data, e.getMessage());
                        } else {
                            addHeaderView();
                            pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                            pullrecyclerview.requestComplete();
                        }
                    }
                    break;
            }
        }
        return false;
    }


    private void initData() {
        // The adapter is attached before the request is sent, so the reply always has an adapter
        // to notify.
        pullrecyclerview.setAllowPullToRefresh(false);
        pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        pullrecyclerview.setRecyclerViewAdapter(initAdapter());
        //请求数据
        requestData(Tools.getFolderCode(parent_code));
    }




    private void requestData(String code) {
        // Builds the XML body for related content of the given folder code, with the other filter
        // fields left empty.
        String postXml = RequestParserXml.requestRelativeContent(code, "", "", "",
                "", "", "1", "5");
        // Posted to the catalog service; the reply returns to handleMessage tagged 88, and the
        // call is registered under that same code.
        RequestCall requestCall = OkHttpHelper.getInstance().doPost(getActivity(), handler,
                "http://catalog.example/catalog_service/catalog", postXml, 88);
        addRequestCall(88, requestCall);
    }

    private void addHeaderView() {
        if (contentDetail != null) {
            // Removing every header first keeps repeated calls from stacking copies.
            pullrecyclerview.getHeaderAdapter().removeAllHeaderView();

            if (info_view == null) {
                info_view = new PlayShortvideoView(mContext);
            }
            info_view.setData(contentDetail.name, contentDetail.publish_time);
            pullrecyclerview.getHeaderAdapter().addHeaderView(info_view);

            if (!mData.isEmpty()) {
                if (relaive_view == null) {
                    // Inflated against the recycler view with attachToRoot false, so it gets the
                    // list's layout params without being added there; the header adapter adds it.
                    relaive_view = LayoutInflater.from(mContext).inflate(R.layout.layout_guess_like, pullrecyclerview.getRecyclerView(), false);
                }
                pullrecyclerview.getHeaderAdapter().addHeaderView(relaive_view);
            }
        }
    }



    private BaseRecyclerViewAdapter initAdapter() {
        BaseRecyclerViewAdapter adapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_shortvideo) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {

                Content model = mData.get(position);

                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                TextView tv_time = (TextView) viewHolder.get(R.id.tv_time);

                tv_name.setText(model.name);
                try {
                    // Reads create_time as digits: characters 0–3, 4–5 and 6–7 are joined with
                    // slashes after the label. A null value or one shorter than eight characters
                    // throws, the error is ignored, and the view keeps its previous text.
                    tv_time.setText("日期：" + model.create_time.substring(0, 4) + "/" + model.create_time.substring(4, 6) + "/" + model.create_time.substring(6, 8));
                } catch (Exception ex) {

                }

                ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "3","2","1");
                // getImageUrl can return null; the image is then cleared.
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.url));
                } else {
                    img_ico.setImageURI((Uri) null);
                }

                // Returns only the root layout's id to the adapter for this row.
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.root_layout);
                return mIds;
            }
        };

        return adapter;
    }


    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, final int position, final Content item) {

                // Reports the tap position, code and name through the base fragment before
                // notifying the listener.
                onFragmentAppPageLevel(position,item.code,item.name);

                // The listener is optional; without one, the tap is only reported.
                if (contentlistener != null) {
                    contentlistener.onContentItemClick(item);
                }
            }
        };
    }


    @Override
    public void reFreshData(ContentDetail contentDetail, boolean compul, String parent_code) {
        // The base class handles its part first; then the new values are stored and the related
        // list is requested again. mData keeps the old items until the reply arrives.
        super.reFreshData(contentDetail, compul, parent_code);

        this.contentDetail = contentDetail;
        this.compul = compul;
        this.parent_code = parent_code;
        requestData(Tools.getFolderCode(parent_code));
    }


    /**
     * Stores the three values under the keys onActivityCreated reads back.
     */
    public static PlayDetailFashionFragment newInstance(ContentDetail contentDetail, boolean compul, String parent_code) {
        PlayDetailFashionFragment fragment = new PlayDetailFashionFragment();
        Bundle args = new Bundle();
        args.putSerializable("contentDetail", contentDetail);
        args.putBoolean("compul", compul);
        args.putString("parent_code", parent_code);
        fragment.setArguments(args);
        return fragment;
    }


}
