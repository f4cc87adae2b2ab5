/*
 * Shows one column's folders as swipeable pages in a ViewPager with a circle indicator and fetches
 * them off the main thread. A factory method stores either a Column or a column name in the
 * arguments. onActivityCreated resolves that into mColumn and sets up the action bar. It then
 * either starts FolderDataTask or, when folders are already held from an earlier view, builds the
 * adapter straight away. The task fetches the asset list through the shared WasuColumn, its
 * onPostExecute installs the adapter and indicator, and onDestroyView cancels it.
 */
package com.nornezo.promotion.activity.fragment;

import android.app.ActionBar;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.adapter.BrandsViewPagerAdapter;
import com.nornezo.promotion.utils.AsyncCountImg;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotion.widget.CirclePageIndicator;
import com.nornezo.promotionapp.R;

import java.util.List;

public class BrandsFragment extends Fragment{
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private BrandsViewPagerAdapter mViewPageerAdapter;
    /**
     * Folders from the last successful fetch. They stay on the instance when only the view is
     * destroyed, so a recreated view reuses them instead of fetching again.
     */
    private List<FolderBean> mFolders;
    private Column mColumn;
    private WasuColumn mWasuColumn;
    private FolderDataTask mFolderDataTask;
    private SlidingFragmentActivity mMainActivity;

    /**
     * Passes the column itself under "Column", which onActivityCreated checks before any name.
     */
    public static final BrandsFragment getInstance(Column column)
    {
        BrandsFragment mFragment = new BrandsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Column", column);
        mFragment.setArguments(bundle);
        return mFragment;
    }
    
    /**
     * Passes only a name under "ColumnName". It is resolved through getColumnByName, and only when
     * no "Column" argument is present.
     */
    public static final BrandsFragment getInstance(String columnName)
    {
        BrandsFragment mFragment = new BrandsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ColumnName", columnName);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.brands_main_layout, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once per fragment instance and shared with the pager adapter and the fetch task.
        if (mWasuColumn == null){
        	mWasuColumn = new WasuColumn(getActivity(), null);
        }
        if (this.getArguments() != null) {
            Object object = getArguments().get("Column");
            if (object != null) {
                mColumn = (Column) object;
            } else {
                String columnName = getArguments().getString("ColumnName");
                if(columnName != null && columnName.length() > 0)
                {
                    mColumn = mWasuColumn.getColumnByName(columnName);
                }
            }
        }
        // When no column could be resolved (no arguments, or an empty or unknown name), the
        // fragment stops here and the pager stays empty.
        if (mColumn == null) {
            return;
        }
        this.getActivity().setTitle(mColumn.getColumn_name());
        initActionBar();
        // These views are looked up on the activity, so this fragment's layout must already be
        // attached to it.
        mViewPager = (ViewPager) this.getActivity().findViewById(R.id.viewpager);
        mIndicator = (CirclePageIndicator) this.getActivity().findViewById(R.id.indicator);
        // With no cached folders a fetch is started; otherwise the pager is filled from mFolders
        // at once.
        if (mFolders == null)
        {
            mFolderDataTask = new FolderDataTask();
            AsyncTaskUtil.startTaskWithString(mFolderDataTask);
        }
        else
        {
            mViewPageerAdapter = new BrandsViewPagerAdapter(getActivity(), mColumn, mFolders, mWasuColumn);
            mViewPager.setAdapter(mViewPageerAdapter);
            mIndicator.setViewPager(mViewPager);
        }
    }
    
    /**
     * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so cancelling keeps the
     * task from touching views of the destroyed layout.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if(mFolderDataTask != null){
        	mFolderDataTask.cancel(true);
        }
    }
    
    private void initActionBar() {
        // The cast requires the host to be a SlidingFragmentActivity. The custom title view is set
        // first so that the lookups below find its children.
        mMainActivity = (SlidingFragmentActivity) getActivity();
        mMainActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mMainActivity.getSupportActionBar().setCustomView(R.layout.hot_action_bar_title_item);
        ImageView imgvBack = (ImageView) getActivity().findViewById(R.id.imgvBack);
        // The back image opens the sliding menu rather than leaving the screen.
        imgvBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mMainActivity.getSlidingMenu().showMenu();
            }
        });
        // Logo, right divider and search are hidden, leaving only the back image and the title.
        ImageView imgvLogo = (ImageView) getActivity().findViewById(R.id.imgvLogo);
        imgvLogo.setVisibility(View.GONE);
        ImageView imgvRightLine = (ImageView) getActivity().findViewById(R.id.imgvRightLine);
        imgvRightLine.setVisibility(View.GONE);
        TextView tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
        tvTitle.setText(mColumn.getColumn_name());
        ImageView imgvSearch = (ImageView) getActivity().findViewById(R.id.imgvSearch);
        imgvSearch.setVisibility(View.GONE);
    }
    
    class FolderDataTask extends AsyncTask<String, Integer, ShowBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WasuLog.i("timetag", "品牌1请求开始");
        }
        @Override
        protected ShowBean doInBackground(String... params) {
            ShowBean result = null;
            // Cancellation is checked before and after the network call, so a task cancelled by
            // onDestroyView skips or discards its work.
            if (this.isCancelled()) {
                return null;
            }
            try
            {
                result = mWasuColumn.getAssetList(mColumn);
                if (this.isCancelled()) {
                    return null;
                }
            }
            catch (Exception e)
            {
                // Any failure is only logged and null is returned, which onPostExecute treats as
                // no data.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ShowBean result) {
            // On a null result nothing changes and the pager stays empty.
            if(result != null)
            {
            	mFolders = result.getFolders();
            	mViewPageerAdapter = new BrandsViewPagerAdapter(getActivity(), mColumn, mFolders, mWasuColumn);
                mViewPager.setAdapter(mViewPageerAdapter);
                mIndicator.setViewPager(mViewPager);
                // When the response names a count image, a separate task is started with it, the
                // document's base URI and the package code name.
                if(result.getCount_img() != null && result.getCount_img().length() > 0){
                    AsyncCountImg mAsyncCountImg = new AsyncCountImg(mWasuColumn, result.getCount_img(), result.getDocument().baseUri(), PackageInfoUtils.getmCodeName());
                    AsyncTaskUtil.startTaskWithInt(mAsyncCountImg);
                }
            }
            super.onPostExecute(result);
            WasuLog.i("timetag", "品牌1请求完成");
        }
    }

}
