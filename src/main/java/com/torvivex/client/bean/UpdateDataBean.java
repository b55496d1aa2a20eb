/*
 * Wraps the update check reply, whose single data object is the UpdateBean.
 */
package com.torvivex.client.bean;

/**
 * 版本/补丁检查的返回：{"data":UpdateBean}
 */
public class UpdateDataBean {
	private UpdateBean data;

	public UpdateBean getData() {
		return data;
	}
}
