/*
 * Shows the category returned by Constants.getCategory for "zb": its name goes in the top bar, and
 * a CategoryFashionFragment built for it fills R.id.live_framelayout.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.TopView;

public class TabLiveFragment extends CategoryBaseFragment{

	@ViewInject(R.id.topView)
	TopView topView;

	private CategoryDO categoryDO;
	private CategoryFashionFragment categoryFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_tab_live, null);
		ViewUtils.inject(this, view);
		intiView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void intiView() {
		categoryDO = Constants.getCategory("", "", "zb");
		// The lookup result must not be null, since its name is read at once.
		topView.setCenterText(categoryDO.name);
		// The transaction uses the activity's fragment manager, not this fragment's child manager,
		// so the hosted fragment is placed by container id among the activity's fragments.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// The fragment is added only once, in place of one that the activity restored. When the
		// view is rebuilt while the field is still set, the existing instance is refreshed.
		if(categoryFragment == null){
			categoryFragment = CategoryFashionFragment.newInstance(categoryDO);
			transaction.replace(R.id.live_framelayout, categoryFragment);
		}else{
			categoryFragment.reFreshData(categoryDO);
		}
		transaction.show(categoryFragment);
		// Committed with state loss allowed, so the transaction does not throw if the activity has
		// already saved its state.
		transaction.commitAllowingStateLoss();
	}
	
	
}
