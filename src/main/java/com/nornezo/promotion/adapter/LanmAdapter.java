/*
 * Binds assets into rows of media_list_item1 that show a thumbnail, name, update time and play
 * length. Each row's tag holds a MediaItem that wraps the row and looks up its child views by id
 * on every getter call instead of keeping them.
 */
package com.nornezo.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotion.utils.TimeUtil;
import com.nornezo.promotionapp.R;

public class LanmAdapter extends ArrayAdapter<AssetBean> {

	private static final String TAG = "LanmAdapter";
	private LayoutInflater listContainer;
	/**
	 * Holds the row being built by the current getView call.
	 */
	View rowview;

	public class MediaItem {

		ImageView VideoImage;
		TextView media_name;
		TextView update_time;
		TextView play_duration;
		private View baseView;

		public MediaItem(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Each getter searches baseView with findViewById every time it is called.
		 */
		public ImageView  getVideoImage() {
			return (ImageView) baseView.findViewById(R.id.video_bitmap);
		}

		public TextView getMedia_name() {
			return (TextView) baseView.findViewById(R.id.video_name);
		}

		public TextView getUpdate_time() {
			return (TextView) baseView.findViewById(R.id.video_update_time);
		}

		public TextView getPlay_duration() {
			return (TextView) baseView.findViewById(R.id.video_play_duration);
		}

	}




	public LanmAdapter(Context ctx) {
		super(ctx, 0);
		listContainer = LayoutInflater.from(ctx);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WasuLog.i(TAG, " position=" + position);
		AssetBean assetBean = getItem(position);
		MediaItem media_item=null;
		rowview=convertView;
		if (rowview== null) {
			rowview = listContainer.inflate(R.layout.media_list_item1, null);
			media_item = new MediaItem(rowview);
			rowview.setTag(media_item);
		} else {
			media_item = (MediaItem) rowview.getTag();
		}

		media_item.getMedia_name().setText(assetBean.getAsset_name());
		String update = assetBean.getAsset_updatetime();


		// A null or empty update time shows a fixed placeholder text instead.
		if(update!=null&&!update.equals("")){
			media_item.getUpdate_time().setText(update);}
		else
			media_item.getUpdate_time().setText("无");

		String time=assetBean.getAsset_playlehth();
		// With a play length the duration view is filled with TimeUtil's format and made visible
		// again, which a recycled row that was hidden before needs; without one the view is
		// hidden.
		if(time!=null&&!time.equals(""))
		{
			time=TimeUtil.changeTimeFormat2(time);
			media_item.getPlay_duration().setText(time);
			media_item.getPlay_duration().setVisibility(View.VISIBLE);
		}
		else
		{
			media_item.getPlay_duration().setVisibility(View.GONE);

		}
		String imgUrl=assetBean.getAsset_imgurl();
		ImageLoader.getInstance().displayImage(imgUrl, media_item.getVideoImage(),
				ImageConfig.getSimpleImageOptions());


		return rowview;
	}
}
