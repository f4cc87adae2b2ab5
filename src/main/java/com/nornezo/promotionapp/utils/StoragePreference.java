/*
 * Singleton over the private SharedPreferences file named by preference_key. The constructor takes
 * one Editor that every put reuses, and each successful put commits synchronously. Values are kept
 * as strings: JSON objects, arrays and maps are stored as their JSON text, and get returns that
 * raw string.
 */
package com.nornezo.promotionapp.utils;

import android.content.SharedPreferences;

import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.sdk.utils.MyLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoragePreference {
	private static final String preference_key = "wasu_player_key";

	private SharedPreferences sharedPreferences = null;
	public SharedPreferences.Editor editor = null;

	private static StoragePreference storagePreference = null;

	public static synchronized StoragePreference ShareInstance() {
		if (storagePreference == null)
			storagePreference = new StoragePreference();

		return storagePreference;
	}

	private StoragePreference() {
		sharedPreferences = MyApplication.context.getSharedPreferences(
				preference_key, 0);
		editor = sharedPreferences.edit();
	}

	public String get(String key) {
		if (storagePreference == null)
			return "";

		// A key that was never stored yields null.
		return sharedPreferences.getString(key, null);
	}

	public boolean put(String key, Object obj1) {
		if (obj1 == null)
			return false;

		try {
			String value;

			// Only JSONObject, String and JSONArray are accepted. Any other type is logged and
			// returns false without committing.
			if (obj1 instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject) obj1;
				value = jsonObj.toString();
				editor.putString(key, value);
			} else if (obj1 instanceof String) {
				value = (String) obj1;
				editor.putString(key, value);
			} else if (obj1 instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) obj1;
				value = jsonObj.toString();
				editor.putString(key, value);
			} else {
				MyLog.Loge(preference_key, "StoragePreference put error");
				return false;
			}
		} catch (Exception pE) {
			pE.printStackTrace();
		}

		editor.commit();
		return true;
	}

	public boolean put(String key, HashMap<String, Object> map) {
		// Example: a map holding a to 1 is stored as the text {"a":1}.
		JSONObject jsonObject = new JSONObject(map);
		String value = jsonObject.toString();
		editor.putString(key, value);
		editor.commit();
		return true;
	}
}
