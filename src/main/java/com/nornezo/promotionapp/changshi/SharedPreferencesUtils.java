/*
 * Process-wide singleton over the private preferences file "wasu_player_key" and one shared
 * Editor, with typed getters and put/remove writes that each commit at once. Order info is kept as
 * a JSON string under ORDER_INFO and converted to and from OrderInfoModel with Gson. getInstance
 * must be called with a Context before any other use; later calls ignore the Context they pass.
 */
package com.nornezo.promotionapp.changshi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedPreferencesUtils {
	
	public static final String ORDER_INFO = "ORDER_INFO"; //订购信息

	private static SharedPreferencesUtils mInstance = null;
	private SharedPreferences mSharedPreferences = null;
	/**
	 * One editor is reused for every write, so a put or remove also commits any other change still
	 * pending on it.
	 */
	public Editor mEditor = null;

	public static final String UNLIMITED_CHANGSHI_ACTIVIE = "unlimited_changshi_activie";//无限制畅视有效否

	public static final String NORMAL_CHANGSHI_ACTIVIE = "normal_changshi_activie";//普通畅视有效否

	public static final String CHANGSHI_FAIL = "changshi_fail";//畅视激活信息空否

	/**
	 * The lint check is suppressed because the editor is created here but committed later, inside
	 * the write methods.
	 */
	@SuppressLint("CommitPrefEdits")
	private SharedPreferencesUtils(Context context) {
		mSharedPreferences = context.getSharedPreferences("wasu_player_key", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; the Context is used only on
	 * that first call.
	 */
	public static synchronized SharedPreferencesUtils getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new SharedPreferencesUtils(context);
		}
		return mInstance;
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	public String get(String key) {
		if(mInstance != null) {
			return mSharedPreferences.getString(key, null);
		}
		return "";
	}
	
	public boolean getBoolean(String key) {
		if(mInstance != null) {
			return mSharedPreferences.getBoolean(key, false);
		}
		return false;
	}
	
	public int getInt(String key,int defValue) {
		if(mInstance != null) {
			return mSharedPreferences.getInt(key, defValue);
		}
		return defValue;
	}

	/**
	 * Chooses the typed getter from the default's simple class name, e.g. get("k", 0) autoboxes to
	 * Integer and reads getInt. A null default throws NullPointerException, and any other default
	 * type returns null.
	 */
	public Object get(final String key, Object defaultObject) {
		String defaultType = defaultObject.getClass().getSimpleName();
		if ("String".equals(defaultType)) {
			return mSharedPreferences.getString(key, (String) defaultObject);
		} else if ("Integer".equals(defaultType)) {
			return mSharedPreferences.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(defaultType)) {
			return mSharedPreferences.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(defaultType)) {
			return mSharedPreferences.getFloat(key, (Float) defaultObject);
		} else if ("Long".equals(defaultType)) {
			return mSharedPreferences.getLong(key, (Long) defaultObject);
		}
		return null;
	}

	/**
	 * Returns true once commit has been called; the boolean that commit returns is not checked.
	 */
	public boolean remove(String key) {
		boolean result = false;
		try {
			mEditor.remove(key);
			mEditor.commit();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean contains(String key) {
		return mSharedPreferences.contains(key);
	}

	/**
	 * JSONObject and JSONArray are stored as their string form, so they read back through get(key)
	 * as text. Null or unsupported types return false without committing; an exception is only
	 * logged, after which commit still runs and true is returned.
	 */
	public boolean put(String key, Object object) {
		if (object == null) {
			return false;
		}

		try {
			if (object instanceof JSONObject) {
				String value = ((JSONObject) object).toString();
				mEditor.putString(key, value);
			} else if (object instanceof JSONArray) {
				String value = ((JSONArray) object).toString();
				mEditor.putString(key, value);
			} else if (object instanceof String) {
				String value = (String) object;
				mEditor.putString(key, value);
			} else if (object instanceof Long) {
				mEditor.putLong(key, (Long) object);
			} else if (object instanceof Integer) {
				mEditor.putInt(key, (Integer) object);
			} else if (object instanceof Boolean) {
				mEditor.putBoolean(key, (Boolean) object);
			} else if (object instanceof Float) {
				mEditor.putFloat(key, (Float) object);
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mEditor.commit();
		return true;
	}

	/**
	 * JSONObject converts the map's values, and the result is stored as one string.
	 */
	public boolean put(String key, HashMap<String, Object> map) {
		JSONObject object = new JSONObject(map);
		String value = object.toString();
		mEditor.putString(key, value);
		mEditor.commit();
		return true;
	}
	
	// 订购信息
	public OrderInfoModel getOrderInfo() {
		// An absent or empty value yields null; otherwise Gson parses the stored JSON and throws
		// on malformed text.
		String orderInfoJson = get(ORDER_INFO);
		if (TextUtils.isEmpty(orderInfoJson)) {
			return null;
		}
		Gson gson = new Gson();
		OrderInfoModel orderInfo = gson.fromJson(orderInfoJson, OrderInfoModel.class);
		return orderInfo;
	}
	
	public boolean putOrderInfo(String orderInfo) {
		return put(ORDER_INFO, orderInfo);
	}

	/**
	 * Serializes with Gson, then stores the result through the String overload.
	 */
	public boolean putOrderInfo(OrderInfoModel orderInfo) {
		Gson gson = new Gson();
		return putOrderInfo(gson.toJson(orderInfo));
	}

	public void removeOrderInfo() {
		remove(ORDER_INFO);
	}
}
