/*
 * Shows search results for a keyword split into five category tabs, each a
 * SearchResultProgramFragment created by an inner FragmentStatePagerAdapter and linked to a
 * TabPageIndicator. The keyword arrives through newInstance arguments and is read in
 * onActivityCreated, which then builds the titles and the adapter. reFreshData stores a new
 * keyword and pushes it to each page currently held in the adapter's SparseArray, while pages
 * built later pick it up in getItem.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment{

	@ViewInject(R.id.search_indicator)
	TabPageIndicator indicator;
	@ViewInject(R.id.search_viewPager)
	ViewPager viewpager;
	
	/**
	 * Shared with the adapter, whose getItem reads it when a page is created.
	 */
	private String keyWord = "";
	/**
	 * Tab titles; their order must match the positions getItem handles, and their size sets the
	 * page count.
	 */
	private List<String> titles = new ArrayList<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_search_result, null);
		ViewUtils.inject(this, view);
		return view;
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments() != null){
			this.keyWord = getArguments().getString("keyWord");
			// 设置Viewpage Indicator
			setIndicator();
		}
	}


	private void setIndicator(){
		indicator.setPadding(0, getResources().getDimensionPixelSize(R.dimen.VDP_10), 0, getResources().getDimensionPixelSize(R.dimen.VDP_10));
		indicator.setSelectedColor(R.color.white);
		indicator.setUnSelectedColor(R.color.text_666666);
		indicator.setSelectedBackground(R.color.text_FF9800);
		indicator.setUnSelectedBackground(R.color.line_d7d8d9);
		// Cleared before adding so a repeated call keeps exactly five titles.
		titles.clear();
		titles.add("全部");
		titles.add("电视剧");
		titles.add("电影");
		titles.add("电视栏目");
		titles.add("短视频");
		// The adapter is created after titles is filled, because its SparseArray is sized from
		// getCount at construction.
		viewpager.setAdapter(new TabPageIndicatorAdapter(getChildFragmentManager()));
		/*选项卡*/
		indicator.setViewPager(viewpager);
		viewpager.setOffscreenPageLimit(0);
	}
	
	
	public void reFreshData(String keyWord){
		// 所有搜索结果
		// Pages the adapter creates later read keyWord in getItem.
		this.keyWord = keyWord;
		TabPageIndicatorAdapter adapter = (TabPageIndicatorAdapter)viewpager.getAdapter();
		if(adapter != null && adapter.getFragments() != null){
			// Covers the five positions; SparseArray.get returns null where no live page exists,
			// and the null check skips those.
			for (int i = 0; i < 5; i++) {
			SearchResultProgramFragment f = (SearchResultProgramFragment)adapter.getFragments().get(i);
				if(f != null){
					f.reFreshData(keyWord);
				}
			}
		}
	}
	
	public static SearchResultFragment newInstance(String keyWord) {
		SearchResultFragment fragment = new SearchResultFragment();
		Bundle args = new Bundle();
		args.putString("keyWord", keyWord);
		fragment.setArguments(args);
		return fragment;
	}
	

	//适配器----------------------------------------------------------------------------
	/**搜索结果分类页面的适配器 */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

    	/**
    	 * Number of remaining getItemPosition calls that should answer POSITION_NONE.
    	 */
    	private int childCount = 0;
    	/**
    	 * Live pages keyed by position: added in getItem and removed in destroyItem.
    	 */
    	private SparseArray<SearchResultProgramFragment> fragments = new SparseArray<>(getCount());

    	
    	public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }
        
        public SparseArray<SearchResultProgramFragment> getFragments() {
			return fragments;
		}

		@Override
        public void destroyItem(ViewGroup container, int position, Object object) {
			// The page is removed through its own fragment manager with a commit that tolerates
			// state loss, and dropped from the SparseArray so reFreshData no longer reaches it.
			FragmentManager manager = ((Fragment) object).getFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			trans.remove((Fragment) object);
			trans.commitAllowingStateLoss();
			fragments.remove(position);
			super.destroyItem(container, position, object);
        }
        
        @Override
    	public void notifyDataSetChanged() {
        	// Arms getItemPosition so the next getCount calls return POSITION_NONE, making the
        	// ViewPager drop and recreate those pages. For example, with five titles the first
        	// five calls answer none and later calls fall back to the default.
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
            SearchResultProgramFragment fragment=null;
            // Each position passes a different type argument to newInstance along with the
            // keyword; position 0 passes an empty one.
            if(position==0){
            	fragment = SearchResultProgramFragment.newInstance(keyWord, "");// 全部
            }else if(position==1){
            	fragment = SearchResultProgramFragment.newInstance(keyWord, "2");// 电视剧
            }else if(position==2){
            	fragment = SearchResultProgramFragment.newInstance(keyWord, "1");// 电影
            }else if(position==3){
            	fragment = SearchResultProgramFragment.newInstance(keyWord, "4");// 电视栏目
            }else if(position==4){
            	fragment = SearchResultProgramFragment.newInstance(keyWord, "6");// 短视频
            }
            // Also stores the position, an empty content code and the tab title on the new page.
            fragment.page_ws = position;
            fragment.content_code = "";
            fragment.content_name = titles.get(position);
            fragments.put(position, fragment);
            return fragment;
            
        }
    	

        /**获取页面标题*/
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        /**获取子页面数量*/
        @Override
        public int getCount() {
            return titles.size();
        }
    }
}
