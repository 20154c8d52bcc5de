/*
 * Mutable holder of four location strings (areaName, placeName, addr, comName). It is nested
 * inside the second-hand and rental list and detail beans and has only plain getters and setters.
 */
package com.belrario.agent.entity;

/**
 * @description 房源所在小区的区域、板块、地址与小区名 (JSON 中的 ywComDic)
 */
public class YwComDic {
	private String areaName;
	private String placeName;
	private String addr;
	private String comName;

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

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}
}
