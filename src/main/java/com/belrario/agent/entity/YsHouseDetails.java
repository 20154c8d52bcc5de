/*
 * Mutable bean for a new-home project's detail. Payment, area, ratio and fee figures are doubles,
 * counts such as carport, rightLife and planningNum are ints, and names, companies and address are
 * strings. It also holds a HouseImage list and an untyped products list. It only stores and
 * returns values, so any formatting, unit choice or parsing is left to callers.
 */
package com.belrario.agent.entity;

import java.util.List;

/**
 * @description 新房详情. openDate/liveDate 为毫秒时间戳, avgPrice 为字符串
 */
public class YsHouseDetails {
	private double firstPay;
	private int carport;
	private double monthPay;
	private int rightLife;
	/**
	 * name, projectname and alias are three independent strings; none is derived from another.
	 */
	private String name;
	/**
	 * The matching list row, YsHouseList, keeps avgPrice as a double, so copying between the two
	 * needs parsing in one direction and formatting in the other.
	 */
	private String avgPrice;
	private int planningNum;
	/**
	 * Both dates can go straight to TimeUtil.getTimeData, which takes epoch milliseconds. An unset
	 * date of 0 formats according to the device time zone, for example 1970-01-01 at UTC+8.
	 */
	private long openDate;
	private long liveDate;
	private String addr;
	private String projectname;
	private double totalArea;
	private double buildArea;
	private String devCompany;
	private double greenRatio;
	private double plotRatio;
	private double managerFee;
	private String propCompany;
	/**
	 * Null until set. The setter stores the caller's list reference, not a copy.
	 */
	private List<HouseImage> images;
	private String alias;
	/**
	 * Coordinates are strings, so map code must parse them, for example with
	 * Double.parseDouble(lng), and handle null or non-numeric text itself.
	 */
	private String lng;
	private String lat;
	/**
	 * Elements are typed as Object, so readers must check and cast each one; the class gives no
	 * element type.
	 */
	private List<Object> products;

	public double getFirstPay() {
		return firstPay;
	}

	public void setFirstPay(double firstPay) {
		this.firstPay = firstPay;
	}

	public int getCarport() {
		return carport;
	}

	public void setCarport(int carport) {
		this.carport = carport;
	}

	public double getMonthPay() {
		return monthPay;
	}

	public void setMonthPay(double monthPay) {
		this.monthPay = monthPay;
	}

	public int getRightLife() {
		return rightLife;
	}

	public void setRightLife(int rightLife) {
		this.rightLife = rightLife;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	public int getPlanningNum() {
		return planningNum;
	}

	public void setPlanningNum(int planningNum) {
		this.planningNum = planningNum;
	}

	public long getOpenDate() {
		return openDate;
	}

	public void setOpenDate(long openDate) {
		this.openDate = openDate;
	}

	public long getLiveDate() {
		return liveDate;
	}

	public void setLiveDate(long liveDate) {
		this.liveDate = liveDate;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public double getTotalArea() {
		return totalArea;
	}

	public void setTotalArea(double totalArea) {
		this.totalArea = totalArea;
	}

	public double getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(double buildArea) {
		this.buildArea = buildArea;
	}

	public String getDevCompany() {
		return devCompany;
	}

	public void setDevCompany(String devCompany) {
		this.devCompany = devCompany;
	}

	public double getGreenRatio() {
		return greenRatio;
	}

	public void setGreenRatio(double greenRatio) {
		this.greenRatio = greenRatio;
	}

	public double getPlotRatio() {
		return plotRatio;
	}

	public void setPlotRatio(double plotRatio) {
		this.plotRatio = plotRatio;
	}

	public double getManagerFee() {
		return managerFee;
	}

	public void setManagerFee(double managerFee) {
		this.managerFee = managerFee;
	}

	public String getPropCompany() {
		return propCompany;
	}

	public void setPropCompany(String propCompany) {
		this.propCompany = propCompany;
	}

	public List<HouseImage> getImages() {
		return images;
	}

	public void setImages(List<HouseImage> images) {
		this.images = images;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public List<Object> getProducts() {
		return products;
	}

	public void setProducts(List<Object> products) {
		this.products = products;
	}
}
