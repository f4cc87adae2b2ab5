/*
 * Shows folders as a horizontal grid of image tiles, each with a title under it. Tiles whose
 * folder has a second image URL use a vertical layout and show that image; the rest use a square
 * layout and show the first image URL. getItemViewType and getView apply the same test, so a
 * recycled view always matches the layout its item needs. Each tile's image width is a third of
 * the given width minus 40dp, and its height is 5/4 of that width.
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

public class BrandsHorizontalItemAdapter extends ArrayAdapter<FolderBean> {
	
	/**
	 * Replaced by the width passed to the constructor, and used only to size the image in getView.
	 */
	private int mScreenWidth = 480;
	private static class ViewHolder{
		ImageView imgvImage;
		TextView tvTime;
		TextView tvTitle;
	}
	public BrandsHorizontalItemAdapter(Context context, int width){
		super(context, 0);
		this.mScreenWidth = width;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Type 1 means a non-empty second image URL, which the vertical layout serves; type 0 means
	 * the square layout. This must agree with the check in getView.
	 */
	@Override
	public int getItemViewType(int position) {
		FolderBean data = getItem(position);
		return (data.getFolder_imgurl2()!= null && data.getFolder_imgurl2().length()>0) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderBean data = getItem(position);
		ViewHolder viewHolder = null;
		// The layout is only picked when a new view is inflated. A recycled view keeps the layout
		// it was first created with, and only comes back for an item of the same view type.
		if(convertView  == null){
			if(data.getFolder_imgurl2()!= null && data.getFolder_imgurl2().length()>0){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.asset_vertical_grid_item, null);
			}else{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.asset_square_grid_item, null);
			}
			
			viewHolder = new ViewHolder();
			viewHolder.imgvImage = (ImageView)convertView.findViewById(R.id.imgvImage);
			viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
			viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// findViewById returns null when the inflated layout has no tvTime, so the view is hidden
		// only where it exists.
		if(viewHolder.tvTime != null){
			viewHolder.tvTime.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(data.getFolder_name());
		String url= data.getFolder_imgurl();
		if(data.getFolder_imgurl2()!= null && data.getFolder_imgurl2().length()>0){
			url = data.getFolder_imgurl2();
		}

        int columnHorizontal =3;

        ViewGroup.LayoutParams layoutParams = viewHolder.imgvImage.getLayoutParams();
        // Example: with a width of 480 and dip2px(40) returning 60, the width is (480 - 60) / 3 =
        // 140 px.
        layoutParams.width = (mScreenWidth - DrawableUtil.dip2px(getContext(), 40)) / columnHorizontal;
        if(columnHorizontal ==2){
            layoutParams.height = layoutParams.width * 5 / 8;
        }else {
            // Continuing the example, a width of 140 gives a height of 140 * 5 / 4 = 175 px, so
            // tiles are taller than they are wide.
            layoutParams.height = layoutParams.width * 5 / 4;
        }

        viewHolder.imgvImage.setLayoutParams(layoutParams);

        // Loads asynchronously into the reused ImageView, so a recycled tile shows the current
        // item's image rather than the old one.
        ImageLoader.getInstance().displayImage(url, viewHolder.imgvImage, ImageConfig.getSimpleImageOptions());
		return convertView;
	}

}
