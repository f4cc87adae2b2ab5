/*
 * Feeds the product ListView with one row per AssetBean, showing update time, name, keywords and
 * an image fetched by URL. It holds the activity's list by reference, so changes to that list
 * appear after notifyDataSetChanged, and setmAssets swaps in another list. Rows are recycled
 * through a ViewHolder kept in each view's tag. Each image view is tagged with its URL, so a
 * late-loading image is applied only if a view with that tag is still in the list.
 */
package com.nornezo.wasutv_platform_interface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.promotionapp.R;

import java.util.List;

public class  MainAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private AsyncImageLoader mImageLoader;
    private List<AssetBean> mAssets;
    /**
     * Holds whichever row view getView handled last; it is reassigned on every call.
     */
    private View mItemView;

    /**
     * The list is stored as given, not copied, so the activity and the adapter share it.
     */
    public MainAdapter(Context context,List<AssetBean> assets){
        this.mAssets = assets;
        mInflater = LayoutInflater.from(context);
        mImageLoader = new AsyncImageLoader(context);
    }
    public void setmAssets(List<AssetBean> assets) {
        this.mAssets = assets;
    }
    public List<AssetBean> getmAssets() {
        return mAssets;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mAssets==null?0:mAssets.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null instead of throwing for a position past the end or when the list is null.
        return mAssets != null && mAssets.size() > position ? mAssets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        mItemView = convertView;

        // With no recycled view, a row is inflated and its child views are looked up once and kept
        // in the tag; a recycled view reuses the holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            mItemView = mInflater.inflate(R.layout.main_list_item, null);

            viewHolder.contentImg = (ImageView) mItemView.findViewById(R.id.ivImage);
            viewHolder.contentTime = (TextView) mItemView.findViewById(R.id.tvContentTime);
            viewHolder.contentTitle = (TextView) mItemView.findViewById(R.id.tvContentTitle);
            viewHolder.contentInfo = (TextView) mItemView.findViewById(R.id.tvContentInfo);
            
            mItemView.setTag(viewHolder);

        }else{
            viewHolder =(ViewHolder)mItemView.getTag();
        }
        
        // Reads the list directly, so a position must be below getCount.
        AssetBean asset = mAssets.get(position);
        viewHolder.contentTime.setText(asset.getAsset_updatetime());
        viewHolder.contentTitle.setText(asset.getAsset_name());
        viewHolder.contentInfo.setText(asset.getAsset_keywords());
        
        // Tagging with the URL and clearing the old image keep a recycled row from showing the
        // previous asset's picture until the new one arrives.
        viewHolder.contentImg.setTag(asset.getAsset_imgurl());
        viewHolder.contentImg.setImageDrawable(null);
        Drawable cachedImage = mImageLoader.loadDrawable(asset.getAsset_imgurl(),
                new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable,
                    String imageUrl) {
                // Finds the view by URL tag in the parent: if the row was recycled for another URL
                // in the meantime, nothing matches and the image is dropped.
                ImageView imageViewByTag = (ImageView) parent
                        .findViewWithTag(imageUrl);
                if (imageViewByTag != null && imageDrawable != null) {
                    imageViewByTag.setImageDrawable(imageDrawable);
                }

            }
        });
        // Whatever loadDrawable returns right away is set as the background, separately from the
        // foreground image set in the callback.
        viewHolder.contentImg.setBackgroundDrawable(cachedImage);
        
        
        return mItemView;
    }

 
    
    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    public final class ViewHolder{
        public ImageView contentImg;
        public TextView contentTitle;
        public TextView contentInfo;
        public TextView contentTime;
        
    }
}
