/*
 * Shows the live items related to a parent code as a vertical list and lets the user switch to
 * another one. onActivityCreated or reFreshData stores the current item and parent code, then
 * requestData posts an XML request tagged 89. handleMessage parses the reply for that tag into
 * mDatas and builds or refreshes the adapter. Each row is styled by comparing its code with the
 * current item's code, and a click on a different row goes to the page-level hook and the
 * inherited channel listener.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayLiveChangeFragment extends PlayDetailBaseFragment {
	@ViewInject(R.id.listview)
	RecyclerView mRecyclerView;
	/**
	 * Created on the first non-empty reply. Its rows read from mDatas, which is refilled in place,
	 * so later replies only need a notify.
	 */
	private BaseRecyclerViewAdapter<Content> mAdapter;
	private List<Content> mDatas = new ArrayList<Content>();
	/**
	 * The item now playing. Rows and clicks compare against its code, so it must be set before the
	 * first reply is bound.
	 */
	private Content curContent = null;
	private String parent_live_code;
	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_recyclerview, null);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
		mContext = getActivity();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Without arguments neither the current item nor the parent code is known, so no request
		// is made.
		if (null != getArguments()) {
			curContent = (Content) getArguments().getSerializable("curContent");
			parent_live_code = getArguments().getString("parent_code");
		} else {
			return;
		}
		requestData();
	}

	/**
	 * The list argument matters only on the first call, where it becomes the adapter's backing
	 * list; the one caller passes mDatas.
	 */
	private void initAdapter(List<Content> list) {

		if (null == mAdapter) {

			mRecyclerView.setHasFixedSize(false);

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

			mRecyclerView.setLayoutManager(linearLayoutManager);
			mAdapter = new BaseRecyclerViewAdapter<Content>(list,
					getItemListener(), R.layout.item_live_change) {

				@Override
				public ArrayList<Integer> bindDataToView(VH viewHolder,
						int position) {
					Content model = mDatas.get(position);

					RelativeLayout layout1 = (RelativeLayout) viewHolder.get(R.id.layout1);
					SimpleDraweeView img_ico1 = (SimpleDraweeView) viewHolder.get(R.id.img_ico1);
					TextView tv_title1 = (TextView) viewHolder.get(R.id.tv_title1);
					TextView img_live1 = (TextView) viewHolder.get(R.id.img_live1);
					TextView tv_time1 = (TextView) viewHolder.get(R.id.tv_time1);
					TextView tv_name1 = (TextView) viewHolder.get(R.id.tv_name1);

					// The current item gets the highlighted background, the first label and white
					// name text. Every other row gets the plain background, the second label and
					// dark text.
					if (model.code.equals(curContent.code)) {
						layout1.setBackgroundResource(R.drawable.rectangle1);
						img_live1.setText("当前播放");
						tv_name1.setTextColor(mContext.getResources()
								.getColorStateList(R.color.white));
					} else {
						layout1.setBackgroundResource(R.drawable.rectangle);
						img_live1.setText("直播中");
						tv_name1.setTextColor(mContext.getResources()
								.getColorStateList(R.color.text_424242));
					}

					// Uses an image picked from the item's image files by Tools.getImageUrl, and
					// falls back to the thumbnail when none is returned.
					ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "8", "7", "3");
					if (imageFile != null) {
						img_ico1.setImageURI(Uri.parse(imageFile.url));
					} else {
						img_ico1.setImageURI(Uri.parse(model.thumbnail));
					}
					tv_title1.setText(model.name);

					// The name stays hidden unless the container's tag holds a String[] with index
					// 0 as the name and 1 as the time. A one-element array throws on the time,
					// which is swallowed, so the name stays hidden.
					tv_name1.setVisibility(View.GONE);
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
					ArrayList<Integer> mIds = new ArrayList<>();
					mIds.add(R.id.layout1);
					return mIds;
				}
			};

			mRecyclerView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
			@Override
			public void onItemClick(View v, int position, Content item) {

				// Clicking the row that is already playing does nothing.
				if (!item.code.equals(curContent.code)) {
					onFragmentAppPageLevel(position, item.code, item.name);
					if (channellistener != null) {
						channellistener.onChannelItemClick(item, parent_live_code);
					}
				}
			}
		};
	}

	private void requestData() {
		String data = RequestParserXml.requestRelativeContent(
				parent_live_code, "", "", "", "", "", "1", String.valueOf(Integer.MAX_VALUE));
		OkHttpHelper.getInstance();
		// The reply comes back through handler as a Message whose what is 89, which handleMessage
		// matches. The call is registered under the same tag.
		RequestCall call = OkHttpHelper.doPost(getActivity(),
				handler, "http://catalog.example/media_catalog/catalog", data, 89);
		addRequestCall(89, call);
	}

	@Override
	public void reFreshData(Content curItem, boolean isChannel, String parent_live_code) {
		super.reFreshData(curItem, isChannel, parent_live_code);
		// The current item and parent code are replaced before the request, so the new rows are
		// styled against the new current item.
		this.curContent = curItem;
		this.parent_live_code = parent_live_code;
		requestData();
	}

	public static PlayLiveChangeFragment newInstance(Content curContent, String parent_code) {
		PlayLiveChangeFragment fragment = new PlayLiveChangeFragment();
		Bundle bd = new Bundle();
		bd.putSerializable("curContent", curContent);
		bd.putString("parent_code", parent_code);
		fragment.setArguments(bd);
		return fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies are handled only when the base class accepts the message; this method itself
		// always returns false.
		if (super.handleMessage(msg)) {
			switch (msg.what) {
			case 89:
				if (null != msg.obj && !TextUtils.isEmpty(msg.obj.toString())) {
					String result = msg.obj.toString();
					try {
						ContentResponse contentResponse = ParseUtil
								.XmlToBean(result, ContentResponse.class);

						List<Content> mList = contentResponse.getContents();
						
						// An empty reply keeps the previous rows. A parse error, including a null
						// content list, is printed and also leaves them unchanged.
						if (mList.size() > 0) {

							mDatas.clear();
							mDatas.addAll(mList);
							initAdapter(mDatas);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;

			}
		}
		return false;
	}

}
