/*
 * Wrapper that Gson fills from the article detail reply; data is null if the key is absent.
 */
package com.torvivex.client.bean;

/**
 * 订阅文章详情：{"data":RSSDetailBean}
 */
public class RSSDetailDataBean {
	private RSSDetailBean data;

	public RSSDetailBean getData() {
		return data;
	}
}
