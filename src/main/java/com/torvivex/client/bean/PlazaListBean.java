/*
 * A page of life-square rows; the setter lets code swap in a list it built itself.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 生活广场列表：{"data":[PlazaItemBean...]}
 */
public class PlazaListBean {
	private List<PlazaItemBean> data;

	public List<PlazaItemBean> getData() {
		return data;
	}

	public void setData(List<PlazaItemBean> data) {
		this.data = data;
	}
}
