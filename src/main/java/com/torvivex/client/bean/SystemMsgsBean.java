/*
 * A page of system messages plus page counters, filled through setters; only the list and nowPage
 * can be read back.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 系统消息列表
 *
 * Same shape as MyThreadsMsgBean; the setter keeps that class's name.
 */
public class SystemMsgsBean {
	private List<SystemMsgBean> systemMsgsBean;
	private String nowPage;
	/**
	 * totalPage has a setter but no getter.
	 */
	private String totalPage;

	public List<SystemMsgBean> getSystemMsgsBean() {
		return systemMsgsBean;
	}

	public String getNowPage() {
		return nowPage;
	}

	public void setMyThreadsMsgsBean(List<SystemMsgBean> systemMsgsBean) {
		this.systemMsgsBean = systemMsgsBean;
	}

	public void setNowPage(String nowPage) {
		this.nowPage = nowPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
