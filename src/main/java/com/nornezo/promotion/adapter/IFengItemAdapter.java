/*
 * Shows the partner's IFengSingleBean items, added through ArrayAdapter, in square grid cells: the
 * picture loaded by ImageLoader, the title, and the play time as the bean gives it.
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
import com.nornezo.platform.bean.IFengSingleBean;
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotionapp.R;

/**
 * The partner's videos in a grid: picture, title and length.
 */
public class IFengItemAdapter extends ArrayAdapter<IFengSingleBean> {

	public IFengItemAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IFengSingleBean data = getItem(position);
		if (convertView == null) {
			// Cells are inflated once and reused; each field is set again below, so a reused cell
			// shows only this item.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.asset_square_grid_item, null);
		}
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(data.getPlaytime() == null ? "" : data.getPlaytime());
		// Loads into the reused ImageView with the shared simple options.
		ImageLoader.getInstance().displayImage(data.getImgurl(),
				(ImageView) convertView.findViewById(R.id.imgvImage), ImageConfig.getSimpleImageOptions());
		return convertView;
	}
}
