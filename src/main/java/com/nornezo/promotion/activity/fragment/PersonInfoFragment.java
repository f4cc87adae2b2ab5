/*
 * Loads a subscriber's ordered and recommended products in the background and shows them in two
 * lists, and sends order or unsubscribe requests for single products. onActivityCreated resolves
 * the column, binds views and both adapters, shows a spinner and starts LoadDataTask, which posts
 * UpdateWasuAdapter_SUCCESS or UpdateWasuAdapter_FALSE to mHandler. mHandler is also passed to
 * both adapters; ORDER and ORDER_OUT messages carrying an OrderProduct start order(), whose worker
 * thread stores orderResult and posts a result code back. A result type of 0 reloads the page.
 * Loading and ordering share the alertDialog field, and each new request replaces it.
 */
package com.nornezo.promotion.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.DataStreamQueryBean;
import com.nornezo.platform.bean.parse.OrderInfo;
import com.nornezo.platform.bean.parse.OrderProduct;
import com.nornezo.platform.bean.parse.OrderResult;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.adapter.CommentOrderListAdapter;
import com.nornezo.promotion.adapter.OrderListAdapter;
import com.nornezo.promotion.utils.ListViewUtil;
import com.nornezo.promotion.utils.PersonUtil;
import com.nornezo.promotion.widget.MyListView;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PersonInfoFragment extends BaseFragment {

	/**
	 * Column whose asset list is loaded; it is looked up by the name "订购页" on the first load and
	 * kept, so reloads reuse it.
	 */
	private Column col;
	private View mainView;
	private static final String TAG = "PersonInfoFragment";
	private ShowBean detailShowBean;
	private LoadDataTask mLoadTask;
	private DataStreamQueryBean queryBean;
	private MyListView list_order, list_comment_order;
	private TextView tv_tip, tv_phone, order_tv, comm_tv;
	private OrderListAdapter orderAdapter;
	private CommentOrderListAdapter commentAdapter;
	/**
	 * Static, so it holds the activity this class was last attached to, shared by every instance;
	 * toasts and dialogs are built on it.
	 */
	private static Activity activity;
	/**
	 * Both product lists start empty only to seed the adapters; a successful load replaces them
	 * with the lists from OrderInfo.
	 */
	private List<OrderProduct> orderProducts;
	private List<OrderProduct> recommendOrderProducts;
	private String phone;
	private AlertDialog.Builder mDialogBuilder;
	private AlertDialog mAlertDialog;
	private static final String ORDER_NAME="订购页";
	private OrderInfo orderInfo;
	private Column mColumn;
	/**
	 * Written by the order worker thread and read by the handler after the result message arrives;
	 * each order() call resets it to null first.
	 */
	private OrderResult orderResult;
	private Timer timer;
	private TimerTask task;
	public ProgressDialog alertDialog;
	/**
	 * Codes handled by mHandler: the two adapter codes come from LoadDataTask, ORDER and ORDER_OUT
	 * carry a product in obj, the two result codes come from the order thread, and ORDER_SUCC and
	 * ORDER_FAIL fall through with no action.
	 */
	public static final int UpdateWasuAdapter_FALSE = 10002;
	public static final int UpdateWasuAdapter_SUCCESS = 10001;
	public static final int ORDER = 10003;
	public static final int QUERY_SUCC = 10004;
	public static final int ORDER_RESULT = 10005;
	public static final int ORDER_OUT_RESULT = 10006;
	public static final int ORDER_SUCC = 10007;
	public static final int ORDER_FAIL = 10008;
	public static final int ORDER_OUT=10009;
	/**
	 * Passes the whole column under "Column"; onActivityCreated uses it before any name.
	 */
	public static final PersonInfoFragment getInstance(Column column) {
		PersonInfoFragment fragment = new PersonInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Column", column);
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Passes only a name under "ColumnName"; it is resolved through mWasuColumn.getColumnByName
	 * later, and a null or empty name leaves the column unset.
	 */
	public static final PersonInfoFragment getInstance(String columnName) {
		PersonInfoFragment fragment = new PersonInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ColumnName", columnName);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		if (getArguments() != null) {
			Object obj = getArguments().get("Column");
			if (obj != null) {
				mColumn = (Column) obj;
			} else {
				
				String columnName = getArguments().getString("ColumnName");
				if (columnName != null && columnName.length() > 0) {
					mColumn = mWasuColumn.getColumnByName(columnName);
				}
			}
		}
		// "Column" wins over "ColumnName" when both are set; without either the title is left as it is.
		if (mColumn != null) {
			getActivity().setTitle(mColumn.getColumn_name());
		}
		// Runs after mColumn is resolved so the title text view can be filled.
		initActionBar();
		// Views are found through the activity, not mainView, so the layout must already be
		// attached to the activity's window here.
		list_order = (MyListView) activity.findViewById(R.id.list_order);
		list_comment_order = (MyListView) activity
				.findViewById(R.id.list_comment_order);
		tv_tip = (TextView) activity.findViewById(R.id.tv_tip);
		tv_phone = (TextView) activity.findViewById(R.id.tv_phone);
		orderProducts = new ArrayList<OrderProduct>();
		recommendOrderProducts = new ArrayList<OrderProduct>();
		orderAdapter = new OrderListAdapter(orderProducts, activity, mHandler);
		commentAdapter = new CommentOrderListAdapter(recommendOrderProducts,
				activity, mHandler);
		comm_tv = (TextView) activity.findViewById(R.id.tv_3);
		order_tv = (TextView) activity.findViewById(R.id.tv_2);
		// This number is the subscriber passed to every productOrder call; when it is null,
		// tv_phone keeps its layout text.
		phone = PersonUtil.getPhoneNum(activity);
		if (phone != null) {
			tv_phone.setText(phone);
		}
		// The handler dismisses this spinner on either load outcome.
		alertDialog = createProgressDialog("星河影视", "正在加载中...");
		alertDialog.show();
		pageDataInit();

	}

	/**
	 * The task closes the progress dialog if it is still showing and then cancels its own timer,
	 * so it can act at most once.
	 */
	private void initTimer() {
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				timer.cancel();
			}
		};
	}

	/**
	 * A fresh task is made on each call because an AsyncTask runs only once; mLoadTask always
	 * points to the latest, which the handler reads.
	 */
	private void pageDataInit() {

		mLoadTask = new LoadDataTask();
		mLoadTask.execute();

	}
	/**
	 * Hides the logo and right divider; the title is set only when a column was resolved.
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		TextView tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
		if (mColumn != null) {
			tvTitle.setText(mColumn.getColumn_name());
		}

		ImageView imgvLogo = (ImageView) getActivity().findViewById(
				R.id.imgvLogo);
		imgvLogo.setVisibility(View.GONE);
		ImageView imgvRightLine = (ImageView) getActivity().findViewById(
				R.id.imgvRightLine);
		imgvRightLine.setVisibility(View.GONE);
	}
	/**
	 * Does the fetch off the main thread; the bean stays in mDataBean and the handler pulls it
	 * through getShowBean.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		private ShowBean mDataBean;

		public ShowBean getShowBean() {
			return mDataBean;
		}

		public void setShowBean(ShowBean showBean) {
			mDataBean = showBean;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// When cancelled before running, nothing is posted here; onCancelled posts the failure
			// code instead.
			if (isCancelled()) {
				WasuLog.i(TAG, "LoadDataTask is cancelled");
			} else {
				Message msg = new Message();
				try {
					if (col == null) {
						col = mWasuColumn.getColumnByName("订购页");
					}

				
					// If the lookup returns null, mDataBean stays null but SUCCESS is still sent,
					// and the handler then shows the load-failed toast.
					if (col != null)
						mDataBean = mWasuColumn.getAssetList(col);
					msg.what = UpdateWasuAdapter_SUCCESS;
					mHandler.sendMessage(msg);
				} catch (IllegalArgumentException e) {
					setShowBean(null);
					msg.what = UpdateWasuAdapter_FALSE;
					mHandler.sendMessage(msg);
					WasuLog.e(TAG, "Object is null");
					e.printStackTrace();
				}

				catch (Exception e) {
					setShowBean(null);
					msg.what = UpdateWasuAdapter_FALSE;
					mHandler.sendMessage(msg);
					WasuLog.e(TAG, e.toString());
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			setShowBean(null);
			Message msg = new Message();
			msg.what = UpdateWasuAdapter_FALSE;
			mHandler.sendMessage(msg);
		}
	}
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A load or order that finishes after the fragment has gone has nothing left to show.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case UpdateWasuAdapter_SUCCESS:
				if (alertDialog != null) {
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
				}
				// Reads the bean from whichever task mLoadTask holds when the message is handled.
				detailShowBean = mLoadTask.getShowBean();
				if (detailShowBean != null) {
					orderInfo = detailShowBean.getOrderInfo();
					if (orderInfo != null) {
						orderProducts = orderInfo.getOrderProducts();// 已点播的影片
						recommendOrderProducts = orderInfo
								.getRecommendOrderProducts();// 推荐影片
						orderAdapter.setOrderlist(orderProducts);
						commentAdapter.setOrderlist(recommendOrderProducts);
						list_order.setAdapter(orderAdapter);
						list_comment_order.setAdapter(commentAdapter);
						// Sizing runs after setAdapter so the new rows are counted.
						new ListViewUtil().setListViewHeightBasedOnChildren(
								getActivity(), list_order);
						new ListViewUtil().setListViewHeightBasedOnChildren(
								getActivity(), list_comment_order);
						orderAdapter.notifyDataSetChanged();
						commentAdapter.notifyDataSetChanged();
						// For example, an empty ordered list hides both the list and its header
						// text.
						if (orderAdapter.getCount() <= 0) {
							list_order.setVisibility(View.GONE);
							order_tv.setVisibility(View.GONE);
						} else {
							list_order.setVisibility(View.VISIBLE);
							order_tv.setVisibility(View.VISIBLE);
						}
						if (commentAdapter.getCount() <= 0) {
							list_comment_order.setVisibility(View.GONE);
							comm_tv.setVisibility(View.GONE);
						} else {
							list_comment_order.setVisibility(View.VISIBLE);
							comm_tv.setVisibility(View.VISIBLE);
						}
					}
					// Runs even when OrderInfo is null, so orderProducts keeps its earlier value;
					// on a first load that is the empty seed list, so the tip is shown.
					if (orderProducts == null || orderProducts.size() == 0) {
						list_order.setVisibility(View.GONE);
						tv_tip.setVisibility(View.VISIBLE);

					} else {
						list_order.setVisibility(View.VISIBLE);
						tv_tip.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(activity, "数据加载失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			case UpdateWasuAdapter_FALSE:
				if (alertDialog != null) {
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}

				}
				Toast.makeText(activity, "数据加载失败!", Toast.LENGTH_SHORT).show();
				break;
			case ORDER:
				// obj must be an OrderProduct or the cast throws.
				OrderProduct order_pro = (OrderProduct) msg.obj;
				order(order_pro,ORDER);
				break;
			case ORDER_SUCC:
				break;
			case ORDER_FAIL:
				break;
			case ORDER_RESULT:
				if (alertDialog != null) {
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}

				}
				// Needs a result with both name and description, otherwise the busy text is shown.
				// A result type of 0 reloads; otherwise order type 1 shows the order failure text
				// and any other value the unsubscribe failure text.
				if(orderResult!=null&&orderResult.getOperateName()!=null&&orderResult.getOperateDes()!=null){
					Toast.makeText(
							activity,
							new StringBuilder().append(orderResult.getOperateName())
									.append(",")
									.append(orderResult.getOperateDes())
									.toString(), Toast.LENGTH_SHORT).show();
					WasuLog.i(TAG, orderResult.toString());
					if (orderResult.getResultType() == 0) {
						alertDialog = createProgressDialog("星河影视", "正在加载中...");
						alertDialog.show();
						pageDataInit();
					} else {
						if(orderResult.getOrderType()==1){
							Toast.makeText(
									activity,
									"订购失败，请稍后再试！",
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(
									activity,
									"退订失败，请稍后再试！",
									Toast.LENGTH_SHORT).show();
						}
						
					}
			
				}
				else{
					Toast.makeText(
							activity,
							"系统繁忙中，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
				break;	
			case ORDER_OUT_RESULT:
				if (alertDialog != null) {
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}

				}
				// Only a null check here: a non-zero result type shows just the operator text, and
				// a null result shows nothing.
				if(orderResult!=null){
					Toast.makeText(
							activity,
							new StringBuilder().append(orderResult.getOperateName())
									.append(",")
									.append(orderResult.getOperateDes())
									.toString(), Toast.LENGTH_SHORT).show();

					WasuLog.i(TAG, orderResult.toString());
					if (orderResult.getResultType() == 0) {
						alertDialog = createProgressDialog("星河影视", "正在加载中...");
						alertDialog.show();
						pageDataInit();

					}
				}
				break;
			case ORDER_OUT:
				OrderProduct order_out_pro = (OrderProduct) msg.obj;
				order(order_out_pro,ORDER_OUT);
				break;
			}
		}
	};
	/**
	 * ORDER selects the ordering text and ORDER_RESULT; any other value is treated as unsubscribe.
	 * Both directions call productOrder with the product and phone.
	 */
	private void order(final OrderProduct order_pro, final int which_order) {
		WasuLog.i(TAG, "===========开始订购===========");
		if(which_order==ORDER){
			alertDialog = createProgressDialog("星河影视", "正在订购中...");
		}else{
			alertDialog = createProgressDialog("星河影视", "正在退订中...");
		}
		alertDialog.show();
		// Each request starts its own thread; the previous dialog reference is overwritten, not
		// dismissed.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// If productOrder throws, orderResult stays null and the result handler reports
				// the busy message.
				orderResult = null;
				try {
					orderResult = mWasuColumn.productOrder(
							order_pro, phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Message msg = new Message();
				if(which_order==ORDER){
					msg.what = ORDER_RESULT;
				}else{
					msg.what=ORDER_OUT_RESULT;
				}
				
				mHandler.sendMessage(msg);
			}
		}).start();
		
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; child views are looked up later through the activity.
		mainView = inflater.inflate(R.layout.personinfo_view_layout, null);
		return mainView;
	}

	@Override
	public void onDestroy() {
		if (mLoadTask != null) {
			// Cancelling lets onCancelled post the failure code; the handler ignores it once the
			// fragment is no longer added.
			mLoadTask.cancel(true);
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Cancelable, so the user can close it while a request runs; the handler still processes the
	 * result when it arrives.
	 */
	public ProgressDialog createProgressDialog(String title, String message) {
		ProgressDialog mypDialog = new ProgressDialog(activity);
		// 实例化
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置进度条风格，风格为圆形，旋转的
		mypDialog.setTitle(title);
		// 设置ProgressDialog 标题
		mypDialog.setMessage(message);
		// 设置ProgressDialog 提示信息
		mypDialog.setProgress(59);
		// 设置ProgressDialog 的进度值
		mypDialog.setIndeterminate(false);
		// 设置ProgressDialog 的进度条是否不明确
		mypDialog.setCancelable(true);

		return mypDialog;

	}
}
