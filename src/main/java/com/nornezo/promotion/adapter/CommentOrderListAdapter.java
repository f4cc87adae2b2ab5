/*
 * Lists order products, showing each one's name, charge and description, with an order button on
 * every row. getView inflates the row once, caches its views in a MediaItem holder on the tag, and
 * rebinds the texts and button for the current position. Pressing the button posts a message with
 * what 10003 and the row's OrderProduct to the Handler given to the constructor, which handles the
 * order.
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
import com.nornezo.promotionapp.R;

import java.util.List;

public class CommentOrderListAdapter extends BaseAdapter {
	List<OrderProduct> orderlist;
	Context ctx;
	/**
	 * Holder and row from the latest getView call, kept in fields instead of locals, so their
	 * values change on every call.
	 */
	MediaItem media_item;
	View rowview;
	private LayoutInflater itemLayout;
	Handler mhandler;
	
	public CommentOrderListAdapter(List<OrderProduct> orderlist, Context ctx, Handler handler){
		this.orderlist = orderlist;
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
		// A null list counts as empty, so the list shows no rows instead of failing.
		return orderlist==null?0: orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist==null?null:orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		rowview = convertView;
		if (rowview == null) {
			rowview = itemLayout.inflate(R.layout.commentorder_list_layout, null);
			media_item = new MediaItem();		
			media_item.btn_orderout = (Button)rowview.findViewById(R.id.tj_btn_order);			
			media_item.product_name = (TextView)rowview.findViewById(R.id.tj_product_name);
			media_item.product_charge = (TextView)rowview.findViewById(R.id.tj_product_charge);
			media_item.product_des = (TextView)rowview.findViewById(R.id.tj_product_des);			
			rowview.setTag(media_item);
		} else {
			media_item = (MediaItem) rowview.getTag();
		}

		media_item.product_name.setText(orderlist.get(position).getName());
		media_item.product_charge.setText("资费信息："+orderlist.get(position).getCharge());
		media_item.product_des.setText("产品描述："+orderlist.get(position).getDes());
		// The listener is set again on each bind, so a recycled button posts the product at its
		// current position rather than the one it was first built for.
		media_item.btn_orderout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// Any consumer of this message needs a Handler that matches what 10003 and casts
				// obj to OrderProduct.
				msg.what = 10003;
				msg.obj = orderlist.get(position);
				mhandler.sendMessage(msg);
			}
		});

		return rowview;
	}

	/**
	 * Holds the looked-up row views; it is stored on the row's tag so that recycled rows skip
	 * findViewById.
	 */
	public class MediaItem {
		TextView product_name;
		TextView product_charge;
		TextView product_des;
		private Button btn_orderout;
	}
}
