/*
 * Shows the program list of one catalog folder in a pull-to-refresh RecyclerView, paging through
 * results fetched as XML over HTTP. The folder code picks the layout (list, 2-column or 3-column
 * grid) and whether viewpoints are shown. Refresh and load-more listeners set the shared page
 * counter, then call requestRecommend. The reply comes back to handleMessage under what 2001. It
 * parses the reply into mData, the list that every adapter reads. On failure it rolls the counter
 * back. Item clicks push a detail panel with the chosen Content.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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
import com.nornezo.promotionapp.model.enums.DATA_STATE;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.IDsDefine;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryProgramFragment extends CategoryBaseFragment {
	private String folderCode;// 节目栏目id
	/**
	 * Page number sent with every request; refresh resets it to 1, load-more raises it before the
	 * request, and handleMessage lowers it again if that request fails.
	 */
	private int page=1;
	@ViewInject(R.id.pullrecyclerview)
	PullRecyclerView pullrecyclerview;
	/**
	 * Shared by reference with whichever adapter is installed, so adds and clears here are what
	 * the list displays.
	 */
	private ArrayList<Content> mData=new ArrayList<Content>();
	private DATA_STATE orientation = DATA_STATE.To22;
	private boolean isLive=false;
	private boolean isShowViewpoints=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept across view re-creation, so inflation, injection and listener setup run
		// once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_pullrecyclerview,
					container, false);
			ViewUtils.inject(this, rootView);
			initView();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// newInstance always sets arguments, so initData runs for fragments made that way; without
		// arguments nothing is loaded.
		if (getArguments()!=null) {
			if (getArguments().containsKey("isLive")) {
				isLive=getArguments().getBoolean("isLive");
			}
			if (getArguments().containsKey("folderCode")) {
				folderCode=getArguments().getString("folderCode");
			}
			initData();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The base class must accept the message first; this method itself always returns false.
		if (!super.handleMessage(msg))return false;
		switch (msg.what) {
		case 2001:
			switch (ResponseResult.valueOf(msg.arg1)) {
				case FAILURE:
					// A failed load-more undoes its page++ so the next attempt asks for the same
					// page again; page 1 is never lowered.
					if(page!=1)page--;
					pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
					break;
				case SUCCESS:
					try {
						String result = msg.obj.toString();
						ContentResponse contentResponse = ParseUtil.XmlToBean(result, ContentResponse.class);
						List<Content> contents = contentResponse.getContents();
						// An empty page is treated like a failure and goes to the catch below,
						// which also rolls the page back.
						if (contents.isEmpty()) {
							throw new Exception("数据请求失败");
						}else{
							// Page 1 replaces the whole list and caches it under the folder code;
							// later pages are appended and only the new range is announced to the
							// adapter.
							if (page==1) {
								mData.clear();
								mData.addAll(contents);
								MyApplication.context.setCache(folderCode, mData);
								pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
							}else{
								int positionStart=mData.size();
								int itemCount=contents.size();
								mData.addAll(contents);
								pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemRangeInserted(positionStart, itemCount);
							}
							// Compares loaded rows with the total the server reports. With a total
							// of 30 and pages of 14, 14 and 2, has-more stays true at 14 and 28
							// and turns false at 30.
							pullrecyclerview.getBaseRecyclerViewAdapter().setHasMore(mData.size()<contentResponse.contents.items);
							pullrecyclerview.requestComplete();
						}
					} catch (Exception e) {
						if(page!=1)page--;
						pullrecyclerview.requestFailure(R.drawable.empty_data,e.getMessage() );
					}
					break;
				case NOTNEWWORK:
					if(page!=1)page--;
					pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
					break;
			}
			break;
		}
		return false;
	}

	private void setShowViewpoints(){
		// Folder codes in this list hide the viewpoints line in the 2-column layout; every other
		// folder shows it.
		if("1001120".equals(folderCode)
				||"1000984".equals(folderCode)
				|| "1001242".equals(folderCode)
				|| "1001271".equals(folderCode)
				|| "1001241".equals(folderCode)
				|| "1001243".equals(folderCode)
				|| "1000971".equals(folderCode)
				|| "1004062".equals(folderCode)
				|| "1004063".equals(folderCode)
				|| "1004064".equals(folderCode)
				|| "1004065".equals(folderCode)
				|| "1004066".equals(folderCode)
				|| "1004114".equals(folderCode)
				|| "1004115".equals(folderCode)
				|| "1004116".equals(folderCode)
				|| "1004118".equals(folderCode)
				|| "1004117".equals(folderCode))
		{
			isShowViewpoints=false;
		}else{
			isShowViewpoints=true;
		}
	}

	private void setOrientation(){//设置图片的排列方向
		// These folder codes get the 3-column vertical layout (To32); all others fall back to the
		// 2-column horizontal one.
		if("1000954".equals(folderCode)
				||"1001251".equals(folderCode)
				|| "1000976".equals(folderCode)
				|| "1000977".equals(folderCode)
				|| "1001124".equals(folderCode))
		{
			orientation = DATA_STATE.To32;
		}else{
			orientation = DATA_STATE.To22;
		}
	}

	private void initView(){
		pullrecyclerview.setOnRequestRefresh(new PullRecyclerView.OnRequestRefresh() {
			@Override
			public void onRequestRefresh() {
				// The list is cleared and redrawn before the request, so it is empty while page 1
				// loads.
				page=1;
				mData.clear();
				pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
				// The size argument follows the layout: "14" for To22 and "15" otherwise. This
				// holds for live lists too, since orientation is still set.
				if(orientation.value()==DATA_STATE.To22.value()){
					requestRecommend(folderCode, "14","", 2001);
				}else{
					requestRecommend(folderCode, "15", "", 2001);
				}

			}
		});
		
		pullrecyclerview.setOnRequestMore(new PullRecyclerView.OnRequestMore() {
			@Override
			public void onRequestMore() {
				// Incremented before the call because requestRecommend reads the page field
				// directly.
				page++;
				if(orientation.value()==DATA_STATE.To22.value()){
					requestRecommend(folderCode, "14","", 2001);
				}else{
					requestRecommend(folderCode, "15", "", 2001);
				}
				
			}
		});
	}

	private void initData() {
		setShowViewpoints();
		setOrientation();
		// The adapter is chosen from isLive and the orientation just set, and must be in place
		// before the first load.
		setRecyclerViewAdapter();
		if(!getCacheData()) pullrecyclerview.refresh();
	}

	private void setRecyclerViewAdapter() {
		// Live folders always use a single-column list, whatever orientation was computed.
		if (isLive) {//如果是直播
			pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
			pullrecyclerview.setRecyclerViewAdapter(RecyclerView_Ton1());
		} else {
			if (orientation == DATA_STATE.To22 ) {
				pullrecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
				pullrecyclerview.setRecyclerViewAdapter(RecyclerView_To22());
			} else {
				pullrecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
				pullrecyclerview.setRecyclerViewAdapter(RecyclerView_To32());
			}
		}
	}
	private BaseRecyclerViewAdapter RecyclerView_Ton1() {
		return new BaseRecyclerViewAdapter<Content>(mData,OnLiveItemClick(), R.layout.item_live) {
			@Override
			public ArrayList<Integer> bindDataToView(VH viewHolder,int position) {
				Content model = mData.get(position);
				SimpleDraweeView img_ico1 = (SimpleDraweeView) viewHolder.get(R.id.img_ico1);
				TextView tv_title1 = (TextView) viewHolder.get(R.id.tv_title1);
				TextView tv_time1= (TextView) viewHolder.get(R.id.tv_time1);
				TextView tv_name1 = (TextView) viewHolder.get(R.id.tv_name1);
				// Tries the image codes in the given order through Tools.getImageUrl; with no
				// match the row falls back to the thumbnail URL.
				ImageFile imageFile= Tools.getImageUrl(model.getImageFiles(), "8", "7", "3");
				if (imageFile!=null) {
					img_ico1.setImageURI(Uri.parse(imageFile.url));
				}else{
					img_ico1.setImageURI(Uri.parse(model.thumbnail));
				}
				tv_title1.setText(model.name);
				// The time and name views are filled by requestSchedule from the content's tags,
				// not from this model directly.
				requestSchedule(model.tags, tv_time1, tv_name1);
				
				ArrayList<Integer> mIds =new ArrayList<Integer>();
				mIds.add(R.id.layout1);
				return mIds;
			}
		};
	}
	private BaseRecyclerViewAdapter RecyclerView_To22(){
		return new BaseRecyclerViewAdapter<Content>(mData,getItemListener(), R.layout.item_img_horizontal) {
			@Override
			public ArrayList<Integer> bindDataToView(VH viewHolder,int position) {
				Content model = mData.get(position);
				SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
				TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
				TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
				TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
				// TV-series items show an episode label: "N集全" when items equals update_items,
				// else "更新至N集". Other types hide the label.
				if ("电视剧".equals(model.type)) {
					if (model.items.equals(model.update_items)) {
						tv_series.setText(model.items + "集全");
					} else {
						tv_series.setText("更新至"+model.update_items + "集");
					}
					tv_series.setVisibility(View.VISIBLE);
				} else {
					tv_series.setVisibility(View.GONE);
				}
				// News items, and folders where viewpoints are off, use a two-line title and hide
				// the viewpoints line; otherwise the title gets one line and viewpoints are shown
				// below it.
				if("新闻/资讯".equals(model.type)|| !isShowViewpoints){//如果是新闻资讯类型 不显示观点  或 者isShowViewpoints为false
					tv_desc.setText(model.name);
					tv_desc.setMaxLines(2);
					tv_name.setVisibility(View.GONE);
				}else{
					tv_desc.setText(model.name);
					tv_desc.setMaxLines(1);
					tv_name.setVisibility(View.VISIBLE);
					tv_name.setText(model.viewpoints);
				}
				ImageFile imageFile= Tools.getImageUrl(model.getImageFiles(), "3", "2", "1");
				if (imageFile!=null) {
					img_ico.setImageURI(Uri.parse(imageFile.url));
				} else {
					// Clears the image explicitly so a recycled row does not keep the previous
					// item's picture.
					img_ico.setImageURI((Uri) null);
				}
				ArrayList<Integer> mIds =new ArrayList<Integer>();
				mIds.add(R.id.img_ico);
				return mIds;
			}
		};
		
	}
	private BaseRecyclerViewAdapter RecyclerView_To32(){
		return new BaseRecyclerViewAdapter<Content>(mData,getItemListener(), R.layout.item_img_vertical) {
			@Override
			public ArrayList<Integer> bindDataToView(VH viewHolder,int position) {
				Content model = mData.get(position);
				SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
				TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
				TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
				if ("电视剧".equals(model.type)) {
					if (model.items.equals(model.update_items)) {
						tv_series.setText(model.items + "集全");
					} else {
						tv_series.setText("更新至"+model.update_items + "集");
					}
					tv_series.setVisibility(View.VISIBLE);
				} else {
					tv_series.setVisibility(View.GONE);
				}
				tv_name.setText(model.name);
				// Same lookup as the 2-column layout, with the first two image codes swapped.
				ImageFile imageFile= Tools.getImageUrl(model.getImageFiles(), "2", "3", "1");
				if (imageFile!=null) {
					img_ico.setImageURI(Uri.parse(imageFile.url));
				} else {
					img_ico.setImageURI((Uri) null);
				}
				
				ArrayList<Integer> mIds =new ArrayList<Integer>();
				mIds.add(R.id.img_ico);
				return mIds;
			}
			
		};
		
	}

	private BaseRecyclerViewAdapter.OnItemClick<Content> OnLiveItemClick(){
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
			@Override
			public void onItemClick(View v, int position, Content item) {
				// Unlike the grid listener, no "position" entry is put in the bundle for live
				// items.
				onFragmentAppPageLevel(position, item.code, item.name);
				Bundle bd=new Bundle();
				bd.putString("parent_code",folderCode);
				bd.putSerializable("content", item);
				PanelManage.getInstance().PushView(4, bd);
			}
		};
	}
	private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
			@Override
			public void onItemClick(View v, int position, Content item) {
				// For fashion folders the item's type is overwritten before it is put in the
				// bundle, so the opened panel sees that type.
				if(IDsDefine.isFashion(folderCode)){
					item.type="风尚购物";//如果是风尚购物
				}
				onFragmentAppPageLevel(position, item.code, item.name);
				Bundle bd=new Bundle();
				bd.putString("parent_code",folderCode);
				bd.putString("position", "1");
				bd.putSerializable("content", item);
				PanelManage.getInstance().PushView(4, bd);
			}
		};
	}
	private boolean getCacheData() {
		return false;
	}
	
	/**
	 * Requests page 1 for the new folder and recomputes its layout; mData is replaced when the reply arrives.
	 */
	public void reFreshData(String folderCode){
		this.folderCode=folderCode;
		page=1;
		setShowViewpoints();
		setOrientation();
		// The adapter is rebuilt because the new folder may need a different layout; it is built
		// over the same mData list.
		setRecyclerViewAdapter();
		if(orientation.value()==DATA_STATE.To22.value()){
			requestRecommend(folderCode, "14","", 2001);
		}else{
			requestRecommend(folderCode, "15", "", 2001);
		}
	}
	
	
	public static CategoryProgramFragment newInstance(String folderCode) {
		// Defaults to a non-live folder.
		return newInstance(folderCode, false);
	}
	
	
	public static CategoryProgramFragment newInstance(String folderCode,boolean isLive) {
		CategoryProgramFragment fragment = new CategoryProgramFragment();
		Bundle args = new Bundle();
		// These keys must match the ones onActivityCreated reads.
		args.putString("folderCode", folderCode);
		args.putBoolean("isLive", isLive);
		fragment.setArguments(args);
		return fragment;
	}

	// 请求栏目下的节目列表（按当前页码）
	private void requestRecommend(String id, String size, String country, int type) {
		// The size argument goes in as the page size field; the page field is sent as a string.
		String request = RequestParserXml.requestRelativeContent(id, country, "", "", "", "", String.valueOf(page), size);
		RequestCall call =OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog.example/catalog/catalog", request, type);
		// The call is registered under the same key that comes back as msg.what (2001), so the
		// base handler removes it on reply and a newer request cancels an older one.
		addRequestCall(type, call);
	}
}
