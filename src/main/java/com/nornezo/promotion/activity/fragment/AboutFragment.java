/*
 * A fragment for the about page that shows the app's version name and sets up the hosting
 * activity's action bar. The getInstance overloads build the fragment with no arguments, with a
 * Column, or with a name. onActivityCreated takes only the Column back, and if one is present its
 * name becomes the bar title. The back icon opens the sliding menu rather than closing the screen.
 */
package com.nornezo.promotion.activity.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nornezo.platform.bean.Column;
import com.nornezo.promotionapp.R;

public class AboutFragment extends SherlockFragment {
	private static final String TAG = "AboutFragment";
	private SlidingFragmentActivity mMainActivity;
	private Column mColumn;

	public static final AboutFragment getInstance() {
		AboutFragment fragment = new AboutFragment();
		return fragment;
	}

	/**
	 * The column is stored as Serializable under the key "Column", and onActivityCreated reads it
	 * back from that key.
	 */
	public static final AboutFragment getInstance(Column column) {
		AboutFragment fragment = new AboutFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Column", column);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The name is stored under "ColumnName", but onActivityCreated reads only the "Column" key.
	 */
	public static final AboutFragment getInstance(final String name) {
		AboutFragment fragment = new AboutFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ColumnName", name);
		fragment.setArguments(bundle);
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_layout, null);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no arguments, or with no "Column" entry, mColumn stays null and the title text is
		// left unchanged.
		if (getArguments() != null) {
			Object obj = getArguments().get("Column");
			if (obj != null)
				mColumn = (Column) obj;
		}

		initActionBar();
		// This lookup goes through the activity, which works because the fragment's inflated view
		// is attached by the time onActivityCreated runs.
		TextView tvVersion = (TextView) getActivity().findViewById(R.id.tvVersion);
		tvVersion.setText("v" + getVersionName());
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initActionBar() {
		// The cast requires a SlidingFragmentActivity host, and any other host throws
		// ClassCastException here.
		mMainActivity = (SlidingFragmentActivity) getActivity();
		mMainActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The custom view has to be set before the lookups below, because they find its child
		// views through the activity.
		mMainActivity.getSupportActionBar().setCustomView(R.layout.hot_action_bar_title_item);

		ImageView imgvBack = (ImageView) getActivity().findViewById(R.id.imgvBack);
		imgvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mMainActivity.getSlidingMenu().showMenu();
			}
		});

		ImageView imgvLogo = (ImageView) getActivity().findViewById(R.id.imgvLogo);
		imgvLogo.setVisibility(View.GONE);

		ImageView imgvRightLine = (ImageView) getActivity().findViewById(R.id.imgvRightLine);
		imgvRightLine.setVisibility(View.GONE);

		TextView tvTitled = (TextView) getActivity().findViewById(R.id.tvTitleD);
		if (mColumn != null) {
			tvTitled.setText(mColumn.getColumn_name());
		}

		ImageView imgvSearch = (ImageView) getActivity().findViewById(R.id.imgvSearch);
		imgvSearch.setVisibility(View.GONE);
	}

	/**
	 * Returns null when the package manager throws NameNotFoundException for this package.
	 */
	private String getVersionName() {
		String versionName = null;
		try {
			PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
}
