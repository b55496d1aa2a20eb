/*
 * home is an int code for the opening page, so a missing key gives 0.
 */
package com.torvivex.client.bean;

/**
 * 首页配置：默认进入的页面和社区中心的名称
 */
public class HomeConfigBean {
	private int home;
	private String name;

	public int getHome() {
		return home;
	}

	public String getName() {
		return name;
	}
}
