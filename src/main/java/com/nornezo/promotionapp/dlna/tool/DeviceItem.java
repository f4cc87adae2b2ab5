package com.nornezo.promotionapp.dlna.tool;

import org.teleal.cling.model.meta.RemoteDevice;

/**
 * A TV renderer found by the search; it shows as its friendly name in the device menu.
 */
public class DeviceItem {

	private final RemoteDevice mDevice;

	DeviceItem(RemoteDevice device) {
		mDevice = device;
	}

	RemoteDevice getDevice() {
		return mDevice;
	}

	@Override
	public String toString() {
		return mDevice.getFriendlyName();
	}
}
