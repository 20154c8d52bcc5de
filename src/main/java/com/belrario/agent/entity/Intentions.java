/*
 * Mutable bean for one intention record. It combines identity fields (id, username, msgId, time),
 * int status fields (status, firstResponse, responseCount) and search criteria (area, place, house
 * type, room, price range, page number). All state is plain fields written through setters, with
 * no validation and no values derived from one another.
 */
package com.belrario.agent.entity;

/**
 * @description 意向 (推送消息与本地 intentions_info 表)
 */
public class Intentions {
	private String id;
	private String username;
	private String msgId;
	/**
	 * time is a long with no unit fixed here; TimeUtil's helpers take epoch milliseconds if it is
	 * passed to them.
	 */
	private long time;
	private int status;
	private int firstResponse;
	/**
	 * Codes and their display names are separate fields: areaCode/areaName and placeCode/placeName
	 * here, and houseType/houseTypeStr and type/typeStr below. No setter updates its partner, so
	 * callers must set both sides.
	 */
	private String areaCode;
	private String areaName;
	private int findId;
	private int houseType;
	private String houseTypeStr;
	private int pageNum;
	private String placeCode;
	private String placeName;
	/**
	 * Price bounds are ints here, while MatchInfo carries them as strings, so moving a range
	 * between the two needs an explicit conversion. A fresh instance holds 0 for both bounds.
	 */
	private int priceStart;
	private int priceEnd;
	private int responseCount;
	private int room;
	private int type;
	private String typeStr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFirstResponse() {
		return firstResponse;
	}

	public void setFirstResponse(int firstResponse) {
		this.firstResponse = firstResponse;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setFindId(int findId) {
		this.findId = findId;
	}

	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}

	public void setHouseTypeStr(String houseTypeStr) {
		this.houseTypeStr = houseTypeStr;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPlaceCode(String placeCode) {
		this.placeCode = placeCode;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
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

	public void setResponseCount(int responseCount) {
		this.responseCount = responseCount;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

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
}
