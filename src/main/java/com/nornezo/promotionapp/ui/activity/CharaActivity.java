/*
 * Loads a page's detail and then the items of each of its topics, and shows them in a vertical
 * RecyclerView through CharaApdater. getBundle reads the "content" extra and calls requestData,
 * which posts the page request under id 85. The reply in handleMessage stores the page's topics in
 * datas and posts, through requestData2, one topic request per topic or per child of a type "4"
 * topic. Each topic reply is parsed into a reply list, and setRecycler_view copies its items onto
 * the topics in datas, creating the adapter on the first call and only notifying it after that.
 * Tapping the empty view repeats the page request once content is set.
 */
package com.nornezo.promotionapp.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.adapter.CharaApdater;
import com.nornezo.promotionapp.ui.components.EmptyView;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.ContentDetailResponse;
import com.nornezo.sdk.models.catalog.Topic;
import com.nornezo.sdk.models.catalog.TopicNewItem;
import com.nornezo.sdk.models.catalog.TopicResponse;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个性定制活动
 */

public class CharaActivity extends RootFragmentActivity {

    @ViewInject(R.id.emptyview)
    EmptyView empty_view;
    @ViewInject(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Null until getBundle reads the extra; requestData writes to it and so needs it non-null.
     */
    private Content content;
    /**
     * Set from the page reply; setRecycler_view reads its folder_codes when it first creates the
     * adapter.
     */
    private ContentDetail contentDetail;
    /**
     * The page's topics; the adapter is built over this list, and topic replies write their items
     * into its elements.
     */
    List<Topic> datas;
    /**
     * Filled from topic replies with id 0.
     */
    List<Topic> BgWheelDatas;
    /**
     * Filled from topic replies with id 1.
     */
    List<Topic> columnDatas;
    List<Topic> CollectionDatas;
    CharaApdater apdater;
    /**
     * Filled from replies with id 2 or 3, each replacing the last; this works because
     * setRecycler_view copies each reply onto datas as soon as it arrives.
     */
    List<Topic> WheelDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chara);
        ViewUtils.inject(this);
        // Created before getBundle so setRecycler_view can loop over every list, with an empty one
        // adding nothing.
        datas = new ArrayList<>();
        BgWheelDatas = new ArrayList<Topic>();
        columnDatas = new ArrayList<Topic>();
        CollectionDatas = new ArrayList<Topic>();
        WheelDatas = new ArrayList<Topic>();
        ShowMessage.TostMsg("走了");

        getBundle();
        initView();
    }

    @Override
    public int getPanelID() {
        return 24;
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * msg.what is the id each request was posted under: 85 for the page detail, a topic's list
     * index capped at 3 for its topic request, and 3 for every child of a type "4" topic. msg.arg1 holds a
     * ResponseResult code. Nothing is handled unless the superclass reports it handled, and false
     * is always returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = super.handleMessage(msg);
        if (handled) {
            switch (msg.what) {
                //获取轮播数据
                case 0:
                    hideLoadDialog();
                    // Only SUCCESS changes the data; the two error results set the empty view's
                    // text without making it visible, and any other result does nothing.
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            empty_view.setDesc_empty("网络访问失败");
                            break;
                        case FAILURE:
                            empty_view.setDesc_empty("网络请求超时");
                            break;
                        case SUCCESS:
                            try {
                                // msg.obj holds the XML reply; a null obj or a parse failure lands
                                // in the catch and sets the failure text.
                                String result = msg.obj.toString();
                                TopicResponse response = ParseUtil.XmlToBean(result, TopicResponse.class);
                                BgWheelDatas = response.getContents();
                                setRecycler_view(datas, BgWheelDatas, columnDatas, CollectionDatas, WheelDatas);

                                empty_view.setVisibility(View.GONE);
                            } catch (Exception e) {
                                empty_view.setDesc_empty("网络请求失败");
                            }
                            break;
                    }
                    break;
                //获取专栏数据
                case 1:
                    // hideLoadDialog runs on every reply, although the dialog is shown only by
                    // requestData.
                    hideLoadDialog();
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            empty_view.setDesc_empty("网络访问失败");
                            break;
                        case FAILURE:
                            empty_view.setDesc_empty("网络请求超时");
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();
                                TopicResponse response = ParseUtil.XmlToBean(result, TopicResponse.class);
                                columnDatas = response.getContents();
                                setRecycler_view(datas, BgWheelDatas, columnDatas, CollectionDatas, WheelDatas);
                                empty_view.setVisibility(View.GONE);
                            } catch (Exception e) {
                                empty_view.setDesc_empty("网络请求失败");
                            }
                            break;
                    }
                    break;
                case 2:
                    hideLoadDialog();
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            empty_view.setDesc_empty("网络访问失败");
                            break;
                        case FAILURE:
                            empty_view.setDesc_empty("网络请求超时");
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();
                                TopicResponse response = ParseUtil.XmlToBean(result, TopicResponse.class);
                                WheelDatas = response.getContents();

                                setRecycler_view(datas, BgWheelDatas, columnDatas, CollectionDatas, WheelDatas);
                                empty_view.setVisibility(View.GONE);
                            } catch (Exception e) {
                                empty_view.setDesc_empty("网络请求失败");
                            }
                            break;
                    }
                    break;
                //子专题数据
                case 3:
                    hideLoadDialog();
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            empty_view.setDesc_empty("网络访问失败");
                            break;
                        case FAILURE:
                            empty_view.setDesc_empty("网络请求超时");
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();
                                TopicResponse response = ParseUtil.XmlToBean(result, TopicResponse.class);
                                // Shares WheelDatas with id 2; this is where every topic at index
                                // 3 or later, and every child of a type "4" topic, ends up.
                                WheelDatas = response.getContents();
                                setRecycler_view(datas, BgWheelDatas, columnDatas, CollectionDatas, WheelDatas);

                                empty_view.setVisibility(View.GONE);
                            } catch (Exception e) {
                                empty_view.setDesc_empty("网络请求失败");
                            }
                            break;
                    }
                    break;
                case 85:
                    hideLoadDialog();
                    switch (ResponseResult.valueOf(msg.arg1)) {
                        case NOTNEWWORK:
                            // Unlike topic replies, a failed page request makes the empty view
                            // visible with the network image.
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.setImg_empty(R.drawable.empty_net);
                            empty_view.setDesc_empty("网络访问失败");
                            break;
                        case FAILURE:
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.setImg_empty(R.drawable.empty_net);
                            empty_view.setDesc_empty("网络请求超时");
                            break;
                        case SUCCESS:
                            try {
                                String result = msg.obj.toString();
                                ContentDetailResponse response = ParseUtil.XmlToBean(result, ContentDetailResponse.class);

                                contentDetail = response.getContentDetail();
                                // Replaces the topic list; the loop below requests each topic's
                                // first page.
                                datas = contentDetail.getTopics();

                                // Each topic is requested under its own index, capped at 3,
                                // so every topic lands in one of the cases above. columnType
                                // values other than "1", "2", "4" and "5" send no request.
                                for (int i = 0; i < datas.size(); i++) {
                                    // Topics at indices 0, 1, 2 and 4 get ids 0, 1, 2 and 3, so
                                    // their items are parsed into BgWheelDatas, columnDatas,
                                    // WheelDatas and WheelDatas. A null columnType throws and ends
                                    // in the catch.
                                    if (datas.get(i).columnType.equals("1")) {
                                        // Every topic request asks for its first page of 4.
                                        requestData2(datas.get(i).topicCode, contentDetail.code, datas.get(i).topicName, "1", "4", i);
                                    } else if (datas.get(i).columnType.equals("2")) {
                                        requestData2(datas.get(i).topicCode, contentDetail.code, datas.get(i).topicName, "1", "4", i);
                                    } else if (datas.get(i).columnType.equals("4")) {
                                        // children must be non-null for a type "4" topic; each
                                        // child is requested on its own under id 3, and an empty
                                        // child list sends nothing.
                                        ArrayList<TopicNewItem> topicItemList = datas.get(i).children.topicItemList;
                                        if (topicItemList == null || topicItemList.size() == 0) {
                                            continue;
                                        }
                                        for (int j = 0; j < topicItemList.size(); j++) {
                                            requestData2(topicItemList.get(j).topicCode, contentDetail.code, topicItemList.get(j).topicName, "1", "4", 3);
                                        }
                                    } else if (datas.get(i).columnType.equals("5")) {
                                        requestData2(datas.get(i).topicCode, contentDetail.code, datas.get(i).topicName, "1", "4", i);
                                    }
                                }
                                // Hidden as soon as the requests are posted, before any topic
                                // reply arrives.
                                empty_view.setVisibility(View.GONE);
                            } catch (Exception e) {
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.setImg_empty(R.drawable.empty_net);
                                empty_view.setDesc_empty("网络请求失败");
                            }
                            break;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * The parameters are the fields of the same names, passed in by handleMessage. A reply whose
     * topicCode is, say, "T" gives its topicItems to every topic and every child in datas with
     * code "T"; reply entries with no match are ignored. The cost grows with replies times topics
     * times children.
     */
    public void setRecycler_view(List<Topic> datas, List<Topic> BgWheelDatas, List<Topic> columnDatas, List<Topic> CollectionDatas, List<Topic> WheelDatas) {
        // Each reply's items go onto the page's topic, or child topic, of the same code.
        for (List<Topic> replies : Arrays.asList(BgWheelDatas, columnDatas, CollectionDatas, WheelDatas)) {
            for (Topic reply : replies) {
                for (Topic topic : datas) {
                    if (reply.topicCode.equals(topic.topicCode)) {
                        topic.topicItems = reply.topicItems;
                    }
                    if (topic.children != null && topic.children.topicItemList != null) {
                        for (TopicNewItem child : topic.children.topicItemList) {
                            if (reply.topicCode.equals(child.topicCode)) {
                                child.topicItems = reply.topicItems;
                            }
                        }
                    }
                }
            }
        }
        // Later calls only notify, since the items were written into the topics of datas in place.
        if (apdater != null) {
            apdater.notifyDataSetChanged();
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        // contentDetail.folder_codes is read here, so the adapter can be created only after the
        // page reply.
        apdater = new CharaApdater(this, datas, contentDetail.folder_codes);
        recycler_view.setAdapter(apdater);
    }

    //初始化view
    private void initView() {
        // The empty view doubles as a retry button once content has come in with the intent.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content != null) {
                    requestData();
                }
            }
        });
    }

    //获取bundle的数据
    private void getBundle() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            content = (Content) bd.getSerializable("content");
            requestData();
        }
    }

    //网络请求加载页面数据
    private void requestData() {
        showLoadDialog();
        // The request always uses these fixed code and folder code values, overwriting whatever
        // the incoming content held.
        content.code = "66a517a4b60c4e55a3b567d01ae15f36";
        content.folder_code = "1004116";
        String request = RequestParserXml.requestContent(content.code, "-1", content.folder_code, "-1");

        // 85 is both the msg.what of the reply and the key under which the call is registered.
        RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog-service.example/catalog_api/catalog", request, 85);
        addRequestCall(85, call);
    }

    /**
     * Every caller passes page "1" and "4" items per page.
     */
    private void requestData2(String topicsCode, String code, String topicsName, String page_index, String page_items, int i) {
        String request = RequestParserXml.requestTopicContent(code, topicsCode, topicsName,
                page_index, page_items);
        // An i of 0, 1 or 2 stays as it is; any larger i, such as 5, becomes 3, so several calls
        // can share id 3.
        int id = Math.min(i, 3);
        RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog-service.example/catalog_api/catalog", request, id);
        // Registered under the caller's id i capped at 3, which also becomes the response's msg.what.
        addRequestCall(id, call);
    }
}
