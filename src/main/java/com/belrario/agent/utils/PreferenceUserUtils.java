/*
 * Keeps the signed-in agent's profile and login details in the private SharedPreferences file
 * saveUserInfo, one key per field. The first getInstance call creates the single instance. Every
 * getInstance call replaces a shared static editor, and each setter writes through that editor and
 * commits at once. Getters read straight from the preferences and return "" for missing text
 * fields or 0 for the worker number. Setters depend on getInstance having run first, because the
 * editor is assigned only there.
 */
package com.belrario.agent.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUserUtils {
	/**
	 * SharedPreferences文件名
	 */
	public static final String PREFERENCE_NAME = "saveUserInfo";

	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor editor;
	private static PreferenceUserUtils mPreferenceUtils;
	private String LOGINTOKEN="loginToken";
	private String WORKERNO="workerNo";
	private String PASSWORD="password";
	private String WORKERID="workerId";
	private String WORKERNAME="workerName";
	private String HEADPIC="headPic";
	private String SHOWPHONE="showPhone";
	private String PLACENAME="placeName";
	private String AREANAME="areaName";
	private String WORKYEAR="workYear";
	private String DEPTNAME="deptName"; 
	private String PERFORMANCE="performance";

	private PreferenceUserUtils(Context cxt) {
		// The preferences are bound to the Context from the first getInstance call. Contexts
		// passed on later calls are not used to open them again.
		mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 单例模式，获取instance实例
	 */
	public static PreferenceUserUtils getInstance(Context cxt) {
		if (mPreferenceUtils == null) {
			mPreferenceUtils = new PreferenceUserUtils(cxt);
		}
		// A fresh editor is taken on each call and replaces the previous one. Each setter commits
		// right away, so no edits wait on an older editor.
		editor=mSharedPreferences.edit();
		return mPreferenceUtils;
	}

	public void setPlaceName(String value){
		editor.putString(PLACENAME, value);
		editor.commit();
	}
	
	public String getPlaceName(){
		return mSharedPreferences.getString(PLACENAME, "");
	}

	public String getPerformance(){
		return mSharedPreferences.getString(PERFORMANCE, "");
	}

	public void setPerformance(String performance) {
		editor.putString(PERFORMANCE, performance);
		editor.commit();
	}
	
	public void setDeptName(String value){
		editor.putString(DEPTNAME, value);
		editor.commit();
	}
	
	public String getDeptName(){
		return mSharedPreferences.getString(DEPTNAME, "");
	}
	
	public void setWorkYear(String value){
		editor.putString(WORKYEAR, value);
		editor.commit();
	}
	
	public String getWorkYear(){
		return mSharedPreferences.getString(WORKYEAR, "");
	}
	
	public void setAreaName(String value){
		editor.putString(AREANAME, value);
		editor.commit();
	}
	
	public String getAreaName(){
		return mSharedPreferences.getString(AREANAME, "");
	}
	
	public void setShowPhone(String value){
		editor.putString(SHOWPHONE, value);
		editor.commit();
	}
	
	public String getShowPhone(){
		return mSharedPreferences.getString(SHOWPHONE, "");
	}
	
	public void setHeadPic(String value){
		editor.putString(HEADPIC, value);
		editor.commit();
	}
	
	public String getHeadPic(){
		return mSharedPreferences.getString(HEADPIC, "");
	}
	
	/**
	 * HttpUtil.postToServer reads this token to build its Cookie header. Storing a blank value
	 * there turns the cookie off.
	 */
	public void setLoginToken(String value){
		editor.putString(LOGINTOKEN, value);
		editor.commit();
	}
	
	public String getLoginToken(){
		return mSharedPreferences.getString(LOGINTOKEN, "");
	}

	public void setWorkName(String value){
		editor.putString(WORKERNAME, value);
		editor.commit();
	}
	
	public String getWorkName(){
		return mSharedPreferences.getString(WORKERNAME, "");
	}
	
	public void setWorkId(String value){
		editor.putString(WORKERID, value);
		editor.commit();
	}
	
	public String getWorkId(){
		return mSharedPreferences.getString(WORKERID, "");
	}
	
	/**
	 * The worker number is the only field stored as an int. It reads back as 0 when it has never
	 * been set.
	 */
	public void setWorkerNo(int value){
		editor.putInt(WORKERNO, value);
		editor.commit();
	}
	
	public int getWorkerNo(){
		return mSharedPreferences.getInt(WORKERNO, 0);
	}
	
	public void setPassword(String value){
		editor.putString(PASSWORD, value);
		editor.commit();
	}
	
	public String getPassword(){
		return mSharedPreferences.getString(PASSWORD, "");
	}

}
