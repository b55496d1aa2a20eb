/*
 * One page of jokes with its page counters; toString turns the page back into JSON.
 */
package com.torvivex.client.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 笑话列表
 */
public class JokeDataBean {
	/**
	 * Page numbers stay as the text that was sent, so parse them before comparing.
	 */
	private String nowPage;
	private String totalPage;
	private List<JokeDetailBean> data;

	public String getNowPage() {
		return nowPage;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public List<JokeDetailBean> getData() {
		return data;
	}

	@Override
	public String toString() {
		// The bean as JSON, in the same shape it is read from.
		return new Gson().toJson(this);
	}
}
