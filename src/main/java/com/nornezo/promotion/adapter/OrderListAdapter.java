/*
 * Binds a list of OrderProduct records to rows showing name, charge and description, each with an
 * order button. Rows are recycled through a MediaItem holder stored as the row's tag. A button tap
 * posts a Message to the Handler given at construction, with what 10009 and the tapped
 * OrderProduct as obj. The owner of that Handler carries out the order.
 */
package com.nornezo.promotion.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nornezo.platform.bean.parse.OrderProduct;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotionapp.R;

import java.util.List;

public class OrderListAdapter extends BaseAdapter{
	
	/**
	 * These are fields rather than locals, and each getView call overwrites them, so they only
	 * refer to the row bound most recently.
	 */
	View          rowview;
	MediaItem     media_item;
	Context       ctx;
	List<OrderProduct>  orderlist;
	private  LayoutInflater     itemLayout;	 
	Handler       mhandler;
	
	public OrderListAdapter(List<OrderProduct> list,Context ctx, Handler handler ){
		this.orderlist = list;
		this.ctx = ctx;
		itemLayout = LayoutInflater.from(ctx);
		mhandler = handler;
	}
	
	public List<OrderProduct> getOrderlist() {
		return orderlist;
	}
	public void setOrderlist(List<OrderProduct> orderlist) {
		this.orderlist = orderlist;
	}
	
	@Override
	public int getCount() {
		
		// A null list is shown as zero rows instead of failing.
		return orderlist==null?0:orderlist.size();
	}
	@Override
	public Object getItem(int position) {
		// A null list gives null here. A position outside the list is passed on to the list's own
		// get.
		return orderlist==null?null:orderlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		rowview = convertView;
		if(rowview==null){
			// Inflating without a parent drops the layout_ attributes of the row layout's root
			// element.
			rowview = itemLayout.inflate(R.layout.order_list_layout, null);			
			media_item   = new MediaItem();
			media_item.product_name    = (TextView) rowview.findViewById(R.id.product_name);
			media_item.product_charge  = (TextView) rowview.findViewById(R.id.product_charge);
			media_item.product_des  = (TextView) rowview.findViewById(R.id.product_des);
			media_item.btn_order  = (Button) rowview.findViewById(R.id.btn_order);			
			rowview.setTag(media_item);			
		}else{
			media_item = (MediaItem) rowview.getTag();
		}
		
		media_item.product_name.setText(orderlist.get(position).getName());
		media_item.product_charge.setText("资费信息："+orderlist.get(position).getCharge());
		media_item.product_des.setText("产品描述："+orderlist.get(position).getDes());
		// A new listener is set on every bind so that a recycled button acts for its current
		// position. orderlist is read at click time, so a tap sees any list swapped in by
		// setOrderlist.
		media_item.btn_order.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// 10009 is the code the receiving Handler must match to recognise an order
				// request.
				msg.what = 10009;
				msg.obj = orderlist.get(position);
				mhandler.sendMessage(msg);
			}
		});
		//浙江版本隐藏订购按钮
		EpgApplication app = (EpgApplication) ctx.getApplicationContext();
		if(app.getCur_ver() == SF_Version.ZHEJIANG){
			media_item.btn_order.setVisibility(View.GONE);
		}
		return rowview;
	}
	
	public class MediaItem{
		TextView product_name;
		TextView product_charge;
		TextView product_des;
		private Button  btn_order;
	}
}
