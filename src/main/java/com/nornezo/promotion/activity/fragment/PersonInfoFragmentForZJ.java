/*
 * Builds a personal-info screen that loads the order page's products, lists the user's subscribed
 * and recommended products, queries data-usage information and starts an order. onActivityCreated
 * resolves the column from the arguments, binds the views and shows a progress dialog. It then
 * starts LoadDataTask, which fetches in the background and posts UpdateWasuAdapter_SUCCESS or
 * UpdateWasuAdapter_FALSE to mHandler. The handler reads the task's ShowBean on its own thread and
 * fills both adapters. The query button and order confirmations likewise run work off the handler
 * thread and report back through mHandler with the codes below. The single alertDialog field is
 * shared by every operation and dismissed by whichever handler case arrives.
 */
package com.nornezo.promotion.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornezo.paymoney.ZhejiangUnicomPayOrderTask;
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
import java.util.concurrent.atomic.AtomicBoolean;

public class PersonInfoFragmentForZJ extends BaseFragment{
	
	private static final String TAG = "PersonInfoFragmentForZJ";
	
	private View mainView;
	private MyListView list_order,list_comment_order;
	private TextView tv_tip,tv_phone,comm_tv,tv_outorder,tv_fail_order;
	private AlertDialog.Builder mDialogBuilder;
	private AlertDialog mAlertDialog;
	/**
	 * Hosting activity captured in onActivityCreated and used as the context for view lookups,
	 * dialogs and toasts; being static, it is shared by all instances and holds the most recently
	 * created one.
	 */
	private static Activity this_;
	private Column mColumn;
	private List<OrderProduct> orderProducts,recommendOrderProducts;
	private OrderListAdapter orderAdapter;
	private CommentOrderListAdapter commentAdapter;
	private ShowBean detailShowBean;
	private OrderInfo orderInfo;
	/**
	 * Each loading, query or order step replaces this dialog, and each handler result case
	 * dismisses whatever dialog is current when it runs.
	 */
	public ProgressDialog alertDialog;
	private LoadDataTask mLoadTask;
	private TextView order_tv;
	private Button  btn_query;
	private String phone;
	/**
	 * Name of the column that LoadDataTask looks up when col has not been resolved yet.
	 */
	private final static String ORDER_NAME = "订购页";
	/**
	 * Message codes for mHandler; the adapters and ZhejiangUnicomPayOrderTask receive mHandler, so
	 * these values form the shared protocol.
	 */
	public static final int UpdateWasuAdapter_SUCCESS = 10001;
	public static final int UpdateWasuAdapter_FALSE = 10002;
	private Timer timer;
	private TimerTask task;
	
	/**
	 * Caches the order-page column so repeated loads skip the name lookup once it is found.
	 */
	private Column col;
	public static final int ORDER = 10003;
	public static final int QUERY_SUCC = 10004;
	public static final int ORDER_RESULT = 10005;
	public static final int ORDER_OUT_RESULT = 10006;
	public static final int ORDER_OUT = 10009;
	public static final int ORDER_SUCC = 10007;
	public static final int ORDER_FAIL = 10008;
	/**
	 * Written by the query thread before it posts QUERY_SUCC and read on the handler thread
	 * afterwards.
	 */
	private DataStreamQueryBean queryBean;
	private OrderResult orderResult;
	
	/**
	 * Stores the column under "Column", which onActivityCreated checks before "ColumnName".
	 */
	public static final PersonInfoFragmentForZJ getInstance(Column column) {
		PersonInfoFragmentForZJ fragment = new PersonInfoFragmentForZJ();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Column", column);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Only the name is stored; it is resolved later through mWasuColumn.getColumnByName, and a
	 * null or empty name leaves mColumn null so no title is set.
	 */
	public static final PersonInfoFragmentForZJ getInstance(String columnName) {
		PersonInfoFragmentForZJ fragment = new PersonInfoFragmentForZJ();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ColumnName", columnName);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be assigned before the view lookups and createProgressDialog below, which all use
		// this_.
		this_ = getActivity();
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
		
		if (mColumn != null) {
			getActivity().setTitle(mColumn.getColumn_name());
		}
		initActionBar();
		
		// Views are found through the activity rather than mainView, so these ids resolve anywhere
		// in the activity's hierarchy.
		list_order = (MyListView)this_.findViewById(R.id.list_order);
		list_comment_order = (MyListView)this_.findViewById(R.id.list_comment_order);
		tv_tip = (TextView)this_.findViewById(R.id.tv_tip);
		tv_phone = (TextView)this_.findViewById(R.id.tv_phone);
		tv_outorder = (TextView)this_.findViewById(R.id.tv_outorder);
		tv_fail_order = (TextView)this_.findViewById(R.id.tv_fail_order);
		// Adapters start over empty lists; the success case later swaps in the loaded lists with
		// setOrderlist.
		orderProducts = new ArrayList<OrderProduct>();
		recommendOrderProducts = new ArrayList<OrderProduct>();
		orderAdapter = new OrderListAdapter(orderProducts, this_,mHandler);
		commentAdapter = new CommentOrderListAdapter(recommendOrderProducts,this_,mHandler);
		comm_tv = (TextView)this_.findViewById(R.id.tv_3);
		order_tv = (TextView)this_.findViewById(R.id.tv_2);
		btn_query = (Button) this_.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				queryStream();
			}
		});
		// When no number is found, tv_phone keeps its layout text, and the null phone is still
		// passed to the order calls.
		phone = PersonUtil.getPhoneNum(this_);
		if (phone != null) {
			tv_phone.setText(phone);
		}
		// Shown before the task starts; both UpdateWasuAdapter cases dismiss it.
		alertDialog = createProgressDialog("华数TV", "正在加载中...");
		alertDialog.show();
		pageDataInit();
	
	}
	
	/**
	 * Requires queryBean to be non-null, which the QUERY_SUCC case checks before calling this; the
	 * dialog closes through OK or a touch outside it.
	 */
	private void showQueryMessage() {
		mDialogBuilder = new AlertDialog.Builder(this_)
				.setTitle("流量提示").setMessage(queryBean.getStream_query_result())
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mAlertDialog.dismiss();
							}
						}).setCancelable(false);
		mAlertDialog = mDialogBuilder.create();
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();
	}
	
	/**
	 * Created without an explicit Looper, so it runs on the thread that constructs the fragment,
	 * and background threads post to it rather than touching views.
	 */
	public Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case UpdateWasuAdapter_SUCCESS:
    			//详细信息ready
    			if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
    			// mDataBean is set in doInBackground before the success message is posted, so it
    			// is ready here.
    			detailShowBean = mLoadTask.getShowBean();
    			if (detailShowBean != null) {
    				orderInfo = detailShowBean.getOrderInfo();
    				if (orderInfo != null) {
    					orderProducts = orderInfo.getOrderProducts();
						recommendOrderProducts = orderInfo.getRecommendOrderProducts();
						orderAdapter.setOrderlist(orderProducts);
						commentAdapter.setOrderlist(recommendOrderProducts);
						list_order.setAdapter(orderAdapter);
						list_comment_order.setAdapter(commentAdapter);
						// Each list is resized to fit its current rows after the adapters are
						// attached.
						new ListViewUtil().setListViewHeightBasedOnChildren(
								getActivity(), list_order);
						new ListViewUtil().setListViewHeightBasedOnChildren(
								getActivity(), list_comment_order);
						orderAdapter.notifyDataSetChanged();
						commentAdapter.notifyDataSetChanged();
						// With no subscribed products, the list, its header and the query button
						// are hidden and tv_fail_order is shown instead; for example, a count of 0
						// shows only tv_fail_order.
						if (orderAdapter.getCount() <= 0) {
							list_order.setVisibility(View.GONE);
							order_tv.setVisibility(View.GONE);
							tv_outorder.setVisibility(View.GONE);
							tv_fail_order.setVisibility(View.VISIBLE);
							btn_query.setVisibility(View.GONE);
						} else {
							list_order.setVisibility(View.VISIBLE);
							order_tv.setVisibility(View.VISIBLE);
							tv_outorder.setVisibility(View.VISIBLE);
							tv_fail_order.setVisibility(View.GONE);
							btn_query.setVisibility(View.VISIBLE);
						}
						if (commentAdapter.getCount() <= 0) {
							list_comment_order.setVisibility(View.GONE);
							comm_tv.setVisibility(View.GONE);
						} else {
							list_comment_order.setVisibility(View.VISIBLE);
							comm_tv.setVisibility(View.VISIBLE);
						}
    				}
    				// Runs even when orderInfo is null; orderProducts then keeps the initial empty
    				// list, so tv_tip shows. A null list from orderInfo also shows tv_tip.
    				if (orderProducts != null && orderProducts.size() != 0) {
    					list_order.setVisibility(View.VISIBLE);
    					tv_tip.setVisibility(View.GONE);
    				}else {
    					list_order.setVisibility(View.GONE);
    					tv_tip.setVisibility(View.VISIBLE);
					}
    				
    			}else {
    				// Reached when the bean is null, e.g. when the order-page column was not found
    				// and getAssetList never ran.
    				Toast.makeText(this_, "数据加载失败!", Toast.LENGTH_SHORT).show();
				}
    			break;
    		case UpdateWasuAdapter_FALSE:
    			if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
    			Toast.makeText(this_, "数据加载失败!", Toast.LENGTH_SHORT).show();
				break;
    		// Nothing is ordered yet; the order starts only after the user confirms in the dialog.
    		case ORDER:
				// 订购
    			showIsOrderMessage();
				break;
    			
    		// Sent even when the query returned null, so the null check here chooses between the
    		// result dialog and a failure toast.
    		case QUERY_SUCC:
    			if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
    			if (queryBean != null) {
					showQueryMessage();
				} else {
					Toast.makeText(this_, "流量查询失败!", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case ORDER_SUCC:
				// 订购成功
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				// ORDER_SUCC means the request was sent, so the toast directs the user to check
				// the result later.
				Toast.makeText(
						this_,
						"订购请求已发送，请稍后至“个人中心”查看订购信息是否成功!",
						Toast.LENGTH_SHORT).show();
				break;
					
			case ORDER_FAIL:
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				Toast.makeText(this_, "订购失败!", Toast.LENGTH_SHORT).show();
				break;
    		default:
    			break;
    		}
    	};
    };

	/**
	 * The task's static result codes are set first so the task reports through this fragment's
	 * ORDER_SUCC and ORDER_FAIL cases; they must be set before execute.
	 */
	private void order() {
		ZhejiangUnicomPayOrderTask.ZHEJIANG_UNICOM_ORDER_SUCESS = PersonInfoFragmentForZJ.ORDER_SUCC;
		ZhejiangUnicomPayOrderTask.ZHEJIANG_UNICOM_ORDER_FAIL = PersonInfoFragmentForZJ.ORDER_FAIL;

		ZhejiangUnicomPayOrderTask orderTask = new ZhejiangUnicomPayOrderTask(
				this_, mHandler, 3, null, null, phone);
		orderTask.execute();
	}
	
	/**
	 * 是否订购提示框
	 */
	private void showIsOrderMessage() {
		// The OK button dismisses the prompt and then calls order(), while Cancel only dismisses
		// it.
		String msg = getResources().getString(R.string.order_msg3);
		mDialogBuilder = new AlertDialog.Builder(getActivity()).setTitle(
				R.string.order_tip).setMessage(msg).setPositiveButton(
				R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mAlertDialog.dismiss();
						order();
					}
				}).setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mAlertDialog.dismiss();
					}
				});
		mAlertDialog = mDialogBuilder.create();
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();
	}
	
	/**
	 * Each query gets its own progress dialog and its own cancel flag, captured by that query's
	 * listener and thread.
	 */
	private void queryStream(){
		alertDialog = createProgressDialog("华数TV", "正在查询中...");
		final AtomicBoolean cancelled = new AtomicBoolean(false);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				WasuLog.i(TAG, "alertDialog onCancel");
				cancelled.set(true);
			}
		});
		alertDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on the worker thread; if the dialog was cancelled meanwhile, the result is
				// logged but never stored.
				DataStreamQueryBean result = mWasuColumn.dataStreamQuery();
				if (result != null) {
					WasuLog.i(TAG, result.toString());
				} else {
					WasuLog.i(TAG, "queryBean = null");
				}
				// The cancel listener of this query's dialog sets this query's own flag. When it
				// is set, the result is dropped and no dialog is shown, so other queries report
				// normally.
				if (!cancelled.get()) {
					queryBean = result;
					// 展示查询结果
					Message msg = new Message();
					msg.what = PersonInfoFragmentForZJ.QUERY_SUCC;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Builds a timer task that dismisses the current progress dialog and then cancels its own
	 * timer, so it runs at most once.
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
	
	private void pageDataInit() {
		mLoadTask = new LoadDataTask();
		mLoadTask.execute();
	}
	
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
	
	/**订购或退订*/
	private void order(final OrderProduct order_pro,final int which_order) {
		WasuLog.i(TAG,"===========开始订购===========");			
		if(which_order == 10003){
			alertDialog = createProgressDialog("华数TV", "正在订购中...");
		}else{
			alertDialog = createProgressDialog("华数TV", "正在退订中...");
		}
		alertDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If productOrder throws, orderResult keeps its previous value, and the result
				// message is still posted.
				try {
					orderResult = mWasuColumn.productOrder(order_pro,phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				if(which_order == 10003){
					msg.what = PersonInfoFragmentForZJ.ORDER_RESULT;
				}else{
					msg.what = PersonInfoFragmentForZJ.ORDER_OUT_RESULT;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout params are not applied from a
		// container.
		mainView = inflater.inflate(R.layout.personinfo_view_layout, null);
		return mainView;
	}
	
	/**
	 * Cancelable dialogs let the back key cancel them, which triggers queryStream's cancel
	 * listener.
	 */
	public ProgressDialog createProgressDialog(String title, String message) {
		ProgressDialog mypDialog = new ProgressDialog(this_);
		// 实例化
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置进度条风格，风格为圆形，旋转的
		mypDialog.setTitle(title);
		// 设置ProgressDialog 标题
		mypDialog.setMessage(message);
		// 设置ProgressDialog 提示信息
		mypDialog.setProgress(59);
		mypDialog.setIndeterminate(false);
		// 设置ProgressDialog 的进度条是否不明确

		mypDialog.setCancelable(true);
		// 设置ProgressDialog 是否可以按退回按键取消
		return mypDialog;
	}
	
	/**
	 * Loads the order page's data off the handler thread; the handler later reads the result
	 * through getShowBean.
	 */
	private class LoadDataTask extends AsyncTask <Void, Void, Void> {
		private ShowBean mDataBean;
		
		public LoadDataTask() {}
		
		public ShowBean getShowBean(){
			return mDataBean;
		}
		
		public void setShowBean(ShowBean showBean){
			mDataBean = showBean;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A task cancelled before it starts does no work here, and onCancelled reports the
			// failure.
			if (isCancelled()) {
				WasuLog.i(TAG, "LoadDataTask is cancelled");
			} else {
				Message msg = new Message();
				try {
					// The column is looked up only once; if it is not found, mDataBean stays null.
					if(col == null){
						col = mWasuColumn.getColumnByName(ORDER_NAME);
					}
					if(col != null){
						mDataBean = mWasuColumn.getAssetList(col);
					}
					// Posted even when col was null, so the handler's null-bean branch shows the
					// failure toast.
					msg.what = UpdateWasuAdapter_SUCCESS;
					mHandler.sendMessage(msg);
				} catch (IllegalArgumentException e) {
					setShowBean(null);
					msg.what = UpdateWasuAdapter_FALSE;
					mHandler.sendMessage(msg);
					WasuLog.e(TAG, "Object is null");
					e.printStackTrace();
				} catch (Exception e) {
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

}
