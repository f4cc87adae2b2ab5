/*
 * Renders FolderBean items in a two-column grid, choosing a wide or a square cell layout by
 * whether the item has a second image URL. getItemViewType and getView apply the same test, so a
 * recycled view matches the item it is given. Each bind sizes the image view from the screen width
 * passed at construction and hands the image URL to the shared ImageLoader.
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
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.util.DrawableUtil;
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotionapp.R;

public class SpecialTopicItemAdapter extends ArrayAdapter<FolderBean> {
	private int mScreenWidth = 480;

	public SpecialTopicItemAdapter(Context context, int screenWidth) {
		// Resource 0 is passed because getView builds every view itself. The adapter starts empty,
		// and items are added through ArrayAdapter's own methods.
		super(context, 0);

		mScreenWidth = screenWidth;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		FolderBean data = getItem(position);
		// This returns type 1 for items with a non-empty folder_imgurl2 and type 0 otherwise. It
		// must agree with the layout choice in getView.
		return (data.getFolder_imgurl2() != null && data.getFolder_imgurl2().length() > 0) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderBean data = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			if (data.getFolder_imgurl2() != null && data.getFolder_imgurl2().length() > 0) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.asset_horizontal_grid_b_item, null);
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.asset_square_grid_item, null);
			}

			viewHolder = new ViewHolder();
			viewHolder.imgvImage = (ImageView) convertView.findViewById(R.id.imgvImage);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// The time label is hidden only when the inflated layout contains one.
		if(viewHolder.tvTime != null){
			viewHolder.tvTime.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(data.getFolder_name());
		String imgUrl = data.getFolder_imgurl();;
		// The second image URL, when present, replaces the first one for display.
		if (data.getFolder_imgurl2() != null && data.getFolder_imgurl2().length() > 0) {
			imgUrl = data.getFolder_imgurl2();
		}
		int columnNum = 2;
		ViewGroup.LayoutParams params = viewHolder.imgvImage.getLayoutParams();
	    // Each cell is half the screen width less 25dp. For example, with screenWidth 480 and 25dp
	    // converting to 40px, the width is (480 - 40) / 2 = 220 and the height is 220 * 5 / 8 =
	    // 137 after integer division.
	    params.width = (mScreenWidth - DrawableUtil.dip2px(getContext(), 25)) / columnNum;
	    if(columnNum == 2){
			params.height = params.width * 5 / 8;
		}else{
			params.height = params.width * 5 / 4;
		}
	    ImageLoader.getInstance().displayImage(imgUrl, viewHolder.imgvImage,
				ImageConfig.getSimpleImageOptions());
		return convertView;
	}

	private static class ViewHolder {
		ImageView imgvImage;
		TextView tvTime;
		TextView tvTitle;
	}
}
