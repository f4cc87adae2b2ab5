/*
 * Binds assets into the grid cells of one section, each with a picture, a title and one line of
 * count, duration or score text. An asset with a non-empty second image URL gets a portrait layout
 * and that image; any other asset gets a landscape layout and its first image. getItemViewType
 * makes the same split, so a recycled cell always has the layout and image size set for its kind.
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
import com.nornezo.platform.util.DrawableUtil;
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotion.utils.ScoreUtils;
import com.nornezo.promotion.utils.TimeUtils;
import com.nornezo.promotionapp.R;

public class HotItemAdapter extends ArrayAdapter<AssetBean> {

	private static class HotViewHolder {
		public ImageView imgvImage;
		public TextView tvTitle;
		public TextView tvTime;
	}

	/**
	 * Screen width in pixels, the basis of each cell's image size.
	 */
	private int mScreenWidth = 480;
	
	public HotItemAdapter(Context context, int screenWidth) {
		super(context, 0);
		
		mScreenWidth = screenWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssetBean assetBean = getItem(position);
		int cellCount = 2;
		HotViewHolder viewHolder = null;
		if (convertView == null) {
			if (assetBean.getAsset_imgurl2() != null
					&& assetBean.getAsset_imgurl2().length() > 0) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.asset_vertical_grid_item, null);
				cellCount = 3;
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.asset_horizontal_grid_b_item, null);
				cellCount = 2;
			}
			viewHolder = new HotViewHolder();
			viewHolder.imgvImage = (ImageView) convertView.findViewById(R.id.imgvImage);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			
			ViewGroup.LayoutParams params = viewHolder.imgvImage.getLayoutParams();
			// The screen is shared among the columns after 10dp per cell plus 5dp between cells;
			// e.g. at 480px and 1px per dp, 2 cells give (480 - 25) / 2 = 227px wide, 3 cells give
			// (480 - 40) / 3 = 146px.
			params.width = (mScreenWidth - DrawableUtil.dip2px(getContext(), cellCount * 10 + (cellCount - 1) * 5)) / cellCount;
			// Landscape cells are 8:5 and portrait cells 4:5, e.g. 227 wide gives 141 high and 146
			// wide gives 182 high.
			if(cellCount == 2) {
				params.height = params.width * 5 / 8;
			} else {
				params.height = params.width * 5 / 4;
			}
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotViewHolder) convertView.getTag();
		}
		
		viewHolder.tvTitle.setText(assetBean.getAsset_name());
		// A series count takes priority and is shown as complete when it equals the total and the
		// total is not "0"; without one, a play length is converted by TimeUtils; otherwise a
		// score is shown.
		if (assetBean.getSeries_count() != null && assetBean.getSeries_count().length() > 0) {
			if(assetBean.getSeries_count().equals(assetBean.getSeries_count_all()) 
					&& !assetBean.getSeries_count_all().equals("0")) {
				viewHolder.tvTime.setText(String.format(convertView.getResources().getString(R.string.format_series_all), assetBean.getSeries_count()));
			} else {
				viewHolder.tvTime.setText(String.format(convertView.getResources().getString(R.string.format_series), assetBean.getSeries_count()));
			}
		} else if (assetBean.getAsset_playlehth() != null && assetBean.getAsset_playlehth().length() > 0){
			viewHolder.tvTime.setText(TimeUtils.secToTime(assetBean.getAsset_playlehth()));
		} else {
			viewHolder.tvTime.setText(String.format(convertView.getResources().getString(R.string.format_score), ScoreUtils.getScore()));
		}

		String imgUrl = assetBean.getAsset_imgurl();
		// A second image URL replaces the first, matching the portrait layout chosen for such
		// assets.
		if (assetBean.getAsset_imgurl2() != null && assetBean.getAsset_imgurl2().length() > 0) {
			imgUrl = assetBean.getAsset_imgurl2();
		}
		ImageLoader.getInstance().displayImage(imgUrl,
				viewHolder.imgvImage, ImageConfig.getSimpleImageOptions());

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		AssetBean assetBean = getItem(position);
		if (assetBean.getAsset_imgurl2() != null
				&& assetBean.getAsset_imgurl2().length() > 0) {
			return 1;
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
}
