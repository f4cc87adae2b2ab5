/*
 * Shows a content detail page as a two-column grid of related items from the parent folder, with a
 * header carrying the detail info and, when related items exist, a second header view above the
 * grid. onActivityCreated reads the arguments and runs initData, which sets up the grid and
 * requests up to five items for Tools.getFolderCode(parent_code). handleMessage removes the
 * current item, trims the list, refills mData and rebuilds the headers. On network, request or
 * parse failure the header alone is still shown when contentDetail is present; the error state
 * appears only without it. Item taps go to contentlistener, and reFreshData repeats the request
 * for a new detail.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.PlayMoveView;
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

public class PlayDetailMoveFragment extends PlayDetailBaseFragment {
	@ViewInject(R.id.pullrecyclerview)
	PullRecyclerView pullrecyclerview;
	/**
	 * Backing list shared with the adapter; refilled in place so the adapter keeps the same
	 * reference.
	 */
	private List<Content> mData = new ArrayList<Content>();
	private ContentDetail contentDetail;
	private boolean compul;
	private PlayMoveView info_view;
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
		if(getArguments() != null){
			contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
			compul = getArguments().getBoolean("compul");
			parent_code = getArguments().getString("parent_code");
			initData();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (super.handleMessage(msg)) {
			switch (ResponseResult.valueOf(msg.arg1)) {
			case NOTNEWWORK:
				// Without a detail there is nothing to show, so the error state is used; with one,
				// the page still renders its header.
				if(contentDetail == null){
				pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
				}else{
					addHeaderView();
					pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
					pullrecyclerview.requestComplete();
				}
				break;
			case FAILURE:
				if(contentDetail == null){
				pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
				}else{
					addHeaderView();
					pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
					pullrecyclerview.requestComplete();
				}
				break;
			case SUCCESS:
				try {
					String result = msg.obj.toString();
					ContentResponse response = ParseUtil.XmlToBean(result, ContentResponse.class);
					List<Content> contents = response.getContents();
					if (contents.isEmpty()) {
						// An empty reply is turned into an exception so that the catch block
						// handles it like a parse error, and its message becomes the failure text.
						throw new Exception("数据请求失败");
					}
					for (int i = 0; i < contents.size(); i++) {
						if (contents.get(i).code.equals(contentDetail.code)) {
							contents.remove(i);
						}
					}
					// Example: five items with no match for the current code; index 4 is dropped,
					// leaving four items that fill two grid rows. If one matched and was removed,
					// four remain and none are dropped.
					if(contents.size()>4){
						contents.remove(4);
					}
					mData.clear();
					mData.addAll(contents);
					addHeaderView();
					pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
					pullrecyclerview.requestComplete();
				} catch (Exception e) {
					if(contentDetail == null){
						pullrecyclerview.requestFailure(R.drawable.empty_data, e.getMessage());
					}else{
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
		pullrecyclerview.setAllowPullToRefresh(false);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		// Auto-measure lets the grid size itself to its rows inside the pull layout.
		gridLayoutManager.setAutoMeasureEnabled(true);
		pullrecyclerview.setLayoutManager(gridLayoutManager);
		pullrecyclerview.setRecyclerViewAdapter(initAdapter());
		requestData(Tools.getFolderCode(parent_code));	
	}

	private void requestData(String code) {
		String request = RequestParserXml.requestRelativeContent(code, "", "", "", "", "", "1", "5");
		OkHttpHelper.getInstance();
		RequestCall call = OkHttpHelper.doPost(getActivity(), handler, "http://catalog.example/catalog_service/catalog", request, 88);
		addRequestCall(88, call);
	}

	private void addHeaderView() {
		if (contentDetail != null) {
			// Clearing all headers first keeps repeated calls from stacking duplicates; both views
			// are created lazily once and then reused.
			pullrecyclerview.getHeaderAdapter().removeAllHeaderView();
			if(info_view == null){
				info_view = new PlayMoveView(mContext);
			}
			info_view.setData(contentDetail.name,contentDetail.viewpoints,contentDetail.director,contentDetail.actors,contentDetail.original_country,contentDetail.description);
			pullrecyclerview.getHeaderAdapter().addHeaderView(info_view);
			// The related-items header is added only when there are items beneath it.
			if (!mData.isEmpty()) {
				if(relaive_view == null){
				 relaive_view = LayoutInflater.from(mContext).inflate(R.layout.layout_guess_like, pullrecyclerview.getRecyclerView(), false);
				}
				pullrecyclerview.getHeaderAdapter().addHeaderView(relaive_view);
			}
		}
	}

	private BaseRecyclerViewAdapter initAdapter() {
		return new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_img_horizontal) {
			@Override
			public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
				Content model = mData.get(position);
				SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
				TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
				TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
				TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
				// For the TV-series type, the label shows the full episode count when items equals
				// update_items and the latest updated episode otherwise; other types hide the
				// label.
				if("电视剧".equals(model.type)){
					if(model.items.equals(model.update_items)){
				tv_series.setText(model.items+"集全");
					}else{
				tv_series.setText("更新至"+model.update_items+"集");
					}
				tv_series.setVisibility(View.VISIBLE);
				}else{
					tv_series.setVisibility(View.GONE);
				}
				tv_desc.setText(model.name);
				tv_desc.setMaxLines(1);
				tv_name.setVisibility(View.VISIBLE);
				tv_name.setText(model.viewpoints);
				ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "3", "2", "1");
				if (imageFile != null) {
					img_ico.setImageURI(Uri.parse(imageFile.url));
				} else {
					// A null URI clears any image left over from a recycled row.
					img_ico.setImageURI((Uri) null);
				}
				ArrayList<Integer> mIds = new ArrayList<Integer>();
				// Only img_ico's id is returned to the adapter.
				mIds.add(R.id.img_ico);
				return mIds;
			}
		};
	}

	private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
			@Override
			public void onItemClick(View v, int position, Content item) {
				onFragmentAppPageLevel(position, item.code,item.name);
				if (contentlistener != null) {
					contentlistener.onContentItemClick(item);
				}
			}
		};
	}
	
	
	@Override
	public void reFreshData(ContentDetail contentDetail, boolean compul, String parent_code) {
		super.reFreshData(contentDetail, compul, parent_code);
		this.contentDetail = contentDetail;
		this.compul = compul;
		this.parent_code = parent_code;
		// The parent_code just stored selects the folder to query, so the related list follows the
		// new detail.
		requestData(Tools.getFolderCode(parent_code));	
	}

	public static PlayDetailMoveFragment newInstance(ContentDetail contentDetail, boolean compul, String parent_code) {
		PlayDetailMoveFragment fragment = new PlayDetailMoveFragment();
		Bundle args = new Bundle();
        // These keys must match the ones read in onActivityCreated.
        args.putSerializable("contentDetail", contentDetail);
        args.putBoolean("compul", compul);
        args.putString("parent_code", parent_code);
        fragment.setArguments(args);
		return fragment;
	}

}
