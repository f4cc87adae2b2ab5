/*
 * Runs a full-width picture banner with a row of indicator bars and a caption. setImageResources,
 * or setImageResources2 after turning TopicItems into Content, stores the list for captions and
 * rebuilds the bars when there is more than one item. It then installs an ImageCycleAdapter and
 * shows page 0. GuidePageChangeListener keeps mImageIndex, the bars and the caption in step with
 * the page, and restarts the timer whenever scrolling stops. The timer, touches on the pager, and
 * startImageCycle or pushImageCycle all go through the same start and stop pair on one Handler.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.models.catalog.TopicItem;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
    private Context mContext;

    /**
     * Created with the looper of the thread that builds the view, so the timer task runs on that
     * thread and can update the views.
     */
    private Handler mHandler = new Handler();
    private BannerViewPager mBannerViewPager = null;
    private ImageCycleAdapter mAdvAdapter;
    private ImageView mImageView = null;
    /**
     * One bar per item, built only when a list has two or more items; while it is null the timer
     * task does nothing and onPageSelected updates only the caption.
     */
    private ImageView[] mImageViews = null;
    /**
     * The page shown: page p shows item p, and the timer cycles 0..n-1.
     */
    private int mImageIndex = 0;

    private LinearLayout ll_viewGroup;
    private TextView tv_name;
    private List<Content> infoList;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_banner, this);
        mBannerViewPager = (BannerViewPager) findViewById(R.id.bv_viewPager);
        mBannerViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        mBannerViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch other than ACTION_UP or ACTION_CANCEL stops the timer. UP or CANCEL
                // restarts it. Returning false leaves the swipe to the pager.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 开始图片滚动
                        startImageTimerTask();
                        break;
                    default:
                        // 停止图片滚动
                        stopImageTimerTask();
                        break;
                }
                return false;
            }
        });
        ll_viewGroup = (LinearLayout) findViewById(R.id.ll_viewGroup);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // Sizing reads mBannerViewPager's layout params, so it must run after the lookups above.
        setBannerHeight();
    }

    /**
     * Delay in milliseconds between turns, used by every start of the timer.
     */
    private static final int TIME = 3000;//循环播放的时间
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (mImageViews != null) {
                    // With 4 items, positions go 0, 1, 2, 3, then 4 wraps back to 0.
                    if (++mImageIndex == mImageViews.length) {
                        mImageIndex = 0;
                    }
                    mBannerViewPager.setCurrentItem(mImageIndex);
                    // A pager not laid out since setAdapter jumps without a scroll and reports no idle state, so the
                    // next turn is scheduled here too; the idle state after a scroll schedules it again.
                    startImageTimerTask();
                }
            } catch (Exception e) {
            }
        }
    };

    private void startImageTimerTask() {
        // Removing the pending run first keeps at most one queued. Both the task itself and the
        // idle callback call this, and without the removal each would leave its own post waiting.
        stopImageTimerTask();
        // 图片延时3秒播放
        mHandler.postDelayed(mImageTimerTask, TIME);
    }

    private void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * 设置Banner的高度
     */
    private void setBannerHeight() {
        // Height is the screen width divided by 2.13, truncated: a width of 1080 gives 1080 / 2.13
        // = 507.04, so 507.
        Double a = 2.13;
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) mBannerViewPager
                .getLayoutParams();
        lp.width = Constants.screen_width;
        lp.height = (int) (Constants.screen_width / a);
        // The same params object is resized for the pager and then also set as this view's own
        // layout params.
        setLayoutParams(lp);
    }


    /**
     * 装载图片
     */
    public void setImageResources2(List<TopicItem> imageCycleTopicViews,
                                   ImageCycleViewListener imageCycleViewListener) {
        // A null or empty list returns at once and leaves the current banner as it was.
        if (imageCycleTopicViews == null || imageCycleTopicViews.size() == 0) {
            return;
        }
        List<Content> imageCycleViews = new ArrayList<>();
        for (TopicItem topicItem : imageCycleTopicViews) {
            // Each TopicItem is turned into a Content with toContent, keeping the order, before
            // the list goes to setImageResources.
            imageCycleViews.add(topicItem.toContent());
        }
        setImageResources(imageCycleViews, imageCycleViewListener);
    }

    /**
     * 装载图片
     */
    public void setImageResources(List<Content> imageCycleViews,
                                  ImageCycleViewListener imageCycleViewListener) {

        if (imageCycleViews == null || imageCycleViews.size() == 0) {
            return;
        }
        // onPageSelected reads captions from infoList, so it must be set before the page-0 update
        // at the end.
        this.infoList = imageCycleViews;
        // 清除所有子视图
        ll_viewGroup.removeAllViews();

        int count = imageCycleViews.size();
        if (count > 1) {
            mImageViews = new ImageView[count];
            for (int i = 0; i < count; i++) {
                mImageView = new ImageView(mContext);
                // Each bar is VDP_15 wide and VDP_5 high with a VDP_5 left margin, centred
                // vertically; bar 0 starts in the text_FF9800 colour and the others in white.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.VDP_15), getResources().getDimensionPixelOffset(R.dimen.VDP_5));
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.VDP_5), 0, 0, 0);
                params.gravity = Gravity.CENTER_VERTICAL;
                mImageView.setLayoutParams(params);

                mImageViews[i] = mImageView;
                if (i == 0) {
                    mImageViews[i].setBackgroundResource(R.color.text_FF9800);
                } else {
                    mImageViews[i].setBackgroundResource(R.color.white);
                }
                ll_viewGroup.addView(mImageViews[i]);
            }
            mAdvAdapter = new ImageCycleAdapter(mContext, imageCycleViews,
                    imageCycleViewListener);
            mBannerViewPager.setAdapter(mAdvAdapter);
            // Only a banner with more than one item starts the timer here; with one item the
            // adapter is set but nothing rotates.
            startImageTimerTask();
        } else {
            mAdvAdapter = new ImageCycleAdapter(mContext, imageCycleViews,
                    imageCycleViewListener);
            mBannerViewPager.setAdapter(mAdvAdapter);
        }
        // A new adapter starts at page 0 without calling onPageSelected.
        new GuidePageChangeListener().onPageSelected(0);
    }

    /**
     * 开启轮播
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        // pushImageCycle only stops the timer; a later touch release, a settled scroll or
        // startImageCycle starts it again.
        stopImageTimerTask();
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Restarting on idle resets the full delay, so the next turn comes 3 s after
                    // the page comes to rest rather than after the finger was lifted.
                    startImageTimerTask();
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Page pos shows item pos: it highlights bar pos and shows the caption of infoList's
            // item pos. Example: page 3 highlights bar 3.
            if (mImageViews != null) {
                mImageIndex = pos;
                // 设置图片滚动指示器背景
                mImageViews[pos].setBackgroundResource(R.color.text_FF9800);
                for (int i = 0; i < mImageViews.length; i++) {
                    if (pos != i) {
                        mImageViews[i].setBackgroundResource(R.color.white);
                    }
                }
            }
            // The caption shows the name, replaced when non-empty by the remark for type "直播", the
            // description for "专题" or the viewpoints for any other type; e.g. a "专题" item with an
            // empty description keeps its name.
            tv_name.setText(infoList.get(pos).name);
            if (infoList.get(pos).type.equals("直播")) {
                if (!TextUtils.isEmpty(infoList.get(pos).remark)) {
                    tv_name.setText(infoList.get(pos).remark);
                }
            } else if (infoList.get(pos).type.equals("专题")) {
                if (!TextUtils.isEmpty(infoList.get(pos).description)) {
                    tv_name.setText(infoList.get(pos).description);
                }
            } else {
                if (!TextUtils.isEmpty(infoList.get(pos).viewpoints)) {
                    tv_name.setText(infoList.get(pos).viewpoints);
                }
            }

        }
    }

    /**
     * 轮播接口
     */
    public static interface ImageCycleViewListener {
        /**
         * 单击图片事件
         */
        public void onImageClick(Content info, int position, View imageView);
    }

    /**
     * Pages are SimpleDraweeViews kept in a free list. destroyItem puts a removed view back, and
     * instantiateItem reuses the first one or inflates banner_imageview when the list is empty.
     */
    private class ImageCycleAdapter extends PagerAdapter {

        /**
         * 图片视图缓存列表
         */
        private ArrayList<SimpleDraweeView> mImageViewList;

        /**
         * 图片资源列表
         */
        private List<Content> mDatas = new ArrayList<>();

        /**
         * 广告图片点击监听器
         */
        private ImageCycleViewListener mImageCycleViewListener;

        private Context mContext;

        /**
         * Copies each TopicItem into a new Content list owned by this adapter.
         */
        public ImageCycleAdapter(Context context,
                                 ImageCycleViewListener imageCycleViewListener,
                                 List<TopicItem> topicData) {
            mContext = context;
            mDatas.clear();
            for (TopicItem topicItem : topicData) {
                mDatas.add(topicItem.toContent());
            }
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewList = new ArrayList<SimpleDraweeView>();
        }

        public ImageCycleAdapter(Context context, List<Content> data,
                                 ImageCycleViewListener imageCycleViewListener) {
            mContext = context;
            // Keeps the caller's list itself, which is the same object BannerView stores as
            // infoList.
            mDatas = data;
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewList = new ArrayList<SimpleDraweeView>();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key, so a view matches only the
            // key that is the same object.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SimpleDraweeView imageView;
            if (mImageViewList.isEmpty()) {
                imageView = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.banner_imageview, null,
                        false);
            } else {
                imageView = mImageViewList.remove(0);
            }

            // A new listener is set on every bind, so a reused view reports the item and position
            // it now shows.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageCycleViewListener.onImageClick(mDatas.get(position),
                            position, v);
                }
            });
            container.addView(imageView);
            // Type "直播" picks its image with the codes "5", "7", "4" and other types with "5",
            // "3", "4"; when no image is picked the view is cleared, so a reused view does not
            // keep an old picture.
            if (mDatas.get(position).type.equals("直播")) {
                ImageFile imageUrl = Tools.getImageUrl(mDatas.get(position).getImageFiles(), "5", "7", "4");
                if (imageUrl != null) {
                    imageView.setImageURI(Uri.parse(imageUrl.url));
                } else {
                    imageView.setImageURI((Uri) null);
                }
            } else {
                ImageFile imageUrl = Tools.getImageUrl(mDatas.get(position).getImageFiles(), "5", "3", "4");
                if (imageUrl != null) {
                    imageView.setImageURI(Uri.parse(imageUrl.url));
                } else {
                    imageView.setImageURI((Uri) null);
                }
            }


            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            SimpleDraweeView view = (SimpleDraweeView) object;
            container.removeView(view);
            mImageViewList.add(view);
        }
    }
}
