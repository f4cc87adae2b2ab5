/*
 * Shows a horizontally paged banner of catalog contents with the neighbouring pages peeking at the
 * sides, a row of position dots and one caption line. setImageResources stores the list, builds
 * one dot per item when there is more than one, installs an ImageCycleAdapter and runs the
 * page-selected logic for page 0; setImageResources2 first converts TopicItems to Content. A
 * Handler advances the page every 3000 ms. Touching the pager cancels the pending advance, and
 * lifting the finger or the pager coming to rest schedules a new one. The adapter recycles removed
 * page views and shrinks them by 100 px while they are detached.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.models.catalog.TopicItem;

import java.util.ArrayList;
import java.util.List;

public class BannerViewTo extends FrameLayout {
    private Context mContext = null;

    /** 定时轮播图片 **/
    private Handler mHandler = new Handler();

    /** 滚动图片视图 **/
    private BannerViewPager mBannerViewPager = null;
    private LinearLayout ll_viewGroup;
    private TextView tv_name;

    /**
     * Only holds the dot currently being built in setImageResources; the dots themselves live in
     * mImageViews.
     */
    private ImageView mImageView = null;
    /** 滚动图片指示视图列表 **/
    private ImageView[] mImageViews = null;

    private ImageCycleAdapter mAdvAdapter;

    /** 图片滚动当前图片下标 **/
    private int mImageIndex = 0;
    /**
     * Full page height in pixels, computed once in setBannerHeight; pages get this height when
     * shown and 100 px less when removed.
     */
    private int height;
    /**
     * The same list object the adapter holds; onPageSelected reads the caption fields from it by
     * page index.
     */
    private List<Content> infoList;

    public BannerViewTo(Context context, AttributeSet attrs) {
        super(context, attrs);
         init(context);
    }

    public BannerViewTo(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.bannerto_layout, this);
        mBannerViewPager = (BannerViewPager) findViewById(R.id.bv_viewPager);
        mBannerViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        // Any touch event other than lifting the finger or a cancelled gesture cancels the pending
        // advance, and those two schedule a new one. Returning false leaves the event to the pager,
        // so swiping still works.
        mBannerViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startImageTimerTask();
                    break;
                default:
                    stopImageTimerTask();
                    break;
                }
                return false;
            }
        });
        ll_viewGroup= (LinearLayout) findViewById(R.id.ll_viewGroup);
       tv_name=(TextView) findViewById(R.id.tv_name);
       // Runs last because it needs the pager and the caption view found above.
       setBannerHeight();
    }
    /**
     * Hides the dot row, centres the caption and sizes the pager to the screen width.
     */
    public void setBannerHeight() {
        ll_viewGroup.setVisibility(GONE);
        tv_name.setGravity(Gravity.CENTER);
        // This cast holds only while the pager sits directly inside a LinearLayout in
        // bannerto_layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBannerViewPager.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Width minus both 160 px paddings and one 30 px margin, scaled by 163/347. Example: 1080
        // px wide gives (1080 - 190) * 163 / 347 = 145070 / 347 = 418 px, with integer division
        // dropping the remainder.
        height = (screenWidth - 160 - 30) * 163 / 347;
        lp.height = height;
        mBannerViewPager.setLayoutParams(lp);
        // With clipping off, the 160 px side padding leaves room for the neighbouring pages to
        // show, and the 30 px page margin is the gap between them.
        mBannerViewPager.setPadding(160, 0, 160, 0);
        mBannerViewPager.setClipToPadding(false);
        mBannerViewPager.setPageMargin(30);
    }
    /** 动态修改当前显示的图片大小 */
    private void setCurBannerSize(View view, int height) {
        // Any exception, such as params that are not ViewPager.LayoutParams, leaves the view at
        // its current size.
        try {
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        } catch (Exception ex) {

        }
    }

    /**
     * Removing first keeps at most one advance pending, so repeated calls from touch and idle
     * events never stack up.
     */
    private void startImageTimerTask() {
        stopImageTimerTask();
        // 先暂停，再开始轮播
        mHandler.postDelayed(mImageTimerTask, 3000);
    }

    public void stopImageTimerTask() {
        // 取消轮播
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * A null or empty list returns at once and leaves the current banner untouched.
     */
    public void setImageResources2(List<TopicItem> topList, BannerView.ImageCycleViewListener imageCycleViewListener) {
        if(topList == null || topList.size() == 0) {
            return;
        }
        List<Content> list = new ArrayList<>();
        for (TopicItem topic : topList) {
            list.add(topic.toContent());
        }
        setImageResources(list, imageCycleViewListener);
    }

    public void setImageResources(List<Content> List, BannerView.ImageCycleViewListener imageCycleViewListener) {
        if (List == null || List.size() == 0) {
            return;
        }
        // The list is stored before the indicator loop because onPageSelected, run at the end of
        // this method, reads captions from it.
        infoList=List;
        // 清除已有数据
        ll_viewGroup.removeAllViews();
        // 图片广告数量
        final int imageCount = List.size();
        // 图片广告数量>1 才添加指示器
        if (imageCount > 1) {
            // 母点视图
            mImageViews = new ImageView[imageCount];
            for (int i = 0; i < imageCount; i++) {
                mImageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.VDP_5), getResources()
                        .getDimensionPixelOffset(R.dimen.VDP_5));
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.VDP_5), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mImageView.setLayoutParams(layoutParams);
                mImageViews[i] = mImageView;
                // Dot 0 starts highlighted because a new adapter shows page 0.
                if (i == 0) {
                    mImageViews[i].setBackgroundResource(R.color.text_ed1c24);
                } else {
                    mImageViews[i].setBackgroundResource(R.color.text_aaaaaa);
                }
                ll_viewGroup.addView(mImageViews[i]);
            }
            
            // 设置图片点击监听
            mAdvAdapter = new ImageCycleAdapter(mContext, List, imageCycleViewListener);
            mBannerViewPager.setAdapter(mAdvAdapter);
            // The timer is started only when there is more than one item; a single item gets no
            // dots and no timer from this call.
            startImageTimerTask();
        } else {
            // 设置图片点击监听
            mAdvAdapter = new ImageCycleAdapter(mContext, List, imageCycleViewListener);
            mBannerViewPager.setAdapter(mAdvAdapter);
        }
        // A new adapter starts at page 0 without calling onPageSelected.
        new GuidePageChangeListener().onPageSelected(0);
    }

    /**
     * 开始滚动
     */
    public void startImageCycle() {
        // startImageCycle and pushImageCycle are public ways to schedule or cancel the same
        // pending advance that touch handling controls.
        startImageTimerTask();
    }

    /**
     * 暂停滚动
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * 图片轮播定时任务
     */
    private Runnable mImageTimerTask = new Runnable() {

        @Override
        public void run() {
            // The task schedules the next advance itself, since a pager not laid out since setAdapter
            // jumps without a scroll; the idle state after a scroll schedules it again.
            try {
                // mImageIndex runs from 0 to mImageViews.length - 1 and then wraps back to 0.
                // Example with 3 items: 0, 1, 2, then 3 becomes 0.
                if (mImageViews != null) {
                    // 下标超出图片数量时重置下标
                    if (++mImageIndex == mImageViews.length) {
                        mImageIndex = 0;
                    }
                    // setCurrentItem triggers onPageSelected, which stores the same index in
                    // mImageIndex and updates the dots and caption.
                    mBannerViewPager.setCurrentItem(mImageIndex);
                    startImageTimerTask();
                }
            } catch (Exception ex) {

            }
        }
    };

    /**
     * ViewPager适配器
     */
    private class ImageCycleAdapter extends PagerAdapter {

        private List<Content> mDatas = new ArrayList<>();
        private BannerView.ImageCycleViewListener mImageCycleViewListener;

        private ArrayList<View> mImageViewList = null;
        private Context mContext;

        /**
         * Builds its own list by converting each TopicItem. In this file, setImageResources uses
         * the other constructor.
         */
        public ImageCycleAdapter(Context context, BannerView.ImageCycleViewListener imageCycleViewListener, List<TopicItem> data) {
            mContext = context;
            mDatas.clear();
            for (TopicItem topic : data) {
                mDatas.add(topic.toContent());
            }
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewList = new ArrayList<>();
        }

        /**
         * Keeps the caller's list itself rather than a copy, so the adapter and infoList hold the
         * same list.
         */
        public ImageCycleAdapter(Context context, List<Content> data, BannerView.ImageCycleViewListener imageCycleViewListener) {
            mContext = context;
            mDatas = data;
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewList = new ArrayList<View>();
        }

        @Override
        public int getCount() {
            // One page per item with no extra pages, so after the last item the auto-advance jumps
            // back to page 0.
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view;
            // Views removed by destroyItem are pooled and reused here before any new one is
            // inflated.
            if (mImageViewList.isEmpty()) {
                view = LayoutInflater.from(mContext).inflate(R.layout.banner_round_imageview, null, false);
            } else {
                // 复用已回收的视图
                view = mImageViewList.remove(0);
            }
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.img_ico);
            // The listener captures this position, so a click reports the item shown on this page
            // together with the clicked image view.
            view.findViewById(R.id.img_ico).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageCycleViewListener.onImageClick(mDatas.get(position), position, v);
                }
            });
         
            container.addView(view);
            // Tools.getImageUrl is asked with different arguments depending on the type. A missing
            // image clears the view so a reused page does not keep its earlier picture.
            if(mDatas.get(position).type.equals("直播")){
                ImageFile tmpIF = Tools.getImageUrl(mDatas.get(position).getImageFiles(), "5", "7", "4");
                if(tmpIF != null) {
                    imageView.setImageURI(Uri.parse(tmpIF.url));
                }else{
                    imageView.setImageURI((Uri) null);
                }
            }else{
                ImageFile tmpIF = Tools.getImageUrl(mDatas.get(position).getImageFiles(), "5", "3", "4");
                if(tmpIF != null) {
                    imageView.setImageURI(Uri.parse(tmpIF.url));
                }else{
                    imageView.setImageURI((Uri) null);
                }
            }
            // A recycled view still has the reduced height that destroyItem gave it, so the full
            // height is set again here.
            setCurBannerSize(view,height);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Example: with height 418 a removed page shrinks to 318 px until instantiateItem
            // reuses it and sets 418 again.
            setCurBannerSize(view,height-100);
            container.removeView(view);
            // The view goes into the pool only after it has been removed from the pager.
            mImageViewList.add(view);
        }

    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Only the idle state does anything here. During dragging the touch listener has already
         * cancelled the advance, and settling waits for idle.
         */
        public void onPageScrollStateChanged(int state) {
            // 图片滚动结束时，重新开始图片轮播
            switch (state) {
               /** 空闲*/
            case android.support.v4.view.ViewPager.SCROLL_STATE_IDLE:
                startImageTimerTask();
                break;
               /** 正在被拖动的手指*/
            case android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING:
                break;
               /** 手指拖动停止后*/
            case android.support.v4.view.ViewPager.SCROLL_STATE_SETTLING:
          
                break;
            }
          
        }

        public void onPageScrolled(int index, float arg1, int arg2) {

        }

        /**
         * Page index shows item index: it highlights dot index and shows that item's caption.
         * Example with 3 items: position 1 highlights dot 1 and shows the second item's caption.
         */
        public void onPageSelected(int index) {
            // Storing the shown index here lets the auto-advance continue from whichever page the
            // user swiped to.
            mImageIndex = index;

            if (mImageViews != null) {
                mImageViews[index].setBackgroundResource(R.color.text_ed1c24);
                for (int i = 0; i < mImageViews.length; i++) {
                    if (index != i) {
                        mImageViews[i].setBackgroundResource(R.color.text_aaaaaa);
                    }
                }
            }
            tv_name.setText(infoList.get(index).name);
            // Which extra field joins the name depends on the type: remark for 直播, description for
            // 专题, viewpoints otherwise. Example: name A, type 专题, description B gives A|B, while
            // an empty description leaves just A.
            if(infoList.get(index).type.equals("直播")){
                if(!TextUtils.isEmpty(infoList.get(index).remark)){
                    tv_name.setText(infoList.get(index).name+"|"+infoList.get(index).remark);
                }
            }else if(infoList.get(index).type.equals("专题")){
                if(!TextUtils.isEmpty(infoList.get(index).description)){
                    tv_name.setText(infoList.get(index).name+"|"+infoList.get(index).description);
                }
            }else{
                if(!TextUtils.isEmpty(infoList.get(index).viewpoints)){
                    tv_name.setText(infoList.get(index).name+"|"+infoList.get(index).viewpoints);
                }
            }
         
        }

    }

    /**
     * 轮播控件的监听事件
     */
    public static interface ImageCycleViewListener {
        void onImageClick(Content info, int postion, View imageView);
    }

}
