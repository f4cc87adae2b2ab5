/*
 * Backs one brand page's list, which mixes two kinds of item: a FolderBean banner at position 0
 * and an AssetBean row at every later position. getItemViewType picks the kind from the position
 * alone. getView then inflates or reuses the matching layout and holder, and casts the item to the
 * type that kind expects. The list must be filled with the folder first and assets after it, or
 * the casts fail.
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
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotionapp.R;

public class BrandsItemAdapter extends ArrayAdapter<Object> {
	private static final int BANNER_TYPE = 0;
	private static final int LIST_TYPE   = 1;
	
	private static class ViewHolder{
		public ImageView imgvImage;
		public TextView  tvDesc;
		public TextView  tvName;
	}
	
	private static class BannerViewHolder{
		public ImageView imgvContent;
		public TextView tvTitle;
	}
	public BrandsItemAdapter(Context context) {
		super(context, 0);		
	}
	
	/**
	 * Depends only on position, not on the item, so a recycled banner view is only handed back for
	 * position 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int iType = LIST_TYPE;
		if(position == 0){
			iType = BANNER_TYPE;
		}
		return iType;
	}
	@Override
	public int getViewTypeCount() {
		return 2; //banner和列表2种类型
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		BannerViewHolder bannerViewHolder = null;
		// The type is computed once and reused by all three switches, so the inflated layout, the
		// holder cast and the binding always agree.
		int viewType = getItemViewType(position);
		if(convertView == null){
			
			switch (viewType) {
			case BANNER_TYPE:{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.brands_top_view_item, null);
				bannerViewHolder = new BannerViewHolder();
				bannerViewHolder.imgvContent = (ImageView)convertView.findViewById(R.id.imgvContent);
				// The banner holder stores only the image; the tvTitle field is never looked up
				// here.
				convertView.setTag(bannerViewHolder);
				break;
			}
			case LIST_TYPE:{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.brands_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imgvImage = (ImageView)convertView.findViewById(R.id.imgvImage);
				viewHolder.tvDesc = (TextView)convertView.findViewById(R.id.tvDesc);
				viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
				convertView.setTag(viewHolder);
				break;
			}
			}
			
			
		}else{
			switch (viewType) {
			case BANNER_TYPE:{
				// Safe to cast because the list only recycles a view for an item of the same view
				// type.
				bannerViewHolder = (BannerViewHolder)convertView.getTag();
				break;
			}
			case LIST_TYPE:{
				viewHolder = (ViewHolder)convertView.getTag();
				break;
			}
			}
		}
		
		
		
		switch (viewType) {
		case BANNER_TYPE:{
			// Position 0 must hold a FolderBean; a different object here throws
			// ClassCastException.
			FolderBean fb = (FolderBean)getItem(position);
			ImageLoader.getInstance().displayImage(fb.getFolder_imgurl(), bannerViewHolder.imgvContent, ImageConfig.getSimpleImageOptions());
			
			break;
		}
		case LIST_TYPE:{
			// Every position after 0 must hold an AssetBean, showing its viewpoint text, name and
			// image.
			AssetBean ab = (AssetBean)getItem(position);
			viewHolder.tvDesc.setText(ab.getAsset_viewpoint());
			viewHolder.tvName.setText(ab.getAsset_name());			
			ImageLoader.getInstance().displayImage(ab.getAsset_imgurl(), viewHolder.imgvImage, ImageConfig.getSimpleImageOptions());
			break;
		}
		}
		
		
		return convertView;
	}

}
