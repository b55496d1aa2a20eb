/*
 * Wrapper for the picture detail reply; data is null if the key is missing.
 */
package com.torvivex.client.bean;

/**
 * 图片详情的返回：{"data":SquareImgDetailListBean}
 */
public class SquareImgDetailDataBean {
	private SquareImgDetailListBean data;

	public SquareImgDetailListBean getData() {
		return data;
	}
}
