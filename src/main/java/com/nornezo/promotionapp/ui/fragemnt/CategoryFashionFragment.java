/*
 * Shows a banner of recommended content above a child program-list fragment for one category.
 * requestData picks a folder code from the category's type_name and posts a request whose reply
 * reaches the base handler as message 2004. handleMessage then fills or hides the banner, creates
 * or refreshes the child fragment and hides the loading dialog. The category comes from the
 * "category" argument in onActivityCreated or from reFreshData, and the child can ask for a reload
 * through its refresh listener, which runs requestData again.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.BannerView;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.List;

public class CategoryFashionFragment extends CategoryBaseFragment {
	private CategoryProgramsFragment fragment;
	/**
	 * Bound by ViewUtils.inject in onCreateView, before any lifecycle method below uses it.
	 */
	@ViewInject(R.id.banner)													
	BannerView																										banner;							                  
	private CategoryDO mCategoryDO;
	/**
	 * Set by requestData and copied onto a clicked banner Content as folder_code.
	 */
	private String folderCode;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category_fashion, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments no request is made until reFreshData supplies a category.
		if (getArguments() != null) {
			mCategoryDO = (CategoryDO)getArguments().getSerializable("category");
			requestData();
		}
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // startImageCycle and pushImageCycle are paired with resume and pause.
	    banner.startImageCycle();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    banner.pushImageCycle();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		banner.pushImageCycle();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// super removes the reply's request key and returns false when the fragment is not usable;
		// this override itself returns false in every case.
		if (super.handleMessage(msg)) {
			switch (msg.what) {
			
			case 2004:
				// NOTNEWWORK and FAILURE hide the banner, other non-success results leave it as it
				// was, and the child fragment is set up after any result.
				switch (ResponseResult.valueOf(msg.arg1)) {
				
				case NOTNEWWORK:
					banner.setVisibility(View.GONE);
					break;
				case FAILURE:
					banner.setVisibility(View.GONE);
					break;
				case SUCCESS:
					try {
						String result = msg.obj.toString();
						ContentResponse newsResponse = ParseUtil.XmlToBean(result, ContentResponse.class);
						List<Content> mMusicTopList = newsResponse.getContents();
						// An empty list is sent to the catch so it hides the banner just as a
						// parse error does.
						if (mMusicTopList.isEmpty()) {
							throw new Exception("数据请求失败");
						}
						banner.setImageResources(mMusicTopList, mAdCycleViewListener);
						banner.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						banner.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				setFragment();
				hideLoadDialog();
				break;

			default:
				break;
			}
		}
		return false;
	}

	private BannerView.ImageCycleViewListener	mAdCycleViewListener	= new BannerView.ImageCycleViewListener() {
		@Override
		public void onImageClick(Content content, int postion, View imageView) {
			// Routes a click three ways: activity "1" opens panel 21 with the URL and name, the
			// type literal checked next opens panel 4 under a fixed parent code, and any other
			// content gets its type replaced and opens panel 4 with a parent code chosen by
			// type_name and position 1.
			if("1".equals(content.activity)){						//大轮播图内容跳转
				Bundle bd = new Bundle();
				bd.putString("url", content.staticUrl);
				bd.putString("name", content.name);
				PanelManage.getInstance().PushView(21, bd);
			}else if (content.type.equals("直播")) {
				Bundle bd = new Bundle();
				bd.putString("parent_code", "1000995");
				bd.putSerializable("content", content);
				// The clicked Content object is changed in place before it is put into the bundle.
				content.folder_code = folderCode;
				PanelManage.getInstance().PushView(4, bd);
			}else{
				Bundle bd = new Bundle();
				content.type = "风尚购物";
				if (mCategoryDO.type_name.equals("zb")) { // 直播页面的大轮播图
					bd.putString("parent_code", "1001210");
				}else {
					bd.putString("parent_code", "1001236");
				}
				bd.putString("position", "1");
				bd.putSerializable("content", content);
				content.folder_code = folderCode;
				PanelManage.getInstance().PushView(4, bd);
			}
		}

	};
	
	
	private void setFragment() {
		FragmentManager f = getChildFragmentManager();
		FragmentTransaction transaction = f.beginTransaction();
		// Looks first for a child that the child FragmentManager restored under the container id,
		// so that recreation does not add a second copy.
		if (fragment == null) {
			fragment = (CategoryProgramsFragment) f.findFragmentById(R.id.program_framelayout);
			boolean restored = fragment != null;
			if (!restored) {
				fragment = CategoryProgramsFragment.newInstance(mCategoryDO.cid);
			}
			// The refresh listener is attached once, when this fragment first gets hold of the
			// child, whether restored or new.
			fragment.setOnRequestRefreshListener(new CategoryProgramsFragment.OnRequestRefreshListener() {
				
				@Override
				public void OnRequestRefresh() {
					requestData();
				}
			});
			if (restored) {
				fragment.reFreshData(mCategoryDO.cid);
			} else {
				// Only a new child is added; a child that already exists gets reFreshData with the
				// category id instead.
				transaction.add(R.id.program_framelayout, fragment);
			}
		}else {
			fragment.reFreshData(mCategoryDO.cid);
		}
		transaction.show(fragment);
		// commitAllowingStateLoss lets this run from a reply that arrives after
		// onSaveInstanceState, at the cost of possibly losing the transaction on restore.
		transaction.commitAllowingStateLoss();
	}
	
	private void requestData() {
		// Both branches send the same request with size 5 and no type; only the folder code
		// differs, and it is stored for banner clicks.
		if (mCategoryDO.type_name.equals("zb")) { // 直播页面的大轮播图
			folderCode = "1001210";
			requestRecommend("1001210", "5", null, 2004);
		}else {
			folderCode = "1001236";
			requestRecommend("1001236", "5", null, 2004);
		}
	}
	
	/**
	 * 供外部调用来刷新数据
	 * @param category
	 */
	public void reFreshData(CategoryDO category){
		// The argument bundle is updated too, so a recreated fragment reloads this category.
		mCategoryDO = category;
		if (getArguments() != null) {
			getArguments().putSerializable("category", category);
		}
		requestData();
	}
	
	/**
	 * The category travels in the arguments bundle, which onActivityCreated reads back.
	 */
	public static CategoryFashionFragment newInstance(CategoryDO category) {
		CategoryFashionFragment mFashionFragment = new CategoryFashionFragment();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		mFashionFragment.setArguments(args);
		return mFashionFragment;
	}
	
	/** 请求推荐内容，结果以 handlerID 发送给 handler */
	private void requestRecommend(String folderId,String size,String type,int handlerID){
		String params = RequestParserXml.requestRelativeContent(folderId, type,"","","","", "1", size);
		// handlerID becomes the reply's msg.what, and storing the call under it cancels any
		// earlier banner request still pending.
		RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog.example/catalog_service/catalog", params, handlerID);
		addRequestCall(handlerID, call);
	}
}
