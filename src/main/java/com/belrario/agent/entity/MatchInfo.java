/*
 * Immutable set of match criteria for one worker: all eight values are fixed by the constructor
 * and read back through getters. Room and the price bounds are strings while status and houseType
 * are ints, so numeric comparisons need parsing first.
 */
package com.belrario.agent.entity;

/**
 * @description 房源匹配条件
 */
public class MatchInfo {
	private String workerId;
	private int status;
	private String areaCode;
	private String placeCode;
	private String room;
	private String priceStart;
	private String priceEnd;
	private int houseType;

	/**
	 * Values are stored unchecked; null strings, or a start price above the end price, are kept as
	 * given.
	 */
	public MatchInfo(String workerId, int status, String areaCode,
			String placeCode, String room, String priceStart,
			String priceEnd, int houseType) {
		this.workerId = workerId;
		this.status = status;
		this.areaCode = areaCode;
		this.placeCode = placeCode;
		this.room = room;
		this.priceStart = priceStart;
		this.priceEnd = priceEnd;
		this.houseType = houseType;
	}

	public String getWorkerId() {
		return workerId;
	}

	public int getStatus() {
		return status;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getPlaceCode() {
		return placeCode;
	}

	public String getRoom() {
		return room;
	}

	public String getPriceStart() {
		return priceStart;
	}

	public String getPriceEnd() {
		return priceEnd;
	}

	public int getHouseType() {
		return houseType;
	}
}
