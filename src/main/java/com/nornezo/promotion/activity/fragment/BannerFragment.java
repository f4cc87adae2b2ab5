/*
 * A pager page that shows either a folder's name as its title or a fixed image resource, depending
 * on which constructor built it, and keeps both values in the saved state across re-creation.
 */
package com.nornezo.promotion.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.promotionapp.R;

/**
 * State comes only through the constructors, not through arguments. It is kept in the saved state,
 * so the fragment can be re-created through its empty constructor.
 */
@SuppressLint("ValidFragment")
public class BannerFragment extends Fragment {
	private static final String TAG = "PlaceSlideFragment";

	private FolderBean mFolder;
	int imageResourceId;
	
	public BannerFragment(int resourceId) {
		this.imageResourceId = resourceId;
	}

	public BannerFragment(FolderBean folder) {
		mFolder = folder;
	}

	public BannerFragment() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This branch runs only on re-creation, when the framework has used the empty constructor.
		// Restoring here refills the fields before onCreateView reads them.
		if (savedInstanceState != null) {
			mFolder = (FolderBean) savedInstanceState.getSerializable("folder");
			imageResourceId = savedInstanceState.getInt("imageResourceId");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("folder", mFolder);
		outState.putInt("imageResourceId", imageResourceId);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "oncreateview");
		View view = inflater.inflate(R.layout.banner_view_item_layout, null);
		ImageView imgvContent = (ImageView) view.findViewById(R.id.imgvContent);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		// The folder takes priority: when it is present, only the title is set and the image stays
		// as the layout defines it. Otherwise the image comes from the resource id and the title
		// is left as laid out.
		if (mFolder != null) {
			tvTitle.setText(mFolder.getFolder_name());
		} else {
			imgvContent.setImageResource(imageResourceId);
		}
		return view;
	}
}
