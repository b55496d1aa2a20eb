/*
 * Wrapper for the article list reply; data is null if the key is missing.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 订阅文章列表：{"data":[RSSListBean...]}
 */
public class RSSListDataBean {
	private List<RSSListBean> data;

	public List<RSSListBean> getData() {
		return data;
	}
}
