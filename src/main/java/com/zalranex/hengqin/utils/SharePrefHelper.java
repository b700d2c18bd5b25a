/*
 * Wraps one named SharedPreferences file opened in private mode. The getters are typed and return
 * fixed defaults for absent keys, and the setters are overloaded and commit each write
 * synchronously. Each call fetches the preferences by name again, so the helper keeps only the
 * context and the file name.
 */
package com.zalranex.hengqin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefHelper {

	/*** 引用资源 ***/
	private Context context;

	/**
	 * 配置文件名
	 */
	private String sName;

	public SharePrefHelper(Context context, String sName) {
		this.context = context;
		this.sName = sName;
	}

	/*
	 * sKey键，获取保存的值，String类型
	 */
	public String getSharePre(String sKey) {
		SharedPreferences pf = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		// An absent key yields "", not null; reading a key stored with another type throws
		// ClassCastException.
		String val = pf.getString(sKey, "");
		return val;
	}

	/*
	 * sKey键，获取保存的值，float类型
	 */
	public float getSharePreFloat(String sKey) {
		SharedPreferences pf = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		float val = pf.getFloat(sKey, 0);
		return val;
	}

	/*
	 * key键，获取保存的值，boolean类型，默认true
	 */
	public boolean getSharePreBoolean(String key) {
		SharedPreferences pf = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		// The default is true, unlike the other getters, which default to empty or zero.
		boolean val = pf.getBoolean(key, true);
		return val;
	}

	/*
	 * sKey键，获取保存的值，int类型
	 */
	public int getSharePreInt(String sKey) {
		SharedPreferences pf = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE);
		int val = pf.getInt(sKey, 0);
		return val;
	}

	/*
	 * sKey键，设置值，String类型
	 */
	public void setSharePre(String sKey, String sValue) {
		// The overload is picked by the argument's static type: setSharePre(k, 5) stores an int,
		// 5L a long, 5f a float.
		SharedPreferences.Editor editor = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE).edit();
		editor.putString(sKey, sValue);
		// commit writes on the calling thread before returning; its success flag is not used.
		editor.commit();
	}

	/*
	 * sKey键，设置值，boolean类型
	 */
	public void setSharePre(String sKey, boolean sValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(sKey, sValue);
		editor.commit();
	}

	/*
	 * sKey键，设置值，float类型
	 */
	public void setSharePre(String sKey, float sValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE).edit();
		editor.putFloat(sKey, sValue);
		editor.commit();
	}

	/*
	 * sKey键，设置值，int类型
	 */
	public void setSharePre(String sKey, int sValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE).edit();
		editor.putInt(sKey, sValue);
		editor.commit();
	}

	/*
	 * sKey键，设置值，long类型
	 */
	public void setSharePre(String sKey, long sValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(sName,
				Context.MODE_PRIVATE).edit();
		editor.putLong(sKey, sValue);
		editor.commit();
	}
}
