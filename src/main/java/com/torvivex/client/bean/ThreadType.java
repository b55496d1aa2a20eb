/*
 * Holds one thread type of a board, its id, title and count, all as text, and writes itself out as
 * a single JSON object with those three keys.
 */
package com.torvivex.client.bean;

/**
 * 版块的主题分类
 */
public class ThreadType {
	private String typeid;
	private String title;
	private String nums;

	public String getTypeid() {
		return typeid;
	}

	public String getTitle() {
		return title;
	}

	public String getNums() {
		return nums;
	}

	/**
	 * JSON: the thread list passes the types on as the list's text, which PlateThemeActivity and
	 * PlateSubActivity parse back.
	 */
	@Override
	public String toString() {
		return "{\"typeid\":\"" + typeid + "\",\"title\":\"" + title + "\",\"nums\":\"" + nums + "\"}";
	}
}
