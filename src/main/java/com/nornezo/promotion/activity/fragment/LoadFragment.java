/*
 * Builds the placeholder the main screen shows while its first page loads: an ImageView that
 * stretches its picture to fill the view. The picture is the first link's image of the
 * LoadPageBean kept in load.dat in the app's files directory. With no such file, another kind of
 * object or no links, the view stays empty.
 */
package com.nornezo.promotion.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nornezo.promotion.bean.LoadPageBean;
import com.nornezo.promotion.utils.File2ObjectUtils;
import com.nornezo.promotion.utils.ImageConfig;

import java.io.File;

/**
 * What the main screen shows while its first page loads: the startup page's picture kept in
 * load.dat, when there is one.
 */
public class LoadFragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		File file = new File(getActivity().getFilesDir(), "load.dat");
		// Anything that is not a LoadPageBean with at least one link leaves the image unset.
		Object kept = file.exists() ? File2ObjectUtils.readFromFile(file) : null;
		if (kept instanceof LoadPageBean && ((LoadPageBean) kept).getFolders() != null
				&& !((LoadPageBean) kept).getFolders().isEmpty()) {
			// displayImage needs a configured loader, and this screen can come before any other
			// setup, so the defaults are used when none was set.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
			}
			ImageLoader.getInstance().displayImage(((LoadPageBean) kept).getFolders().get(0).getFolder_imgurl(),
					image, ImageConfig.getSimpleImageOptions());
		}
		return image;
	}
}
