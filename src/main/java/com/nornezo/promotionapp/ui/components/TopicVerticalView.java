/*
 * Shows one catalog topic as a two-column grid of items and loads them four at a time over HTTP.
 * Each page is appended when the user taps the "more" row. The constructor inflates the layout,
 * wires that row and sends the first request. OkHttpHelper delivers the reply through mHandler to
 * handleMessage, which parses the XML into mData and builds the adapter on page 1 or notifies it
 * on later pages. page, isLoading and isLoadMore are shared by the click handler, handleMessage,
 * onDetachedFromWindow and initData, which each advance, roll back or reset them. Item taps travel
 * from the holder through onItemClick to PanelManage.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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

public class TopicVerticalView  extends LinearLayout implements Handler.Callback,OnRecyclerViewListener{
    Handler mHandler;
    Context mContext;
    RecyclerView recyclerView = null;
    LinearLayout layout_more = null;
    RelativeLayout layout_name = null;
    TextView tv_name = null;


    /**
     * The request currently in flight, kept so a new request or detaching the view can cancel it.
     */
    private RequestCall call;

    private Topic topic = null;
    private boolean isShowName ;

    private String code = null;
    private String folder_codes = null;

    /**
     * One-based page number sent with each request; it only moves past 1 through the "more" click.
     */
    private int page = 1;
    /**
     * True while the loaded count is below the total the server reports; it gates the "more"
     * click.
     */
    private boolean isLoadMore = true;
    /**
     * Set in requestData and cleared in handleMessage or on detach, so only one page request is
     * open at a time.
     */
    private boolean isLoading = false;

    private MyAdapter mAdapter;
    /**
     * MyAdapter keeps this same list object, so changes to mData are what the grid shows once the
     * adapter is notified.
     */
    private List<TopicItem> mData = new ArrayList<>();

    /**
     * Leaves the handler, child views and request state unset; only the five-argument constructor
     * builds the content and starts loading.
     */
    public TopicVerticalView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public TopicVerticalView(Context context,String code,Topic topic,String folder_code,boolean isShowName){
        super(context);
        this.code = code;
        this.folder_codes = folder_code;
        this.topic = topic;
        this.isShowName = isShowName;
        // Field assignments must come first because initView reads topic and isShowName, and
        // initView must run before requestData, which passes the mHandler it creates.
        initView(context);

        requestData();
    }

    private void initView(Context context){
        mContext = context;
        mHandler = new Handler(this);
        // With attachToRoot true the inflated children are added to this layout, so the lookups
        // below search this view's own children.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_topice_v_recyclerview,this,true);
        recyclerView = convertView.findViewById(R.id.listview);
        // Turning off nested scrolling lets the grid move with an enclosing scrolling parent
        // instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        layout_name = convertView.findViewById(R.id.layout_name);
        tv_name = convertView.findViewById(R.id.tv_name);
        // topic must be non-null whenever isShowName is true.
        if(isShowName){
            tv_name.setText(topic.topicName);
            layout_name.setVisibility(View.VISIBLE);
        }else{
            layout_name.setVisibility(View.GONE);
        }
        layout_more = convertView.findViewById(R.id.layout_more);
        layout_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing once every item is loaded or while a request is open. page is
                // advanced before the request, and handleMessage steps it back if the request fails.
                if(isLoadMore && !isLoading){
                    page++;
                    requestData();
                }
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
        // Dropping queued messages keeps handleMessage from running after the view has left the
        // window.
        if(mHandler != null)mHandler.removeCallbacksAndMessages(null);
        if(call != null)call.cancel();
        // Rolls back the page that the "more" click advanced, the same way a failed reply does;
        // page 1 is never decremented.
        if(isLoading && page != 1)page--;
        isLoading = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cleared before any branch, so every outcome re-enables the "more" click.
        isLoading = false;
        // The helper reports its outcome in arg1 and, on success, the XML body in obj.
        ResponseResult result =  ResponseResult.valueOf(msg.arg1);
        switch (result){
            case NOTNEWWORK:
                if(page != 1)page--;
                ShowMessage.TostMsg("网络访问失败");
                break;
            case SUCCESS:
                try{
                    String xml = msg.obj.toString();
                    TopicResponse topicResponse = ParseUtil.XmlToBean(xml, TopicResponse.class);
                    List<Topic> list = topicResponse.getContents();
                    // An empty topic list or empty item list is treated as a failure: the catch
                    // rolls the page back and shows the failure toast, as it does for a parse
                    // error.
                    if(list.isEmpty())throw new Exception("数据请求失败");

                    Topic newTopic = list.get(0);
                    List<TopicItem> newList = newTopic.getTopicItems();
                    if(newList.isEmpty())throw new Exception("数据请求失败");

                    // Page 1 replaces the data and builds a new adapter and layout manager; later
                    // pages append to the same list and only notify the existing adapter.
                    if(page == 1){
                        mData.clear();
                        mData.addAll(newList);
                        drawView();
                    }else{
                        mData.addAll(newList);
                        mAdapter.notifyDataSetChanged();
                    }

                    // Compares the loaded count with getItems(). If it returns 10, page 1 leaves 4
                    // < 10 and keeps the row visible; after page 3 (4+4+2) 10 < 10 is false and
                    // hides it.
                    isLoadMore = (mData.size() < topicResponse.getItems());
                    if(isLoadMore){
                        layout_more.setVisibility(View.VISIBLE);
                    }else{
                        layout_more.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    if(page != 1)page--;
                    ShowMessage.TostMsg("数据请求失败");
                }
                break;
            case FAILURE:
                if(page != 1)page--;
                ShowMessage.TostMsg("数据请求失败");
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which a plain Handler
        // built with a callback leaves empty.
        return false;
    }

    /**
     * Resets to the first page without a new request: it restores the "more" row, sets page to 1
     * and trims the data. It does nothing while still on page 1.
     */
    public void initData(){
        if(page > 1){
            if(!isLoadMore){
                isLoadMore = true;
                layout_more.setVisibility(View.VISIBLE);
            }
            page = 1;
            // keep only the first page (4 items)
            for(int i = 4;i <= mData.size()-1;){
                mData.remove(i);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void requestData(){
        // Cancels any earlier request before starting one for the current page.
        if(call != null){
            call.cancel();
        }
        // Sends the page number and a page size of "4" as strings; that size matches the four
        // items initData keeps.
        String requestStr = RequestParserXml.requestTopicContent(code,topic.topicCode,topic.topicName, String.valueOf(page),"4");
        isLoading = true;
        call = OkHttpHelper.getInstance().doPost(mContext, mHandler, "http://catalog.example/catalog_service/catalog", requestStr, 0);
    }


    /**
     * Runs only after a page 1 reply, so each first page gets a fresh adapter wired back to this
     * view's onItemClick. Auto-measure lets the grid size itself to its content.
     */
    private void drawView(){
        mAdapter = new MyAdapter(mContext,mData);
        mAdapter.setOnRecyclerViewListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position) {
        // position comes from the holder's stored index, so it points into mData as it stood at
        // the last bind.
        TopicItem item  = mData.get(position);
        Bundle bd = new Bundle();
        bd.putString("position","1");
        Content content = Tools.changeToContent(item);
        content.folder_code = folder_codes;
        bd.putString("parent_code", Tools.getFolderCode(folder_codes));
        bd.putSerializable("content",content);
        PanelManage.getInstance().PushView(4,bd);
    }

    class MyAdapter extends RecyclerView.Adapter{
        Context mContext;
        List<TopicItem> mList = null;
        private OnRecyclerViewListener onRecyclerViewListener;

        public MyAdapter(Context context,List<TopicItem> list){
            this.mContext = context;
            this.mList = list;
        }
        public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
            this.onRecyclerViewListener = onRecyclerViewListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_img_horizontal,null);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Stored on each bind so that a recycled holder's click reports the item it currently
            // shows.
            holder.position = i;
            TopicItem item = mList.get(i);
            // Series items show "total" wording when update_items equals items, otherwise
            // "update/total"; for example 12 of 40 shows "12/40". item.items must be non-null
            // here.
            if("电视剧".equals(item.type)){
                if(item.items.equals(item.update_items)){
                    holder.tv_series.setText("共"+item.items+"集");
                }else{
                    holder.tv_series.setText(item.update_items+"/"+item.items);
                }
                holder.tv_series.setVisibility(View.VISIBLE);
            }else{
                holder.tv_series.setVisibility(View.GONE);
            }

            holder.tv_desc.setText(item.name);
            holder.tv_desc.setMaxLines(2);
            holder.tv_name.setVisibility(View.GONE);

            ImageFile imageFile = Tools.getImageUrl(item.getImageFiles(), "3", "2", "1");
            // When no image matches, the image view is left as it was.
            if (imageFile != null) {
                holder.image.setImageURI(Uri.parse(imageFile.url));
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int i){
            return i;
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            public SimpleDraweeView image;
            public TextView tv_series;
            public TextView tv_name;
            public TextView tv_desc;
            public int position;

            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_ico);
                tv_series = itemView.findViewById(R.id.tv_series);
                tv_desc = itemView.findViewById(R.id.tv_desc);
                tv_name = itemView.findViewById(R.id.tv_name);
                // Only the image takes clicks, and it reads position at click time rather than at
                // creation.
                image.setOnClickListener(new View.OnClickListener() {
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
}
