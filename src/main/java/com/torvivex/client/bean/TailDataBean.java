/*
 * Wrapper for the tail config; the JSON that toString gives nests the tail under data, as in the
 * reply.
 */
package com.torvivex.client.bean;

import com.google.gson.Gson;

/**
 * 启动配置中的尾巴数据：{"data":TailBean}
 */
public class TailDataBean {
	private TailBean data;

	public TailBean getData() {
		return data;
	}

	@Override
	public String toString() {
		// TailManager caches this text and parses it back as TailDataBean, so it must be the same JSON.
		return new Gson().toJson(this);
	}
}
