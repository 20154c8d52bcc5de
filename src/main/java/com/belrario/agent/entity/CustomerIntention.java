/*
 * Plain serializable bean describing what a customer wants: a type as both a number and a string,
 * a room count, area and place as names and codes, a price range, a creation time and the owning
 * user name. It has no logic, and every field has a plain getter and setter.
 */
package com.belrario.agent.entity;

import java.io.Serializable;

/**
 * @description 客户意向
 */
public class CustomerIntention implements Serializable {
	/**
	 * Fixed, so serialized instances stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int type;
	/**
	 * typeStr and room have the same names as the keys ChatActivity reads from a demand message
	 * body to build its summary.
	 */
	private String typeStr;
	private String room;
	private String areaName;
	private String placeName;
	private String areaCode;
	private String placeCode;
	private int priceStart;
	private int priceEnd;
	private long createTime;
	private String username;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getPlaceCode() {
		return placeCode;
	}

	public void setPlaceCode(String placeCode) {
		this.placeCode = placeCode;
	}

	public int getPriceStart() {
		return priceStart;
	}

	public void setPriceStart(int priceStart) {
		this.priceStart = priceStart;
	}

	public int getPriceEnd() {
		return priceEnd;
	}

	public void setPriceEnd(int priceEnd) {
		this.priceEnd = priceEnd;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
