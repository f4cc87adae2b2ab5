/*
 * Builds the home screen's category tabs. initView fills mCategoryList with a fixed first entry
 * plus categories from Constants.categoryHomeList, then sets a pager adapter on the ViewPager and
 * links the TabPageIndicator to it. The adapter reads mCategoryList for its page count, titles and
 * page fragments, so the list is filled before the adapter is set. Tapping the logo returns to the
 * first tab, tapping search pushes panel 13 through PanelManage, and page selections are reported
 * with MobclickAgent.onFolderClick.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TabHomeFragment extends BaseFragment implements View.OnClickListener{

	@ViewInject(R.id.main_activity_viewPager)
	ViewPager viewpager;
	@ViewInject(R.id.main_page_indicator)
	TabPageIndicator indicator;
	
	@ViewInject(R.id.img_logo)
	ImageView img_logo;
	@ViewInject(R.id.img_search)
	ImageView img_search;

	private List<CategoryDO> mCategoryList = new ArrayList<CategoryDO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_tab_home, null);
		ViewUtils.inject(this, mRootView);
		initView();
		return mRootView;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_logo:
			// Page 0 always holds the fixed first category added in initView.
			viewpager.setCurrentItem(0);
			break;
		case R.id.img_search:
			PanelManage.getInstance().PushView(13, null);
			break;
		default:
			break;
		}
	}
	
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
	    public TabPageIndicatorAdapter(FragmentManager fm) {
	        super(fm);
	    }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page fragment in its own transaction before the base class runs its
			// destroy step; committing with state loss allowed keeps it from throwing after the
			// host has saved its state.
			FragmentManager manager = ((Fragment) object).getFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			trans.remove((Fragment) object);
			trans.commitAllowingStateLoss();
			super.destroyItem(container, position, object);

		}
		/**
		 * Counts how many getItemPosition calls are still to be answered with POSITION_NONE after
		 * the last notifyDataSetChanged.
		 */
		private int childCount = 0;

		@Override
		public void notifyDataSetChanged() {
			// Recording the count first makes the next calls, one per live page, report every page
			// as gone, so the pager recreates them from getItem; with 11 tabs, the first 11 calls
			// return POSITION_NONE.
			childCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (childCount > 0) {
				childCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
		
	    @Override
	    public Fragment getItem(int position) {
	        BaseFragment fragment;
	        // type_name is compared with equals, so it must not be null. Entries in this set get a
	        // CategoryListFragment built from the whole CategoryDO, and all others get a
	        // CategoryProgramsFragment built from the cid alone. The fixed first entry has type
	        // "jx", so page 0 always takes the first branch.
	        if(mCategoryList.get(position).type_name.equals("jx") 
	        		|| mCategoryList.get(position).type_name.equals("dsj") 
	        		|| mCategoryList.get(position).type_name.equals("dy") 
	        		|| mCategoryList.get(position).type_name.equals("zy") 
	        		|| mCategoryList.get(position).type_name.equals("dm")
	        		|| mCategoryList.get(position).type_name.equals("xw")
	        		|| mCategoryList.get(position).type_name.equals("yx")
	        		|| mCategoryList.get(position).type_name.equals("cw")
	        		|| mCategoryList.get(position).type_name.equals("sxg")
					|| mCategoryList.get(position).type_name.equals("jshqjx")){
	        	fragment = CategoryListFragment.newInstance(mCategoryList.get(position));

	        	fragment.page_ws = position;
	        	fragment.content_code = "";
	        	fragment.content_name = mCategoryList.get(position).name;
	        }else{
	        	fragment = CategoryProgramsFragment.newInstance(mCategoryList.get(position).cid);
	        	fragment.page_ws = position;
	        	fragment.content_code = "";
	        	fragment.content_name = mCategoryList.get(position).name;
	        }
	        return fragment;
	    }

	    @Override
	    public CharSequence getPageTitle(int position) {
	        return mCategoryList.get(position).name;
	    }

	    @Override
	    public int getCount() {
	        return mCategoryList.size();
	    }
	}
	
	private void initView() {
		// Clearing first keeps a rebuilt view from appending the categories a second time.
		mCategoryList.clear();
		CategoryDO cd = new CategoryDO();
		cd.cid="";
		cd.type_name="jx";
		cd.name="精选";
		mCategoryList.add(cd);
		for(int i=0;i<Constants.categoryHomeList.size();i++){
			// The cap is checked before each add, so at most 11 tabs exist: the fixed entry plus
			// the first ten qualifying categories. With 15 qualifying entries, the last five are
			// dropped.
			if(mCategoryList.size()==11){
				break;
			}
			// Entries with type_name "zb", the code TabLiveFragment passes to
			// Constants.getCategory, are left out of the tabs.
			if(!Constants.categoryHomeList.get(i).type_name.equals("zb")){
				mCategoryList.add(Constants.categoryHomeList.get(i));
			}
		}
		// Uses this fragment's child FragmentManager, so the pages share its view lifecycle.
		viewpager.setAdapter(new TabPageIndicatorAdapter(getChildFragmentManager()));
		indicator.setViewPager(viewpager);
		viewpager.setCurrentItem(0);
		img_logo.setOnClickListener(this);
		img_search.setOnClickListener(this);

		// Registered after setCurrentItem(0), so that first selection is not reported. Later
		// selections send the page's cid and name, with an empty cid for page 0.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				MobclickAgent.onFolderClick(mContext, mCategoryList.get(position).cid, mCategoryList.get(position).name);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
