/*
 * One row of the picture detail list; itemType chooses the row kind, and each kind fills through
 * setters only the fields it needs.
 */
package com.torvivex.client.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片详情界面的一行
 *
 * itemType: 0 title, 1 text, 2 image, 3 source and votes, 4 a comment.
 */
public class SquareImgDetailBean {
	private int itemType;
	private String title;
	private String content;
	private String imgUrl;
	private String time;
	/**
	 * bury and digg are set for the votes row but have no getters here.
	 */
	private String bury;
	private String digg;
	private HashMap<String, Object> map;

	public int getItemType() {
		return itemType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTime() {
		return time;
	}

	public HashMap<String, Object> getMap() {
		return map;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setBury(String bury) {
		this.bury = bury;
	}

	public void setDigg(String digg) {
		this.digg = digg;
	}

	/**
	 * Accepts any Map but stores it as a HashMap, so callers must pass a HashMap or the cast
	 * throws ClassCastException.
	 */
	public void setMap(Map<String, Object> map) {
		this.map = (HashMap<String, Object>) map;
	}
}
