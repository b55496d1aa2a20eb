/*
 * Holds the address of one picture the server stored after an upload.
 */
package com.torvivex.client.bean;

/**
 * 上传成功的一张图片
 */
public class UploadPicResponseDataBean {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
