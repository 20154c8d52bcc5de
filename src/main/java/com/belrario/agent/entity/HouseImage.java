/*
 * Wraps one image URL string; the detail classes hold lists of these.
 */
package com.belrario.agent.entity;

/**
 * @description 房源图片
 */
public class HouseImage {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
