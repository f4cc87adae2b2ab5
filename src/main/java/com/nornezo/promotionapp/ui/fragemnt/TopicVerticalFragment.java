/*
 * Shows a topic whose ContentDetail comes in the arguments. onCreateView wires the back and icon
 * clicks. onActivityCreated fills the icon with the first image of type "9", appends a
 * TopicHorizontalView for the first topic to layout, and reports that topic with
 * MobclickAgent.onFolderClick. The icon tap opens panel 20 with the static URL only when the
 * activity flag is "1" and the URL is not empty.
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

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopicHorizontalView;
import com.nornezo.sdk.models.catalog.ContentDetail;

public class TopicVerticalFragment extends BaseFragment{

	@ViewInject(R.id.btnBackP)
	 ImageView btnBackP=null;
	@ViewInject(R.id.img_ico)
	SimpleDraweeView img_ico=null;
	@ViewInject(R.id.layout)
	LinearLayout layout=null;
	
	private ContentDetail contentDetail;
	
	/**
	 * Passing the ContentDetail as a Serializable argument lets Android restore it when the
	 * fragment is recreated.
	 */
	public static TopicVerticalFragment newInstance(ContentDetail contentDetail){
			TopicVerticalFragment pfragment=new TopicVerticalFragment();
			Bundle args=new Bundle();
			args.putSerializable("contentDetail", contentDetail);
			pfragment.setArguments(args);
			return pfragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_topic_vertical, null);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData runs only when arguments exist; without them, the icon and topic area stay
		// empty.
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
		// Stops at the first image of type "9"; if none matches, the icon is left unset.
		for(int i=0;i<contentDetail.getImageFiles().size();i++){
			if(contentDetail.getImageFiles().get(i).type.equals("9")){
				img_ico.setImageURI(Uri.parse(contentDetail.getImageFiles().get(i).url));
				break;
			}
		}
		if(contentDetail!=null && contentDetail.getTopics()!=null && contentDetail.getTopics().size()>0){
			TopicHorizontalView view=new TopicHorizontalView(getActivity(),contentDetail.code,contentDetail.getTopics().get(0),contentDetail.folder_codes,false);
			// Appended after any views already in layout, whereas the horizontal page inserts its
			// view at index 0.
			layout.addView(view);
			// Reported once per initData call, with the content code and the first topic's code
			// and name.
			MobclickAgent.onFolderClick(mContext, contentDetail.code, contentDetail.getTopics().get(0).topicCode, contentDetail.getTopics().get(0).topicName);
		}
	}


	
}
