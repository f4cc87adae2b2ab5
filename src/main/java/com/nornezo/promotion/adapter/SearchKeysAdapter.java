/*
 * Turns a list of KeyWordBean entries into rows, each a single button labelled with the entry's
 * keyword. Recycled rows keep their button in a FenjiItem holder set as the row's tag, so
 * findViewById runs only when a row is first inflated. Taps go as messages to the Handler given to
 * the constructor. setShowItems swaps the list that both rendering and taps read.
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

import com.nornezo.platform.bean.parse.KeyWordBean;
import com.nornezo.promotion.activity.fragment.SearchFragment;
import com.nornezo.promotionapp.R;

import java.util.List;

/**
 * Shows keywords as buttons; a tap sends message what SearchFragment.SET_CONTENT with the keyword string as obj.
 */
public class SearchKeysAdapter extends BaseAdapter {
	
	private List<KeyWordBean> showItems;
	private Context ctx;
	private  LayoutInflater     itemLayout; 
	/**
	 * Both fields are overwritten on every getView call, so they only refer to the row bound last.
	 */
	View  rowview;
	FenjiItem item;
	Handler  mHandler;
	
	
	public SearchKeysAdapter(Context ctx,List<KeyWordBean> list,Handler mHandler) {
		this.ctx = ctx;
		this.showItems   = list;
		itemLayout = LayoutInflater.from(ctx);
		this.mHandler = mHandler;
	}
	public List<KeyWordBean> getShowItems() {
		return showItems;
	}

	public void setShowItems(List<KeyWordBean> showItems) {
		this.showItems = showItems;
	}

	@Override
	public int getCount() {
		// When no list has been set, the adapter reports zero rows.
		return showItems==null?0:showItems.size();
	}

	@Override
	public Object getItem(int position) {
		return showItems==null?null:showItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		rowview = convertView;
		if(rowview==null){
			rowview = itemLayout.inflate(R.layout.search_keyslist_layout, null);	
			item   = new FenjiItem();
			item.fenj_btn  = (Button) rowview.findViewById(R.id.fenj_btn);	
			rowview.setTag(item);
		}else{
			item = (FenjiItem) rowview.getTag();
		}
		item.fenj_btn.setText(showItems.get(position).getKeyword());
		
		// The listener is replaced on each bind so a reused button reports its new position. The
		// keyword is looked up again at tap time instead of being read from the label.
		item.fenj_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message   = new Message();
				message.what      = SearchFragment.SET_CONTENT;
				String mater_id   = showItems.get(position).getKeyword();
				message.obj       = mater_id;
				mHandler.sendMessage(message);
			}
		});
		
		return rowview;
	}
	
	public class FenjiItem{
		Button fenj_btn;
	}
}
