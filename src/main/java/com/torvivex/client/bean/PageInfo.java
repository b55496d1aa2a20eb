/*
 * Describes the paging state of a list: the current page, the next page, a has-next flag and the
 * total page count, all kept as strings.
 */
package com.torvivex.client.bean;

public class PageInfo {
	private String hasNext;
	private String nextPage;
	private String nowPage;
	private String totalPage;

	public String getHasNext() {
		return hasNext;
	}

	public String getNextPage() {
		return nextPage;
	}

	public String getNowPage() {
		return nowPage;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setHasNext(String hasNext) {
		this.hasNext = hasNext;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public void setNowPage(String nowPage) {
		this.nowPage = nowPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Every value is quoted, so nowPage 2 and totalPage 5 print as "nowPage":"2" and
	 * "totalPage":"5", and unset fields print as "null".
	 */
	public String toString() {
		return new StringBuilder().append("{\"nowPage\":\"").append(this.nowPage).append("\",\"hasNext\":\"")
				.append(this.hasNext).append("\",\"nextPage\":\"").append(this.nextPage)
				.append(("\",\"totalPage\":\"")).append(this.totalPage).append("\"}").toString();
	}
}
