/*
 * Wraps the app's base SharedPreferences for two values, a launch flag and a stored UUID, through
 * one lazily created instance.
 */
package com.belrero.kqjj.utils;

import android.content.SharedPreferences;

import com.belrero.kqjj.common.Constance;
import com.belrero.kqjj.common.KqjjApplication;

/** 单例模式 */
public class BaseSharedUtil {

	private static BaseSharedUtil instance;
	/**
	 * shared and editor are static and are reassigned each time the constructor runs, taking the
	 * preferences and editor held by KqjjApplication.
	 */
	private static SharedPreferences shared;
	private static SharedPreferences.Editor editor;

	public BaseSharedUtil() {
		shared = KqjjApplication.getInstance().getBaseShared();
		editor = KqjjApplication.getInstance().getBaseEditor();
	}

	public static BaseSharedUtil getInstance() {
		if (instance == null) {
			instance = new BaseSharedUtil();
		}
		return instance;
	}

	/** 是否已标记启动 */
	public boolean isStartLauncher() {
		return shared.getBoolean(Constance.START_LAUNCHER, false);
	}

	/** 标记已启动 */
	public void setStartLauncher() {
		editor.putBoolean(Constance.START_LAUNCHER, true);
		editor.commit();
	}

	/** 返回保存的UUID **/
	public String getUUID() {
		// Returns an empty string when no UUID has been saved yet.
		return shared.getString(Constance.UUID, "");
	}

	/** 设置UUID **/
	public void setUUID(String uuid) {
		editor.putString(Constance.UUID, uuid).commit();
	}
}
