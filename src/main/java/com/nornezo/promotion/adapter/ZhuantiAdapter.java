/*
 * Binds FolderBean entries to grid cells showing a folder image and name, recycling cells through
 * a MediaItem holder kept in the view tag. setStartAndEndIndex limits image loading to a window of
 * positions. Cells inside the window get their image from the shared ImageLoader, and cells
 * outside it have their image cleared. Leaving both indexes at 0 loads every image.
 */
package com.nornezo.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotionapp.R;

import java.util.List;

public class ZhuantiAdapter extends BaseAdapter {
	/**
	 * These are overwritten on every getView call, so they only refer to the cell bound last.
	 */
	MediaItem     media_item;
	private int mStartIndex = 0;
	private int mEndIndex = 0;
	private  List<FolderBean>   folders ;
	private  LayoutInflater     itemLayout; 
	View rowview;
	private Context    ctx;
	GridView  grid;
	
	public ZhuantiAdapter(Context ctx,List<AssetBean> assets){
		this.ctx       = ctx;
		this.folders  = folders;
		itemLayout = LayoutInflater.from(ctx);
	}
	
	public ZhuantiAdapter(Context ctx,List<FolderBean> folders,GridView grid){
		this.ctx       = ctx;
		this.folders   = folders;
		itemLayout = LayoutInflater.from(ctx);
		this.grid     = grid;
	}
	
	/**
	 * Both ends are inclusive. For example, (4, 11) loads positions 4 through 11 and clears
	 * positions 3 and 12.
	 */
	public void setStartAndEndIndex(int startIndex,int endIndex){
		this.mStartIndex = startIndex;
		this.mEndIndex   = endIndex;
	}
	public List<FolderBean> getFolders() {
		return folders;
	}

	public void setFolders(List<FolderBean> folders) {
		this.folders = folders;
	}

	@Override
	public int getCount() {
		return folders == null ? 0 : folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders==null?null:folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		rowview = convertView;
		if(rowview==null){
			rowview = itemLayout.inflate(R.layout.hot_grid_item, null);			
			media_item   = new MediaItem();			
			media_item.VideoImage = (ImageView)rowview.findViewById(R.id.item_image);
			media_item.title   = (TextView) rowview.findViewById(R.id.tv_title);
			rowview.setTag(media_item);
			
		}else{
			media_item = (MediaItem) rowview.getTag();
		}
		
		String imageUrl = folders.get(position).getFolder_imgurl();
		// The URL is stored on the image view as its tag, replacing the tag left by the previous
		// bind.
		media_item.VideoImage.setTag(imageUrl);
		if(mStartIndex == 0 && mEndIndex ==0){//全部下载
			ImageLoader.getInstance().displayImage(imageUrl, media_item.VideoImage, ImageConfig.getSimpleImageOptions());
		}else{//只下载给定的部分
			if(position >= mStartIndex && position <= mEndIndex){
				ImageLoader.getInstance().displayImage(imageUrl, media_item.VideoImage, ImageConfig.getSimpleImageOptions());
			}else{
				// Clearing the bitmap keeps a recycled cell from showing the image of the position
				// it held before.
				media_item.VideoImage.setImageBitmap(null);
			}
		}
		media_item.title.setText(folders.get(position).getFolder_name());	
		
		return rowview;
	}
	
	public class MediaItem{
		ImageView     VideoImage;
		TextView      title;
	}
}
