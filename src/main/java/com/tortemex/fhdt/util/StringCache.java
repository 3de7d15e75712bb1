/*
 * Process-wide LRU cache that maps int keys to strings, created on first use under a class lock.
 */
package com.tortemex.fhdt.util;

import android.support.v4.util.LruCache;

/**
 * 
 * Description 限定大小存储string
 * 
 */
public class StringCache {

	private LruCache cache;
	private static StringCache instance;

	private StringCache() {
		// Keeps up to 100 entries; adding a 101st evicts the least recently used one.
		cache = new LruCache(100);
	}

	public static StringCache getInstance() {
		if (instance == null) {
			synchronized (StringCache.class) {
				if (instance == null) {
					instance = new StringCache();
				}
			}
		}
		return instance;
	}

	public void put(int key, String value) {
		cache.put(key, value);
	}

	/**
	 * Returns null when the key is absent or has been evicted.
	 */
	public String get(int key) {
		return (String) cache.get(key);
	}

	public void clear() {
		if (cache != null) {
			cache.evictAll();
		}
	}
}
