/*
 * Keeps integer counters, such as unread notice and leave counts, in a private SharedPreferences
 * file named by PUSH_CACHE, reached through one lazily built instance. Every method is
 * synchronized on that instance, so the read and write inside increase cannot be interleaved with
 * another call on it. Each write is committed at once and reports whether it was stored.
 */
package com.selvabex.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PushCache {
	private static final String PUSH_CACHE = "push_cache";

	/*--------------------------------KEY--------------------------------*/
	public static final String NOTICE_COUNT = "notice_count";// 未读通知数量
	public static final String AFFICHE_COUNT = "affiche_count";// 未读通告数量
	public static final String LEAVE_COUNT = "leave_count";// 未读请假数量
	public static final String REPAIR_COUNT = "repair_count";// 未读报修数量
	public static final String DAFEN_COUNT = "dafen_count";// 未打分数量
	public static final String VOTE_COUNT = "vote_count";// 投票

	/*--------------------------------属性--------------------------------*/
	private static volatile PushCache instance = null;

	private SharedPreferences preference;

	private PushCache(Context context) {
		preference = context.getSharedPreferences(PUSH_CACHE,
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取实例
	 */
	public static PushCache getInstance(Context context) {
		// Double-checked locking on a volatile field builds the instance once. The Context of the
		// first call opens the preferences, and Contexts passed in later calls are ignored.
		if (instance == null) {
			synchronized (PushCache.class) {
				if (instance == null) {
					instance = new PushCache(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 保存
	 */
	public synchronized boolean saveCache(String key, int value) {
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * 获取缓存
	 */
	public synchronized int getCache(String key) {
		// A key that was never written reads as 0.
		return preference.getInt(key, 0);
	}

	/**
	 * 加一操作
	 */
	public synchronized boolean increase(String key) {
		int temp_num = preference.getInt(key, 0);
		SharedPreferences.Editor editor = preference.edit();
		// Pre-increment writes the old value plus one: a stored 4 becomes 5, and an absent key
		// becomes 1.
		editor.putInt(key, ++temp_num);
		return editor.commit();
	}

	/**
	 * 赋零
	 */
	public synchronized boolean reset(String key) {
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(key, 0);
		return editor.commit();
	}
}
