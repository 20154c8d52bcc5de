/*
 * Configures the chat SDK model on top of DefaultHXSDKModel: isDebugMode and getUseHXRoster both
 * return true, and closeDB closes the database helper obtained for the stored context.
 */
package com.belrario.agent.activity;

import android.content.Context;

import com.belrario.agent.applib.model.DefaultHXSDKModel;
import com.belrario.agent.db.DbOpenHelper;

/**
 * 集中管理相关自定义设置的model
 */
public class JJSAgentHXSDKModel extends DefaultHXSDKModel {

	public JJSAgentHXSDKModel(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 设置开发调试模式
	 */
	@Override
	public boolean isDebugMode(){
		return true;
	}
	
	/**
	 * 使用环信好友体系
	 */
	@Override
	public boolean getUseHXRoster(){
		return true;
	}
	
	
	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		DbOpenHelper.getInstance(context).closeDB();
	}
}
