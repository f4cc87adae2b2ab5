/*
 * Builds a looping, zooming carousel of Content items with a row of dots and a title line under
 * it. The constructor inflates and sizes the pager first. initData then adds one dot per item,
 * hands the items to the banner through NetworkImageHolderView and listens for page changes. Each
 * selected page updates the shared mImageIndex, the highlighted dot and the title. When scrolling
 * comes to rest, a single delayed task is posted again to move one page on, and taps on a page
 * reach mCallBack, which opens a panel through PanelManage based on the tapped item.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.enums.PlayFrom;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.catalog.Content;

import java.util.ArrayList;
import java.util.List;

public class BannerTopicView extends LinearLayout {
    Context mContext;
    public CusConvenientBanner mViewPager;

    public CusConvenientBanner getmViewPager() {
        return mViewPager;
    }

    ViewGroup mParentView;
    TextView mAssert_title;

    public BannerTopicItemView currentView;
    private int selected;
    private int notSeleted;
    LinearLayout mGroupLayout;

    public List<Content> mAssetItems;
    List<ImageView> mTipImageViews;
    private String parent_code;

    static final int TIME = 5 * 1000;
    private Handler mHandler = new Handler();
    private int mImageIndex = 0;
    /**
     * Advances mImageIndex and moves the pager there; reaching n + 1 resets it to 1, so with 4
     * dots it goes 1, 2, 3, 4, then 5 becomes 1. It does not post itself again: the next step is
     * queued by startImageTimerTask once the scroll reaches the idle state.
     */
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (mTipImageViews != null) {
                    if (++mImageIndex == mTipImageViews.size() + 1) {
                        mImageIndex = 1;
                    }
                    mViewPager.getViewPager().setCurrentItem(mImageIndex);
                }
            } catch (Exception e) {
            }
        }
    };


    public BannerTopicView(Context context, List<Content> mAssetItems,String parent_code ,ViewGroup parent_view) {
        super(context);
        this.mContext = context;
        this.parent_code = parent_code;
        this.mParentView = parent_view;
        // initView does not read mAssetItems, but initData does, so the list must be assigned
        // between the two calls.
        initView();
        this.mAssetItems = mAssetItems;
        initData();


    }

    private void initView() {

        selected = R.drawable.wasu_point_seleted;
        notSeleted = R.drawable.wasu_point_notselected;
        // Both values are in pixels: leftPadding becomes the pager's side padding and
        // centerPadding the overlap between neighbouring pages.
        int leftPadding = (int) mContext.getResources().getDimension(R.dimen.x60);
        int centerPadding = (int) mContext.getResources().getDimension(R.dimen.x90);

        View banner_topic_view = LayoutInflater.from(mContext).inflate(R.layout.topic_banner, this, true);
        mViewPager = (CusConvenientBanner) banner_topic_view.findViewById(R.id.bannerviewPager);
        mAssert_title = (TextView) banner_topic_view.findViewById(R.id.tv_name);
        mGroupLayout = (LinearLayout) banner_topic_view.findViewById(R.id.ll_viewGroup);
        LinearLayout.LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int padding = leftPadding;
        // Height is the visible page width scaled by 261/492 in integer arithmetic; with a 1080 px
        // screen and paddings of 60 and 90, (1080 - 60 - 90) * 261 / 492 = 242730 / 492 = 493.
        params.height = (int) (((screenWidth - leftPadding - centerPadding) * 261 / 492));
        mViewPager.setLayoutParams(params);
        mViewPager.getViewPager().setPadding(padding, 0, padding, 0);
        // Side padding with clipping turned off, plus a negative page margin, lets the
        // neighbouring pages show in the padding on both sides of the current one.
        mViewPager.getViewPager().setClipToPadding(false);
        mViewPager.getViewPager().setPageMargin(-centerPadding);
        mViewPager.setPageTransformer(new ZoomOutPageTransformer(mContext, 0.8f));
        mViewPager.setPointViewVisible(false);
    }

    private void initData() {
        // 实例化小圆点ImageView并添加到mGroupLayout布局文件中
        mTipImageViews = new ArrayList<>();
        for (int i = 0; i < mAssetItems.size(); i++) {
            Content assetItem = mAssetItems.get(i);
            addImageView(assetItem, i);
        }

        mViewPager.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                // Each holder gets the item count so it can tell when the last position has been
                // bound.
                return new NetworkImageHolderView(mAssetItems.size(), mCallBack,Constants.channelName);
            }
        }, mAssetItems);
        mViewPager.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mImageIndex = position;
                // Pages are tagged with their position in UpdateUI, so this finds the item view
                // bound there, or null if no view carries that tag.
                currentView = (BannerTopicItemView) getmViewPager().findViewWithTag(position);
                // Positions past the list wrap by modulo before indexing dots and items, e.g.
                // position 5 with 4 items gives 1.
                if (position >= mAssetItems.size()) {
                    position = position % mAssetItems.size();
                }
                setBannerCurTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each time a scroll settles, whether by hand or by the timer, the next step is
                // queued, which keeps the carousel moving.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startImageTimerTask();
                }
            }
        });
        mViewPager.setParentView(mParentView);
        // The first page gets no page-selected event here, so dot 0 and item 0's title are set
        // directly before the first step is scheduled.
        setBannerCurTitle(0);
        startImageTimerTask();
    }

    /**
     * 新增小圆点
     */
    private void addImageView(Content assetItem, int i) {
        //实例化图片View的下方小圆点添加到mGroupLayout布局中，第一个点设置为选中状态
        ImageView tipImageView = new ImageView(mContext);
        // Each dot is 4 dp square with a 5 dp left gap; dot 0 starts with the selected drawable
        // and the rest with the unselected one.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(mContext, 4), Tools.dip2px(mContext, 4));
        lp.leftMargin = Tools.dip2px(mContext, 5);
        tipImageView.setLayoutParams(lp);
        tipImageView.setBackgroundResource(notSeleted);
        mTipImageViews.add(tipImageView);
        if (i == 0) {
            mTipImageViews.get(i).setBackgroundResource(selected);
        } else {
            mTipImageViews.get(i).setBackgroundResource(notSeleted);
        }
        mGroupLayout.addView(tipImageView);
    }

    /**
     * 设置当前显示小点和节目
     */
    private void setBannerCurTitle(int position) {
        // Highlights only the dot at position, resets the others and then builds the title. Any
        // exception, such as an index past the list, is caught and dropped, leaving the dots and
        // title as far as they got.
        try {
            for (int i = 0; i < mTipImageViews.size(); i++) {
                if (i == position) {
                    if (mTipImageViews.get(i) !=null){
                        mTipImageViews.get(i).setBackgroundResource(selected);
                    }
                } else {
                    if (mTipImageViews.get(i) !=null){
                        mTipImageViews.get(i).setBackgroundResource(notSeleted);
                    }
                }
            }


            // The title starts as the name. Type "直播" appends "|" and the remark, type "专题"
            // appends the description, and any other type appends the viewpoints, each only when
            // that text is non-empty; e.g. name "A" with remark "B" gives "A|B".
            mAssert_title.setText(mAssetItems.get(position).name);
            if (mAssetItems.get(position).type.equals("直播")) {
                if (!TextUtils.isEmpty(mAssetItems.get(position).remark)) {
                    mAssert_title.setText(mAssetItems.get(position).name + "|" + mAssetItems.get(position).remark);
                }
            } else if (mAssetItems.get(position).type.equals("专题")) {
                if (!TextUtils.isEmpty(mAssetItems.get(position).description)) {
                    mAssert_title.setText(mAssetItems.get(position).name + "|" + mAssetItems.get(position).description);
                }
            } else {
                if (!TextUtils.isEmpty(mAssetItems.get(position).viewpoints)) {
                    mAssert_title.setText(mAssetItems.get(position).name + "|" + mAssetItems.get(position).viewpoints);
                }
            }
        }catch (Exception e){}

    }

    /**
     * Removing any pending post first keeps at most one step queued, so repeated idle events do
     * not stack extra steps; the delay is 3000 ms.
     */
    private void startImageTimerTask() {
        stopImageTimerTask();
        mHandler.postDelayed(mImageTimerTask, 3000);
    }

    public void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    class NetworkImageHolderView implements Holder<Content> {
        BannerTopicItemView mItemView;
        private int mCount;
        private RefreshCompleteCallBack mCallBack;
        private String channelName;

        public NetworkImageHolderView(int count, RefreshCompleteCallBack callBack,String channelName) {
            this.mCount = count;
            mCallBack = callBack;
            this.channelName = channelName;
        }

        public NetworkImageHolderView(int count) {
            this.mCount = count;
        }

        @Override
        public View createView(Context context) {
            // Built with the one-argument constructor, so the view shows nothing until UpdateUI
            // binds an item to it.
            mItemView = new BannerTopicItemView(context);
            return mItemView;
        }

        @Override
        public void UpdateUI(Context context, final int position, final Content assetItem) {
            mItemView.initData(assetItem);
            mItemView.setTag(position);
            mCallBack.refreshIndex(mItemView, position, assetItem);
            // The listener is replaced on every bind, so a tap reports the item and position of
            // the latest binding of this view.
            mItemView.setOnImageClickListener(new BannerTopicItemView.OnImageClickListener() {
                @Override
                public void onClick(View imageView) {
                    mCallBack.onClick(imageView, assetItem, position);
                }
            });
            // refreshComplete fires when position count - 1 is bound; with 3 items that is
            // position 2.
            if (position == mCount - 1) {
                mCallBack.refreshComplete();
            }
        }
    }

    RefreshCompleteCallBack mCallBack = new RefreshCompleteCallBack() {

        @Override
        public void refreshComplete() {
        }

        @Override
        public void refreshIndex(View view, int index, Content assetItem) {

        }

        @Override
        public void onClick(View view, Content obj, int position) {
            // Items whose activity is "1" open panel 21 with their static URL and name. All others
            // have folder_code set to this banner's parent_code on the Content object itself and
            // open panel 4.
            if ("1".equals(obj.activity)) {
                Bundle bd0 = new Bundle();
                bd0.putString("url", obj.staticUrl);
                bd0.putString("name", obj.name);
                PanelManage.getInstance().PushView(21, bd0);
            } else {

                obj.folder_code = parent_code;

                // Type "直播" passes the PlayFrom.Live value under "from"; other types pass
                // parent_code instead. Both pass the content itself.
                if (obj.type.equals("直播")) {
                    Bundle bd = new Bundle();
                    bd.putInt("from", PlayFrom.Live.value());
                    bd.putSerializable("content", obj);
                    PanelManage.getInstance().PushView(4, bd);
                } else {
                    Bundle bd1 = new Bundle();
                    bd1.putString("parent_code", parent_code);
                    bd1.putSerializable("content", obj);
                    PanelManage.getInstance().PushView(4, bd1);
                }
            }

        }
    };

    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private float minScale;

        public ZoomOutPageTransformer(Context context, float minScale) {
            this.context = context;
            this.minScale = minScale;
        }

        private Context context;

        @Override
        public void transformPage(View page, float position) {
            // Expects every page's parent to be a ViewPager, since the cast and all measurements
            // below rely on it.
            ViewPager viewPager = (ViewPager) page.getParent();
            int scollerx = viewPager.getScrollX();
            int nowPosition = viewPager.getMeasuredWidth();
            int pageleft = viewPager.getPaddingLeft();
            int pageRight = viewPager.getPaddingRight();
            int viewPagerWidth = nowPosition - pageleft - pageRight;
            int left = page.getLeft();
            int pageWidth = viewPager.getMeasuredWidth();
            int pageChildWidth = page.getWidth();
            // f is the distance of the page's left edge from the centred slot, in units of the
            // pager's inner width: 0 for the centred page, growing towards ±1 as the page moves
            // one slot away.
            float offsetf = ((pageWidth - pageChildWidth) / 2.0f);
            float f = (float) (left - scollerx - offsetf) / (float) viewPagerWidth;
            if (f < -1.0f) {
                page.setScaleX(minScale);
                page.setScaleY(minScale);
            } else if (f <= 1.0f) {
                // Scale falls linearly from 1 at f = 0 to minScale at |f| = 1 and stays at
                // minScale beyond that; with minScale 0.8, f = 0.5 gives 0.8 + 0.5 * 0.2 = 0.9.
                f = minScale + (1.0f - (float) Math.abs(f)) * (1.0f - minScale);
                page.setScaleX(f);
                page.setScaleY(f);
            } else {
                page.setScaleX(minScale);
                page.setScaleY(minScale);
            }
        }
    }

    /**
     * Hooks called by NetworkImageHolderView while binding and tapping pages; this view's own
     * mCallBack leaves the two refresh hooks empty.
     */
    public interface RefreshCompleteCallBack {
        public void refreshComplete();

        public void refreshIndex(View view, int index, Content assetItem);

        public void onClick(View view, Content obj, int position);
    }

}
