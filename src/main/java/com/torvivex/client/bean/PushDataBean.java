/*
 * Wrapper for one push poll; data is null when the reply lacks it.
 */
package com.torvivex.client.bean;

/**
 * 推送轮询的返回：{"data":PushBean}
 */
public class PushDataBean {
	private PushBean data;

	public PushBean getData() {
		return data;
	}
}
