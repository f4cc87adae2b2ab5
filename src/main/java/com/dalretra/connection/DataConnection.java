/*
 * Detects once, when the instance is built, whether the device is online over Wi-Fi or mobile
 * data, which APN and proxy are in use and which operator the SIM belongs to, and caches the
 * answers for the getters. getInstance hands out one shared instance. Its constructor resolves
 * reflective NetworkInfo methods and a platform flag, then calls init, which calls detect to build
 * an ApnNode. Nothing here re-runs detection on broadcasts, because the listener callbacks in this
 * class have empty bodies. destroy releases the mobile network feature, clears the state and drops
 * the shared instance.
 */
package com.dalretra.connection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dalretra.tivc.Logger;

import java.lang.reflect.Method;

/**
 * <p>
 * PL 中检测当前是否联网，网络类型的实现类<br>
 * 
 */
public final class DataConnection implements NetObserverInner {
	protected Context iContext = null;

	protected ConnectivityManager iConnMgr = null;

	/**
	 * Starts true and becomes false only when init's detection finds no usable network; nothing in
	 * this class sets it back to true.
	 */
	protected boolean isEnabled = true;
	protected boolean isConnecting = false;

	/**
	 * Set by detect. It is true for a completed Wi-Fi association, or for an active mobile network
	 * in CONNECTED state that is connected-or-connecting and available.
	 */
	protected boolean iConnected = false;

	protected String iCurOperator = "unknow";

	/**
	 * Decided once in the constructor. When true, detect also reads the active network's interface
	 * name into iNetInterface.
	 */
	protected boolean isOms = false;

	public Method getApType = null;

	protected Method getInterfaceName = null;

	/**
	 * Filled only when isOms is true; in that case it is an empty string rather than null when the
	 * name cannot be read.
	 */
	public String iNetInterface = null;

	/**
	 * 是否在使用wifi来提供网络
	 */
	protected boolean isWifi = false;

	protected String iCurApnName = "none";

	protected int iCurApnId = -1;

	/**
	 * Result of the latest detect call. Null means no usable network, and getProxy and getPort
	 * then return null.
	 */
	protected ApnNode iCurApnNode = null;
	/**
	 * 默认连接状态监听者
	 */
	protected NetStateListnerDefault iConnectivityListener = null;

	/**
	 * Created lazily by getInstance and cleared by destroy.
	 */
	private static DataConnection mDataConnection = null;
	public static final String DATA_STATE_CHANGE_ACTION = "android.intent.action.ANY_DATA_STATE";// 3G网络变化
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";// 网络连接变化广播
	public static final String WIFI_SCAN_END_ACTION = "android.net.wifi.SCAN_RESULTS";// wifi扫描完成广播

	/**
	 * 获取数据连接实例
	 * 
	 * @param context
	 * @return
	 */
	public static DataConnection getInstance(final Context context) {
		// The first caller's context is kept; contexts passed on later calls are ignored until
		// destroy clears the instance.
		if (mDataConnection == null) {
			mDataConnection = new DataConnection(context);
		}

		return mDataConnection;
	}

	private DataConnection(final Context context) {
		super();
		iContext = context;
		iConnMgr = (ConnectivityManager) iContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		iConnected = false;
		isEnabled = true;

		try {

			Class<?>[] para = new Class<?>[0];
			Class<?> connManagerClass = Class
					.forName("android.net.NetworkInfo");
			// Both methods are resolved in one try block, so if getApType is missing,
			// getInterfaceName also stays null and the failure is only logged.
			getApType = connManagerClass.getMethod("getApType", para);
			getInterfaceName = connManagerClass.getMethod("getInterfaceName",
					para);
		} catch (Exception e) {
			Logger.i("get NetWorkInfo method exception, details: "
					+ e.getMessage());
		}

		// 检测是否打开了背景数据设置选项
		boolean back;
		// Only logs the background-data setting. The value is not stored, and a failed lookup is
		// silently ignored.
		try {
			Method mMethod = ConnectivityManager.class
					.getMethod("getBackgroundDataSetting");
			back = (Boolean) mMethod.invoke(iConnMgr);
			if (back) {
				Logger.i("background data setting is opened!");
			} else {
				Logger.i("background data setting is closed!");
			}
		} catch (Exception e) {
		}

		// 检测手机是否是OMS平台
		boolean omsver1 = false;
		boolean omsver5 = false;
		// A nested class of Settings whose name contains Data_connection marks one platform
		// variant, and a loadable dcm constants class marks another; either one sets isOms.
		try {
			Class<?> setting = Class.forName("android.provider.Settings");
			Class<?>[] dclass = setting.getClasses();
			if (dclass != null) {
				for (int i = 0; i < dclass.length; i++) {
					Class<?> singleC = dclass[i];
					String className = singleC.getName();
					if (className.indexOf("Data_connection") != -1) {
						omsver1 = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Class.forName("oms.dcm.DataConnectivityConstants");
			omsver5 = true;
			omsver1 = false;
		} catch (Exception e) {

		}

		if (omsver5 || omsver1) {
			isOms = true;
		} else {
			isOms = false;
		}

		// Must run last, because detect reads isOms and getInterfaceName, which are set above.
		init(context);
	}

	public void init(final Context context) {
		iCurApnNode = detect();
		// When no network is found, the connection is marked disabled; the operator lookup below
		// still runs.
		if (iCurApnNode == null) {
			isEnabled = false;
			iConnected = false;
			isConnecting = false;
		} else {
			iCurApnName = iCurApnNode.apn;
			Logger.i("dectected apn: " + iCurApnName + ", with proxy: "
					+ iCurApnNode.proxy + " " + iCurApnNode.port);
		}

		// 获取运营商
		TelephonyManager tm = (TelephonyManager) iContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator is resolved only when the SIM is ready; otherwise it stays unknow. GSM
		// phones recognise three network operator codes, and other phone types recognise only one.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			String o = tm.getNetworkOperator();

			if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
				Logger.i("current phone type : GSM");
				// 中国移动:46000,46002 中国联通:46001 中国电信:46003
				if (o.equals("46000") || o.equals("46002")) {
					iCurOperator = "china mobile";
				} else if (o.equals("46001")) {
					iCurOperator = "china union";
				} else {
					iCurOperator = "unknow";
				}
			} else {
				if (o.equals("46003")) {
					Logger.i("current phone type : CDMA");
					iCurOperator = "china telecom";
				} else {
					iCurOperator = "unknow";
				}
			}
		} else {
			iCurOperator = "unknow";
		}
	}

	/**
	 * 网络状态探测
	 * 
	 * @return
	 */
	private ApnNode detect() {
		// Starts by assuming offline and tries Wi-Fi first. It falls back to the active network
		// only when Wi-Fi is neither connected nor connecting.
		ApnNode node = null;
		iConnected = false;
		isConnecting = false;
		WifiManager wifimanager = (WifiManager) iContext
				.getSystemService(Context.WIFI_SERVICE);
		int wifiState = wifimanager.getWifiState();
		// Wi-Fi is taken when it is enabled or when its state equals 2, which the code below
		// treats as connecting.
		if (wifimanager.isWifiEnabled() || wifiState == 2) {
			// 活动的网络为wifi
			isWifi = true;
			Logger.i("current active network: WIFI");
			node = new ApnNode();
			node.apn = "wifi";
			WifiManager wifi = (WifiManager) iContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo iCurWifiInfo = wifi.getConnectionInfo();
			Logger.i("WIFI info: " + iCurWifiInfo);
			// A non-null SSID with a completed association is the test for a Wi-Fi connection.
			if (iCurWifiInfo != null && iCurWifiInfo.getSSID() != null
					&& iCurWifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
				iConnected = true;
				iCurWifiSSID = iCurWifiInfo.getSSID();
			} else {
				iConnected = false;
			}
			if (wifiState == 2) {
				isConnecting = true;
			} else {
				isConnecting = false;
			}
		}

		// Any Wi-Fi node built above is replaced here. It becomes null for a missing or unusable
		// network, or is rebuilt from the default APN.
		if (!iConnected && !isConnecting) {
			this.isWifi = false;
			NetworkInfo info = iConnMgr.getActiveNetworkInfo();
			Logger.i("current active network: " + info);
			if (info == null) {
				// 未获取到网络
				node = null;
			} else {
				// 获取活动网络的接入点名称
				String activeApn = info.getExtraInfo();
				if (!info.isConnectedOrConnecting() || !info.isAvailable()) {
					// 当前无网络或者网络不可用
					node = null;
				} else {
					// 当前网络可用
					if (isOms) {
						try {
							if (getInterfaceName != null) {
								iNetInterface = (String) getInterfaceName
										.invoke(info);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The finally block guarantees a non-null interface name, even when
							// invoke throws.
							if (iNetInterface == null) {
								iNetInterface = "";
							}
						}
					}

					// 获取默认apn
					node = DataConnectionHelper.getInstance(iContext)
							.getDefaultApn();
					// The mobile network feature is requested next for every usable active
					// network, whatever its state; destroy releases it.
					Logger.i("default apn node: " + node);

					// 启用网络
					iConnMgr.startUsingNetworkFeature(
							ConnectivityManager.TYPE_MOBILE, "*");

					// 检测连接状态
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						iConnected = true;
						isConnecting = false;

						// 按实际使用的apn 初始化node
						if (activeApn == null) {
							// When no APN name is reported, the default node is kept if it names
							// an APN; otherwise its apn becomes other.
							if (node == null) {
								node = new ApnNode();
								node.apn = "other";
							} else if (node.apn.length() == 0) {
								node.apn = "other";
							}
						} else {
							// A reported APN that differs from the default replaces the default
							// node entirely, so its name, user, password and other settings are
							// dropped.
							if (node == null || !node.apn.equals(activeApn)) {
								node = new ApnNode();
								node.apn = activeApn;
								if (activeApn.equals("3gnet")
										|| activeApn.equals("uninet")
										|| activeApn.equals("cmnet")
										|| activeApn.equals("ctnet")) {
									// A SIM operator code longer than three characters splits into
									// country and network parts, e.g. 46001 gives mcc 460 and mnc
									// 01. A shorter or missing code falls back to the table keyed
									// on the APN name.
									String operator = DataConnectionHelper
											.getInstance(iContext)
											.getSimOperator();
									// 知名网络apn不设置代理服务器
									if (operator != null
											&& operator.length() > 3) {
										node.mcc = operator.substring(0, 3);
										node.mnc = operator.substring(3);
										node.numeric = operator;
									} else {
										// 根据apn设置mcc mnc numberic
										node.mcc = "460";// mobile country code
										if (activeApn.equals("3gnet")
												|| activeApn.equals("uninet")) {
											node.mnc = "01";// china union
											node.numeric = "46001";
										} else if (activeApn.equals("cmnet")) {
											node.mnc = "00";// china mobile
											node.numeric = "46000";
										} else {
											node.mnc = "03";// china telecom
											node.numeric = "46003";
										}
									}
								} else if (activeApn.equals("3gwap")
										|| activeApn.equals("uniwap")
										|| activeApn.equals("cmwap")
										|| activeApn.equals("ctwap")) {
									// Split the same way as for the net APNs. WAP APNs
									// additionally get port 80 and a fixed proxy chosen by APN
									// name, which makes isProxy return true.
									String operator = DataConnectionHelper
											.getInstance(iContext)
											.getSimOperator();
									if (operator != null
											&& operator.length() > 3) {
										node.mcc = operator.substring(0, 3);
										node.mnc = operator.substring(3);
										node.numeric = operator;
									} else {
										// 根据apn设置mcc mnc numberic
										node.mcc = "460";// mobile country code
										if (activeApn.equals("3gwap")
												|| activeApn.equals("uniwap")) {
											node.mnc = "01";// china union
											node.numeric = "46001";
										} else if (activeApn.equals("cmwap")) {
											node.mnc = "00";// china mobile
											node.numeric = "46000";
										} else {
											node.mnc = "03";// china telecom
											node.numeric = "46003";
										}
									}
									node.port = "80";
									if (activeApn.equals("ctwap")) {
										// 电信WAP代理
										node.proxy = "10.0.0.200";
									} else {
										// 移动/联通 WAP代理
										node.proxy = "10.0.0.172";
									}
								} else {
									// An unrecognised APN name gets a node holding only that name,
									// so isProxy reports false.
									Logger.i("[WARNING]Unrecognized apn: "
											+ activeApn);
								}
							}
						}
					} else if (info.getState() == NetworkInfo.State.CONNECTING) {
						// 网络正在连接中
						iConnected = false;
						// A CONNECTING mobile network still returns the default node, with only
						// isConnecting set.
						isConnecting = true;
					} else {
						// 当前无网络连接
						iConnected = false;
						isConnecting = false;
					}
				}
			}
		}
		// Null means no usable network was found. A non-null node can also come back while the
		// network is only connecting.
		return node;
	}

	/**
	 * 判断是否是三星特殊设备
	 */
	protected static boolean isSamsungSepcial() {
		// True when Build.DEVICE equals either of two fixed model strings. Because && binds
		// tighter than ||, each null check guards its own equals.
		return android.os.Build.DEVICE != null
				&& android.os.Build.DEVICE.equals("GT-I9008L")
				|| android.os.Build.DEVICE != null
				&& android.os.Build.DEVICE.equals("GT-I9108");
	}

	/**
	 * 销毁数据连接对象
	 * 
	 */
	public void destroy() {
		// The listener is stopped first, and the mobile network feature requested in detect is
		// released before the manager reference is cleared.
		unregisterNetListener();
		isConnecting = false;
		if (iConnMgr != null) {
			iConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "*");
		}
		iConnMgr = null;
		iNetInterface = null;
		iConnected = false;
		iCurApnNode = null;
		iCurOperator = null;
		iContext = null;
		iCurApnName = null;
		getInterfaceName = null;
		getApType = null;
		iCurWifiSSID = null;
		// Clearing the shared instance makes the next getInstance build a new, freshly detected
		// one.
		mDataConnection = null;
	}

	/**
	 * 当前打开的网络的SSID
	 * 
	 */
	private String iCurWifiSSID = null; // a clear network id

	/**
	 * Null unless detect found a completed Wi-Fi association; otherwise it keeps that SSID until
	 * destroy.
	 */
	public String getSSID() {
		return iCurWifiSSID;
	}

	/**
	 * 注册网络监听器
	 */
	public void registerNetListener(String action, NetObserverInner netObserver) {
		// Any earlier listener is stopped first, so at most one listener stays active. A null
		// observer or action falls back to this object and the data-state action, whose callbacks
		// here do nothing.
		unregisterNetListener();
		if (netObserver == null || action == null) {
			// 注册默认的连接监听器
			iConnectivityListener = new NetStateListnerDefault(iContext, this,
					this);
			iConnectivityListener.startListening(DATA_STATE_CHANGE_ACTION);
		} else {
			iConnectivityListener = new NetStateListnerDefault(iContext,
					netObserver, this);
			iConnectivityListener.startListening(action);
		}

	}

	/**
	 * 解注册网络状态监听器
	 */
	public void unregisterNetListener() {
		if (iConnectivityListener != null) {
			iConnectivityListener.stopListening();
			iConnectivityListener = null;
		}
	}

	/**
	 * 是否在使用wifi
	 * 
	 * @return
	 */
	public boolean isWifi() {
		return isWifi;
	}

	public String getInterface() {
		return iNetInterface;
	}

	/**
	 * 获取运营商
	 */
	public String getOperator() {
		return iCurOperator;
	}

	/**
	 * 当前网络是否已连接
	 */
	public boolean isConnected() {
		return iConnected;
	}

	/**
	 * 网络状态监听器通知网络连接
	 */
	public void onNetConnected(Intent intent) {

	}

	/**
	 * 网络状态监听器通知网络连接断开
	 */
	public void onNetDisconnect(Intent intent) {
	}

	/**
	 * 网络状态监听器通知网络状态发生改变
	 */
	public void onNetChanged(Intent intent) {
	}

	/**
	 * 网络状态监听器通知网络正在尝试连接
	 */
	public void onNetConnecting(Intent intent) {
	}

	/**
	 * 当前网络是否启用
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	public boolean isProxy() {
		// Requires both proxy and port to be non-empty. For example, a cmwap node with port 80
		// yields true, while a cmnet node with an empty proxy yields false.
		if (iCurApnNode != null && iCurApnNode.proxy != null
				&& iCurApnNode.proxy.length() > 0 && iCurApnNode.port != null
				&& iCurApnNode.port.length() > 0) {
			return true;
		}

		return false;
	}

	public String getProxy() {
		// Null when no network was detected, and an empty string when the node carries no proxy.
		return iCurApnNode == null ? null : iCurApnNode.proxy;
	}

	public String getPort() {
		return iCurApnNode == null ? null : iCurApnNode.port;
	}
}
