/*
 * One page of picture tiles; the page counters can be set, and toString gives the page back as
 * JSON.
 */
package com.torvivex.client.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 图片广场列表
 */
public class SquarePicListBean {
	/**
	 * The page counters are text, for example nowPage "2" of totalPage "5", so parse them before
	 * comparing.
	 */
	private String nowPage;
	private String totalPage;
	private List<Lv2GvItemBean> data;

	public String getNowPage() {
		return nowPage;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public List<Lv2GvItemBean> getData() {
		return data;
	}

	public void setNowPage(String nowPage) {
		this.nowPage = nowPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	@Override
	public String toString() {
		// The bean as JSON, in the same shape it is read from.
		return new Gson().toJson(this);
	}
}
