/*
 * Wraps a list of AdBean records together with the isscroll string.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 广告数据列表Bean
 *
 */
public class AdListBean {
	private List<AdBean> data;
	private String isscroll;
	public List<AdBean> getData() {
		return data;
	}
	public String getIsscroll() {
		return isscroll;
	}
	public void setData(List<AdBean> data) {
		this.data = data;
	}
	public void setIsscroll(String isscroll) {
		this.isscroll = isscroll;
	}
	@Override
	public String toString() {
		// data is printed by List.toString, which calls each AdBean.toString, giving [{...},
		// {...}]. A null list prints as bare null.
		return "{\"data\":" + data + ",\"isscroll\":\"" + isscroll + "\"}";
	}
	
	
	
}
