/*
 * Builds a list-style popup menu. Callers add items (plain, disabled, caption, optionally with a
 * checkbox), then show it centered over a view in a PopupWindow holding a ListView.
 * AdapterMenuList renders rows from the shared mMenuItems list. A click on an enabled, non-caption
 * row goes to the listener and then dismisses the popup unless it is the scan row. showProgress
 * and showListview work on the current window's content, so show must run first; clearMenuItem,
 * then add, then showListview rebuilds an open menu in place.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

public class tvPopupMenu{
	private PopupWindow menuwindow;

	/**
	 * Receives the clicked item, or null when the popup is dismissed; the boolean result is not
	 * read here.
	 */
	public interface OnTVMenuItemClickListener {
		boolean onTVMenuItemClick(MenuItem item);
	}
	public class MenuItem {
		public int mItemID = -1;
		String  mTitle = null;
		String  mDescription = null;
		boolean mbCaption = false;
		boolean mbDisable = false;
		boolean mHaveCheckBox = false;
		/**
		 * Checkbox state kept across row rebinds: TVCheckBoxChangeListener writes it and getView
		 * restores it.
		 */
		boolean mCheckedResult = false;

		/**
		 * Package-private, so callers create items only through the add methods.
		 */
		MenuItem(int iID, String strTitle, String strDescription, boolean bCaption, boolean bDisable, boolean bHaveCheckBox) {
			mItemID = iID;
			mTitle = strTitle;
			mDescription = strDescription;
			mbCaption = bCaption;
			mbDisable = bDisable;
			mHaveCheckBox = bHaveCheckBox;
		}
	}

	private Context mContext;
	private OnTVMenuItemClickListener mMenuItemClickListener = null;
	private LayoutInflater mInflater;
	private List<MenuItem> mMenuItems = null;

	public tvPopupMenu(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		mMenuItems = new ArrayList<MenuItem>();
	}

	public void setOnMenuItemClickListener(OnTVMenuItemClickListener listener) {
		mMenuItemClickListener = listener;
	}

	public void add(int iID, String strTitle) {
		add(iID, strTitle, null, false /* bCaption */, false /* bDisable */, false /* hasCheckBox */);
	}

	public void add(int iID, String strTitle, boolean bDisable) {
		add(iID, strTitle, null, false /* bCaption */, bDisable, false /* hasCheckBox */);
	}

	public void addCaption(int iID, String strTitle) {
		add(iID, strTitle, null, true /* bCaption */, false /* bDisable */, false /* hasCheckBox */);
	}

	public void addCaption(int iID, String strTitle, boolean bHaveCheckBox) {
		add(iID, strTitle, null, true /* bCaption */, false /* bDisable */, bHaveCheckBox);
	}

	/**
	 * Items keep insertion order and IDs may repeat; clicks identify an item by its list position,
	 * not its ID.
	 */
	public void add(int iID, String strTitle, String strDescription, boolean bCaption, boolean bDisable, boolean bHaveCheckBox) {
		MenuItem menuitem = new MenuItem(iID, strTitle, strDescription, bCaption, bDisable, bHaveCheckBox);
		mMenuItems.add(menuitem);
	}

	/**
	 * Height is the smaller of the anchor view's height and the rows' total height. With 48px rows
	 * and a 600px view, 3 items give 144px, while 20 items (960px) stay at 600px and the list
	 * scrolls. With no items it returns false.
	 */
	public boolean show(View view_contentweb) {
		if (mMenuItems.isEmpty()) {
			return false;
		}

		int menuItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.menu_item_height);
        int menuWidth      = mContext.getResources().getDimensionPixelSize(R.dimen.menu_width);
        int menuHeight     = view_contentweb.getHeight();

        if (mMenuItems.size() * menuItemHeight < menuHeight) {
        	menuHeight = mMenuItems.size() * menuItemHeight;
        }

        return show(view_contentweb, menuWidth, menuHeight);
    }

	/**
	 * Each call creates a new PopupWindow and replaces menuwindow, the window that the later
	 * methods operate on.
	 */
	public boolean show(View view_contentweb, int iPopupWidth, int iPopupHeight) {
		if (!mMenuItems.isEmpty()) {
			AdapterMenuList menuListAdapter = new AdapterMenuList(mContext);

			View menView = mInflater.inflate(R.layout.dlna_popuptvmenu, null);
			ListView menulistView = (ListView)menView.findViewById(R.id.listview_menu);
			menulistView.setAdapter(menuListAdapter);
			menulistView.setOnItemClickListener(mAdapterClickListener);

			menuwindow = new PopupWindow(menView, iPopupWidth, iPopupHeight);
			menuwindow.setBackgroundDrawable(new BitmapDrawable());

			// Focusable so the list takes key focus while the popup is open.
			menuwindow.setFocusable(true);
			menuwindow.setTouchable(true);
			menuwindow.setOutsideTouchable(false);
			menuwindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
				// Runs on every dismissal, including one that follows an item click, so the
				// listener sees the clicked item and then null.
				public void onDismiss() {
					if (mMenuItemClickListener != null) {
						mMenuItemClickListener.onTVMenuItemClick(null);
					}

					Log.d("mike", "OnDismissListener");
				}
			});

			menuwindow.showAtLocation(view_contentweb, Gravity.CENTER, 0, 0);
			return true;
		}

		return false;
	}
	public boolean isShowing(){
        if(menuwindow==null)return false;
        return menuwindow.isShowing();
	}
	public void closeMenu() {
		if (menuwindow != null) {
			menuwindow.dismiss();
		}
	}

	/**
	 * Finds the scan row by comparing each title with the scan title string. Only rows currently
	 * laid out are checked, and menuwindow must already exist.
	 */
	public void showProgress(boolean bShow) {
		@SuppressWarnings("deprecation")
		ListView listView = (ListView)menuwindow.getContentView().findViewById(R.id.listview_menu);

		for (int index = 0; index < listView.getChildCount(); index++) {
			View childView = listView.getChildAt(index);
			TextView textView_title = (TextView)childView.findViewById(R.id.textView_menuitem_title);

			if (textView_title != null) {
				if (textView_title.getText().equals(mContext.getString(R.string.tvhelpmain_scan_title))) {
					ProgressBar progressBar = (ProgressBar)childView.findViewById(R.id.progressBar_menuitem);
					if (progressBar != null) {
						if(bShow){
							progressBar.setVisibility(View.VISIBLE);
						}else{
							progressBar.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
	public void clearMenuItem() {
		mMenuItems.clear();
	}

	/**
	 * Attaches a new adapter over the current mMenuItems so an open menu reflects items cleared
	 * and re-added since show, then hides the scan progress.
	 */
	public void showListview() {
		@SuppressWarnings("deprecation")
		ListView listView = (ListView)menuwindow.getContentView().findViewById(R.id.listview_menu);
		AdapterMenuList menuListAdapter = new AdapterMenuList(mContext);
		listView.setAdapter(menuListAdapter);
		listView.setOnItemClickListener(mAdapterClickListener);
		showProgress(false);
	}

	private AdapterView.OnItemClickListener mAdapterClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The adapter maps positions straight onto mMenuItems, so the row position is the list
			// index.
			MenuItem menuitem = mMenuItems.get(position);
			if (!menuitem.mbDisable && !menuitem.mbCaption) {
				if (mMenuItemClickListener != null) {
					mMenuItemClickListener.onTVMenuItemClick(mMenuItems.get(position));
				}
				Log.d("mike", "onItemClick");
				// the scan item keeps the menu open
				if(!menuitem.mTitle.equals(mContext.getString(R.string.tvhelpmain_scan_title))){
					menuwindow.dismiss();
				}
			}
		}
	};

	public class AdapterMenuList extends BaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		
		public AdapterMenuList(Context c) {
			inflater = LayoutInflater.from(c);
			mContext = c;
		}
		
		public int getCount() {
			return mMenuItems.size();
		}
		
		public Object getItem(int position) {
			return mMenuItems.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A caption color takes precedence over a disabled color, and a disabled color over the
		 * normal one.
		 */
		void setTextViewColor(MenuItem menuitem, TextView textview) {
			if (menuitem.mbCaption) {
				textview.setTextColor(mContext.getResources().getColor(R.color.menuitem_caption_title));
			} else if (menuitem.mbDisable) {
				textview.setTextColor(mContext.getResources().getColor(R.color.menuitem_disable_title));
			} else {
				textview.setTextColor(mContext.getResources().getColor(R.color.menuitem_title));
			}
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every branch below sets each property both ways rather than
			// relying on the inflated defaults.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dlna_popuptvmenu_item, null);
			}
			
			MenuItem menuitem = mMenuItems.get(position);

			ImageView dlna_scan_close = convertView.findViewById(R.id.dlna_scan_close);
			// Caption and disabled rows show a close icon that dismisses the popup; other rows
			// hide it.
			if (menuitem.mbCaption || menuitem.mbDisable) {
				dlna_scan_close.setVisibility(View.VISIBLE);
				dlna_scan_close.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						menuwindow.dismiss();
					}
				});

				if (menuitem.mbCaption) {
					convertView.setBackgroundColor(mContext.getResources().getColor(R.color.menuitem_caption_bg));
				}else{
					convertView.setBackgroundColor(mContext.getResources().getColor(R.color.menuitem_bg));
				}
			}else{
				dlna_scan_close.setVisibility(View.GONE);
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			}

			TextView textview_title = (TextView)convertView.findViewById(R.id.textView_menuitem_title);
			if (menuitem.mTitle != null) {
				textview_title.setText(menuitem.mTitle);
			} else {
				textview_title.setText("");
			}
			setTextViewColor(menuitem, textview_title);

			TextView textview_description = (TextView)convertView.findViewById(R.id.textView_menuitem_description);
			if (menuitem.mDescription == null) {
				textview_description.setVisibility(View.GONE);
			} else {
				textview_description.setVisibility(View.VISIBLE);
				textview_description.setText(menuitem.mDescription);
				setTextViewColor(menuitem, textview_description);
			}

			CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBox_menu);
			if (menuitem.mHaveCheckBox) {
				checkBox.setVisibility(View.VISIBLE);
				// The new listener replaces a recycled row's old one before setChecked runs, so
				// restoring the state writes into this item and not the previous one.
				TVCheckBoxChangeListener checkboxChangeListenser = new TVCheckBoxChangeListener(position);
				checkBox.setOnCheckedChangeListener(checkboxChangeListenser);
				checkBox.setChecked(menuitem.mCheckedResult);
			} else {
				checkBox.setVisibility(View.GONE);
			}

			View viewSeparator = convertView.findViewById(R.id.view_separator);
			// The separator takes the caption separator color only on a non-caption row that
			// directly follows a caption.
			if (position > 0 && !menuitem.mbCaption && mMenuItems.get(position - 1).mbCaption) {
				viewSeparator.setBackgroundColor(mContext.getResources().getColor(R.color.menuitem_caption_separator));
			} else {
				viewSeparator.setBackgroundColor(mContext.getResources().getColor(R.color.menuitem_separator));
			}

			return convertView;
		}

		class TVCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener{
			int mMenuItemPos = 0;
			TVCheckBoxChangeListener(int iPos) {
				mMenuItemPos = iPos;
			}
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position was captured when the row was bound, so it refers to the item the
				// row showed then.
				MenuItem menuitem = mMenuItems.get(mMenuItemPos);
				if (menuitem != null) {
					menuitem.mCheckedResult = isChecked;
				}
			}
		}
	}
}
