/*
 * A horizontal, paged list of items for one topic. The five-argument constructor builds the views
 * and requests page 1 over HTTP, and the response comes back as a Message to handleMessage on this
 * view's Handler. Page 1 replaces mData and creates the adapter; later pages append to the same
 * list and refresh the adapter. isLoadMore records whether fewer items are held than the server's
 * total. Scrolling forward onto the last fully visible item requests the next page, and failures
 * step page back so that page is requested again. Tapping an item's image pushes a detail panel
 * built from it.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.listener.OnRecyclerViewListener;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.models.catalog.Topic;
import com.nornezo.sdk.models.catalog.TopicItem;
import com.nornezo.sdk.models.catalog.TopicResponse;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义主题横向View
 */
public class TopicHorizontalView extends LinearLayout implements Handler.Callback, OnRecyclerViewListener {

    Context mContext;
    Handler mHandler;
    RecyclerView recyclerview = null;
    RelativeLayout layout_name=null;
    TextView tv_name=null;
    private MyAdapter mAdapter;
    private RequestCall call;
    private int page = 1;
    private boolean isLoadMore = true;
    private boolean isLoading = false;
    private List<TopicItem> mData = new ArrayList<>();
    private String code;
    private Topic topic;
    private String folder_codes;
    private boolean isShowName;

    /**
     * This constructor leaves the view empty. initView and requestData run only from the
     * five-argument constructor.
     */
    public TopicHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicHorizontalView(Context context, String code, Topic topic,String folder_codes,boolean isShowName){
        super(context);
        this.code = code;
        this.folder_codes = folder_codes;
        this.topic = topic;
        this.isShowName = isShowName;
        // The order matters. initView reads isShowName and topic, which are assigned above, and it
        // creates mHandler, which requestData hands to the HTTP call.
        initView(context);
        requestData();
    }

    private void initView(Context context) {
        this.mContext = context;
        // A Handler built without a Looper uses the constructing thread's looper, so handleMessage
        // runs on that thread.
        mHandler = new Handler(this);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_topice_h_recyclerview, this, true);
        recyclerview = (RecyclerView)inflate.findViewById(R.id.recycler_view);
        layout_name = (RelativeLayout) inflate.findViewById(R.id.layout_name);
        tv_name = (TextView) inflate.findViewById(R.id.tv_name);

        if(isShowName){
            tv_name.setText(topic.topicName);
            layout_name.setVisibility(VISIBLE);
        }
        else{
            layout_name.setVisibility(GONE);
        }

        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the last scroll moved with dx > 0, that is, toward the end of the
            // horizontal list.
            private boolean isSlidingToLeft = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastCompleteVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int lastPosition = linearLayoutManager.getItemCount() - 1;
                    // All four conditions must hold. With 10 items, the last completely visible
                    // index 9 equals 9, the list is moving forward, more items exist and nothing
                    // is in flight, so page 2 is requested.
                    if(lastCompleteVisiblePosition == lastPosition && isSlidingToLeft && isLoadMore && !isLoading) {// 加载更多
                        // page is advanced before the request. Every failure path in handleMessage
                        // and in onDetachedFromWindow steps it back.
                        ++page;
                        requestData();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingToLeft = dx > 0;
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An in-flight page beyond the first is abandoned here, so page is stepped back. A later
        // scroll to the end then requests that same page again.
        if (isLoading && page != 1) --page;
        isLoading = false;
        // Pending messages are removed and the call is cancelled so that no response reaches
        // handleMessage after detach.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if (call != null) call.cancel();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries the result code of the request; obj carries the response body, read below
        // as XML.
        switch (ResponseResult.valueOf(msg.arg1)) {
            case SUCCESS:
                isLoading = false;
                try{
                    String data = msg.obj.toString();
                    TopicResponse bean = ParseUtil.XmlToBean(data, TopicResponse.class);
                    List<Topic> beanList = bean.getContents();
                    // Empty results are thrown into the catch below, so they get the same page
                    // rollback and toast as a parse failure.
                    if(beanList.isEmpty()) throw new Exception("数据请求失败");
                    // Only the first Topic of the response is used.
                    Topic topic = beanList.get(0);
                    List<TopicItem> contents = topic.getTopicItems();
                    if(contents.isEmpty()) throw new Exception("数据请求失败");
                    if(page == 1){
                        mData.clear();
                        mData.addAll(contents);
                        drawView();
                    }else{
                        int start = mData.size();
                        int count = contents.size();
                        mData.addAll(contents);
                        // The adapter shares mData, so the appended items are already visible to
                        // it and a full refresh is enough.
                        mAdapter.notifyDataSetChanged();
                    }
                    // With a server total of 10, holding 8 items gives true and holding 10 gives
                    // false, which stops further page requests.
                    isLoadMore = mData.size() < bean.getItems();
                }catch (Exception e){
                    // Any exception, including a parse failure, leaves page where it was before
                    // this request.
                    if(page != 1) --page;
                    ShowMessage.TostMsg(e.getMessage());
                }
                break;
            case NOTNEWWORK:
                isLoading = false;
                if(page != 1) --page;
                ShowMessage.TostMsg("网络访问失败");
                break;
            case FAILURE:
                isLoading = false;
                if(page != 1) --page;
                ShowMessage.TostMsg("数据请求失败");
                break;
            default:

                break;
        }
        return false;
    }

    private void drawView(){
        mAdapter = new MyAdapter(mContext, mData);
        mAdapter.setOnRecyclerViewListener(this);
        // A LinearLayoutManager is required by the scroll listener, which casts the layout manager
        // to that type.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(mAdapter);
	}

    @Override
    public void onItemClick(int position) {
        // position comes from the holder's bound index, which is also an index into mData.
        TopicItem topicItem = mData.get(position);
        Content content = Tools.changeToContent(topicItem);
        // The item inherits this view's folder codes, and parent_code is derived from them by
        // Tools.getFolderCode.
        content.folder_code = folder_codes;
        Bundle bd = new Bundle();
        bd.putString("parent_code", Tools.getFolderCode(folder_codes));
        bd.putString("position","1");
        bd.putSerializable("content",content);
        PanelManage.getInstance().PushView(4,bd);
    }


    /**
     * mList is the same list object as mData, so appends in handleMessage reach the adapter
     * without passing a new list.
     */
    class MyAdapter extends RecyclerView.Adapter{
        List<TopicItem> mList = null;
        Context mContext;
        private OnRecyclerViewListener onRecyclerViewListener;

        public MyAdapter(Context mContext, List<TopicItem> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }


        public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
            this.onRecyclerViewListener = onRecyclerViewListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_horizontal, null);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder holder = (ViewHolder)viewHolder;
            // The holder's click listener is created once, so updating position on every bind
            // keeps clicks reporting the item currently shown.
            holder.position = i;
            TopicItem topicItem = mList.get(i);
            if("电视剧".equals(topicItem.type)){
                // When update_items equals items the series is complete and shows the total, such
                // as "共40集". Otherwise it shows progress, such as "12/40".
                if(topicItem.items.equals(topicItem.update_items)){
                    holder.tv_series.setText("共"+topicItem.items+"集");
                }else{
                    holder.tv_series.setText(topicItem.update_items+"/"+topicItem.items);
                }
                holder.tv_series.setVisibility(View.VISIBLE);
            }else{
                holder.tv_series.setVisibility(View.GONE);
            }
            holder.tv_desc.setText(topicItem.name);
            holder.tv_desc.setMaxLines(2);
            holder.tv_name.setVisibility(View.GONE);

            ImageFile imageFile = Tools.getImageUrl(topicItem.getImageFiles(),"3","2","1");
            // The image is set only when Tools.getImageUrl finds a file; otherwise the image view
            // is not touched.
            if(imageFile != null){
                holder.image.setImageURI(Uri.parse(imageFile.url));
            }
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            public int position;
            public SimpleDraweeView image;
            public TextView tv_series;
            public TextView tv_desc;
            public TextView tv_name;
            public ViewHolder(View itemView) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.img_ico);
                tv_series = (TextView) itemView.findViewById(R.id.tv_series);
                tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onRecyclerViewListener != null){
                            onRecyclerViewListener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }

    private void requestData() {
        // A previous call is cancelled first, so only one request is outstanding at a time.
        if (call != null)  call.cancel();
        String content = RequestParserXml.requestTopicContent(code, topic.topicCode, topic.topicName, String.valueOf(page), "4");
        OkHttpHelper.getInstance();
        // isLoading is set before the post and cleared by each handled result or by detach, which
        // blocks duplicate page requests from the scroll listener.
        isLoading = true;
        call = OkHttpHelper.doPost(mContext, mHandler, "http://catalog.example/catalog", content, 0);
    }


}
