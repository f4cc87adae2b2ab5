/*
 * Fills a grid from the AssetBean items added through ArrayAdapter. Each cell is inflated once,
 * sized from the screen width given at construction, then reused. The type decides the line under
 * the title: the episode count for series, else the play length as time text.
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
import com.nornezo.promotion.utils.TimeUtils;
import com.nornezo.promotionapp.R;

/**
 * Films and series in a grid of three posters a row: the title under each, and under it the
 * episodes for series (type 37), else the length.
 */
public class FilmItemAdapter extends ArrayAdapter<AssetBean> {

	/** The column type of series. */
	private static final int TYPE_SERIES = 37;

	/**
	 * The column's type, compared only with TYPE_SERIES.
	 */
	private final int mType;
	/**
	 * In pixels; the poster size is derived from it.
	 */
	private final int mScreenWidth;

	public FilmItemAdapter(Context context, int type, int screenWidth) {
		super(context, 0);
		mType = type;
		mScreenWidth = screenWidth;
	}

	/**
	 * Type 0 is never a series, so each item shows its length.
	 */
	public FilmItemAdapter(Context context, int screenWidth) {
		this(context, 0, screenWidth);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssetBean data = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.asset_vertical_grid_item, null);
			ViewGroup.LayoutParams params = convertView.findViewById(R.id.imgvImage).getLayoutParams();
			// Three posters share the width less 30dp of spacing, at 3:4; e.g. 1080px wide at
			// density 3: (1080 - 90) / 3 = 330px wide, 440px high. Reused cells keep this size.
			params.width = (mScreenWidth - DrawableUtil.dip2px(getContext(), 30)) / 3;
			params.height = params.width * 4 / 3;
		}
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(data.getAsset_name());
		TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		// A series with no count falls back to the length.
		if (mType == TYPE_SERIES && data.getSeries_count() != null) {
			tvTime.setText(String.format(getContext().getString(R.string.format_series), data.getSeries_count()));
		} else {
			// An empty text when there is no length, so a reused cell does not keep the previous
			// item's time.
			tvTime.setText(data.getAsset_playlehth() == null ? "" : TimeUtils.secToTime(data.getAsset_playlehth()));
		}
		ImageLoader.getInstance().displayImage(data.getAsset_imgurl(),
				(ImageView) convertView.findViewById(R.id.imgvImage), ImageConfig.getSimpleImageOptions());
		return convertView;
	}
}
