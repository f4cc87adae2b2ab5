/*
 * Lists the other live channels under a parent folder beside the channel now playing, with that
 * channel's title and schedule line shown above the list. onActivityCreated reads the arguments
 * and runs initData, which sets up the list and header text and then calls reFreshData. When
 * compul is set, the full related-content list is requested, and handleMessage parses the XML
 * reply, drops the current channel and refills mDatas. Otherwise the list is edited locally: the
 * current channel is removed and the previously played one is put back at the top. Tapping another
 * channel updates the header and notifies channellistener.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayDetailLiveFragtment extends PlayDetailBaseFragment {
	private Content content;
	private boolean compul;
	/**
	 * Backing list shared by reference with the adapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<Content> mDatas = new ArrayList<Content>();
	private String mChannel, mSchedule;
	private String parent_live_code;
	@ViewInject(R.id.pullrecyclerview)
	PullRecyclerView pullrecyclerview;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_play_detail_live, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			content = (Content) getArguments().getSerializable("content");
			compul = getArguments().getBoolean("compul");
			parent_live_code = getArguments().getString("parent_code");
			mChannel = content.name;
			initData();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The base class decides whether this message is handled here; msg.arg1 carries the result
		// kind, and the method always returns false.
		if (super.handleMessage(msg)) {
			switch (ResponseResult.valueOf(msg.arg1)) {
			case NOTNEWWORK:
				pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
				break;
			case FAILURE:
				pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
				break;
			case SUCCESS:
				try {
					String result = msg.obj.toString();
					ContentResponse response = ParseUtil.XmlToBean(result, ContentResponse.class);
					List<Content> contents = response.getContents();
					// An empty reply leaves the existing rows and the refresh state as they were.
					if (!contents.isEmpty()) {
						for (int i = 0; i < contents.size(); i++) {
							if (contents.get(i).code.equals(content.code)) {
								// Only the first entry matching the playing channel is removed,
								// and the loop stops at once so index shifting cannot matter.
								contents.remove(i);
								break;
							}
						}
						mDatas.clear();
						mDatas.addAll(contents);
						pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
						pullrecyclerview.requestComplete();
					}
				} catch (Exception e) {
					pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
				}
				break;
			}
		}
		return false;
	}

	private void initData() {
		pullrecyclerview.setAllowPullToRefresh(false);
		pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		pullrecyclerview.setRecyclerViewAdapter(initAdapter());
		setBriefingData();
		reFreshData();
	}

	private void setBriefingData() {
		tv_title.setText(mChannel);
		tv_name.setText(mSchedule);
	}

	private BaseRecyclerViewAdapter initAdapter() {
		return new BaseRecyclerViewAdapter<Content>(mDatas, getItemListener(), R.layout.item_live) {

			// The returned id list hands layout1 back to the adapter, and the click listener later
			// reads the String[] tag from the clicked view.
			@Override
			public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
				Content model = mDatas.get(position);
				RelativeLayout layout1 = (RelativeLayout) viewHolder.get(R.id.layout1);
				SimpleDraweeView img_ico1 = (SimpleDraweeView) viewHolder.get(R.id.img_ico1);
				TextView tv_title1 = (TextView) viewHolder.get(R.id.tv_title1);
				TextView tv_time1 = (TextView) viewHolder.get(R.id.tv_time1);
				TextView tv_name1 = (TextView) viewHolder.get(R.id.tv_name1);
				ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "8", "7", "3");
				if (imageFile != null) {
					img_ico1.setImageURI(Uri.parse(imageFile.url));
				}else{
					// With no image matched by Tools.getImageUrl, the row falls back to the
					// content's thumbnail URL.
					img_ico1.setImageURI(Uri.parse(model.thumbnail));
				}
				tv_title1.setText(model.name);
				tv_name1.setVisibility(View.GONE);
				// A String[] tag already on the row fills name and time from its first two
				// entries; a shorter array throws inside the try and leaves the name hidden.
				if (layout1.getTag() != null && layout1.getTag() instanceof String[]) {
					String[] tags = (String[]) layout1.getTag();
					try {
						tv_name1.setText(tags[0]);
						tv_time1.setText(tags[1]);
						tv_name1.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				}
				requestSchedule(model.tags, tv_time1, tv_name1, layout1, model.name);
				ArrayList<Integer> mIds = new ArrayList<Integer>();
				mIds.add(R.id.layout1);
				return mIds;
			}
		};
	}

	private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
			@Override
			public void onItemClick(View v, int position, Content item) {
				// Taps on the channel already playing are ignored.
				if (!item.code.equals(content.code)) {
					
					onFragmentAppPageLevel(position, item.code,item.name);
					if (v.getTag() != null && v.getTag() instanceof String[]) {
						String[] str = (String[]) v.getTag();
						// Index 2 of the tag becomes the header title and index 1 the schedule
						// line.
						mChannel = str[2];
						mSchedule = str[1];
						setBriefingData();
					}
					if (channellistener != null) {
						channellistener.onChannelItemClick(item, parent_live_code);
					}
				}
			}
		};
	}
	/**
	 * Channel played before the current one; it stays null until the first reFreshData call seeds
	 * it with content.
	 */
	private Content oldcontent;
	private void reFreshData() {
		if(oldcontent == null){
			oldcontent = content;
		}
		// Example: A plays, then B arrives with compul false. B is removed from mDatas, the saved
		// A is inserted at position 0, and oldcontent becomes a clone of B, ready for the next
		// switch.
		if (compul) {
			requestData();
			oldcontent = content;
		} else {
			if (mDatas != null) {
				// Replace the current channel in the list with the previously played one
				for (int i = 0; i < mDatas.size(); i++) {
					if (mDatas.get(i).code.equals(content.code)) {
						mDatas.remove(i);
						pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemRemoved(i);
						break;
					}
				}
				mDatas.add(0,oldcontent);
				pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemRangeInserted(0, 1);
				try {
				oldcontent = (Content) content.clone();
				} catch (CloneNotSupportedException e) {
					
					e.printStackTrace();
				}
			}
		}
		// Passes tv_name as the only target view, with null for the time view and the row layout.
		requestSchedule(content.tags, null, tv_name, null, content.name);
		mChannel = content.name;
		tv_title.setText(mChannel);
	}

	public void reFreshSchedule(String schedule) {
		mSchedule = schedule;
		setBriefingData();
	}

	private void requestData() {
		// Asks for page 1 with Integer.MAX_VALUE as the size, so the whole folder arrives in one
		// reply.
		String request = RequestParserXml.requestRelativeContent(parent_live_code, "", "", "", "", "", "1",
				String.valueOf(Integer.MAX_VALUE));
		OkHttpHelper.getInstance();
		RequestCall call = OkHttpHelper.doPost(getActivity(), handler, "http://catalog.example/catalog_service/catalog", request, 89);
		// The same id 89 tags the post and registers the call with the base class.
		addRequestCall(89, call);
	}

	@Override
	public void reFreshData(Content content, boolean compul, String parent_live_code) {
		super.reFreshData(content, compul, parent_live_code);
		// Fields are set before the no-argument reFreshData runs because that method reads them.
		this.content = content;
		this.parent_live_code = parent_live_code;
		this.compul =compul;
		reFreshData();
	}

	public static PlayDetailLiveFragtment newInstance(Content content, boolean compul, String parent_live_code) {
		PlayDetailLiveFragtment fragment = new PlayDetailLiveFragtment();
		Bundle args = new Bundle();
        // These keys must match the ones read in onActivityCreated.
        args.putSerializable("content", content);
        args.putString("parent_code", parent_live_code);
        args.putBoolean("compul", compul);
        fragment.setArguments(args);
		return fragment;
	}
}
