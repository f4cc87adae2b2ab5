/*
 * Reads a cached TuijShowBean back from a file under a given cache directory, through a lazily
 * created shared instance.
 */
package com.nornezo.promotion.utils;

import com.nornezo.platform.bean.parse.TuijShowBean;

import java.io.File;

/**
 * 文件缓存工具类
 */
public class CacheDataLoader {
  private static CacheDataLoader mLoader;

  public static CacheDataLoader getInstance() {
    if (mLoader == null) {
      mLoader = new CacheDataLoader();
    }

    return mLoader;
  }

  /**
   * 从缓存抽取
   * @param cacheFile
   * @param key
   */
  public TuijShowBean getHotList(File cacheFile, String key) {
    try {
      File cmdFile = File2ObjectUtils.getFile(cacheFile.getAbsolutePath(), key);
      if (cmdFile.exists()) {
        Object cacheData = File2ObjectUtils.readFromFile(cmdFile);
        if (cacheData != null) {//有缓存
          return (TuijShowBean) cacheData;
        }
      }

    } catch (Exception e) {
      // Any failure ends in a printed trace and the null return below, the same result as having
      // no cache. This includes a null directory argument and a cached object of another type.
      e.printStackTrace();
    }
    return null;
  }

}
