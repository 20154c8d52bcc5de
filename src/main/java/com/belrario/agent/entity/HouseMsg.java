/*
 * Mutable value for a house card, with every display field, including area and price, already a
 * string and only type numeric. It offers both a no-argument constructor with setters and an
 * all-field constructor; the empty one leaves strings null and type 0.
 */
package com.belrario.agent.entity;

import java.io.Serializable;

/**
 * @description 聊天中的房源卡片, 以 JSON 发送. type: 1 新房, 2 二手房, 3 租房
 */
public class HouseMsg implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable across builds while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String area;
	private String price;
	private int type;
	private String imageUrl;

	public HouseMsg() {
	}

	/**
	 * Arguments are stored as given; type is not checked against the documented values, so any int
	 * is kept.
	 */
	public HouseMsg(String id, String title, String area, String price, int type,
			String imageUrl) {
		this.id = id;
		this.title = title;
		this.area = area;
		this.price = price;
		this.type = type;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
