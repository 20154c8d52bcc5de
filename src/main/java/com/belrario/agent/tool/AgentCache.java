/*
 * Collects cache key names and a time constant as static fields, and reads a cached count string
 * by key from an ACache the caller passes in.
 */
package com.belrario.agent.tool;

public class AgentCache {

	public static final int TIME = 10 * 1000;

	public static final String ZFCOUNT = "zfCount"; // 租房红点count
	public static final String ESFCOUNT = "esfCount"; // 二手房红点count
	public static final String YSLCOUNT = "yslCount";
	public static final String SHOPVIEWCOUNT = "shopViewCount";
	public static final String CUSCOUNT = "cusCount";
	public static final String PERFORMANCE = "performance"; // 业绩数量

	/**
	 * 主页红点数量处理
	 * 
	 * @param mCache
	 * @param cacheName
	 * @return
	 */
	public static String redHouseCount(ACache mCache, String cacheName) {
		// Returns exactly what mCache.getAsString gives for the key, with no parsing and no
		// default.
		String houseCount = mCache.getAsString(cacheName);
		return houseCount;
	}

}
