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
}
