/*
 * One extra credit of a user, as a title and value pair.
 */
package com.torvivex.client.bean;

/**
 * 用户的扩展积分
 */
public class ExtcreditsBean {
	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
