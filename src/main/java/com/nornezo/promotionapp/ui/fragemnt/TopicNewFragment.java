/*
 * Builds a topic page from the ContentDetail in its arguments. initData adds each topic to mDatas
 * and sends a catalog request per topic, or per child item for column type "4". Replies reach
 * handleMessage, which parses the XML into a TopicResponse and copies the returned items into the
 * matching topic or child. The first matched reply creates the CharaApdater on the RecyclerView,
 * and later ones only refresh it; onDestroy passes the destroy on to the adapter.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.adapter.CharaApdater;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.Topic;
import com.nornezo.sdk.models.catalog.TopicNewItem;
import com.nornezo.sdk.models.catalog.TopicResponse;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义模板专题页面
 */
public class TopicNewFragment extends BaseFragment{
	
	@ViewInject(R.id.btnBack)
	 ImageView btnBack=null;
	@ViewInject(R.id.recyclerView)
	RecyclerView recyclerView=null;
	
	private ContentDetail contentDetail;
	private CharaApdater apdater;

	/**
	 * Message code for child-item requests. Other requests use their column type as the code (1,
	 * 2, 3 or 5), so 1001 keeps child replies apart.
	 */
	public final int CODE1=1001;
	
	private List<Topic> mDatas=new ArrayList<Topic>();
	
	public static TopicNewFragment newInstance(ContentDetail contentDetail){
		TopicNewFragment pfragment=new TopicNewFragment();
		Bundle args=new Bundle();
		args.putSerializable("contentDetail", contentDetail);
		pfragment.setArguments(args);
		return pfragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_new_topics, null);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			if (getArguments().containsKey("contentDetail")) {
				contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
			}
			
			initData();
		}
	}
	
	private void initView() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PopView(null);
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
	} 
	
	@Override
	public void onDestroy() {
		if(apdater!=null){
			apdater.onDestroy();
		}
		super.onDestroy();
	}
	
	private void initData() {
		// Each topic is put in mDatas before its request goes out, so the reply has an entry to
		// match.
		for(Topic topic: contentDetail.getTopics()){
			mDatas.add(topic);
			// The column type sets the item count asked for: "1" asks for 8, "2" for 4, "3" for 1,
			// "5" for 20, and each child of a "4" for 10. Other types are kept in mDatas but fetch
			// nothing. For example, a "5" topic is sent with code 5, and its reply takes the else
			// branch of handleMessage.
			switch (topic.columnType) {
			case "2":
				requestData(topic,"4",Integer.valueOf(topic.columnType));
				break;
			case "4":
				if(topic.children.topicItemList!=null && topic.children.topicItemList.size()>0){
					for(TopicNewItem topic1:topic.children.topicItemList){
						requestData2(topic1,"10",CODE1);
					}
				}
				break;
			case "5":
				requestData(topic,"20",Integer.valueOf(topic.columnType));
				break;
			case "1":
				requestData(topic,"8",Integer.valueOf(topic.columnType));
				break;
			case "3":
				requestData(topic,"1",Integer.valueOf(topic.columnType));
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Replies are handled only when the base handleMessage returns true; this method always
		// returns false.
		if(super.handleMessage(msg)){
			// Searches every topic with column type "4" and matches a child by the
			// topicCode of the first parsed content.
			if(msg.what==CODE1){
				// Any parse or lookup failure is caught, and the message is dropped without
				// changing mDatas.
				try {
					String body = msg.obj.toString();
					TopicResponse mTopicResponse= ParseUtil.XmlToBean(body,TopicResponse.class);
					List<Topic> xlist = mTopicResponse.getContents();
					if(xlist!=null && !xlist.isEmpty()){
						boolean found=false;
						for(int i=0;i<mDatas.size();i++){
							if("4".equals(mDatas.get(i).columnType)){
								ArrayList<TopicNewItem> topicItemList=mDatas.get(i).children.topicItemList;
								for(int j=0;topicItemList!=null && j<topicItemList.size();j++){
									// Only the first parsed content is used. Its items replace
									// those of the first child with the same topicCode, and the
									// search ends there.
									if(topicItemList.get(j).topicCode.equals(xlist.get(0).topicCode)){
										topicItemList.get(j).topicItems=xlist.get(0).topicItems;
										addRecyclerData();
										found=true;
										break;
									}
								}
								if(found){
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					
				}
			}else{
				try {
					String body = msg.obj.toString();
					TopicResponse mTopicResponse= ParseUtil.XmlToBean(body,TopicResponse.class);
					List<Topic> xlist = mTopicResponse.getContents();
					if(xlist!=null && !xlist.isEmpty()){
						for(int i=0;i<mDatas.size();i++){
							// Copies the first parsed content's items into the first topic with
							// the same topicCode; a reply that matches none leaves the list and
							// adapter unchanged.
							if(mDatas.get(i).topicCode.equals(xlist.get(0).topicCode)){
								mDatas.get(i).topicItems=xlist.get(0).topicItems;
								addRecyclerData();
								break;
							}
						}
					}
				} catch (Exception e) {
					
				}
			}
		}
		return false;
	}
	
	private void addRecyclerData(){
		// Created with mDatas on the first matched reply. Later replies change mDatas in place and
		// only call notifyDataSetChanged.
		if(apdater==null){
			apdater=new CharaApdater(getActivity(),mDatas,contentDetail.folder_codes);
			recyclerView.setAdapter(apdater);
		}else{
			apdater.notifyDataSetChanged();
		}
	}
	
	private void requestData(Topic topic,String item_count,int what) {
		// Builds the XML request from the content code, the topic's code and name, "1" and the
		// item count. It is posted with the handler and the code that handleMessage later tests in
		// msg.what.
		String responsXml = RequestParserXml.requestTopicContent(contentDetail.code, topic.topicCode, topic.topicName, "1",item_count);
		OkHttpHelper.getInstance();
		OkHttpHelper.doPost(mContext, handler, "http://catalog.example/catalog_service/catalog", responsXml,what);
	}
	
	private void requestData2(TopicNewItem topic,String item_count,int what) {
		// The same request as requestData, built from a child item's code and name.
		String responsXml = RequestParserXml.requestTopicContent(contentDetail.code, topic.topicCode, topic.topicName, "1",item_count);
		OkHttpHelper.getInstance();
		OkHttpHelper.doPost(mContext, handler, "http://catalog.example/catalog_service/catalog", responsXml,what);
	}
	
}
