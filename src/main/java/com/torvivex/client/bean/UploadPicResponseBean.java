/*
 * Wraps an image upload reply; the data list holds one entry per uploaded picture.
 */
package com.torvivex.client.bean;

import java.util.List;

/**
 * 上传图片的返回：{"data":[UploadPicResponseDataBean...]}
 */
public class UploadPicResponseBean {
	private List<UploadPicResponseDataBean> data;

	public List<UploadPicResponseDataBean> getData() {
		return data;
	}
}
