/*
 * Shows a grid of episode buttons, one for each string in showItems, each labelled with its
 * position plus a starting offset and padded to two digits below 10. getView reuses a FenjiItem
 * holder from the row tag and rebinds the label and click listener on each call. A click builds a
 * PLAY_EPISODE message with the adapter position and that item's string, and posts it through the
 * static sendMessage of the detail activity that matches the app's current version.
 */
package com.nornezo.promotion.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.activity.DetailActivity;
import com.nornezo.promotion.activity.DetailActivityForSH;
import com.nornezo.promotion.activity.DetailActivityForZJ;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotionapp.R;

import java.util.List;

public class FenjAdapter extends BaseAdapter {
	private Context ctx;
	private List<String> showItems;
	FenjiItem item;
	View rowview;
	/**
	 * Offset added to each position to form the button label; it has no effect on the position or
	 * string sent on click.
	 */
	private int begin_positon;
	private LayoutInflater itemLayout;
	
	public FenjAdapter(Context ctx, List<String> showItems, int begin_position){
		this.ctx = ctx;
		this.showItems = showItems;
		this.begin_positon = begin_position;
		
		itemLayout = LayoutInflater.from(ctx);
	}
	
	public int getBegin_positon() {
		return begin_positon;
	}

	public void setBegin_positon(int begin_positon) {
		this.begin_positon = begin_positon;
	}

	public List<String> getShowItems() {
		return showItems;
	}

	public void setShowItems(List<String> showItems) {
		this.showItems = showItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no buttons are shown.
		return showItems==null?0: showItems.size();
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
		if (rowview == null) {
			rowview = itemLayout.inflate(R.layout.detail_fenjlist_layout, null);
			item = new FenjiItem();
			item.fenj_btn = (Button)rowview.findViewById(R.id.fenj_btn);
			rowview.setTag(item);
		} else {
			item = (FenjiItem) rowview.getTag();
		}
		
		// Example: with begin_positon 1, position 0 shows "01" and position 9 shows "10"; a
		// negative result such as -1 would show "0-1".
		int jishu = position+begin_positon;
		
		if(jishu<10)
			item.fenj_btn.setText("0"+jishu);
		else
			item.fenj_btn.setText(jishu+"");
		
		// The listener is set again on each bind, so a recycled button sends its current position
		// and string.
		item.fenj_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message message = new Message();
				// arg1 is the adapter position without the offset, and obj is the string shown at
				// that position.
				message.arg1 = position;
				message.obj = showItems.get(position);
				
	    		// The target follows the same version check as the detail screens opened
	    		// elsewhere. Every branch uses what PLAY_EPISODE and the activity class's static
	    		// sendMessage.
	    		EpgApplication app = (EpgApplication)ctx.getApplicationContext();
	    		if(app.getCur_ver() == SF_Version.SHANGHAI) {
	    			message.what = DetailActivity.PLAY_EPISODE;
					DetailActivityForSH.sendMessage(message);
	    		}else if(app.getCur_ver() == SF_Version.ZHEJIANG) {
	    			message.what = DetailActivity.PLAY_EPISODE;
					DetailActivityForZJ.sendMessage(message);
	    		}else {
	    			message.what = DetailActivity.PLAY_EPISODE;
					DetailActivity.sendMessage(message);
	    		}
				
				
			}
		});

		return rowview;
	}

	/**
	 * Holder stored on the row's tag, so a recycled row finds its button without calling
	 * findViewById.
	 */
	public class FenjiItem {
		Button fenj_btn;
	}
}
