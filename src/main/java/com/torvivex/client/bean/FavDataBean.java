/*
 * Holds one page of favourites: the list of records, the current page number as a string, and a
 * PageInfo.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * favData数据类
 *
 */
public class FavDataBean {
	private List<FavsBean> data;
	private String nowPage;
	private PageInfo pageInfo;
	
	
	public List<FavsBean> getData() {
		return data;
	}
	public String getNowPage() {
		return nowPage;
	}
	
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setData(List<FavsBean> data) {
		this.data = data;
	}
	public void setNowPage(String nowPage) {
		this.nowPage = nowPage;
	}
	
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	@Override
	public String toString() {
		// pageInfo is left out of this output. Only data, which prints each FavsBean through its
		// own toString, and nowPage appear.
		return "{\"data\":" + data + ",\"nowPage\":\"" + nowPage + "\"}";
	}
	
	
}
