/*
 * Holds one picture's title, text, image, source, votes and comments as parsed by Gson, read
 * through getters only.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 图片详情
 */
public class SquareImgDetailListBean {
	private String title;
	private String content;
	private String imgUrl;
	private String sourceFrom;
	private String digg;
	private String bury;
	/**
	 * Null, not empty, when the reply has no commentList key.
	 */
	private List<SquareImgDetailComBean> commentList;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getDigg() {
		return digg;
	}

	public String getBury() {
		return bury;
	}

	public List<SquareImgDetailComBean> getCommentList() {
		return commentList;
	}
}
