/*
 * One row of a new-home list: an int id, name, address, a double average price, a frontUrl string
 * and a district name, all through plain accessors.
 */
package com.belrario.agent.entity;

/**
 * @description 新房列表项
 */
public class YsHouseList {
	private int id;
	private String name;
	private String addr;
	/**
	 * avgPrice is a double here but a string in YsHouseDetails; a fresh instance holds 0.0 until
	 * it is set.
	 */
	private double avgPrice;
	private String frontUrl;
	private String districtName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(double avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getFrontUrl() {
		return frontUrl;
	}

	public void setFrontUrl(String frontUrl) {
		this.frontUrl = frontUrl;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
