/*
 * One forum group: Gson fills it, or the setters build it from a title and a board list.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 论坛首页的分区，childrens为其下的版块
 */
public class HomeListBean {
	private String title;
	private String urls;
	private List<HomeChildren> childrens;

	public String getTitle() {
		return title;
	}

	public String getUrls() {
		return urls;
	}

	public List<HomeChildren> getChildrens() {
		return childrens;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stores the given list itself, so later changes to it show here.
	 */
	public void setChildrens(List<HomeChildren> childrens) {
		this.childrens = childrens;
	}
}
