package com.nornezo.promotionapp.dlna.tool;

import android.os.Handler;
import android.os.Looper;

import org.teleal.cling.model.meta.RemoteDevice;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Remote control of the projection device (DeviceManage.setProjectionDevice). Commands are sent
 * only in TV mode and with a device chosen; they return whether they were sent. Each runs off the
 * main thread, in order, and its result reaches the callback set at that time, on the main thread,
 * through actionResult with its action type: 0 set URI, 1 play, 2 pause, 3 stop, 4 seek, 5 volume,
 * 6 position (data: PositionInfo), 7 transport state (data: TransportState). A failed command
 * reports false with the renderer's error.
 */
public class TVProjectionPlayer {

	public interface TVProjectionPlayerCallBack {
		void actionResult(int ActionType, boolean bSuccess, String errMsg, Object data);
	}

	private interface Action {
		Object run(RemoteDevice device);
	}

	private static TVProjectionPlayer instance;

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "dlna-control");
			t.setDaemon(true);
			return t;
		}
	});
	private volatile boolean mTVMode = false;
	private volatile TVProjectionPlayerCallBack mCallBack;

	public static synchronized TVProjectionPlayer getInstance() {
		if (instance == null) {
			instance = new TVProjectionPlayer();
		}
		return instance;
	}

	public void setTVMode(boolean bTVMode) {
		mTVMode = bTVMode;
	}

	public void setCallBack(TVProjectionPlayerCallBack callBack) {
		mCallBack = callBack;
	}

	/** Hands the renderer's AVTransport instance the media URI with its DIDL-Lite metadata. */
	public boolean setMultimediaURI(final String uri, final String metaData, final int instanceId) {
		return send(0, new Action() {
			public Object run(RemoteDevice device) {
				device.setAVTransportURI(instanceId, uri, metaData);
				return null;
			}
		});
	}

	public boolean play() {
		return send(1, new Action() {
			public Object run(RemoteDevice device) {
				device.play();
				return null;
			}
		});
	}

	public boolean pause() {
		return send(2, new Action() {
			public Object run(RemoteDevice device) {
				device.pause();
				return null;
			}
		});
	}

	public boolean stop() {
		return send(3, new Action() {
			public Object run(RemoteDevice device) {
				device.stop();
				return null;
			}
		});
	}

	/** Seeks to the position in milliseconds, sent as the relative time "H:MM:SS". */
	public boolean seek(int timeMs) {
		final long s = timeMs / 1000;
		final String target = String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		return send(4, new Action() {
			public Object run(RemoteDevice device) {
				device.seek(target);
				return null;
			}
		});
	}

	public boolean setVolume(final int volume) {
		return send(5, new Action() {
			public Object run(RemoteDevice device) {
				device.setVolume(volume);
				return null;
			}
		});
	}

	public boolean getPositionInfo() {
		return send(6, new Action() {
			public Object run(RemoteDevice device) {
				return device.getPositionInfo();
			}
		});
	}

	public boolean updateTransportInfo() {
		return send(7, new Action() {
			public Object run(RemoteDevice device) {
				return device.getTransportState();
			}
		});
	}

	private boolean send(final int actionType, final Action action) {
		final DeviceItem item = profile.getInstance().getDeviceManage().getProjectionDevice();
		if (!mTVMode || item == null) {
			return false;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					report(actionType, true, null, action.run(item.getDevice()));
				} catch (RuntimeException e) {
					report(actionType, false, e.getMessage(), null);
				}
			}
		});
		return true;
	}

	private void report(final int actionType, final boolean bSuccess, final String errMsg, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				TVProjectionPlayerCallBack callBack = mCallBack;
				if (callBack != null) {
					callBack.actionResult(actionType, bSuccess, errMsg, data);
				}
			}
		});
	}
}
