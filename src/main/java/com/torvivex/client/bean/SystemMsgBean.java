/*
 * One system message, read-only after Gson parses it.
 */
package com.torvivex.client.bean;

/**
 * 系统消息
 *
 * Like NoticeBean, plus the read state.
 */
public class SystemMsgBean {
	private String id;
	private String message;
	private String dateline;
	private String author;
	private String authoravatar;
	/**
	 * 1 when the message has been read.
	 */
	private int status;

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthoravatar() {
		return authoravatar;
	}

	/**
	 * A primitive int, so a missing status key parses as 0 and the message counts as unread.
	 */
	public int getStatus() {
		return status;
	}
}
