/*
 * One push message: pushType chooses between opening thread tid and opening url, and toString
 * gives the bean back as JSON.
 */
package com.torvivex.client.bean;

import com.google.gson.Gson;

/**
 * 推送消息
 *
 * pushType "1" opens thread tid, any other opens url; remark identifies the push.
 */
public class PushBean {
	private String pushType;
	private String tid;
	private String title;
	private String url;
	private String remark;

	public String getPushType() {
		return pushType;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Gson leaves out null fields by default, so the text has only the keys that were set.
	 */
	@Override
	public String toString() {
		// The bean as JSON, in the same shape it is read from.
		return new Gson().toJson(this);
	}
}
