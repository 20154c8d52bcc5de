/*
 * Mutable holder for one customer: a cuHxId string, a name and a lastRobTime long, each read and
 * written through a plain getter and setter with no checks.
 */
package com.belrario.agent.entity;

/**
 * @description 客户
 */
public class Customers {
	private String cuHxId;
	private String name;
	private long lastRobTime;

	public String getCuHxId() {
		return cuHxId;
	}

	public void setCuHxId(String cuHxId) {
		this.cuHxId = cuHxId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getLastRobTime() {
		return lastRobTime;
	}

	public void setLastRobTime(long lastRobTime) {
		this.lastRobTime = lastRobTime;
	}
}
