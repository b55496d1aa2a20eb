/*
 * One sign-in mood choice: the image to show and the code that goes with it.
 */
package com.torvivex.client.bean;

/**
 * 签到心情表情
 */
public class EmotBean {
	private String imgurl;
	/**
	 * Mood code sent back when signing in.
	 */
	private String qdxq;

	public String getImgurl() {
		return imgurl;
	}

	public String getQdxq() {
		return qdxq;
	}
}
