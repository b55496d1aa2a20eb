/*
 * Holds one page of the user's own posts: a list of MyThreadMsgBean entries plus the current and
 * total page numbers, kept as strings that callers must parse before doing arithmetic.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 我发表的列表
 */
public class MyThreadsMsgBean {

	private List<MyThreadMsgBean> myThreadsMsgBean;
	private String nowPage;
	private String totalPage;

	public List<MyThreadMsgBean> getMyThreadsMsgBean() {
		return myThreadsMsgBean;
	}

	public String getNowPage() {
		return nowPage;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setMyThreadsMsgBean(List<MyThreadMsgBean> myThreadsMsgBean) {
		this.myThreadsMsgBean = myThreadsMsgBean;
	}

	public void setNowPage(String nowPage) {
		this.nowPage = nowPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
