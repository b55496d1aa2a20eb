/*
 * One joke as parsed by Gson; it has no setters, so all its values come from the JSON.
 */
package com.torvivex.client.bean;

/**
 * 一条笑话
 */
public class JokeDetailBean {
	private String id;
	private String title;
	private String sourceFrom;
	/**
	 * HTML text.
	 */
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getContent() {
		return content;
	}
}
