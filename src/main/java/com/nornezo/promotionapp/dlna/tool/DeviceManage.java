package com.nornezo.promotionapp.dlna.tool;

import android.os.Handler;
import android.os.Looper;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.meta.RemoteDevice;

import com.nornezo.promotionapp.changshi.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV renderers found on the network, listed by position (a menu item's id is the position),
 * and the one chosen to cast to. The list and the observer are used on the main thread.
 */
public class DeviceManage {

	/** Status of a finished search: the list now holds the renderers it found. */
	public static final int SCAN_FINISHED = 1;

	public interface statusChangeObserver {
		void notify(int statuCode, Object data);
	}

	private final ControlPoint mControlPoint = new ControlPoint();
	private final List<DeviceItem> mDevices = new ArrayList<DeviceItem>();
	private DeviceItem mProjectionDevice;
	private statusChangeObserver mObserver;

	/**
	 * Searches off the main thread; the list is replaced with the renderers found, then the
	 * observer is told SCAN_FINISHED on the main thread.
	 */
	public void scanTVDevice() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<RemoteDevice> found = mControlPoint.search();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						mDevices.clear();
						for (RemoteDevice device : found) {
							mDevices.add(new DeviceItem(device));
						}
						if (mObserver != null) {
							mObserver.notify(SCAN_FINISHED, null);
						}
					}
				});
			}
		}, "dlna-search").start();
	}

	public void setStatusChangeObserver(statusChangeObserver observer) {
		mObserver = observer;
	}

	public int getCount() {
		return mDevices.size();
	}

	/** The device at the position, or null when there is none. */
	public DeviceItem getItem(int pos) {
		return pos >= 0 && pos < mDevices.size() ? mDevices.get(pos) : null;
	}

	public void setProjectionDevice(DeviceItem device) {
		mProjectionDevice = device;
	}

	public DeviceItem getProjectionDevice() {
		return mProjectionDevice;
	}

	/** The device the remote control acts on: the one chosen to cast to. */
	public DeviceItem getRemoteControlDevice() {
		return mProjectionDevice;
	}

	/** This device's own IPv4 address on the network, where its media server is reached. */
	public String getMediaServerAddress() {
		return DeviceUtil.getLocalIpAddress();
	}
}
