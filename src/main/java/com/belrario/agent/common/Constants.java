/*
 * Collects shared status codes, rob-customer result codes, house and demand types, and match types
 * for the agent app. Numbers repeat across groups: 3 is both LOAD_ERROR_CODE and LOAD_ROB_ERROR, 2
 * is both IS_ROBCUSTOMER and LOAD_ROB_SUCCESS, and 4 is both LET_HOSE and RENT_OUT_HOUSE_TYPE. A
 * value therefore only means something within its own group.
 */
package com.belrario.agent.common;

public class Constants {

	// ShareSDK key
	public static final String SHARESDK_KEY = "YOUR_SHARESDK_KEY";
	// 加载错误码
	public static final int LOAD_ERROR = 0;

	public static final int LOAD_SUCCESS = 1;

	public static final int LOAD_ERROR_CODE = 3;

	public static final int SHOW_DIALOG = 5;

	public final static String JJS_ADMIN = "admin";
	public final static String EM_PASSWORD = "YOUR_EM_PASSWORD";

	public static final int IS_ROBCUSTOMER = 2;

	/**
	 * JJsAgentApi.getErroreStr compares a reply's errorCode with this string and returns the code
	 * itself when they match.
	 */
	public static final String IS_ROBCUSTOMER_ERROR = "HX-0002";

	public static final int ROBCUSTOMER_SUCCESS = 1;

	public static final int LOAD_ROBED = 4;

	// 抢客成功
	public static final int LOAD_ROB_SUCCESS = 2;

	// 抢客失败
	public static final int LOAD_ROB_ERROR = 3;

	// 待抢状态
	public static final int WAIT_ROBCUSTOMER = 0;

	/**
	 * 驳回订单发起需求消息
	 */
	public final static String DEMAND_USER = "jjsmsg";

	// 新朋友
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	// 群聊
	public static final String GROUP_USERNAME = "item_groups";

	/**
	 * 房源类型
	 */
	// 二手房
	public static final int USED_HOUSE = 2;
	// 新房
	public static final int NEW_HOUSE = 1;
	// 租房
	public static final int TENEMENT = 3;

	/**
	 * 需求类型
	 */
	// 买房
	public static final int BUY_HOUSE_TYPE = 1;
	// 租房
	public static final int RENT_HOUSE_TYPE = 2;
	// 卖房
	public static final int SELL_HOUSE_TYPE = 3;
	// 出租
	public static final int RENT_OUT_HOUSE_TYPE = 4;

	/**
	 * 匹配
	 */
	// 卖房
	public static final int SELL_HOSE = 6;
	// 买房
	public static final int BUY_HOSE = 5;
	// 出租
	public static final int LET_HOSE = 4;

}
