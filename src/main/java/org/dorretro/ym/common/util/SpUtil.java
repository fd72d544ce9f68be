/*
 * Wraps SharedPreferences reads and writes for the app. Most helpers use the fixed "unclearable"
 * file. The long and int helpers take the file name from the caller, and the push helpers use a
 * separate "jpush" file. Every call opens its file through getSharePerference, each write commits
 * at once, and each read falls back to a default when the key is missing.
 */
package org.dorretro.ym.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;

/**
 * 
 * !SharedPreferences工具类
 */
public class SpUtil {
	
	public static final String UNCLEARABLE = "unclearable"; // 清除缓存不能清空的参数
	
	public static final String JPUSH = "jpush"; // 极光推送参数
	
	/**
	 * Every helper goes through here; MODE_PRIVATE limits the file to this app.
	 */
	public static SharedPreferences getSharePerference(Context context, String keefile) {
		return context.getSharedPreferences(keefile, Context.MODE_PRIVATE);
	}

	// 保存位置字符串
	public static void setLocationString(Context context, String location, String postName) {
		// commit() writes synchronously, so the value is on disk before this returns; its boolean
		// result is ignored.
		getSharePerference(context, UNCLEARABLE).edit().putString(location, postName).commit();
	}
	
	// 保存不可清除的字符串
	public static void setUnclearableString(Context context, String keyword, String value) {
		getSharePerference(context, UNCLEARABLE).edit().putString(keyword, value).commit();
	}
	
	// 保存不可清除的int
	public static void setUnclearableInt(Context context, String keyword, int timesint) {
		getSharePerference(context, UNCLEARABLE).edit().putInt(keyword, timesint).commit();
	}
	
	// 读取不可清除的字符串
	public static String getUnclearableString(Context context, String keyword) {
		// Missing keys read as an empty string here, 0 for ints and false for booleans. An unset
		// value therefore cannot be told apart from one stored as that default.
		return getSharePerference(context, UNCLEARABLE).getString(keyword, "");
	}
	
	// 读取不可清除的int
	public static int getUnclearableInt(Context context, String keyword) {
		return getSharePerference(context, UNCLEARABLE).getInt(keyword, 0);
	}
	
	// 保存不可清除的boolean
	public static void setUnclearableBoolean(Context context, String keyword, boolean value) {
		getSharePerference(context, UNCLEARABLE).edit().putBoolean(keyword, value).commit();
	}
	
	// 读取不可清除的boolean
	public static boolean getUnclearableBoolean(Context context, String keword) {
		return getSharePerference(context, UNCLEARABLE).getBoolean(keword, false);
	}
	
	// 读取位置字符串
	public static String getLocationString(Context context, String posName) {
		// Location strings share the unclearable file with the other helpers, so a location key
		// must not collide with any other keyword stored there.
		return getSharePerference(context, UNCLEARABLE).getString(posName, "");
	}
	
	// 删除位置字符串
	public static void setLocationremove(Context context, String keyword) {
		getSharePerference(context, UNCLEARABLE).edit().remove(keyword).commit();
	}
	
	/**
	 * 保存long
	 * @param context
	 * @param keyFile
	 * @param key
	 * @param val
	 */
	public static void setLong(Context context, String keyFile, String key,
			long val) {
		getSharePerference(context, keyFile).edit().putLong(key, val).commit();
	}
	
	/**
	 * 读取 long
	 * @param context
	 * @param keyFile
	 * @param key
	 * @param defVal
	 * @return
	 */
	public static long getLong(Context context, String keyFile, String key,
			long defVal) {
		return getSharePerference(context, keyFile).getLong(key, defVal);
	}
	
	/**
	 * 保存int
	 * @param context
	 * @param keyFile
	 * @param key
	 * @param val
	 */
	public static void setInt(Context context, String keyFile, String key,
			int val) {
		getSharePerference(context, keyFile).edit().putInt(key, val).commit();
	}
	
	/**
	 * 读取 int
	 * @param context
	 * @param keyFile
	 * @param key
	 * @param defVal
	 * @return
	 */
	public static int getInt(Context context, String keyFile, String key,
			int defVal) {
		return getSharePerference(context, keyFile).getInt(key, defVal);
	}
	
	// 保存极光推送参数
	public static void setJPushString(Context context, String jpush, String value) {
		getSharePerference(context, JPUSH).edit().putString(jpush, value).commit();
	}
	
	// 读取极光推送参数，regid为空时从JPush获取
	public static String getJPushString(Context context, String jpush) {
		String value = getSharePerference(context, JPUSH).getString(jpush, "");
		// When the stored regid is empty, the ID is taken from JPushInterface instead. That value
		// is not written back, so each such call asks JPush again. Other keys return an empty
		// string when unset.
		if(jpush.equals("regid") && StringUtils.isEmpty(value)){
			value = JPushInterface.getRegistrationID(context);
		}
		return value;
	}
	

}
