/*
 * Holds the app's web addresses: share and detail page roots, the image host, and the API
 * endpoints.
 */
package com.belrario.agent.common;

public class JJsUrls {
	
	
	/**
	 * The detail page roots below end in a slash, so an id can be appended directly.
	 */
	public static final String APP_URL = "http://i.broker.example/mobile.html";
	
	public static final String JJS_IMAGE = "http://i.broker.example//pic/steward/2014-11/12/08635e44-ea65-4972-b512-cbb3ede80fe7.jpg";
	
	//图片服务器地址
	public static final String IMAGE_BASE_URL = "http://img.broker.example";
	//APP页面分享链接
	public static final String WAP_URL = "http://www.broker.example/w/wap";
	//二手房
	public static final String ESF_WAP_URL = "http://www.broker.example/w/wap/esf/preview/";
	//新房
	public static final String YSF_WAP_URL = "http://www.broker.example/w/wap/ysl/detail/";
	//租房
	public static final String ZF_WAP_URL = "http://www.broker.example/w/wap/zf/queryZfHouseDetail/";
	//基本域名
	public static   String BASIC_URL = System.getProperty("agent.basic.url", "http://api.steward.broker.example/agent/v2");

	/**
	 * Every endpoint is joined to BASIC_URL once, when the class initializes. BASIC_URL comes from
	 * the "agent.basic.url" system property, or the built-in default if the property is unset.
	 * BASIC_URL is not final, but changing it later does not update these strings; they would have
	 * to be rebuilt as well.
	 */
	public static   String LOGIN_URL = BASIC_URL+"/login";
	public static   String USER_ROBCUSTOMER_URL = BASIC_URL+"/robCustomer";
	public static   String USER_FIRSTRESPONSE_URL = BASIC_URL+"/firstResponse";
	public static   String CUSTOMER_URL = BASIC_URL+"/queryAgentCustomer";
	public static   String QUERYCUSTOMERREQUIERE = BASIC_URL+"/queryCustomerRequiere";
	public static   String QUERYHOUSECOUNT = BASIC_URL+"/queryHouseCount";
	public static   String QUERYMYESFHOUSE = BASIC_URL+"/queryMyEsfHouse";
	public static   String QUERYMYZFHOUSE = BASIC_URL+"/queryMyZfHouse";
	public static   String QUERYMYYSLHOUSE = BASIC_URL+"/queryMyYslHouse";
	public static   String HOME_COUNT_URL = BASIC_URL+"/queryById";
	/**
	 * These three detail endpoints end in a slash so a house id can be appended. JJsAgentApi
	 * likewise appends relative picture paths straight onto IMAGE_BASE_URL, which has no trailing
	 * slash.
	 */
	public static   String QUERYESFDETAIL = BASIC_URL+"/queryEsfDetail/";
	public static   String QUERYZFDETAIL = BASIC_URL+"/queryZfDetail/";
	public static String QUERYYSLDETAIL =  BASIC_URL + "/queryYslDetail/"; 
	public static String MATCHESFHOUSE = BASIC_URL + "/matchEsfHouse";
	public static String MATCHZFHOUSE= BASIC_URL + "/matchZfHouse";
	public static String UPDATECUSTOMERNAME = BASIC_URL+ "/updateCustomerName";
	
}
