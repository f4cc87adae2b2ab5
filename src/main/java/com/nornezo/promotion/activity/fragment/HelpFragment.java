/*
 * Shows the help screen, titled by the column passed as an argument, with tip texts chosen by the
 * app version. onActivityCreated resolves the column, lets initActionBar set up the title bar,
 * then fills the order, order list and wifi tip views from SHANGHAI or ZHEJIANG string resources
 * and makes the wifi tip views visible. For any other version those views keep whatever the layout
 * gives them.
 */
package com.nornezo.promotion.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornezo.platform.bean.Column;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotionapp.R;

public class HelpFragment extends BaseFragment {
	
	private static final String TAG = "HelpFragment";
	
	private Column mColumn;
	
	/**
	 * Stores the column object itself, so no lookup through mWasuColumn is needed later.
	 */
	public static final HelpFragment getInstance(Column mColumn) {
		HelpFragment fragment = new HelpFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Column", mColumn);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Stores only the name; the Column is looked up by it when the activity is created, and an
	 * empty name leaves the column unset.
	 */
	public static final HelpFragment getInstance(String column_name) {
		HelpFragment fragment = new HelpFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ColumnName", column_name);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help_layout, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WasuLog.i(TAG, "onActivityCreated");
		// A Column argument takes precedence over ColumnName. Without a resolvable column the
		// title is left as it is.
		if (getArguments() != null) {
			Object obj = getArguments().get("Column");
			if (obj != null) {
				mColumn = (Column) obj;
			} else {
				String name = getArguments().getString("ColumnName");
				if (name != null && name.length() > 0) {
					mColumn = mWasuColumn.getColumnByName(name);
				}
			}
		}
		
		// String.valueOf lets the log call run even when no column was resolved.
		WasuLog.i(TAG, String.valueOf(mColumn));
		if (mColumn != null) {
			getActivity().setTitle(mColumn.getColumn_name());
		}
		
		initActionBar();
		
		// The tip views are looked up in the activity's view hierarchy, so the help layout must
		// already be attached to it.
		TextView order_tip = (TextView) getActivity().findViewById(
				R.id.tv_2);
		TextView out_order_tip = (TextView) getActivity().findViewById(
				R.id.tv_4);
		TextView order_list_name = (TextView) getActivity().findViewById(
				R.id.tv_5);
		TextView order_list = (TextView) getActivity().findViewById(
				R.id.tv_6);
		
		TextView wifi_tip_name = (TextView) getActivity().findViewById(
				R.id.tv_7);
		TextView wifi_tip = (TextView) getActivity().findViewById(
				R.id.tv_8);
		
		
		EpgApplication app = (EpgApplication) getActivity()
				.getApplicationContext();
		if (app.getCur_ver() == SF_Version.SHANGHAI) {
			order_tip.setText(getActivity().getResources().getString(
					R.string.help_tip22_sh));
			
			out_order_tip.setText(getActivity().getResources().getString(
					R.string.help_tip4_sh));
			
			order_list_name.setText(getActivity().getResources().getString(
					R.string.help_tip5_sh));
			order_list.setText(getActivity().getResources().getString(
					R.string.help_tip6_sh));
			
			wifi_tip_name.setVisibility(View.VISIBLE);
			wifi_tip.setVisibility(View.VISIBLE);
			wifi_tip.setText(getActivity().getResources().getString(
					R.string.help_tip8_sh));
		} else if (app.getCur_ver()== SF_Version.ZHEJIANG) {
			order_tip.setText(getActivity().getResources().getString(
					R.string.help_tip21_zj));
			
			// The ZHEJIANG branch reuses the SHANGHAI text for this tip but takes the unsuffixed
			// order list and wifi strings.
			out_order_tip.setText(getActivity().getResources().getString(
					R.string.help_tip4_sh));
			
			order_list_name.setText(getActivity().getResources().getString(
					R.string.help_tip5));
			order_list.setText(getActivity().getResources().getString(
					R.string.help_tip6));
			
			wifi_tip_name.setVisibility(View.VISIBLE);
			wifi_tip.setVisibility(View.VISIBLE);
			wifi_tip.setText(getActivity().getResources().getString(
					R.string.help_tip8));
		}
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		TextView tvTitle = (TextView)getActivity().findViewById(R.id.tvTitle);
		if (mColumn != null) {
			tvTitle.setText(mColumn.getColumn_name());
		}
		// The logo and right divider are hidden whether or not a column was resolved.
		ImageView imgvLogo = (ImageView)getActivity().findViewById(R.id.imgvLogo);
		imgvLogo.setVisibility(View.GONE);
		ImageView imgvRightLine = (ImageView)getActivity().findViewById(R.id.imgvRightLine);
		imgvRightLine.setVisibility(View.GONE);
	}
	
}
