/*
 * One reply notice, read-only after Gson parses it; tid and page locate the post to open.
 */
package com.torvivex.client.bean;

/**
 * 我的帖子消息（回复提醒）
 */
public class MyThreadMsgBean {
	private String tid;
	/**
	 * Page of the thread to open.
	 */
	private String page;
	private String note;
	private String dateline;
	private String author;
	private String authorid;
	private String authoravatar;
	/**
	 * 0 when the notice has been read.
	 */
	private int news;

	public String getTid() {
		return tid;
	}

	public String getPage() {
		return page;
	}

	public String getNote() {
		return note;
	}

	public String getDateline() {
		return dateline;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAuthoravatar() {
		return authoravatar;
	}

	public int getNews() {
		return news;
	}
}
