/*
 * Shows a topic whose ContentDetail comes in the arguments. onCreateView wires the back,
 * scroll-to-top and icon clicks. onActivityCreated then reads the ContentDetail and fills the
 * name, the icon image and one TopicVerticalView for the first topic, and reports that topic with
 * MobclickAgent.onFolderClick. The icon tap opens panel 20 with the static URL only when the
 * content's activity flag is "1" and the URL is not empty.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopicVerticalView;
import com.nornezo.promotionapp.ui.components.floating.FloatingActionButton;
import com.nornezo.promotionapp.ui.components.floating.ObservableScrollView;
import com.nornezo.sdk.models.catalog.ContentDetail;

public class TopicHorizontalFragment extends BaseFragment{

	@ViewInject(R.id.btnBackP)
	 ImageView btnBackP=null;
	@ViewInject(R.id.img_ico)
	SimpleDraweeView img_ico=null;
	@ViewInject(R.id.tv_name)
	TextView tv_name=null;
	@ViewInject(R.id.img_top)
	FloatingActionButton img_top=null;
	@ViewInject(R.id.scrollview)
	ObservableScrollView scrollview=null;
	@ViewInject(R.id.list_layout)
	LinearLayout list_layout=null;
	
	private ContentDetail contentDetail;
	
	/**
	 * The ContentDetail travels as a Serializable argument, which Android keeps when it recreates
	 * the fragment.
	 */
	public static TopicHorizontalFragment newInstance(ContentDetail contentDetail){
		TopicHorizontalFragment pfragment=new TopicHorizontalFragment();
		Bundle args=new Bundle();
		args.putSerializable("contentDetail", contentDetail);
		pfragment.setArguments(args);
		return pfragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_topic_horizontal, null);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments, initData is not run and the screen keeps its empty views.
		if (getArguments() != null) {
			if (getArguments().containsKey("contentDetail")) {
				contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
			}
			initData();
		}
	}
	
	private void initView() {
		btnBackP.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PopView(null);
			}
		});
		
		
		img_top.attachToScrollView(scrollview);
		img_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollview.smoothScrollTo(0, 0);
				// Hides the button once it has started the scroll to the top.
				img_top.hide();
			}
		});
		
		img_ico.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both checks must pass: a flag of "1" with an empty staticUrl opens nothing.
				if("1".equals(contentDetail.activity) 
						&& !TextUtils.isEmpty(contentDetail.staticUrl)){
					Bundle bundle=new Bundle();
					bundle.putString("url", contentDetail.staticUrl);
					PanelManage.getInstance().PushView(20, bundle);
				}
			}
		});
		
	} 
	
	private void initData() {
		tv_name.setText(contentDetail.name);
		// Takes the URL of the first image whose type is "4"; if none matches, the icon is left
		// unset.
		for(int i=0;i<contentDetail.getImageFiles().size();i++){
			if(contentDetail.getImageFiles().get(i).type.equals("4")){
				img_ico.setImageURI(Uri.parse(contentDetail.getImageFiles().get(i).url));
				break;
			}
		}
		if(contentDetail!=null && contentDetail.getTopics()!=null && contentDetail.getTopics().size()>0){
			TopicVerticalView view=new TopicVerticalView(getActivity(),contentDetail.code,contentDetail.getTopics().get(0),contentDetail.folder_codes,false);
			// Index 0 puts the topic view above anything already in list_layout.
			list_layout.addView(view, 0);
			// Reports the content code with the first topic's code and name, once per initData
			// call.
			MobclickAgent.onFolderClick(mContext, contentDetail.code, contentDetail.getTopics().get(0).topicCode, contentDetail.getTopics().get(0).topicName);
		}
	}


	
}
