/*
 * One row of a rental list: an int id, title, room and hall counts, salePrice, a frontUrl string
 * and build area. A nested YwComDic supplies the location, and the class has only plain accessors.
 */
package com.belrario.agent.entity;

/**
 * @description 租房列表项
 */
public class ZfHouseList {
	/**
	 * The id is an int here but a String in EsHouseJson, and the image field is frontUrl rather
	 * than imageUrl, so shared list code must handle each type separately.
	 */
	private int id;
	private String title;
	private YwComDic ywComDic;
	private int room;
	private int hall;
	private double salePrice;
	private String frontUrl;
	private double buildArea;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public YwComDic getYwComDic() {
		return ywComDic;
	}

	public void setYwComDic(YwComDic ywComDic) {
		this.ywComDic = ywComDic;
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

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public String getFrontUrl() {
		return frontUrl;
	}

	public void setFrontUrl(String frontUrl) {
		this.frontUrl = frontUrl;
	}

	public double getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(double buildArea) {
		this.buildArea = buildArea;
	}
}
