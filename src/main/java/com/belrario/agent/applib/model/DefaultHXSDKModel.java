/*
 * Stores the logged-in user name and the sound and vibration switches in the private preferences
 * file "hx_model", reading or writing each value directly on every call. Debug mode and roster use
 * are fixed to false.
 */
package com.belrario.agent.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description 聊天相关设置的默认 model, 设置保存在 SharedPreferences "hx_model" 中
 */
public class DefaultHXSDKModel {
	private static final String PREFS_NAME = "hx_model";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_MSG_SOUND = "setting_msg_sound";
	private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";

	protected Context context;

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
	}

	/**
	 * 是否开发调试模式
	 */
	public boolean isDebugMode() {
		return false;
	}

	/**
	 * 是否使用环信好友体系
	 */
	public boolean getUseHXRoster() {
		return false;
	}

	/**
	 * 保存用户名, null 时删除
	 */
	public void saveUserName(String userName) {
		// putString with null removes the key
		getPreferences().edit().putString(KEY_USERNAME, userName).commit();
	}

	/**
	 * Returns null when no user has been saved, and after saveUserName(null).
	 */
	public String getUserName() {
		return getPreferences().getString(KEY_USERNAME, null);
	}

	/**
	 * 新消息声音提醒, 默认开启
	 */
	public boolean getSettingMsgSound() {
		return getPreferences().getBoolean(KEY_MSG_SOUND, true);
	}

	public void setSettingMsgSound(boolean enabled) {
		// commit writes synchronously, so the new value is stored before the call returns.
		getPreferences().edit().putBoolean(KEY_MSG_SOUND, enabled).commit();
	}

	/**
	 * 新消息震动提醒, 默认开启
	 */
	public boolean getSettingMsgVibrate() {
		return getPreferences().getBoolean(KEY_MSG_VIBRATE, true);
	}

	public void setSettingMsgVibrate(boolean enabled) {
		getPreferences().edit().putBoolean(KEY_MSG_VIBRATE, enabled).commit();
	}

	/**
	 * Looked up by name on every call; Android returns the same cached instance for the same name
	 * within a process.
	 */
	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
