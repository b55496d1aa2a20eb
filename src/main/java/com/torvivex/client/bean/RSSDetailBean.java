/*
 * Read-only article detail from Gson: an id, an HTML body and a source url.
 */
package com.torvivex.client.bean;

/**
 * 订阅文章详情
 */
public class RSSDetailBean {
	private String id;
	/**
	 * HTML text.
	 */
	private String content;
	private String sourceurl;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getSourceurl() {
		return sourceurl;
	}
}
