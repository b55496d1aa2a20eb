/*
 * Gson target for the CDN reply; data stays null when the key is absent.
 */
package com.torvivex.client.bean;

/**
 * 启动配置中的CDN信息：{"data":{ip, erea, cdn}}
 */
public class CDNDataBean {
	private CDNBean data;

	public CDNBean getData() {
		return data;
	}
}
