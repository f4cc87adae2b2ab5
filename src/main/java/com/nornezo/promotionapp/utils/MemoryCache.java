/*
 * Wraps an LruCache whose limit is one fifth of the runtime's total memory at construction. No
 * size function is given, so the limit counts entries: 50,000,000 bytes allows 10,000,000 entries.
 */
package com.nornezo.promotionapp.utils;

import android.support.v4.util.LruCache;

public class MemoryCache {
	private int mTotaleSize;
	private LruCache<String, Object> mLruCache;
	
	public MemoryCache(){
		mTotaleSize = (int)Runtime.getRuntime().totalMemory();
		initLruCache();
	}
	
	/*
	 * put to cache
	 */
	public void put(String key, Object value){
		if(!Util.isEmpty(value)){
			mLruCache.put(key, value);
		}
	}
	
	/*
	 * get from cache
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key){
		// The cast is unchecked, so a mismatched T fails at the caller with ClassCastException.
		Object value = mLruCache.get(key);
		return (T) (value == null ? null: value);
	}
	
	/*
	 * remove key value
	 */
	public void clear(String key){
		mLruCache.remove(key);
	}
	
	/*
	 * clear cache
	 */
	public void clear(){
		mLruCache.evictAll();
	}
	
	/*
	 * init LruCache
	 */
	private void initLruCache(){
		mLruCache = new LruCache<String, Object>(mTotaleSize / 5);
	}
}
