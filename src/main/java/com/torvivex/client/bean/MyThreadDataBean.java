/*
 * One page of my threads or search hits: Gson fills data and nowPage, and the loading code
 * attaches pageInfo afterwards.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 我的帖子/搜索结果数据类
 *
 * Same shape as FavDataBean, with PostsBean rows.
 */
public class MyThreadDataBean {
	private List<PostsBean> data;
	private String nowPage;
	/**
	 * Not part of the JSON: set by the task from the page fields of the answer.
	 */
	private PageInfo pageInfo;

	public List<PostsBean> getData() {
		return data;
	}

	public String getNowPage() {
		return nowPage;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	/**
	 * Call after parsing; until then getPageInfo returns null.
	 */
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
