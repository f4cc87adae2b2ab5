/*
 * Shows live channels, AssetBean items added through ArrayAdapter, in the same square cells as the
 * partner's grid. The description field stands in the time line, as the programme on now.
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
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotionapp.R;

/**
 * Live channels in a grid: the channel's picture, its name and the programme on now.
 */
public class LiveItemAdapter extends ArrayAdapter<AssetBean> {

	public LiveItemAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssetBean data = getItem(position);
		if (convertView == null) {
			// Cells are inflated once and reused; each field is set again below, so a reused cell
			// shows only this item.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.asset_square_grid_item, null);
		}
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(data.getAsset_name());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(data.getAsset_des() == null ? "" : data.getAsset_des());
		// Loads into the reused ImageView with the shared simple options.
		ImageLoader.getInstance().displayImage(data.getAsset_imgurl(),
				(ImageView) convertView.findViewById(R.id.imgvImage), ImageConfig.getSimpleImageOptions());
		return convertView;
	}
}
