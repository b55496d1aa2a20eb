/*
 * One nearby place, either parsed from the location reply or filled through setters.
 */
package com.torvivex.client.bean;

/**
 * 位置（地点）信息
 */
public class LocPoiBean {
	private String name;
	private String addr;
	/**
	 * tel and ePoiType can be set but have no getters here.
	 */
	private String tel;
	private int ePoiType;

	public String getName() {
		return name;
	}

	public String getAddr() {
		return addr;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setEPoiType(int ePoiType) {
		this.ePoiType = ePoiType;
	}
}
