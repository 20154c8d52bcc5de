/*
 * Holds 19 values as a plain mutable bean, each a private field with one getter and one setter and
 * no checks or conversions. Most values are Strings, which can hold any text or null. The rest are
 * ints, which default to 0 when unset. There are two separate ids, comId and id, and no accessor
 * of one touches the other.
 */
package com.belrario.agent.entity;

public class ComInfo {
	private String comApprovetime;

	private String comCompletiontime;

	/**
	 * Codes like this are plain ints with no range check, so an unset value reads as 0.
	 */
	private int comBuiltype;

	private String comBuilarea;

	private String comFloorrate;

	private String comGreenrate;

	private String comTotalbuil;

	private String comTotalnum;

	private String comDevelopername;

	private String comManagercomp;

	private String comManagertel;

	/**
	 * Stored as an int, so a fractional amount cannot be held here.
	 */
	private int comManagerfees;

	/**
	 * Longitude and latitude are kept as strings, so callers must parse them before any numeric
	 * use.
	 */
	private String comLng;

	private String comLat;

	/**
	 * comId is independent of the id field declared at the end of the class; setting one leaves
	 * the other unchanged.
	 */
	private int comId;

	private int comPropertynature;

	private String comManageruse;

	private int comPropertytime;



	/**
	 * Reads the id field declared at the bottom of the class; Java allows this because it is an
	 * instance field.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getComApprovetime() {
		return comApprovetime;
	}

	public void setComApprovetime(String comApprovetime) {
		this.comApprovetime = comApprovetime;
	}

	public String getComCompletiontime() {
		return comCompletiontime;
	}

	public void setComCompletiontime(String comCompletiontime) {
		this.comCompletiontime = comCompletiontime;
	}

	public int getComBuiltype() {
		return comBuiltype;
	}

	public void setComBuiltype(int comBuiltype) {
		this.comBuiltype = comBuiltype;
	}

	public String getComBuilarea() {
		return comBuilarea;
	}

	public void setComBuilarea(String comBuilarea) {
		this.comBuilarea = comBuilarea;
	}

	public String getComFloorrate() {
		return comFloorrate;
	}

	public void setComFloorrate(String comFloorrate) {
		this.comFloorrate = comFloorrate;
	}

	public String getComGreenrate() {
		return comGreenrate;
	}

	public void setComGreenrate(String comGreenrate) {
		this.comGreenrate = comGreenrate;
	}

	public String getComTotalbuil() {
		return comTotalbuil;
	}

	public void setComTotalbuil(String comTotalbuil) {
		this.comTotalbuil = comTotalbuil;
	}

	public String getComTotalnum() {
		return comTotalnum;
	}

	public void setComTotalnum(String comTotalnum) {
		this.comTotalnum = comTotalnum;
	}

	public String getComDevelopername() {
		return comDevelopername;
	}

	public void setComDevelopername(String comDevelopername) {
		this.comDevelopername = comDevelopername;
	}

	public String getComManagercomp() {
		return comManagercomp;
	}

	public void setComManagercomp(String comManagercomp) {
		this.comManagercomp = comManagercomp;
	}

	public String getComManagertel() {
		return comManagertel;
	}

	public void setComManagertel(String comManagertel) {
		this.comManagertel = comManagertel;
	}

	public int getComManagerfees() {
		return comManagerfees;
	}

	public void setComManagerfees(int comManagerfees) {
		this.comManagerfees = comManagerfees;
	}

	public String getComLng() {
		return comLng;
	}

	public void setComLng(String comLng) {
		this.comLng = comLng;
	}

	public String getComLat() {
		return comLat;
	}

	public void setComLat(String comLat) {
		this.comLat = comLat;
	}

	public int getComId() {
		return comId;
	}

	public void setComId(int comId) {
		this.comId = comId;
	}

	public int getComPropertynature() {
		return comPropertynature;
	}

	public void setComPropertynature(int comPropertynature) {
		this.comPropertynature = comPropertynature;
	}

	public String getComManageruse() {
		return comManageruse;
	}

	public void setComManageruse(String comManageruse) {
		this.comManageruse = comManageruse;
	}

	public int getComPropertytime() {
		return comPropertytime;
	}

	public void setComPropertytime(int comPropertytime) {
		this.comPropertytime = comPropertytime;
	}

	
	private int id;
}
