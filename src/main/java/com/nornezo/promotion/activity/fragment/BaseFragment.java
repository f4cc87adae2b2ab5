/*
 * A base class for the app's sliding-menu fragments that prepares shared services when the host
 * activity is created. onActivityCreated makes a WasuColumn with no handler, starts the shared
 * image loader once, and applies the WAP proxy check when the application asks for it. It then
 * initialises payment, checks the network, caches the code name, and records the screen size.
 * verifyWap can block the screen with a dialog that leads to the APN settings. The initActionBar
 * method gives subclasses a custom bar whose back icon hides the keyboard and opens the sliding
 * menu.
 */
package com.nornezo.promotion.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.apn.ApnUtils;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.UserInfo;
import com.nornezo.platform.sys.SysInitial;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotionapp.R;

public abstract class BaseFragment extends SherlockFragment {
	private static final String TAG = "BaseFragment";
	protected SlidingFragmentActivity mMainActivity;
	protected WasuColumn mWasuColumn;
	private int mScreenWidth;
	private int mScreenHeight;
	private AlertDialog.Builder mDialogBuilder;
	private AlertDialog mAlertDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WasuLog.i(TAG, "onActivityCreated");
		// create mwasuColumn;
		if (mWasuColumn == null)
			mWasuColumn = new WasuColumn(getActivity(), null);

		// ImageLoader is a process-wide singleton, so this guard lets only the first fragment
		// initialise it.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));

		EpgApplication app = (EpgApplication) getActivity().getApplicationContext();
		// Universal Image Loader has no proxy setting of its own: its downloads take the
		// system's proxy, as the WAP access point sets it.
		if(app.isOpenWapProxy()){
			ApnUtils.check3gWap(getActivity());
		}
		// Payment setup runs before the network check, and both use the current activity.
		initOrder();
		verifyWap();

		// The code name is cached in a static field, so it is computed only once per process.
		if (!PackageInfoUtils.hasCodeName()) {
			PackageInfoUtils.setmCodeName(PackageInfoUtils.getCodeName(getActivity()));
		}

		getScreenWidthAndHeight();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A returning fragment re-initialises the shared loader here if it is not initialised.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
		WasuLog.i(TAG, "onResume()");
	}

	@Override
	public void onDestroyView() {
		// This clears the memory cache shared by every fragment; the loader stays initialised.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroyView();
	}

	protected void initActionBar() {
		mMainActivity = (SlidingFragmentActivity) getActivity();
		mMainActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mMainActivity.getSupportActionBar().setCustomView(R.layout.hot_action_bar_title_item);

		ImageView imgvBack = (ImageView) getActivity().findViewById(R.id.imgvBack);
		imgvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The keyboard is hidden only when a view has focus, because the window token
				// comes from that focused view.
				if (getActivity() != null && getActivity().getCurrentFocus() != null) {
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				mMainActivity.getSlidingMenu().showMenu();
			}
		});

		ImageView imgvLogo = (ImageView) getActivity().findViewById(R.id.imgvLogo);
		imgvLogo.setVisibility(View.GONE);

		ImageView imgvRightLine = (ImageView) getActivity().findViewById(R.id.imgvRightLine);
		imgvRightLine.setVisibility(View.GONE);

		ImageView imgvSearch = (ImageView) getActivity().findViewById(R.id.imgvSearch);
		imgvSearch.setVisibility(View.GONE);
	}

	protected void initTitleBar() {

	}

	protected void initOrder() {
        WasuLog.i(TAG, "扣费模块初始化");
        // No handler is passed here, unlike in TestMain, so no result messages are delivered to
        // this fragment.
        SysInitial.init_pay(getActivity(), null, 0, null, null);
	}

	protected void verifyWap() {
		SysInitial sysInitial = new SysInitial(getActivity());
		sysInitial.switchNetwork(getActivity());
		// The dialog appears only when mnc is "00" or "01", the network check fails, and the API
		// level is 14 or higher; any other mnc skips it.
		if ((UserInfo.mnc.equals("00") || UserInfo.mnc.equals("01"))
				&& !SysInitial.verifyNetWork(getActivity()) && Build.VERSION.SDK_INT >= 14) {
			String message = getActivity().getString(R.string.switch_wap);
			if (SysInitial.isSwitchNet) {
				message = getActivity().getString(R.string.switch_net);
				// The column's icon path field is used as the message text. For example, a column
				// with a non-empty path replaces the string resource, while a missing column or an
				// empty path keeps the resource.
				Column column = mWasuColumn.getColumnByName("net切换提示");
				if (column != null && column.getColumn_icon_path() != null
						&& column.getColumn_icon_path().length() > 0) {
					message = column.getColumn_icon_path();
				}
			} else {
				Column column = mWasuColumn.getColumnByName("wap切换提示");
				if (column != null && column.getColumn_icon_path() != null
						&& column.getColumn_icon_path().length() > 0) {
					message = column.getColumn_icon_path();
				}
			}
			mDialogBuilder = new AlertDialog.Builder(getActivity());
			mDialogBuilder.setTitle(R.string.error_title).setMessage(message)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// mAlertDialog is assigned at creation below, before the dialog is
							// shown, so it is already set by the time any click can arrive.
							mAlertDialog.cancel();
							startActivity(new Intent("android.settings.APN_SETTINGS"));
						}
					}).setCancelable(false);
			mAlertDialog = mDialogBuilder.create();
			mAlertDialog.show();
		}
	}

	private void getScreenWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		// The size is read once here, so it reflects the display as it was when onActivityCreated
		// ran.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}
}
