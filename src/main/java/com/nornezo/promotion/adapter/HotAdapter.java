/*
 * Feeds a list whose row 0 is a swipeable banner of folders and whose later rows are titled
 * sections, each holding a grid of assets. Row 0's item is a list of FolderBean. Its banner pages
 * are built once, kept in mAdapter and rebuilt only after clearBanners drops them or the pager
 * changes. The shared mBannerHolder exposes that pager through getBanner. Row n's item is a list
 * of AssetBean shown through a fresh HotItemAdapter, and its title is mTitles at index n-1, so
 * mTitles must be filled in step with the items after row 0. Taps on banner pages, section buttons
 * and grid cells start other activities or switch the host's menu.
 */
package com.nornezo.promotion.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.SysInfo;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.activity.DetailActivity;
import com.nornezo.promotion.activity.DetailActivityForSH;
import com.nornezo.promotion.activity.DetailActivityForZJ;
import com.nornezo.promotion.activity.MainActivity;
import com.nornezo.promotion.activity.SpecialTopicListActivity;
import com.nornezo.promotion.activity.WebViewActivity;
import com.nornezo.promotion.activity.fragment.HotListFragment;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotion.widget.BannerViewPager;
import com.nornezo.promotion.widget.CirclePageIndicator;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends ArrayAdapter<Object> {

	private static final String TAG = "HotAdapter";
	/**
	 * Row 0 always uses the banner layout and every other position uses the section layout;
	 * getItemViewType applies this split.
	 */
	private static final int BANNER_TYPE = 0;
	private static final int GRID_TYPE = 1;
	private FragmentActivity mActivity;
	private HotListFragment mHotListFragment;
	private Column mColumn;
	/**
	 * Resolves section titles to Column entries so each section header can show its column icon.
	 */
	private com.nornezo.platform.WasuColumn mWasuColumn;
	private List<View> mViews;
	/**
	 * Section titles indexed by row minus one, so row 1 reads index 0; the caller must keep this
	 * list at least as long as the number of rows after the banner.
	 */
	public ArrayList<String> mTitles = null;
	/**
	 * Banner pages built from row 0's folders; null means the next bind of row 0 builds them
	 * again.
	 */
	private BannerPagerAdapter mAdapter;
	/**
	 * Created up front so getBanner does not return null before row 0 is inflated, though its
	 * viewpager field stays null until then.
	 */
	private HotBannerViewHolder mBannerHolder = new HotBannerViewHolder();
	/**
	 * Screen width in pixels, handed to the banner pager adapter and to each grid adapter to size
	 * pages and cells.
	 */
	private int mScreenWidth = 480;

	public HotAdapter(FragmentActivity activity, HotListFragment hotListFragment
			, Column column, int screenWidth) {
		super(activity, 0);
		mTitles = new ArrayList<String>();
		mActivity = activity;
		mHotListFragment = hotListFragment;
		mColumn = column;
		mWasuColumn = new WasuColumn(mActivity, null);
		mViews = new ArrayList<View>();
		mScreenWidth = screenWidth;
	}
	
	/**
	 * Returns the pager of the banner row most recently inflated or rebound, or null if row 0 has
	 * not been shown yet.
	 */
	public ViewPager getBanner() {
		return mBannerHolder != null ? mBannerHolder.viewpager : null;
	}

	public BannerPagerAdapter getBannerAdapter() {
		return mAdapter;
	}
	
	/**
	 * Destroys each banner page on the current pager and forgets the adapter, so the next getView
	 * for row 0 rebuilds the pages from its item; does nothing when no banner has been built.
	 */
	public void clearBanners() {
		if(mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mAdapter.destroyItem(mBannerHolder.viewpager, i, null);
			}
			mAdapter = null;
		}
	}

	/**
	 * With getViewTypeCount returning 2, the list recycles a banner row only into row 0 and a
	 * section row only into later rows.
	 */
	@Override
	public int getItemViewType(int position) {
		switch (position) {
		case 0:
			return BANNER_TYPE;
		default:
			return GRID_TYPE;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Views of the banner row; the one instance in mBannerHolder is also set as that row's tag.
	 */
	private static class HotBannerViewHolder {
		public BannerViewPager viewpager;
		public CirclePageIndicator indicator;
		public TextView tvTitle;
	}

	/**
	 * Views of one section row, kept as the row's tag so a recycled row skips the findViewById
	 * calls.
	 */
	private static class HotViewHolder {
		public ImageView imgTitleLogo;
		public TextView tvTitleName;
		public Button btnTitleMore;
		public GridView gvHotItem;
	}

	/**
	 * Reuses the recycled row or inflates one for its type, then binds it: row 0 gets banner
	 * pages, and every other row gets a header and an asset grid.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		HotViewHolder holder = null;
		if (convertView == null) {
			switch (type) {
			case BANNER_TYPE:
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.banner_view_layout, null);
				mBannerHolder.viewpager = (BannerViewPager) convertView
						.findViewById(R.id.viewpager);
				// The casts require the host activity to be a SlidingFragmentActivity; on the
				// first page a swipe anywhere can open the sliding menu, while on later pages only
				// the margin opens it so swipes move the banner.
				mBannerHolder.viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						WasuLog.i(TAG, "onPageSelected position=" + position);
						
						switch (position) {
						case 0:
							((SlidingFragmentActivity) mActivity).getSlidingMenu()
							 .setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
							break;

						default:
							((SlidingFragmentActivity) mActivity).getSlidingMenu()
							 .setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
							break;
						}
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						// Calls back into the fragment each time the pager comes to rest after a
						// scroll.
						if (arg0 == ViewPager.SCROLL_STATE_IDLE && mHotListFragment != null) {
							mHotListFragment.viewPagerRunnable();
						}
					}
				});
				mBannerHolder.indicator = (CirclePageIndicator) convertView.findViewById(R.id.indicator);
				mBannerHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				// The shared holder becomes the row's tag, so a recycled banner row hands it back
				// in the else branch below.
				convertView.setTag(mBannerHolder);
				break;

			case GRID_TYPE:
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.hot_list_item, null);
				holder = new HotViewHolder();
				holder.imgTitleLogo = (ImageView) convertView
						.findViewById(R.id.imgTitleLogo);
				holder.tvTitleName = (TextView) convertView
						.findViewById(R.id.tvTitleName);
				holder.btnTitleMore = (Button) convertView
						.findViewById(R.id.btnTitleMore);
				holder.gvHotItem = (GridView) convertView
						.findViewById(R.id.gvHotItem);
				
				convertView.setTag(holder);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case BANNER_TYPE:
				// Takes the holder from the recycled row, so getBanner and the banner binding
				// below act on the pager that is actually shown.
				mBannerHolder = (HotBannerViewHolder) convertView.getTag();
				break;

			case GRID_TYPE:
				holder = (HotViewHolder) convertView.getTag();
				break;

			default:
				break;
			}
		}

		switch (type) {
		case BANNER_TYPE:
			// Banner pages are built once per pager. While mAdapter holds pages and is set on this
			// pager, rebinding row 0 reuses them; clearBanners forces a rebuild.
			if(mAdapter == null || mAdapter.getCount() <= 0
					|| mBannerHolder.viewpager.getAdapter() != mAdapter) {
				// Row 0's item must be a List<FolderBean>; a null item leaves the pager without
				// new pages and mAdapter unchanged.
				List<FolderBean> mFolders = (List<FolderBean>) getItem(position);
				if (mFolders != null) {
					List<View> lstView = new ArrayList<View>();
					for (FolderBean folderBean : mFolders) {
	
						// A folder is kept when it names no channel or its channel string contains
						// SysInfo.channel as a substring, e.g. "101,102" is kept for channel
						// "102".
						if ((folderBean.getFolder_channel_number() == null)
								|| (folderBean.getFolder_channel_number().length() <= 0)
								|| (folderBean.getFolder_channel_number().contains(SysInfo.channel))) {
							View view = null;
							// A folder whose type name equals this literal gets a video page that
							// starts playing a fixed stream as soon as it is built; any other
							// folder gets an image page titled with the folder name.
							if("播放电影".equals(folderBean.getFolder_type_name())) {
								view = LayoutInflater.from(mActivity).inflate(
										R.layout.banner_view_video_item_layout, null);
								VideoView vv = (VideoView)view.findViewById(R.id.videoView);
								vv.setVideoURI(Uri.parse("rtsp://media.example:554/ls32_QVGA_189398506.3gp?userid=USER_ID_PLACEHOLDER&userip=203.0.113.10&spid=O1p1&pid=O2p2&cid=2895888820130530403400&subcontentid=2895888820130530403403&contenttype=2&preview=1&oma=0&chargeuserid=USER_ID_PLACEHOLDER&subcontentsize=65428023&mimetype=&filename=ls32_QVGA_189398506.3gp&mode=3&portalid=15&proxy=0&timestamp=1372327726&life=360000&enkey=ENKEY_PLACEHOLDER"));
								vv.requestFocus();
								vv.start();
							} else {
								view = LayoutInflater.from(mActivity).inflate(
										R.layout.banner_view_item_layout, null);
								ImageView imgvContent = (ImageView) view
										.findViewById(R.id.imgvContent);
								String imgUrl = folderBean.getFolder_imgurl();
								ImageLoader.getInstance().displayImage(
										imgUrl, imgvContent,
										ImageConfig.getSimpleImageOptions());
								
								TextView tvTitle = (TextView) view
										.findViewById(R.id.tvTitle);
								tvTitle.setText(folderBean.getFolder_name());
							}

							// The folder goes on the page's tag so the click handler reads the
							// folder of the page that was tapped.
							view.setTag(folderBean);
							view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									WasuLog.i(TAG, "点击跳到其他页面！");
									FolderBean folderBean = (FolderBean)v.getTag();
									WasuLog.i(TAG, "folderBean=" + folderBean.toString());
									// The first two checks tolerate a null type name because the
									// literal is on the left. The contains checks below skip a
									// null type name.
									if("浏览器".equals(folderBean.getFolder_type_name())) { // 浏览器																
										Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(folderBean.getFolder_url()));
										intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
										getContext().startActivity(intent);
										
									} else if("网页".equals(folderBean.getFolder_type_name())) { // 网页									
										Intent intent = new Intent(getContext(),
												WebViewActivity.class);
										intent.putExtra("URL", folderBean.getFolder_url());
										getContext().startActivity(intent);										
									} else if(folderBean.getFolder_type_name() != null
											&& (folderBean.getFolder_type_name().contains("专题") 
											|| folderBean.getFolder_type_name().contains("品牌"))) { 	// 专题封面
										Intent intent = new Intent(getContext(), SpecialTopicListActivity.class);
										intent.putExtra("COLUMN_NAME", folderBean.getFolder_type_name());
										intent.putExtra("foldBean", folderBean);
										getContext().startActivity(intent);	
									} else {											// 详情页
										Intent intent = new Intent(getContext(), DetailActivity.class);
										EpgApplication app = (EpgApplication) getContext().getApplicationContext();
										if (app.getCur_ver() == SF_Version.SHANGHAI) {
											intent = new Intent(getContext(), DetailActivityForSH.class);
										} else if (app.getCur_ver() == SF_Version.ZHEJIANG) {
											intent = new Intent(getContext(), DetailActivityForZJ.class);
										}
										intent.putExtra("COLUMN_NAME", folderBean.getFolder_type_name());
										intent.putExtra("detail_url", folderBean.getFolder_url());
										getContext().startActivity(intent);
									}
								}
							});
							lstView.add(view);
						}
	
					}
					
					// The pager adapter receives both the built pages and the full folder list,
					// which is longer than the pages when folders were filtered out.
					mAdapter = new BannerPagerAdapter(lstView, mFolders, mScreenWidth);
					mBannerHolder.viewpager.setAdapter(mAdapter);
				}
			}
			break;

		case GRID_TYPE:
			// A new listener and tag are set on each bind, so a recycled row's button always
			// carries the title of the row now shown; the click handler's cast requires the host
			// to be MainActivity.
			if(holder.btnTitleMore != null) {
				holder.btnTitleMore.setTag(mTitles.get(position - 1));
				holder.btnTitleMore.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// 切换 Menu
						Button btn = (Button)v;
						MainActivity ma = ((MainActivity) mActivity);
						String titleName = (String)btn.getTag();
						//在tag里面可以取出当前Item的标题ItemName，处理一下，使其与当前Menu的name相同，赋值给变量titleName
						if (titleName.contains("电影")) {
							titleName = "电影";
						} else if (titleName.contains("电视剧")) {
							titleName = "电视剧";
						}
						ma.switchContent(titleName);
						ma.switchMenu(titleName);

						WasuLog.i(TAG, "getTag=" + btn.getTag() + " ==>" + titleName);
					}
				});
			}

			Column column = null;
			// Looks up the section's Column by title; when none is found or it has no icon URL,
			// the bundled default icon is shown.
			column = mWasuColumn.getColumnByName(mTitles.get(position - 1));
			if ((column != null) && (column.getColumn_icon_url() != null)) {
				ImageLoader.getInstance()
				.displayImage(column.getColumn_icon_url(), holder.imgTitleLogo,
						ImageConfig.getMenuImageOptions());
			} else {
				holder.imgTitleLogo.setImageResource(R.drawable.menu_tuijian);
			}			
			holder.tvTitleName.setText(mTitles.get(position - 1));

			if (holder.gvHotItem != null) {
				// A new grid adapter is built on every bind and replaces whatever the recycled
				// grid held.
				HotItemAdapter adapter = new HotItemAdapter(mActivity, mScreenWidth);
				List<AssetBean> itemDatas = (List<AssetBean>) getItem(position);
				int count = 0;
				if (itemDatas != null && itemDatas.size() > 0) {
					// The first asset decides the column count: a non-empty second image URL means
					// portrait tiles in 3 columns, otherwise 2, the same test HotItemAdapter uses
					// to pick each cell's layout.
					if (itemDatas.get(0).getAsset_imgurl2() != null && itemDatas.get(0).getAsset_imgurl2().length() > 0) {
						holder.gvHotItem.setNumColumns(3);						
					} else {
						holder.gvHotItem.setNumColumns(2);
					}
					for (AssetBean assetBean : itemDatas) {
						adapter.add(assetBean);
						count++;
										
						// Both branches stop after the sixth asset, since count reaches 6 and
						// count > 5 holds, so each section shows at most six assets, e.g. two rows
						// of three or three rows of two.
						if (position - 1 == 0) {
							if (count > 5) {
								break;
							}
						} else if (count > 5) {
							break;
						}
					}
				}
				
				holder.gvHotItem.setAdapter(adapter);
				// The list row is stored on the grid so the click handler can find this section's
				// item when a cell is tapped later.
				holder.gvHotItem.setTag(position);
				holder.gvHotItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// parentPosition is the section's list row, and the inner position indexes
						// the first six assets, which are the first six entries of the item list,
						// so itemDatas.get(position) is the tapped asset.
						int parentPosition = Integer.parseInt(parent.getTag().toString());
						List<AssetBean> itemDatas = (List<AssetBean>) getItem(parentPosition);

						Intent intent = new Intent(mActivity,
								DetailActivity.class);
						EpgApplication app = (EpgApplication)getContext().getApplicationContext();
						if(app.getCur_ver() == SF_Version.SHANGHAI) {
							intent = new Intent(mActivity, DetailActivityForSH.class);
						} else if(app.getCur_ver() == SF_Version.ZHEJIANG) {
							intent = new Intent(mActivity, DetailActivityForZJ.class);
						}
						
						intent.putExtra("detail_url", itemDatas.get(position).getAsset_url());
						// Every section passes the adapter's single mColumn name, not the
						// section's own title.
						intent.putExtra("COLUMN_NAME", mColumn.getColumn_name());
						mActivity.startActivity(intent);
					}
				});
			}
			break;

		default:
			break;
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
}
