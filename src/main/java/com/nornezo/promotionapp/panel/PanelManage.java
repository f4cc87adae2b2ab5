/*
 * Maps panel ids to activity classes and tracks open panels in order, so new screens start from
 * the top one. bindPanel moves a panel to the top and RemovePanel drops it. PushView picks the
 * class and starts it: a topic redirect for id 4, a TAG match in shared ahead of the id table, and
 * a default sign-in URL for id 5. PopView finishes the top entry and drops it.
 */
package com.nornezo.promotionapp.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.nornezo.promotionapp.changshi.UrlConstants;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.promotionapp.ui.activity.AboutActivity;
import com.nornezo.promotionapp.ui.activity.ActivityMain;
import com.nornezo.promotionapp.ui.activity.AgreementActivity;
import com.nornezo.promotionapp.ui.activity.BookingActivity;
import com.nornezo.promotionapp.ui.activity.SettingActivity;
import com.nornezo.promotionapp.ui.activity.SearchActivity;
import com.nornezo.promotionapp.ui.activity.DlnaPlay;
import com.nornezo.promotionapp.ui.activity.OrderChangshiActivity;
import com.nornezo.promotionapp.ui.activity.ProductListActivity;
import com.nornezo.promotionapp.ui.activity.CategoryMoreAtivity;
import com.nornezo.promotionapp.ui.activity.FilterActivity;
import com.nornezo.promotionapp.ui.activity.GategoryActivity;
import com.nornezo.promotionapp.ui.activity.IJKPlayActivity;
import com.nornezo.promotionapp.ui.activity.BannerWebActivity;
import com.nornezo.promotionapp.ui.activity.CharaActivity;
import com.nornezo.promotionapp.ui.activity.TopicActivity;
import com.nornezo.promotionapp.ui.activity.HistoryActivity;
import com.nornezo.promotionapp.ui.activity.CollectionActivity;
import com.nornezo.promotionapp.ui.activity.LoadManageActivity;
import com.nornezo.promotionapp.ui.activity.DownLoadActivity;
import com.nornezo.promotionapp.ui.activity.DownLoadingActivity;
import com.nornezo.promotionapp.ui.activity.DownLoadedActivity;
import com.nornezo.promotionapp.ui.activity.IJKPlayLoadActivity;
import com.nornezo.sdk.models.catalog.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens screens by panel id and keeps the stack of the open ones. PushView starts the class
 * registered for the id with the bundle as its extras; PopView finishes the top panel.
 */
public class PanelManage {

	private static PanelManage instance;

	/**
	 * Keyed by panel id; ids 5, 20 and 21 all open BannerWebActivity. An id with no entry makes
	 * PushView return without starting anything.
	 */
	private final SparseArray<Class<? extends Activity>> panels = new SparseArray<Class<? extends Activity>>();
	/**
	 * The last element is the top panel.
	 */
	private final List<Panel> stack = new ArrayList<Panel>();
	/** Screens answering an id another is registered under (11: CollectionActivity beside HistoryActivity), by TAG: a bundle whose "TAG" names one opens it. */
	private final Map<String, Class<? extends Activity>> shared = new HashMap<String, Class<? extends Activity>>();

	private PanelManage() {
		panels.put(1, ActivityMain.class);
		panels.put(7, AgreementActivity.class);
		panels.put(9, SettingActivity.class);
		panels.put(10, AboutActivity.class);
		panels.put(13, SearchActivity.class);
		panels.put(23, DlnaPlay.class);
		panels.put(28, ProductListActivity.class);
		panels.put(29, OrderChangshiActivity.class);
		panels.put(2, GategoryActivity.class);
		panels.put(3, FilterActivity.class);
		panels.put(12, CategoryMoreAtivity.class);
		panels.put(4, IJKPlayActivity.class);
		panels.put(19, TopicActivity.class);
		panels.put(20, BannerWebActivity.class);
		panels.put(21, BannerWebActivity.class);
		panels.put(24, CharaActivity.class);
		panels.put(18, BookingActivity.class);
		panels.put(5, BannerWebActivity.class);
		panels.put(11, HistoryActivity.class);
		shared.put(CollectionActivity.class.getSimpleName(), CollectionActivity.class);
		panels.put(6, LoadManageActivity.class);
		panels.put(15, DownLoadActivity.class);
		panels.put(16, DownLoadingActivity.class);
		panels.put(17, DownLoadedActivity.class);
		panels.put(27, IJKPlayLoadActivity.class);
	}

	public static synchronized PanelManage getInstance() {
		if (instance == null) {
			instance = new PanelManage();
		}
		return instance;
	}

	public void bindPanel(Panel panel) {
		// Removing first keeps a rebound panel from appearing twice and moves it to the top; stack
		// [A, B] with A bound again becomes [B, A].
		stack.remove(panel);
		stack.add(panel);
	}

	public void RemovePanel(Panel panel) {
		stack.remove(panel);
	}

	/**
	 * The TAG of the panel below the top one, or "" when there is none.
	 */
	public String getPreTAG() {
		return stack.size() > 1 ? stack.get(stack.size() - 2).getTAG() : "";
	}

	public void PushView(int id, Bundle bundle) {
		// The redirect runs before the class lookup so that id 19's class is found, but a bundle
		// TAG naming a shared screen still takes precedence.
		if (id == 4 && bundle != null && bundle.getSerializable("content") instanceof Content
				&& "专题".equals(((Content) bundle.getSerializable("content")).type)) {
			id = 19; // a 专题 item opens its topic page, not the player
		}
		// A TAG matching a shared entry wins over the id; a missing TAG, or one not in shared,
		// falls back to the id table.
		Class<? extends Activity> cls = bundle != null && shared.containsKey(bundle.getString("TAG"))
				? shared.get(bundle.getString("TAG")) : panels.get(id);
		if (cls == null) {
			return;
		}
		// The default URL is added only when no bundle came at all; a bundle without "url" is
		// passed on unchanged.
		if (id == 5 && bundle == null) { // 5: the user centre's sign-in page on the web page screen
			bundle = new Bundle();
			bundle.putString("url", UrlConstants.LOGIN_URL);
		}
		// Starting from the top panel's activity keeps the new screen in that activity's task;
		// with no panel open, MyApplication.context is used.
		Context context = stack.isEmpty() ? MyApplication.context : stack.get(stack.size() - 1).getActivity();
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A non-activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so the
		// flag is added only in that case.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void PopView(Bundle bundle) {
		// An empty stack makes this do nothing; the entry is removed before its activity finishes,
		// so a later RemovePanel for it finds nothing.
		if (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).getActivity().finish();
		}
	}
}
