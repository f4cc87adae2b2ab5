/*
 * Shows one banner picture in a rounded image view and reports taps on it. initView inflates the
 * layout into this view and hooks the image's click to an optional OnImageClickListener. initData
 * then stores a Content item and loads one of its image URLs, or clears the image when none is
 * picked. The index given to the three-argument constructor is only stored for getIndex.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ImageFile;

public class BannerTopicItemView extends LinearLayout {
    Context mContext;
    Content mData;

    SimpleDraweeView mAssert_image;

    int mIndex = 0;

    public BannerTopicItemView(Context context) {
        super(context);
        initView(context);
        // mData is still null when a constructor runs, so this branch is skipped and the data
        // comes later from initData.
        if(mData!=null){
            initData(mData);
        }

    }

    public BannerTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        if(mData!=null){
            initData(mData);
        }
    }

    public BannerTopicItemView(Context context, Content assetitem, int index) {
        super(context);
        initView(context);
        initData(assetitem);
        mIndex=index;
    }

    public void initData(Content assetitem) {
        mData = assetitem;
        toDealPic(assetitem);
    }

    private void toDealPic(Content assetitem) {
        // Reads the image list from mData, which initData has just set to the same item, and lets
        // Tools.getImageUrl pick an entry using the codes "5", "3" and "4"; a null pick clears the
        // picture.
        ImageFile image = Tools.getImageUrl(mData.getImageFiles(), "5", "3", "4");
        if (image != null) {
            mAssert_image.setImageURI(Uri.parse(image.url));
        } else {
            mAssert_image.setImageURI((Uri) null);
        }


    }


    private void initView(Context context) {
        mContext = context;
        if (mContext != null) {
            // The layout is attached to this view itself; with a null context nothing is inflated
            // and mAssert_image stays null.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.banner_round_imageview, this, true);
            mAssert_image = (SimpleDraweeView) mView.findViewById(R.id.img_ico);

            mAssert_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }


    }

    public int getIndex() {
        return this.mIndex;
    }

    public interface OnImageClickListener {
        void onClick(View imageView);
    }

    private OnImageClickListener listener;

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }
}
