/*
 * Shows the user center screen, with a custom action bar on a sliding-menu host and the user's
 * account code. The getInstance variants store either a Column or a plain column name in the
 * arguments, and initActionBar uses these for the title. onActivityCreated first sets up the bar.
 * It then opens the local database, looks up the account details for LoadActivity.AlipayUserId
 * through AlipayInterface, shows the account's wasu code when one is found, and closes the
 * database.
 */
package com.nornezo.promotion.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nornezo.alipayInerface.AlipayInterface;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.WasuAlipayAccountBean;
import com.nornezo.platform.database.DBUtil;
import com.nornezo.promotion.activity.LoadActivity;
import com.nornezo.promotionapp.R;

public class UserCenterFragment extends SherlockFragment {
  private static final String TAG = "UserCenterFragment";
  private Column mColumn;
  private SlidingFragmentActivity mMainActivity;

  /**
   * Passes no arguments, so the title view keeps its layout text.
   */
  public static final UserCenterFragment getInstance() {
    UserCenterFragment usercenterFragment = new UserCenterFragment();
    return usercenterFragment;
  }
  
  public static final UserCenterFragment getInstance(Column column) {
    UserCenterFragment usercenterFragment = new UserCenterFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("Column", column);
    usercenterFragment.setArguments(bundle);
    return usercenterFragment;
  }
  
  public static final UserCenterFragment getInstance(String columnName) {
    UserCenterFragment usercenterFragment = new UserCenterFragment();
    Bundle bundle = new Bundle();
    bundle.putString("ColumnName", columnName);
    usercenterFragment.setArguments(bundle);
    return usercenterFragment;
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.usercenter_layout, null);
    return v;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    initActionBar();

    // 获得支付宝用户信息
    DBUtil dbUtil = new DBUtil(getActivity().getApplicationContext());
    // 开启数据库
    dbUtil.open();
    AlipayInterface alipayInterface = new AlipayInterface(getActivity());
    // 根据支付宝id查询支付宝账户详细信息
      WasuAlipayAccountBean alipay_userBean = alipayInterface
          .queryWasuAlipayAccountInfo(LoadActivity.AlipayUserId);
    // 得到用户信息后显示用户名
    if(alipay_userBean!=null){
      // The account's wasu code is shown as the user name. When no account is found, the username
      // view keeps whatever text it already has.
      String wasu_userid = alipay_userBean.getWasu_code();
      TextView txt_username = (TextView) getActivity().findViewById(R.id.txt_username);
      txt_username.setText(wasu_userid);
    	}
      // Closes the database opened before the account lookup, once the result has been shown.
      dbUtil.close();	   
    }
    
    @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
  private void initActionBar()
  {	 
	  // The host activity must be a SlidingFragmentActivity, or this cast throws
	  // ClassCastException. The sliding menu opened from the back button depends on it.
	  mMainActivity = (SlidingFragmentActivity)getActivity();
	  // Setting only DISPLAY_SHOW_CUSTOM clears the other display options, so the bar shows just
	  // the custom title layout.
	  mMainActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	  mMainActivity.getSupportActionBar().setCustomView(R.layout.hot_action_bar_title_item);
	  
	  ImageView imgvBack = (ImageView)getActivity().findViewById(R.id.imgvBack);
	  // The back image opens the sliding menu instead of leaving the screen.
	  imgvBack.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mMainActivity.getSlidingMenu().showMenu();
			
		}
	});
	  
	  ImageView imgvLogo = (ImageView)getActivity().findViewById(R.id.imgvLogo);
	  imgvLogo.setVisibility(View.GONE);	  
	  
	  ImageView imgvRightLine =(ImageView)getActivity().findViewById(R.id.imgvRightLine);
	  imgvRightLine.setVisibility(View.GONE);
	  
	  TextView tvTitled = (TextView)getActivity().findViewById(R.id.tvTitleD);
	  // Without a column or column name, tvTitleD keeps the text from its layout.
	  Bundle args = getArguments();
	  if(args!=null)
	  {
		  // When both are present, a Column takes precedence over a column name.
		  mColumn = (Column)args.getSerializable("Column");
	  }
	  if(mColumn!=null)
	  {
		  tvTitled.setText(mColumn.getColumn_name());
	  }
	  else if(args!=null && args.getString("ColumnName")!=null)
	  {
		  tvTitled.setText(args.getString("ColumnName"));
	  }
	  // The search icon is hidden on this screen, like the logo and the right divider.
	  ImageView imgvSearch = (ImageView)getActivity().findViewById(R.id.imgvSearch);
	  imgvSearch.setVisibility(View.GONE);
	  }
}
