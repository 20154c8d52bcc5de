/*
 * Mutable bean for one second-hand listing's detail view. It keeps price figures as doubles,
 * layout and floor numbers as ints, a list of HouseImage entries, and nested YwComDic and ComInfo
 * objects. All of these are filled and read through setters and getters with no validation or
 * derived values.
 */
package com.belrario.agent.entity;

import java.util.List;

/**
 * @description 二手房详情
 */
public class EsHouseDetails {
	/**
	 * Null until setImages is called. The setter keeps the caller's list object itself rather than
	 * a copy, so later changes to that list show through getImages, and readers should check for
	 * null.
	 */
	private List<HouseImage> images;
	private String title;
	private double salePrice;
	private double firstPay;
	private double monthPay;
	private double avgPrice;
	private int room;
	private int hall;
	private double buildArea;
	/**
	 * Floor data is kept twice: floorStr as free text, and floor with totalFloor as numbers. No
	 * setter updates the other form, so callers must set both to keep them in step.
	 */
	private String floorStr;
	private int floor;
	private int totalFloor;
	/**
	 * forward is a bare int code with no mapping defined in this class.
	 */
	private int forward;
	/**
	 * Nested objects start null and are replaced whole by their setters. Getters return the same
	 * instance, so edits made through it change this bean too.
	 */
	private YwComDic ywComDic;
	private ComInfo comInfo;

	public List<HouseImage> getImages() {
		return images;
	}

	public void setImages(List<HouseImage> images) {
		this.images = images;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public double getFirstPay() {
		return firstPay;
	}

	public void setFirstPay(double firstPay) {
		this.firstPay = firstPay;
	}

	public double getMonthPay() {
		return monthPay;
	}

	public void setMonthPay(double monthPay) {
		this.monthPay = monthPay;
	}

	public double getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(double avgPrice) {
		this.avgPrice = avgPrice;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public int getHall() {
		return hall;
	}

	public void setHall(int hall) {
		this.hall = hall;
	}

	public double getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(double buildArea) {
		this.buildArea = buildArea;
	}

	public String getFloorStr() {
		return floorStr;
	}

	public void setFloorStr(String floorStr) {
		this.floorStr = floorStr;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public int getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(int totalFloor) {
		this.totalFloor = totalFloor;
	}

	public int getForward() {
		return forward;
	}

	public void setForward(int forward) {
		this.forward = forward;
	}

	public YwComDic getYwComDic() {
		return ywComDic;
	}

	public void setYwComDic(YwComDic ywComDic) {
		this.ywComDic = ywComDic;
	}

	public ComInfo getComInfo() {
		return comInfo;
	}

	public void setComInfo(ComInfo comInfo) {
		this.comInfo = comInfo;
	}
}
