/*
 * Process-wide holder of a small LRU cache that exposes only clearing.
 */
package com.tortemex.fhdt.util;

import android.support.v4.util.LruCache;

/**
 * 限定大小的缓存
 * 
 * 
 */
public class RecentCache {

	private LruCache cache;
	private static RecentCache instance;

	private RecentCache() {
		// Holds at most 3 entries, since LruCache counts each entry as 1 by default.
		cache = new LruCache(3);
	}

	public static RecentCache getInstance() {
		if (instance == null) {
			synchronized (RecentCache.class) {
				instance = new RecentCache();
			}
		}

		return instance;
	}

	public void clear() {
		if (cache != null) {
			cache.evictAll();
		}
	}
}
