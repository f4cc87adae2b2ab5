/*
 * Builds the first-level navigation list from the menu columns and sends row clicks to the hosting
 * MainActivity. getData flattens each top-level menu into a header row, added only when its
 * display flag is "1", followed by its child columns as ordinary rows. It also records the
 * position of "首页" as the initial selection. Clicks switch content through
 * MainActivity.switchContent, except that "个人中心" without a stored phone number opens login.
 * mMenuIndex tracks the current row so a repeat click does nothing, and switchMenu lets the host
 * move the highlight by column name.
 */
package com.nornezo.promotion.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.activity.LoginActivity;
import com.nornezo.promotion.activity.MainActivity;
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotion.utils.PersonUtil;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第一层目录的内容
 */
public class MainMenuFragment extends ListFragment {

    private static final String TAG = "MainMenuFragment";

    /**
     * A flat list of header and child rows, shared by reference with the adapter.
     */
    private List<MenuItemBean> mMenuData;

    private NavigationAdapter mAdapters;

    private HashMap<Integer, Fragment> mMenusFragments;

    /**
     * Position of the current row, which lets onListItemClick ignore a click on the same row.
     */
    private int mMenuIndex = 1;

    private WasuColumn mWasuColumn;

    /**
     * Set to the personal-center row when it is clicked, and readable elsewhere because it is
     * public static.
     */
    public static MenuItemBean personInfoCol;// 个人中心Column

    /**
     * Defaults to 1 and is overwritten by getData with the position of the "首页" row.
     */
    private int indexPos=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WasuLog.i(TAG, "onCreateView");
        return inflater.inflate(R.layout.menu_frame, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WasuLog.i(TAG, "onActivityCreated");

        this.mWasuColumn = new WasuColumn(this.getActivity(), null);
        this.mMenuData = new ArrayList<MenuItemBean>();
        // getData runs before the adapter is built so that indexPos is known when the selected
        // position is set.
        this.getData();
        mAdapters = new NavigationAdapter(this.getActivity(), mMenuData);
        mAdapters.setSelectedPosition(indexPos);
        setListAdapter(mAdapters);

        mMenusFragments = new HashMap<Integer, Fragment>();
    }

    @Override
    public void onResume() {
        super.onResume();
        WasuLog.i(TAG, "onResume");
        // The image loader must be initialised before getView asks it to load icons, and a default
        // configuration is used if nothing else has set one up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MainMenuFragment.this.getActivity()));
        }
        // If the first build produced no rows, the menu is fetched again here, and the selection
        // and mMenuIndex are synced to indexPos.
        if (mMenuData == null || mMenuData.size() <= 0) {
            this.getData();
            mAdapters = new NavigationAdapter(this.getActivity(), mMenuData);
            mAdapters.setSelectedPosition(indexPos);
            mMenuIndex = indexPos;
            setListAdapter(mAdapters);
        }
    }

    /**
     * A copy of a Column plus a flag, where true marks a header row and false a normal entry.
     */
    private class MenuItemBean extends Column {

        private static final long serialVersionUID = 2224483112911392511L;

        private boolean mType;

        public MenuItemBean(Column column) {
            super(column.getColumn_id(), column.getColumn_name(), column.getColumn_display_p(), column.getColumn_no(), column.getColumn_url(),
                    column.getColumn_icon_path(), column.getColumn_icon_url(), column.getColumn_parent(), column.getColumn_filter_id(),
                    column.getColumn_type(), column.getCache_pro_num(), column.getCache_page_num(), column.getCache_expired_time(), column.getApn(),
                    column.getColumn_loacation(), column.getColumn_mm_id(), column.getColumn_default_display());
            // The filter string and URL are not among the super constructor's arguments, so they
            // are copied with setters.
            super.setColumn_filter_id(column.getColumn_filter_id());
            super.setColumn_filter_str(column.getColumn_filter_str());
            super.setColumn_filter_url(column.getColumn_filter_url());
        }

        public boolean isType() {
            return mType;
        }

        public void setType(boolean mType) {
            this.mType = mType;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        WasuLog.i(TAG, "on list item position =" + position + " object = " + l.getItemAtPosition(position));

        Column column = (Column) l.getItemAtPosition(position);

        // The row reacts only to a change of position, except "个人中心", which always goes through
        // its phone-number check again.
        if((position != mMenuIndex) || (column != null && column.getColumn_name().equals("个人中心"))){
            mAdapters.setSelectedPosition(position);
            mAdapters.notifyDataSetInvalidated();

            WasuLog.i(TAG, "点column = " + column.getColumn_name());
            if (column != null && column.getColumn_name().equals("个人中心")) {
                personInfoCol = mMenuData.get(position);
                WasuLog.i(TAG, "点击了个人中心,personInfoCol=" + personInfoCol.getColumn_name());
                String phone_num = PersonUtil.getPhoneNum(getActivity());
                // A null or empty stored phone number means no login, so the login screen opens
                // instead of the content.
                if (phone_num == null || phone_num.equals("")) {
                    // 登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // The request is started from the activity, so the result goes to the hosting
                    // activity's onActivityResult with code LOGIN_SUCC, not to this fragment.
                    getActivity().startActivityForResult(intent, MainActivity.LOGIN_SUCC);

                }else{
                    switchFragment(l.getItemAtPosition(position));
                }
            }else {
                WasuLog.i(TAG, "点击其他");
                switchFragment(l.getItemAtPosition(position));
            }
        }
        // Updated after every click, including repeat clicks and the login path.
        mMenuIndex = position;
    }

    /**
     * Does nothing when detached or when the host is not a MainActivity.
     */
    private void switchFragment(Object column) {

        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.switchContent((Column) column);
        }
    }

    /**
     * Renders mMenuData, the same list the fragment fills, and highlights the row at
     * mSelectedPosition, which starts at 1.
     */
    private class NavigationAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<MenuItemBean> mMenuData;
        private int mSelectedPosition = 1;

        public NavigationAdapter(Context context, List<MenuItemBean> aMenuData) {
            mInflater = LayoutInflater.from(context);
            mMenuData = aMenuData;
        }

        public void setSelectedPosition(int aSelectedPosition) {
            mSelectedPosition = aSelectedPosition;
        }

        public int getCount() {
            return mMenuData.size();
        }

        public Object getItem(int position) {
            return mMenuData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            WasuLog.i(TAG, "=========getView==============" + position);
            // Each call inflates a fresh row, so the visibility and background set below always
            // start from the layout's defaults.
            View view = mInflater.inflate(R.layout.navigation_list_item, null);
            ViewHolder holder = new ViewHolder();

            holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
            holder.tvTopic_title = (TextView) view.findViewById(R.id.tvTopic_title);

            holder.ivFront = (ImageView) view.findViewById(R.id.ivFront);
            holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            holder.tvTopic = (TextView) view.findViewById(R.id.tvTopic);




            // Header rows hide the item part and show only the title. Normal rows fill tvTopic.
            if (mMenuData.get(position).isType()) {
                holder.item_layout.setVisibility(View.GONE);
                holder.title_layout.setVisibility(View.VISIBLE);
                holder.tvTopic_title.setText(mMenuData.get(position).getColumn_name());
            } else {
                holder.tvTopic.setText(mMenuData.get(position).getColumn_name());
            }
            // Icons and the selected style apply only to normal rows, so a header at the selected
            // position gets no highlight.
            if (!mMenuData.get(position).isType()) {

                if (holder.ivIcon != null) {

                    String iconPath = mMenuData.get(position).getColumn_icon_url();
                    WasuLog.i(TAG, "iconPath=" + iconPath);
                    if (iconPath != null && iconPath.length() > 0) {
                        if (!ImageLoader.getInstance().isInited()) {
                            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MainMenuFragment.this.getActivity()));
                        }
                        ImageLoader.getInstance().displayImage(iconPath, holder.ivIcon, ImageConfig.getMenuImageOptions());
                    } else {
                        // Rows without an icon URL show the built-in menu_tuijian drawable.
                        holder.ivIcon.setImageResource(R.drawable.menu_tuijian);
                    }

                }

                // 设置选中样式
                if (position == mSelectedPosition) {
                    view.setBackgroundResource(R.color.navigation_selected_bg);
                    holder.ivFront.setBackgroundResource(R.drawable.navigation_list_front);
                }
            }

            return view;
        }
    }

    /**
     * Holds the subviews of one row, gathered anew in each getView call.
     */
    static class ViewHolder {
        ImageView ivIcon;
        ImageView ivFront;
        TextView tvTopic;
        TextView tvTopic_title;
        LinearLayout item_layout;
        RelativeLayout title_layout;
    }

    /**
     * Selects the first row whose name matches exactly, and falls back to position 1 when none
     * does. It also sets mMenuIndex, so clicking that row afterwards is ignored.
     */
    public void switchMenu(String name) {
        WasuLog.i(TAG, "switchMenu name = " + name);
        int index=1;
        for (int i=0; i<mMenuData.size(); i++){
            if (mMenuData.get(i).getColumn_name().equals(name)){
                WasuLog.i(TAG, "switchMenu index = " + index);
                index = i;
                break;
            }
        }
        mMenuIndex = index;
        mAdapters.setSelectedPosition(index);
        mAdapters.notifyDataSetInvalidated();
    }

    /**
     * Each lookup is tried twice, once more when the first attempt throws IllegalStateException or
     * returns nothing. For example, with menu A displayed and children "首页" and B, the rows are A
     * at 0, "首页" at 1 and B at 2, so indexPos becomes 1.
     */
    private void getData() {
        List<Column> menus = null;
        try {
            menus = mWasuColumn.getMenuColumns();
        } catch (IllegalStateException iex) {
            iex.printStackTrace();
        }
        if (menus == null || menus.size() <= 0) {
            try {
                menus = mWasuColumn.getMenuColumns();
            } catch (IllegalStateException iex) {
                iex.printStackTrace();
            }
        }
        if (menus != null && menus.size() > 0) {
            MenuItemBean menuBean;
            List<Column> menuses;
            for (Column menu : menus) {
                WasuLog.i(TAG, "name=" + menu.getColumn_name() + "  dp=" + menu.getColumn_display_p());
                
                menuBean = new MenuItemBean(menu);
                menuBean.setType(true);
                // Only the header depends on the display flag, and its children are added either
                // way.
                if ("1".equals(menuBean.getColumn_display_p())) {
                    mMenuData.add(menuBean);
                }

                menuses = null;
                try {
                    menuses = mWasuColumn.getColumnsByParent(menu.getColumn_name());
                } catch (IllegalStateException iex) {
                    iex.printStackTrace();
                }
                if (menuses == null || menuses.size() <= 0) {
                    try {
                        menuses = mWasuColumn.getColumnsByParent(menu.getColumn_name());
                    } catch (IllegalStateException iex) {
                        iex.printStackTrace();
                    }
                }
                if (menuses != null && menuses.size() > 0) {
                    for (Column c : menuses) {
                        if(c.getColumn_name().equals("首页")){
                            // The list size before the add is exactly the position this child is
                            // about to take.
                            this.indexPos = mMenuData.size();
                            WasuLog.i(TAG, "首页="+indexPos);
                        }
                        mMenuData.add(new MenuItemBean(c));
                    }
                }
            }
        }
    }

}
