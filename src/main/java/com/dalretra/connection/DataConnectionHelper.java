/*
 * Reads and edits the device's APN table through the telephony carriers content provider, and
 * offers a static semaphore for waiting on and signalling a state change. Callers get the shared
 * instance from getInstance, which also records the platform SDK level; addNewApn checks that
 * level to decide whether to write the preloaded column. The create methods fill an ApnNode with
 * fixed settings, take mcc and mnc from the SIM operator string, and pass it to addNewApn, which
 * returns the new row's id or -1. Lookups query either the whole carriers table or the
 * preferred-APN URI and close the cursors they open. waitNotification and waitState block on the
 * semaphore until notifyState releases a permit or the timeout runs out.
 */
package com.dalretra.connection;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalretra.tivc.Logger;

import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class DataConnectionHelper {
	public static final String STATE_CHANGE_REASON_KEY = "reason";
	public static final String STATE_KEY = "state";
	/**
	 * Holds the same string as STATE_CHANGE_REASON_KEY, so both constants address the same entry.
	 */
	public static final String FAILURE_REASON_KEY = "reason";
	public static final String NETWORK_UNAVAILABLE_KEY = "networkUnvailable";
	public static final String DATA_IFACE_NAME_KEY = "iface";
	public static final String DATA_APN_KEY = "apn";
	public static final String DATA_APN_TYPE_KEY = "apnType";
	public static final String PHONE_NAME_KEY = "phoneName";
	
	public static final String REASON_PDP_RESET = "pdpReset";
	public static final String REASON_RADIO_TURNED_OFF = "radioTurnedOff";
	public static final String REASON_VOICE_CALL_ENDED = "2GVoiceCallEnded";
	public static final String REASON_VOICE_CALL_STARTED = "2GVoiceCallStarted";
	public static final String REASON_DATA_ENABLED = "dataEnabled";
	public static final String REASON_DATA_DISABLED = "dataDisabled";
	public static final String REASON_ROAMING_ON = "roamingOn";
	public static final String REASON_ROAMING_OFF = "roamingOff";
	public static final String REASON_DEACTIVED_BY_NETWORK = "deactivedByNetwork";
	public static final String REASON_SIM_LOADED = "simLoaded";
	public static final String REASON_GPRS_DETACHED = "gprsDetached";
	public static final String REASON_GPRS_ATTACHED = "gprsAttached";
	public static final String REASON_APN_CHANGED = "apnChanged";
	public static final String REASON_RESTORE_DEFAULT_APN = "restoreDefaultApn";
	public static final String REASON_TRY_SET_DATA_DENIED = "trySetupDataDenied";
	
	
	public static final String APN_TYPE_CMWAP = "cmwap";
	public static final String APN_TYPE_CMNET = "cmnet";
	public static final String APN_TYPE_CTWAP = "ctwap";
	public static final String APN_TYPE_CTNET = "ctnet";
	public static final String APN_TYPE_3GWAP = "3gwap";
	public static final String APN_TYPE_3GNET = "3gnet";
	public static final String APN_TYPE_OTHER = "other";
	public static final String APN_TYPE_NONE = "none";
	public static final String APN_TYPE_WIFI = "wifi";
	public static final String APN_TYPE_UNINET = "uninet";
	public static final String APN_TYPE_UNIWAP = "uniwap";
	
	public static final String OPERATOR_CM = "china mobile";
	public static final String OPERATOR_CT = "china telecom";
	public static final String OPERATOR_CU = "china union";
	public static final String OPERATOR_UN = "unknow";
		
	public static final String CFG_CONNECT_TYPE_HTTP = "http";
	public static final String CFG_CONNECT_TYPE_SOCKET = "socket";
	public static final String CFG_CONNECT_TYPE_MANUAL = "manual";
	public static final String CFG_CONNECT_TYPE_AUTO = "auto";
	public static final String CFG_CONNECT_TYPE_DIRECTHTTP = "directhttp";
	public static final String CFG_CONNECT_TYPE_DIRECTSOCKET = "directsocket";
	public static final String CFG_CONNECT_TYPE_DIRECT = "direct";
	
	/**
	 * Shared instance. getInstance replaces it whenever it is given a context that is not equal to
	 * the stored one, so callers holding an earlier reference may keep an older instance.
	 */
	public static DataConnectionHelper defaultHelper = null;
	/**
	 * Single-row view of the carriers table that the default-APN read and write methods query and
	 * update.
	 */
	private final static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	public static byte[] netLock = new byte[0];
	public final static int CONNECT_TYPE_SOCKET = 1;
	public final static int CONNECT_TYPE_HTTP = 2;
	
	
	public enum DataState {
		CONNECTED, CONNECTING, DISCONNECTED, SUSPENDED;
	}
	
	/**
	 * Stays 1 until getInstance reads the real level. It is reread on every getInstance call, and
	 * addNewApn compares it with 3.
	 */
	private int sdk_version = 1;
	
	
	public int getSDKVersion(){
		return sdk_version;
	}
	
	/**
	 * Returns null for a null context. Otherwise it returns the shared instance, after refreshing
	 * sdk_version by reflection so the class still loads where Build.VERSION lacks SDK_INT. Every
	 * reflection failure is swallowed, which leaves sdk_version at its previous value.
	 */
	public static DataConnectionHelper getInstance(Context context) {
		DataConnectionHelper SDH = null;
		if (context != null) {
			// Because && binds tighter than ||, this reads as "no instance yet, or an instance
			// whose context differs".
			if (defaultHelper == null || defaultHelper != null
					&& !defaultHelper.mContext.equals(context)) {
				defaultHelper = new DataConnectionHelper(context);
			}
			try {
				Class<?> build_version = Class
						.forName("android.os.Build$VERSION");
				try {
					Field f_sdkint = build_version.getField("SDK_INT");
					defaultHelper.sdk_version = f_sdkint.getInt(null);
				}catch (Exception e) {
					// Fallback when SDK_INT is absent: reads the string field SDK and parses it. A
					// non-numeric value throws into the outer catch.
					String sdk = (String) build_version.getField("SDK").get(
							null);
					defaultHelper.sdk_version = Integer
							.valueOf(sdk);
				}
				
				
			} catch (Exception e) {
				
			}
			SDH = defaultHelper;
		}
		return SDH;
	}

	/**
	 * Starts with zero permits, so a waiter blocks until notifyState releases one. Releases made
	 * while nobody waits accumulate and let later waits return at once.
	 */
	public static Semaphore semaphore = new Semaphore(0);

	private DataConnectionHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * Scans every row of the carriers table and returns the _id of the first row whose name and
	 * apn both equal the node's, or -1 if none match. The node's name and apn must be non-null
	 * because equals is called on them.
	 */
	public int isApnExist(ApnNode apnNode) {
		Uri CONTENT_URI = Carriers.CONTENT_URI;
		Cursor mCursor = mContext.getContentResolver().query(CONTENT_URI, null,
				null, null, null);
		int _id = -1;
		while (null != mCursor && mCursor.moveToNext()) {
			// The id is read as a short, so values above 32767 wrap.
			_id = mCursor
					.getShort(mCursor.getColumnIndex(Carriers._ID));
			String name = mCursor
					.getString(mCursor.getColumnIndex(Carriers.NAME));
			String apn = mCursor
					.getString(mCursor.getColumnIndex(Carriers.APN));
			if (apnNode.name.equals(name) && apnNode.apn.equals(apn)) {
				mCursor.close();
				return _id;
			}
			// Resetting here makes the final return -1 when the loop ends without a match, rather
			// than the id of the last row scanned.
			_id = -1;
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return _id;
	}

	/**
	 * True when the preferred-APN query filtered on this _id returns at least one row. The cursor
	 * is used without a null check.
	 */
	public boolean isDefaultAPN(int apnId) {
		Uri uri = PREFERRED_APN_URI;
		Cursor cr = mContext.getContentResolver().query(uri, null,
				Carriers._ID + " = ?", new String[] { String.valueOf(apnId) },
				null);
		int num = cr.getCount();
		cr.close();
		return num > 0;
	}

	/**
	 * Returns the apn column of the preferred entry. Any exception, including one from reading a
	 * cursor with no rows, is swallowed and gives null.
	 */
	public String getDefaultApnName() {
		Uri uri = PREFERRED_APN_URI;
		String name = null;
		try {
			Cursor c = mContext.getContentResolver().query(uri, null, null,
					null, null);
			if (c != null) {
				try {
					c.moveToFirst();
					name = c.getString(c.getColumnIndex(Carriers.APN));
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
		}
		return name;
	}
	
	/**
	 * Same lookup as getDefaultApnName but reads the name column, and has no catch, so query or
	 * read exceptions reach the caller; the finally block still closes the cursor.
	 */
	public String getDefaultApnConnectionName() {
		Uri uri = PREFERRED_APN_URI;
		String name = null;
		Cursor c = mContext.getContentResolver().query(uri, null, null, null,
				null);
		if (c != null) {
			try {
				c.moveToFirst();
				name = c.getString(c.getColumnIndex(Carriers.NAME));
			} finally {
				c.close();
			}
		}
		return name;
	}

	/**
	 * Points the preferred entry at row id by writing apn_id, then queries it back. True means no
	 * exception was thrown and the follow-up query returned a cursor; its row count is not
	 * examined.
	 */
	public boolean setDefaultApn(int id) {
		boolean result = false;
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		try {
			resolver.update(PREFERRED_APN_URI, values, null, null);
			Cursor c = resolver.query(PREFERRED_APN_URI, new String[] { "name",
					"apn" }, "_id=" + id, null, null);
			if (c != null) {
				result = true;
				c.close();
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns null when there is no preferred row or a read fails. The failure is logged and the
	 * cursor is closed in finally.
	 */
	public ApnNode getDefaultApn() {
		ApnNode result = null;
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(
					PREFERRED_APN_URI, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				result = new ApnNode();
				result.name = cursor.getString(cursor
						.getColumnIndex(Carriers.NAME));
				result.id = cursor.getInt(cursor.getColumnIndex(Carriers._ID));
				result.apn = cursor.getString(cursor
						.getColumnIndex(Carriers.APN));
				// Only name, apn, proxy and port are normalised to empty strings. user, password,
				// mcc, mnc and type can still be null.
				result.name = result.name == null ? "" : result.name;
				result.apn = result.apn == null ? "" : result.apn;
				result.proxy = cursor.getString(cursor
						.getColumnIndex(Carriers.PROXY));
				result.port = cursor.getString(cursor
						.getColumnIndex(Carriers.PORT));
				result.proxy = result.proxy == null ? "" : result.proxy;
				result.port = result.port == null ? "" : result.port;
				result.user = cursor.getString(cursor
						.getColumnIndex(Carriers.USER));
				result.password = cursor.getString(cursor
						.getColumnIndex(Carriers.PASSWORD));
				result.mcc = cursor.getString(cursor
						.getColumnIndex(Carriers.MCC));
				result.mnc = cursor.getString(cursor
						.getColumnIndex(Carriers.MNC));
				result.type = cursor.getString(cursor
						.getColumnIndex(Carriers.TYPE));
			}
		} catch (Exception e) {
			Logger.i("get Default apn error: "
					+ e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Inserts a row built from every node field plus current=1 and returns the new row's _id. It
	 * returns -1 when the insert yields no URI or anything throws, in which case the stack trace
	 * is printed and the cursor, if any, is still closed.
	 */
	public int addNewApn(ApnNode apnNode) {
		int result = -1;
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Carriers.NAME, apnNode.name);
		values.put(Carriers.APN, apnNode.apn);
		values.put(Carriers.PROXY, apnNode.proxy);
		values.put(Carriers.PORT, apnNode.port);
		values.put(Carriers.USER, apnNode.user);
		values.put(Carriers.PASSWORD, apnNode.password);
		values.put(Carriers.MCC, apnNode.mcc);
		values.put(Carriers.MNC, apnNode.mnc);
		values.put(Carriers.NUMERIC, apnNode.numeric);
		values.put(Carriers.TYPE, apnNode.type);
		values.put(Carriers.MMSC, apnNode.mmsc);
		values.put(Carriers.MMSPROXY, apnNode.mmsproxy);
		values.put(Carriers.MMSPORT, apnNode.mmsport);
		values.put(Carriers.SERVER, apnNode.server);
		values.put(Carriers.CURRENT, 1);
		// The preloaded column is written only when sdk_version is above 3. With the default of 1,
		// when getInstance could not read the level, it is skipped.
		if (sdk_version > 3) {
			values.put(Carriers.PRELOADED, 0);
		}
		Cursor c = null;
		try {
			Uri newRow = resolver.insert(Carriers.CONTENT_URI, values);
			if (newRow != null) {
				// Re-queries the returned row URI to learn the id the provider assigned. The id is
				// read as a short, like in isApnExist.
				c = resolver.query(newRow, null, null, null, null);
				int idindex = c.getColumnIndex("_id");
				c.moveToFirst();
				result = c.getShort(idindex);
				Log.d("Dana", "New ID: " + result
						+ ": Inserting new APN succeeded!");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			c.close();
		}
		return result;
	}

	/**
	 * Returns the SIM operator code from TelephonyManager. The create methods split this code into
	 * mcc and mnc.
	 */
	public String getSimOperator() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}

	/**
	 * Builds an internet-type entry with no proxy or credentials and inserts it, returning
	 * addNewApn's id or -1. Like each create method here, it does not first check isApnExist, so
	 * repeated calls can add duplicate rows.
	 */
	public int createCMNETApn() {
		ApnNode newApn = new ApnNode();
		String operator = getSimOperator();
		newApn.apn = APN_TYPE_CMNET;
		newApn.name = "CM-" + APN_TYPE_CMNET.toUpperCase();
		newApn.proxy = "";
		newApn.port = "";
		newApn.user = "";
		newApn.password = "";
		// The first three characters become mcc and the rest mnc; for example "12345" gives mcc
		// "123" and mnc "45". A null operator or one of three or fewer characters falls back to
		// the fixed triple below.
		if (null != operator && operator.length() > 3) {
			newApn.mcc = operator.substring(0, 3);
			newApn.mnc = operator.substring(3);
			newApn.numeric = operator;
		} else {
			newApn.mcc = "460";
			newApn.mnc = "00";
			newApn.numeric = "46000";
		}
		newApn.mmsc = "";
		newApn.mmsproxy = "";
		newApn.mmsport = "";
		newApn.type = "internet";
		newApn.server = "";
		return addNewApn(newApn);
	}

	/**
	 * Same pattern as createCMNETApn, but with type "wap" and a proxy and port set.
	 */
	public int createCMWAPApn() {
		ApnNode newApn = new ApnNode();
		String operator = getSimOperator();
		newApn.apn = APN_TYPE_CMWAP;
		newApn.name = "CM-" + APN_TYPE_CMWAP.toUpperCase();
		newApn.proxy = "10.0.0.172";
		newApn.port = "80";
		newApn.user = "";
		newApn.password = "";
		if (null != operator && operator.length() > 3) {
			newApn.mcc = operator.substring(0, 3);
			newApn.mnc = operator.substring(3);
			newApn.numeric = operator;
		} else {
			newApn.mcc = "460";
			newApn.mnc = "00";
			newApn.numeric = "46000";
		}
		newApn.mmsc = "";
		newApn.mmsproxy = "";
		newApn.mmsport = "";
		newApn.type = "wap";
		newApn.server = "";
		return addNewApn(newApn);
	}

	/**
	 * Internet-type entry with a different fallback mnc and numeric than the CM methods.
	 */
	public int create3GNETApn() {
		ApnNode newApn = new ApnNode();
		String operator = getSimOperator();
		newApn.apn = APN_TYPE_3GNET;
		newApn.name = "CU-" + APN_TYPE_3GNET.toUpperCase();
		newApn.proxy = "";
		newApn.port = "";
		newApn.user = "";
		newApn.password = "";
		if (null != operator && operator.length() > 3) {
			newApn.mcc = operator.substring(0, 3);
			newApn.mnc = operator.substring(3);
			newApn.numeric = operator;
		} else {
			newApn.mcc = "460";
			newApn.mnc = "01";
			newApn.numeric = "46001";
		}
		newApn.mmsc = "";
		newApn.mmsproxy = "";
		newApn.mmsport = "";
		newApn.type = "internet";
		newApn.server = "";
		return addNewApn(newApn);
	}

	/**
	 * Wap-type counterpart of create3GNETApn, with a proxy and port, sharing its fallback codes.
	 */
	public int create3GWAPApn() {
		ApnNode newApn = new ApnNode();
		String operator = getSimOperator();
		newApn.apn = APN_TYPE_3GWAP;
		newApn.name = "CU-" + APN_TYPE_3GWAP.toUpperCase();
		newApn.proxy = "10.0.0.172";
		newApn.port = "80";
		newApn.user = "";
		newApn.password = "";
		if (null != operator && operator.length() > 3) {
			newApn.mcc = operator.substring(0, 3);
			newApn.mnc = operator.substring(3);
			newApn.numeric = operator;
		} else {
			newApn.mcc = "460";
			newApn.mnc = "01";
			newApn.numeric = "46001";
		}
		newApn.mmsc = "";
		newApn.mmsproxy = "";
		newApn.mmsport = "";
		newApn.type = "wap";
		newApn.server = "";
		return addNewApn(newApn);
	}

	/**
	 * Same fields as create3GNETApn except for the apn value and the fixed display name.
	 */
	public int createUNINETApn() {
		ApnNode newApn = new ApnNode();
		String operator = getSimOperator();
		newApn.apn = APN_TYPE_UNINET;
		newApn.name = "CU-UNINET";
		newApn.proxy = "";
		newApn.port = "";
		newApn.user = "";
		newApn.password = "";
		if (null != operator && operator.length() > 3) {
			newApn.mcc = operator.substring(0, 3);
			newApn.mnc = operator.substring(3);
			newApn.numeric = operator;
		} else {
			newApn.mcc = "460";
			newApn.mnc = "01";
			newApn.numeric = "46001";
		}
		newApn.mmsc = "";
		newApn.mmsproxy = "";
		newApn.mmsport = "";
		newApn.type = "internet";
		newApn.server = "";
		return addNewApn(newApn);
	}

	/**
	 * Wap-type counterpart of createUNINETApn, with a proxy and port.
	 */
	public int createUNIWAPApn() {
		ApnNode newApn = new ApnNode();
		String operator = getSimOperator();
		newApn.apn = APN_TYPE_UNIWAP;
		newApn.name = "CU-UNIWAP";
		newApn.proxy = "10.0.0.172";
		newApn.port = "80";
		newApn.user = "";
		newApn.password = "";
		if (null != operator && operator.length() > 3) {
			newApn.mcc = operator.substring(0, 3);
			newApn.mnc = operator.substring(3);
			newApn.numeric = operator;
		} else {
			newApn.mcc = "460";
			newApn.mnc = "01";
			newApn.numeric = "46001";
		}
		newApn.mmsc = "";
		newApn.mmsproxy = "";
		newApn.mmsport = "";
		newApn.type = "wap";
		newApn.server = "";
		return addNewApn(newApn);
	}

	/**
	 * Unlike the others, this sets a literal apn value, user credentials and type "default", with
	 * its own fallback codes.
	 */
	public int createCTNETApn() {
		ApnNode newApn = new ApnNode();
		String operator = getSimOperator();
		newApn.apn = "#777";
		newApn.name = "CT-" + APN_TYPE_CTNET.toUpperCase();
		newApn.proxy = "";
		newApn.port = "";
		newApn.user = "ctnet@mycdma.cn";
		newApn.password = "vnet.mobi";
		if (null != operator && operator.length() > 3) {
			newApn.mcc = operator.substring(0, 3);
			newApn.mnc = operator.substring(3);
			newApn.numeric = operator;
		} else {
			newApn.mcc = "460";
			newApn.mnc = "03";
			newApn.numeric = "46003";
		}
		newApn.mmsc = "";
		newApn.mmsproxy = "";
		newApn.mmsport = "";
		newApn.type = "default";
		newApn.server = "";
		return addNewApn(newApn);
	}

	/**
	 * The only create method that also fills the MMS fields, and it uses type "*".
	 */
	public int createCTWAPApn() {
		ApnNode newApn = new ApnNode();
		String operator = getSimOperator();
		newApn.apn = "#777";
		newApn.name = "CT-" + APN_TYPE_CTWAP.toUpperCase();
		newApn.proxy = "10.0.0.200";
		newApn.port = "80";
		newApn.user = "ctwap@mycdma.cn";
		newApn.password = "vnet.mobi";
		if (null != operator && operator.length() > 3) {
			newApn.mcc = operator.substring(0, 3);
			newApn.mnc = operator.substring(3);
			newApn.numeric = operator;
		} else {
			newApn.mcc = "460";
			newApn.mnc = "03";
			newApn.numeric = "46003";
		}
		newApn.mmsc = "http://mmsc.vnet.mobi";
		newApn.mmsproxy = "10.0.0.200";
		newApn.mmsport = "80";
		newApn.type = "*";
		newApn.server = "";
		return addNewApn(newApn);
	}

	/**
	 * Splits the timeout into slices of about a hundredth and polls waitState up to 99 times. It
	 * returns as soon as a permit is taken and gives nothing back to tell success from timeout.
	 */
	public static void waitNotification(long max_time_out) {
		int try_times = 1;
		long try_delay;
		// Example: 5000 gives 50 ms slices, so about 4950 ms in total. 50 gives 1 ms slices, about
		// 99 ms. Zero or less gives 300 ms slices that repeat without limit.
		if (max_time_out <= 0){
			try_delay = 300;
		}
		else if (max_time_out <= 100){
			try_delay = 1;
		}
		else{
			try_delay = max_time_out / 100;
		}
		while (try_times < 100) {
			boolean ret = waitState(try_delay);
			if (ret){
				break;
			}
			else if (max_time_out>0){
				// Counting only applies to positive timeouts, so a non-positive timeout keeps
				// polling until a permit arrives.
				try_times++; //超时的时候要检查
			}
		}
    }

	/**
	 * A positive timeout waits at most that many milliseconds. Zero or less blocks until a permit
	 * is available. An interrupt is printed and returns false.
	 */
	public static boolean waitState(long max_time_out) {
		boolean result = false;
		try {
			if (max_time_out > 0) {
				result = semaphore.tryAcquire(max_time_out,
						TimeUnit.MILLISECONDS);
			} else {
				semaphore.acquire();
				result = true;

			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Adds one permit, waking one waiter in waitState or letting the next wait return at once.
	 */
	public static void notifyState() {
		semaphore.release();
	}

	/**
	 * Set once by the private constructor. getInstance compares it to decide whether to build a
	 * new instance.
	 */
	protected Context mContext = null;

	/**
	 * Column names and the table URI of the telephony carriers provider, used as keys for every
	 * query and ContentValues in this class.
	 */
	public static class Carriers {
		public static final String _ID = "_id";
		public static final String NAME = "name";
		public static final String APN = "apn";
		public static final String PROXY = "proxy";
		public static final String PORT = "port";
		public static final String MMSPROXY = "mmsproxy";
		public static final String MMSPORT = "mmsport";
		public static final String SERVER = "server";
		public static final String USER = "user";
		public static final String PASSWORD = "password";
		public static final String MCC = "mcc";
		public static final String MNC = "mnc";
		public static final String NUMERIC = "numeric";
		public static final String TYPE = "type";
		public static final String CURRENT = "current";
		public static final String MMSC = "mmsc";
		public static final String VISIBLE = "visible";
		public static final String PRELOADED = "preloaded";

		public static final String DEFAULT_SORT_ORDER = "name ASC";
		/**
		 * Not final, so any code can reassign the table URI that isApnExist and addNewApn use.
		 */
		public static Uri CONTENT_URI = Uri
				.parse("content://telephony/carriers");
	}

}
