/*
 * A tail name and an optional url; toString writes them back as JSON, leaving out null fields as
 * Gson does by default.
 */
package com.torvivex.client.bean;

import com.google.gson.Gson;

/**
 * 帖子尾巴：发帖、回帖时附加在内容末尾
 *
 * adurl may be empty; then only adname is appended.
 */
public class TailBean {
	private String adname;
	private String adurl;

	public String getAdname() {
		return adname;
	}

	public String getAdurl() {
		return adurl;
	}

	@Override
	public String toString() {
		// The bean as JSON, in the same shape it is read from.
		return new Gson().toJson(this);
	}
}
