/*
 * One picture tile parsed by Gson; it has no setters, and digg and bury stay the raw text the
 * server sends.
 */
package com.torvivex.client.bean;

/**
 * 图片广场中的一张图片
 */
public class Lv2GvItemBean {
	private String id;
	private String title;
	private String digg;
	private String bury;
	private String imgUrl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDigg() {
		return digg;
	}

	public String getBury() {
		return bury;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
