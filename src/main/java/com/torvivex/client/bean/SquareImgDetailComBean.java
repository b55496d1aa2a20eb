/*
 * One comment under a picture: who wrote it, when, what they wrote, and their avatar url, all as
 * parsed text.
 */
package com.torvivex.client.bean;

/**
 * 图片详情的一条评论
 */
public class SquareImgDetailComBean {
	private String userName;
	private String commentTime;
	private String commentContent;
	private String userAvatar;

	public String getUserName() {
		return userName;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getUserAvatar() {
		return userAvatar;
	}
}
